package com.ixtetia.oolagongyi.recyclerCore.house.door.view

import android.text.InputFilter
import android.text.Spanned

/**
 * Accepts only input that keeps the number within [min, max]. Input that would go past max is
 * dropped and the callback is told; input below min is dropped. An empty field is allowed while typing.
 */
class RangeInputFilter(private val min: Int, private val max: Int, private val callback: OverLimitCallback?) : InputFilter {

    interface OverLimitCallback {
        fun onOutOfRange()
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)
        if (result.isEmpty()) {
            return null
        }
        val value = result.toIntOrNull() ?: return ""
        if (value > max) {
            callback?.onOutOfRange()
            return ""
        }
        return if (value < min) "" else null
    }
}
