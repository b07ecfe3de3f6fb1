/*
 * Builds styled text for a TextView: it shortens text that is too long, appends a "more" marker,
 * and marks keywords either as padded tag badges or as clickable coloured runs with their own
 * size. In every method, keyword i is paired by position with bgColorList[i], textColorList[i] and
 * textSizeList[i], and the last entry of textColorList colours the appended marker.
 * setEllipsizedHighlight measures against a width given by the caller. setEllipsizeOnLayout waits
 * for the view's layout to learn its width. setColorSpans only styles the text and does not
 * shorten it.
 */
package com.ixtetia.oolagongyi.links

import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.ixtetia.oolagongyi.comm.utils.LogUtils
import com.ixtetia.oolagongyi.comm.utils.PaddedTagSpan
import com.ixtetia.oolagongyi.comm.utils.TextLayoutUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils

/**
 * Holds no state; each call writes only to the TextView it is given.
 */
class HighlightTextHelper {


  /**
   * 设置关键字高亮,超过三行或超过限制字数时截断并添加"…全文"
   * @param textView 控件
   * @param tvWidth 控件宽度
   * @param originText 显示内容
   * @param txtLimit 限制字符
   * @param bgColorList 标签背景色,若为空则按照可点击文本处理
   * @param textColorList 颜色
   * @param textSizeList 字体大小
   * @param subStrings 关键词
   * @param listener 关键词点击事件
   */
  fun setEllipsizedHighlight(
      textView: TextView, tvWidth: Int, originText: String, txtLimit: Int, bgColorList: List<Int?>?,
      textColorList: List<Int>, textSizeList: List<Int>, subStrings: List<String?>,
      listener: TextSpanUtils.OnViewClickListener?) {
    // Empty text leaves the view's current text untouched.
    if (TextUtils.isEmpty(originText)) return
    // 若是多于三行的情况
    var removeMoreStr = false
    var displayText = originText
    // Lays the full text out at tvWidth to count lines; a null layout skips the line check, so
    // only the character limit applies.
    val layout = TextLayoutUtils.createLayout(textView, originText, tvWidth)
    if (layout != null && layout.lineCount > 3) {
      val moreText = "…全文"
      val moreTextWidth = layout.paint.measureText(moreText)
      // Line index 2 is the third line; text after it is dropped, and the marker must fit on this
      // line.
      val startIndex = layout.getLineStart(2)
      val endIndex = layout.getLineEnd(2)

      val secondLineText = originText.substring(startIndex, endIndex)
      var secondLineWidth = layout.paint.measureText(secondLineText)
      var needRemoveContent = false
      var length = secondLineText.length

      while (secondLineWidth + moreTextWidth > tvWidth) {
        length--
        val subString = secondLineText.substring(0, length)
        LogUtils.errorTagged("zad", subString.toString())
        secondLineWidth = layout.paint.measureText(subString)
        needRemoveContent = true
      }
      val newEndIndex: Int
      newEndIndex = if (!needRemoveContent) {
        // A line ending in a newline loses that newline, so the marker stays on the same line.
        if (originText[endIndex - 1].toString() == "\n") endIndex - 1 else endIndex
      } else {
        // After shrinking, the cut point is the line start plus the kept length.
        startIndex + length
      }
      removeMoreStr = true
      // The cut is also capped at txtLimit: with a limit of 50 and a cut point of 80, the result
      // is 50 characters plus the marker.
      displayText = originText.substring(0, if (newEndIndex > txtLimit) txtLimit else newEndIndex) + moreText
    }

    // 如果超过设置的字数
    if (originText.length > txtLimit && !removeMoreStr) {
      val subString = originText.substring(0, txtLimit) + "…全文"
      displayText = subString
    }

    val builder = SpannableStringBuilder(displayText)
    // Any exception, such as an index error when a style list is shorter than subStrings, stops
    // span setup; the text is still shown with the spans set so far.
    try {
      var beginIndex = -1
      // beginIndex stays -1, which indexOf treats as 0, so each keyword is found from the start
      // and only its first occurrence is styled; keywords cut away by truncation are skipped.
      subStrings.forEachIndexed { i, keyword ->
        val start = keyword?.let { displayText.indexOf(it, beginIndex, false) } ?: -1
        if (keyword == null || start < 0) {
          return@forEachIndexed
        }
        // A non-null background colour makes a padded tag; a null list or a null entry makes a
        // clickable coloured run instead.
        if (bgColorList?.get(i) != null) {
          builder.setSpan(PaddedTagSpan(bgColorList[i]!!, textColorList[i]), start, start + keyword.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
          builder.setSpan(object : ClickableSpan() {

            override fun onClick(view: View) {
              listener?.onViewClick(view)
            }

            override fun updateDrawState(ds: TextPaint) {
              super.updateDrawState(ds)
              // Replaces the default link colour with the keyword's colour and removes the
              // underline.
              ds.color = textColorList[i]
              ds.isUnderlineText = false
            }
          }, start, start + keyword.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
          // ClickableSpan receives taps only when the view uses LinkMovementMethod.
          textView.movementMethod = LinkMovementMethod.getInstance()//需要响应在TextView事件中设置这个
        }
        // The size span is applied to tags and clickable runs alike.
        builder.setSpan(AbsoluteSizeSpan(textSizeList[i]), start, start + keyword.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      }

      if (displayText != originText) {
        // The marker is always three characters, so the last three characters get the final
        // textColorList colour.
        builder.setSpan(ForegroundColorSpan(textColorList[textColorList.size - 1]), displayText.length - 3, displayText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    textView.highlightColor = Color.TRANSPARENT //解决点击后TextView背景变色问题

    textView.text = builder
  }

  /**
   * 文本换行 ，判断内容在文本是否显示完全，不全则截断并添加"全文…"，全则直接显示
   */
  fun setEllipsizeOnLayout(
      textView: TextView, originText: String, ellipsizeLine: Int, bgColorList: List<Int?>?,
      textColorList: List<Int>, textSizeList: List<Int>, subStrings: List<String?>,
      listener: TextSpanUtils.OnViewClickListener?) {
    // Empty text registers no listener and changes nothing.
    if (TextUtils.isEmpty(originText)) {
      return
    }
    // The view's width is only known after layout, so all work waits for the next global layout
    // pass.
    textView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        // api16之后才有这个方法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          // The listener is removed first so it runs once; setting the text below would otherwise
          // trigger it again.
          textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        } else {
          textView.viewTreeObserver.removeGlobalOnLayoutListener(this)
        }
        val paddingRight = textView.paddingRight
        val paddingLeft = textView.paddingLeft
        val paint = textView.paint
        val moreText = "全文…"
        // Width available over all allowed lines, e.g. width 300 with 10 px padding on each side
        // and 3 lines gives 280 × 3 = 840 px.
        val ellipsizeIndex = (textView.width - paddingLeft - paddingRight) * ellipsizeLine
        val moreTextWidth = paint.measureText(moreText) / 4
        val ellipsize = TextUtils.ellipsize(originText, paint, (ellipsizeIndex - moreTextWidth).toFloat(), TextUtils.TruncateAt.END)

        // When shortened, TextUtils.ellipsize ends the text with "…"; the last three characters
        // are replaced by the marker, so "abcdefgh…" becomes "abcdef全文…".
        val newContent = if (ellipsize.length < originText.length) {
          val length = ellipsize.toString().length
          ellipsize.toString().substring(0, length - 3) + moreText
        } else originText

        val builder = SpannableStringBuilder(newContent)
        try {
          subStrings.indices.forEach {
            val keyword = subStrings[it]
            // A start index of -1 searches from the beginning, so only the first occurrence of
            // each keyword is styled.
            val start = keyword?.let { newContent.indexOf(it, -1, false) } ?: -1

            if (keyword == null || start < 0) {
              return@forEach
            }

            if (bgColorList?.get(it) != null) {
              builder.setSpan(PaddedTagSpan(bgColorList[it]!!, textColorList[it]), start, start + keyword.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
              builder.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                  listener?.onViewClick(view)
                }

                override fun updateDrawState(ds: TextPaint) {
                  super.updateDrawState(ds)
                  ds.color = textColorList[it]
                  ds.isUnderlineText = false
                }
              }, start, start + keyword.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
              textView.movementMethod = LinkMovementMethod.getInstance()//需要响应在TextView事件中设置这个
            }
            builder.setSpan(AbsoluteSizeSpan(textSizeList[it]), start, start + keyword.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
          }
          if (newContent != originText) {
            // Colours the three-character "全文…" marker with the last colour in the list.
            builder.setSpan(ForegroundColorSpan(textColorList[textColorList.size - 1]), newContent.length - 3, newContent.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
          }
        } catch (e: Exception) {
          e.printStackTrace()
        }
        textView.highlightColor = Color.TRANSPARENT //解决点击后TextView背景变色问题

        textView.text = builder
      }
    })
  }

  /**
   * 设置关键字带背景色的设置
   * @param textView 目标控件
   * @param txtContent 显示内容
   * @param bgColorList 标签背景色
   * @param textColorList 颜色
   * @param textSizeList 字体大小
   * @param keywords 关键词
   * @param listener 关键词点击事件
   */
  fun setColorSpans(textView: TextView, txtContent: String, bgColorList: List<Int?>, textColorList: List<Int>,
                    textSizeList: List<Int>, keywords: List<String?>?, listener: TextSpanUtils.OnViewClickListener?) {
    // A null or empty keyword list returns before any text is set, so the view keeps its old
    // content.
    if (keywords.isNullOrEmpty()) return

    val builder = SpannableStringBuilder(txtContent)
    try {
      var startPos = -1
      keywords.forEachIndexed { i, keyword ->
        if (!TextUtils.isEmpty(keyword) && txtContent.indexOf(keyword.toString(), startPos, ignoreCase = false).also { startPos = it } >= 0) {
          // Here bgColorList itself is non-null, but its entries may be null.
          if (bgColorList[i] != null) {
            builder.setSpan(PaddedTagSpan(bgColorList[i]!!, textColorList[i]), startPos, startPos + keyword!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
          } else {
            builder.setSpan(object : ClickableSpan() {
              override fun onClick(view: View) {
                listener?.onViewClick(view)
              }

              override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = textColorList[i]
                ds.isUnderlineText = false
              }
            }, startPos, startPos + keyword!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.movementMethod = LinkMovementMethod.getInstance()//需要响应在TextView事件中设置这个
          }
          builder.setSpan(AbsoluteSizeSpan(textSizeList[i]), startPos, startPos + keyword!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    textView.highlightColor = Color.TRANSPARENT //解决点击后TextView背景变色问题

    textView.text = builder
  }
}
