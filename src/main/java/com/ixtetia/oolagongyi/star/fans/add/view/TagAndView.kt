/*
 * A labelled input field configured from XML attributes: it inflates a single-line layout, applies
 * text or number input with an optional length filter, and can cap entries at 30 characters with a
 * toast. It reports to an AddFansCallback, passing itself and its editor to onEditFocus on touch
 * release and its id and text to onContentChanged on focus loss. Callers set listener, read
 * inputContent, fill text with setContentText and toggle the error look with showError and
 * hideError.
 */
package com.ixtetia.oolagongyi.star.fans.add.view

import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.star.fans.add.AddFansCallback

class TagAndView : FrameLayout {

    var content: EditText? = null
    var type = 1// 1-单行输入
    var inputType = 1 //1-文字, 其他-数字
    var title: TextView? = null
    var subTitle: TextView? = null
    var errorMsg: TextView? = null
    var textNumber: TextView? = null
    var editOuter: View? = null
    val MAX_NAME_LENGTH = 30
    var inputMax30 = false
    var inputMaxToast: String? = null
    var inputMaxLength = -1
    var listener: AddFansCallback? = null
    var lastInput: String? = null

    val inputContent: String
        get() = content?.text.toString()


    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TagAndView)
        // Attributes are read by index into R.styleable.TagAndView; defaults mean single-line,
        // text input, no 30-character cap and no length filter (-1).
        type = typedArray.getInt(2, 1)
        inputType = typedArray.getInt(3, 1)
        inputMax30 = typedArray.getBoolean(4, false)
        inputMaxToast = typedArray.getString(5)
        inputMaxLength = typedArray.getInt(1, -1)
        // Only type 1 inflates children; for any other type every findViewById below returns null
        // and the null-safe calls do nothing.
        if (type == 1) {
            LayoutInflater.from(context).inflate(R.layout.include_tag_single_input, this)
        }

        title = findViewById(R.id.title)
        content = findViewById(R.id.fans_content)
        subTitle = findViewById(R.id.sub_title)
        editOuter = findViewById(R.id.edit_outer)
        textNumber = findViewById(R.id.text_number)
        errorMsg = findViewById(R.id.error_msg)

        val titleString = typedArray.getString(7)
        val contentHint = typedArray.getString(0)
        val subTitleString = typedArray.getString(6)
        title?.text = titleString ?: ""
        content?.hint = contentHint ?: ""
        subTitle?.text = subTitleString ?: ""

        content?.inputType = if (inputType == 1) {
            InputType.TYPE_CLASS_TEXT
        } else {
            InputType.TYPE_CLASS_NUMBER
        }

        if (inputMaxLength != -1) {
            content?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(inputMaxLength))
        }

        // Recycled only after every attribute, including the strings read after inflation, has
        // been taken.
        typedArray.recycle()

        // 30字最大限制
        if (inputMax30) {
            content?.addTextChangedListener(text30NameListener)
        }

        // Losing focus reports the current text at once through onContentChanged, keyed by this
        // view's id.
        content?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                countDownRunnable.run()
            }
        }
        content?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                listener?.onEditFocus(this@TagAndView, content!!)
            }
            // Returning false lets the EditText still handle the touch itself, so focus and cursor
            // placement work as usual.
            false
        }

        // Letting the container take focus gives the editor somewhere to hand focus off to, which
        // triggers the focus-loss report.
        isFocusable = true
        isFocusableInTouchMode = true
    }

    class UiHandler : Handler()

    val uiHandler: UiHandler by lazy { UiHandler() }


    // 失去焦点时回调当前输入内容
    val countDownRunnable: Runnable by lazy {
        Runnable {
            listener?.onContentChanged(id, inputContent)
        }
    }


    var text30NameListener : TextWatcher? = object : TextWatcher {

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            val result = s.toString()
            // Fires at 30 or more: pasting 35 characters leaves the first 30 with the caret at the
            // end, and typing the 30th character resets the same text and still shows the toast.
            if (s!!.length >= MAX_NAME_LENGTH) {
                val length = MAX_NAME_LENGTH
                val sub = result.substring(0, length)
                // Detached around setText so the replacement text does not re-enter this watcher,
                // then reattached for later edits.
                content?.removeTextChangedListener(this)
                content?.setText(sub)
                content?.setSelection(sub.length)
                //提示
                Toast.makeText(context, inputMaxToast, Toast.LENGTH_SHORT).show()
                content?.addTextChangedListener(this)
            }
        }

    }

    fun showError(errorMessage: String) {
        // Swaps the frame to the error background and shows the message; hideError restores the
        // normal background and removes the message from layout.
        editOuter?.setBackgroundResource(R.drawable.fans_input_error_back)
        errorMsg?.visibility = View.VISIBLE
        errorMsg?.text = errorMessage
    }

    fun hideError() {
        editOuter?.setBackgroundResource(R.drawable.fans_input_back)
        errorMsg?.visibility = View.GONE
    }

    fun setContentText(text: String) {
        // Empty text is ignored, so this never clears what the field already holds.
        if (!TextUtils.isEmpty(text)) {
            content?.setText(text)
        }
    }
}
