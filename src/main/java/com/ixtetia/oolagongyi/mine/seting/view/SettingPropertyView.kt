/*
 * Builds a settings row from a layout resource and fills a title and a content text from XML
 * attributes. A keyword inside the content becomes a colored link that opens the user privacy page
 * in WebViewActivity. Clicks on a separate outer view go to the listener assigned through
 * alphaClickListener. findCachedView keeps a lazily created id-to-view map until clearViewCache
 * empties it.
 */
package com.ixtetia.oolagongyi.mine.seting.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.ixtetia.oolagongyi.links.UrlBuilder
import com.ixtetia.oolagongyi.web.WebViewActivity

class SettingPropertyView @JvmOverloads constructor(context: Context,
                                                    attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {

    private var viewCache: HashMap<Int, View?>? = null
    private val highlightColor = Color.parseColor("#F7B500")
    private val titleView: TextView
    private val contentView: TextView
    private val clickOuterView: View

    init {
        LayoutInflater.from(context).inflate(R.layout.item_set_property, this)

        // The title comes from index 1 and the content from index 0 of the styleable array, so the
        // attribute order in that styleable decides which text goes where.
        val attrs = context.obtainStyledAttributes(attributeSet, R.styleable.SettingPropertyView)
        val title = attrs.getString(1)
        val content = attrs.getString(0)
        titleView = findViewById(R.id.title_content)
        contentView = findViewById(R.id.content)
        clickOuterView = findViewById(R.id.click_outer)

        // A missing attribute yields null, which is shown as empty text here.
        titleView.text = title ?: ""
        contentView.text = content ?: ""

        TextSpanUtils.clickKeywordsWithColor(contentView, content, highlightColor, false, object : TextSpanUtils.OnViewClickListener {
            override fun onViewClick(view: View) {
                WebViewActivity.startWithTitleRes(this@SettingPropertyView.context, UrlBuilder.userPrivacyUrl(),
                        R.string.title_user_privacy_service)
            }
        }, "\u300a\u5662\u5566\u9690\u79c1\u534f\u8bae\u300b")

        // Recycled only after both strings are read, since the TypedArray must not be used once
        // recycled.
        attrs.recycle()
    }

    var alphaClickListener: View.OnClickListener? = null
        set(value) = clickOuterView.setOnClickListener(value)

    fun findCachedView(i: Int): View? {
        if (viewCache == null) {
            viewCache = (HashMap())
        }
        // A null entry, whether never stored or a failed earlier lookup, triggers findViewById
        // again, so ids that are not found are retried on every call.
        var result: View? = viewCache!![i]
        if (result == null) {
            result = findViewById(i)
            viewCache!![i] = result
        }
        return result
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

}
