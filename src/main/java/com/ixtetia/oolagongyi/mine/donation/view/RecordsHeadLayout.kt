/*
 * Header of the donation records list: it toggles the intro text and shows a bean count, both
 * written into child views of layout_donation_records_head.
 */
package com.ixtetia.oolagongyi.mine.donation.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout

/**
 *  捐赠记录头部
 */
class RecordsHeadLayout(context: Context?) : BaseConstraintLayout(context) {

    fun setIntroShow(isShow: Boolean) {
        // GONE rather than INVISIBLE, so a hidden intro leaves no empty space.
        findViewById<TextView>(R.id.tvLoveIntro)?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     *  设置bean数量
     */
    fun setOlaBeanNum(beanNum: Int) {
        //豆子数量
        findViewById<TextView>(R.id.tvBeanNum)?.text = "$beanNum"
    }


    override fun getLayoutId(): Int {
        return R.layout.layout_donation_records_head
    }
}
