/*
 * A phone-number input that listens to its own edits. After each change it strips spaces, keeps at
 * most 11 characters, and reformats the text with StringUtils.formatPhoneNumber. It then puts the
 * cursor at the end.
 */
package com.ixtetia.oolagongyi.comm.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.ixtetia.oolagongyi.comm.utils.StringUtils

class PhoneEditText(context: Context?, attrs: AttributeSet?) : AppCompatEditText(
    context!!, attrs
), TextWatcher {
    init {
        this.addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        super.onTextChanged(s, start, before, count)
    }

    private var lastNumber: String? = null
    override fun afterTextChanged(s: Editable?) {
        var str = s.toString()
        str = StringUtils.removeSpaces(str)
        // setText below fires afterTextChanged again. The stripped text then equals lastNumber, so
        // this early return stops endless recursion.
        if (str == lastNumber) {
            return
        }
        if (str.length > 11) {
            str = str.substring(0, 11)
        }
        lastNumber = str
        str = StringUtils.formatPhoneNumber(str)
        setText(str)
        setSelection(str.length)
    }

    /**
     * Returns the number without the spaces that formatting added.
     */
    fun getTextString(): String {
        return StringUtils.removeSpaces(text.toString())
    }
}
