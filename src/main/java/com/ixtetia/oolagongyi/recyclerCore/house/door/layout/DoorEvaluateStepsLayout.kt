/*
 * Fills four fixed step labels from a list or an array, one entry per label in order.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.door.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.ixtetia.oolagongyi.R

class DoorEvaluateStepsLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_door_evaluate_steps, this)
    }

    fun setDatas(datas:List<String>){
        // With fewer than four items none of the labels change; items past the fourth are ignored.
        if(datas.size >= 4){
            findViewById<TextView>(R.id.tv1).text = datas[0]
            findViewById<TextView>(R.id.tv2).text = datas[1]
            findViewById<TextView>(R.id.tv3).text = datas[2]
            findViewById<TextView>(R.id.tv4).text = datas[3]
        }
    }

    /**
     * Same rule as the List overload, for arrays.
     */
    fun setDatas(datas:Array<String>){
        if(datas.size >= 4){
            findViewById<TextView>(R.id.tv1).text = datas[0]
            findViewById<TextView>(R.id.tv2).text = datas[1]
            findViewById<TextView>(R.id.tv3).text = datas[2]
            findViewById<TextView>(R.id.tv4).text = datas[3]
        }
    }
}
