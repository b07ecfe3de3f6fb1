/*
 * Inflates a fixed grid header and, at construction, fills its AutoSpaceView row with three
 * icon-and-label items built from objectArray. setPurpose shows a purpose text whose '|'-separated
 * parts are trimmed and rejoined with ' | '; when the text is null or empty it hides the
 * guide_bottom and last views instead.
 */
package com.ixtetia.oolagongyi.main.newRecycle.recycleview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.GirdBean

class RecycleGirdView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    val objectArray = arrayListOf<GirdBean>()

    init {
        val from = LayoutInflater.from(context)
        from.inflate(R.layout.include_recycle_gird_ux, this)

        objectArray.add(GirdBean(R.mipmap.project_recycle_one, "用户回收"))
        objectArray.add(GirdBean(R.mipmap.project_recycle_two, "联合机构"))
        objectArray.add(GirdBean(R.mipmap.project_recycle_three, "援助成功"))

        val findViewById = findViewById<AutoSpaceView>(R.id.tabs)
        for (i in 0 until objectArray.size) {
            // Inflating against the row with attachToRoot false gives each item LinearLayout
            // params, which AutoSpaceView's onLayout casts to set its margins; the item is then
            // added explicitly.
            val inflate = from.inflate(R.layout.item_project_recycle_grid, findViewById, false)
            inflate.findViewById<TextView>(R.id.sub_title).text = objectArray[i].name
            inflate.findViewById<ImageView>(R.id.back).setImageResource(objectArray[i].icon)
            findViewById.addView(inflate)
        }
    }

    fun setPurpose(content: String?) {
        if(!TextUtils.isEmpty(content)){
            val purpose = findViewById<TextView>(R.id.purpose)
            try {
                // The delimiter is literal text, not a regex. Example: "a |b| c" splits into "a ",
                // "b", " c" and is rejoined as "a | b | c".
                val split = content!!.split("|")
                var joined = ""
                if (split.isNotEmpty()) {
                    for (i in 0 until split.size) {
                        joined += split[i].trim()
                        if (i < split.size - 1) {
                            joined += " | "
                        }
                    }
                }
                purpose?.text = joined
            } catch (e: Exception) {
                purpose?.text = content
            }
        }else{
            // With no purpose text, these views are hidden rather than filled.
            val bottom = findViewById<View>(R.id.guide_bottom)
            val end = findViewById<View>(R.id.last)
            bottom.visibility = View.GONE
            end.visibility  = View.GONE
        }

    }
}
