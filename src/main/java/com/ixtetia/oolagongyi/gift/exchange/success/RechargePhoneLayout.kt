/*
 * A custom ConstraintLayout that inflates its own phone-entry layout in the constructor and
 * exposes the typed number. After XML inflation finishes, it attaches a watcher that switches the
 * field's typeface on every edit.
 */
package com.ixtetia.oolagongyi.gift.exchange.success

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import kotlinx.android.synthetic.main.layout_recharge_phone.view.*

class RechargePhoneLayout(
    context: Context?,
    attrs: AttributeSet?
) : ConstraintLayout(
    context!!,
    attrs
) {
    init {
        // Inflating into this view lets the synthetic edtPhone reference resolve by the time
        // onFinishInflate runs.
        LayoutInflater.from(context).inflate(R.layout.layout_recharge_phone, this)
    }

    // Bold text while a number is entered, regular when empty
    private fun addPhoneWatcher() {
        edtPhone?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val content = "$s"
                if (content.isNotEmpty()) {
                    edtPhone.typeface = Typeface.DEFAULT_BOLD
                } else {
                    edtPhone.typeface = Typeface.DEFAULT
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    fun getPhoneNumber(): String? {
        // Returns null only when edtPhone is absent; an empty field yields an empty string, with
        // no trimming or validation.
        return edtPhone?.text?.toString()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // onFinishInflate is called only when this layout is itself inflated from XML, so an
        // instance built directly in code gets no typeface watcher.
        addPhoneWatcher()
    }

}
