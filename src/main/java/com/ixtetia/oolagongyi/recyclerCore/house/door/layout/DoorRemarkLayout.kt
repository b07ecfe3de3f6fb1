/*
 * Wraps a remark input field and exposes its current text or the field itself to the caller.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.door.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import com.ixtetia.oolagongyi.R

class DoorRemarkLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_door_remark, this)
    }

    fun getRemarkContent() : String {
      return findViewById<EditText>(R.id.edtRemark)?.text.toString()
    }

  /**
   * Hands out the field itself for callers that need more than its text.
   */
  fun getRemarkEdt(): EditText {
    return findViewById<EditText>(R.id.edtRemark)
  }
}
