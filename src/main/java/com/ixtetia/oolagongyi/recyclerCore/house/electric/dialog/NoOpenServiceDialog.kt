/*
 * Dialog fragment that tells the user a city has no recycling service for a product. Callers
 * create it, may attach a ServiceActionListener through withListener, then call
 * showForCityProduct. That call packs the city and product into the arguments Bundle before
 * showing. bindViews looks up the views, and setupViews builds the message from those arguments
 * with both names highlighted. setupData wires the clicks, and onStart sizes the window. Both
 * buttons dismiss the dialog before notifying the listener, while the close view only dismisses.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.electric.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils

/**
 * 功能描述：没有开通回收服务的提示框
 * 1、对外提供 取消和确认的 监听器 - [ServiceActionListener]
 */
open class NoOpenServiceDialog : BaseNewDialogFragment() {

    /** 城市的名称 */
    protected var cityNameView: TextView? = null
    /** 主按钮 */
    private var primaryButton: TextView? = null
    /** 次按钮 */
    private var secondaryButton: TextView? = null
    /** 关闭布局 */
    private var closeView: ImageView? = null
    /** 高亮颜色 */
    protected val highlightColor: Int by lazy { ResourceUtils.getColor(R.color.color_F79900) }


    /**
     * The primary button fires onConfirm and the secondary button fires onCancel. Closing through
     * the close view fires neither.
     */
    interface ServiceActionListener {
        /**
         * 确认
         */
        fun onConfirm()

        /**
         * 取消
         */
        fun onCancel()
    }

    /**
     * Stays null until withListener is called; clicks then only dismiss.
     */
    private var listener: ServiceActionListener? = null

    override fun setupViews() {
       val city = arguments?.getString("CITY_NAME")
       val product = arguments?.getString("PRODUCT_NAME")
        // For city A and product B the text reads "A 尚未开通【B】 回收服务…". The product carries brackets
        // here but the city does not.
        cityNameView?.text = "${city} 尚未开通【${product}】 回收服务，小禾正在努力开拓中"
        TextSpanUtils.boldColorKeywords(cityNameView, highlightColor, *arrayOf(city, product))
    }

    override fun setupData() {
        // 主按钮
        primaryButton?.setOnClickListener {
            // The dialog is dismissed before the callback runs, so the listener acts after the
            // dialog closes.
            dismiss()
            listener?.onConfirm()
        }
        // 次按钮
        secondaryButton?.setOnClickListener {
            dismiss()
            listener?.onCancel()
        }
        // 关闭布局
        closeView?.setOnClickListener { dismiss() }
    }


    override fun getLayoutResId() = R.layout.dialog_no_open_service

    override fun bindViews(view: View?) {
        view?.apply {
            cityNameView = findViewById(R.id.tvCityName)
            // tvNextTime is wired as the confirm button and tvReset as the cancel button.
            primaryButton = findViewById(R.id.tvNextTime)
            secondaryButton = findViewById(R.id.tvReset)
            closeView = findViewById(R.id.vClose)
        }
    }


    override fun onStart() {
        super.onStart()
        // Width is the screen width scaled by 280/375 and truncated, so a 1080 px screen gives
        // 1080 × 280 / 375 = 806.4, which becomes 806 px. The height wraps the content.
        val width = (ScreenUtils.getScreenWidth() * 280f / 375f).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    /**
     * 显示提示框
     * @param city 城市
     * @param product 产品名称
     */
    fun showForCityProduct(activity: AppCompatActivity?, city: String?, product: String?) {
        val args = Bundle().apply {
            putString("CITY_NAME", city)
            putString("PRODUCT_NAME", product)
        }
        // Arguments are set before showing so that setupViews can read them.
        arguments = args
        super.showSafely(activity, "NoOpenServiceDialog")
    }


    /**
     * 注册监听
     */
    fun withListener(listener: ServiceActionListener?): NoOpenServiceDialog {
        // Returns this so the call can be chained before showForCityProduct.
        this.listener = listener
        return this
    }
}
