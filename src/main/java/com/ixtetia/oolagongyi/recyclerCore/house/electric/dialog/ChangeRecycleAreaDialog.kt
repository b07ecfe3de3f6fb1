/*
 * Shows the notice that the pickup address and the located city differ. It reuses the parent
 * no-service dialog's layout, buttons, listener and width, but stores only the city and replaces
 * the message, icon and title.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.electric.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils

/**
 * 功能描述：回收区域变更提示框
 */
class ChangeRecycleAreaDialog : NoOpenServiceDialog() {

    /** 说明图标 */
    private var iconView: ImageView? = null
    /** 标题 */
    private var titleView: TextView? = null

    override fun showSafely(activity: AppCompatActivity?, city: String?) {
        // The city goes under the same CITY_NAME key the parent reads, and no PRODUCT_NAME is
        // stored. The second argument of the parent call is the fragment tag.
        val args = Bundle().apply { putString("CITY_NAME", city) }
        arguments = args
        super.showSafely(activity, "ChangeRecycleAreaDialog")
    }

    @SuppressLint("SetTextI18n")
    override fun setupViews() {
        // The brackets are part of the keyword, so city 杭州 gives 【杭州】 both in the text and in the
        // span that is bolded and colored.
        val city = "【${arguments?.getString("CITY_NAME")}】"
        cityNameView?.text = "取件地址与定位${city}不一致，回收标准有变更，请切换城市。"
        TextSpanUtils.boldColorKeywords(cityNameView, highlightColor, *arrayOf(city))
    }

    override fun bindViews(view: View?) {
        // Parent binding must run first so that cityNameView and the buttons are found.
        super.bindViews(view)
        view?.apply {
            iconView = findViewById(R.id.ivIcon)
            titleView = findViewById(R.id.tvTitle)
        }
        iconView?.setImageResource(R.mipmap.icon_oola_sweat)
        titleView?.text = "回收地区变更"
    }
}
