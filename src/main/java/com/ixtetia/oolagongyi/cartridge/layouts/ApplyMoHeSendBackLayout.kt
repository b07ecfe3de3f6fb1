/*
 * Shows the cartridges of one order in a vertical list and lets the user choose between two
 * send-back modes, 1 and 2, with a count of the cartridges that each mode covers. bindOrderInfo
 * stores the order, decides which mode controls to show, picks the starting mode and fills the
 * list shared with the adapter. onClick switches the mode afterwards and reports it to listener.
 * mSendBackType is shared by both paths and is passed to the adapter as backMode.
 */
package com.ixtetia.oolagongyi.cartridge.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.cartridge.adapter.MoHeSendBackAdapter
import com.ixtetia.oolagongyi.comm.beans.kotlin.MoHeOrderInfo
import com.ixtetia.oolagongyi.comm.beans.kotlin.MyCartridgeBean
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import kotlinx.android.synthetic.main.layout_apply_mo_he_send_back.view.*

class ApplyMoHeSendBackLayout(context: Context?,
  attrs: AttributeSet?) : BaseConstraintLayout(context,
  attrs), View.OnClickListener {

  // Set to 1 or 2 by clicks; bindOrderInfo may instead copy the order's sendbackType, or 0 when
  // that is null.
  var mSendBackType = 0

  // The adapter holds this same list, so refilling it and calling notifyDataSetChanged refreshes
  // the rows.
  private val mApplyList: ArrayList<MyCartridgeBean> by lazy { ArrayList<MyCartridgeBean>() }
  private val mApplyMoHeeAdapter: MoHeSendBackAdapter by lazy {
    MoHeSendBackAdapter(
      context, mApplyList)
  }
  var mMoHeOrderInfo: MoHeOrderInfo? = null
  var listener: OnSendBackListener? = null

  override fun getLayoutId() = R.layout.layout_apply_mo_he_send_back

  override fun onFinishInflate() {
    super.onFinishInflate()
    rvApplyCartridge?.apply {
      layoutManager = LinearLayoutManager(context)
      // Keeps only one spacing decoration even if this runs again.
      if (itemDecorationCount == 0) {
        addItemDecoration(
          GridSpacingItemDecoration(1, ResourceUtils.getDimensionPixelSize(R.dimen.dp_15), false))
      }
      adapter = mApplyMoHeeAdapter
    }
  }

  // With inspected 10 and passed 7, mode 1 shows "3个" and mode 2 shows "10个"; other modes, or a
  // null order, leave the text unchanged.
  private fun setMoHeBackAmount(sendBackType: Int) {
    this.mSendBackType = sendBackType
    mMoHeOrderInfo?.let {
      val totalAmount = it.inspectedProductAmount ?: 0
      if (sendBackType == 1) {
        val applyBack = totalAmount - (it.passedProductAmount ?: 0)
        tvCartridgeNum?.text = "${applyBack}个"
      } else if (sendBackType == 2) {
        tvCartridgeNum?.text = "${totalAmount}个"
      }
    }
  }

  fun bindOrderInfo(defaultImage: String?,
      isAllBack: Boolean,
      orderInfo: MoHeOrderInfo?,
      hadSelected: Boolean = false) {
    this.mMoHeOrderInfo = orderInfo
    orderInfo?.also {
      // When both choices are hidden, only tvApplyBack remains; otherwise tvUnqualifiedBack starts
      // selected.
      if (isAllBack || it.allowedSendbackPartially == false) {
        tvUnqualifiedBack?.visibility = View.GONE
        tvAllBack?.visibility = View.GONE
        vLine?.visibility = View.GONE
        tvApplyBack?.visibility = View.VISIBLE
      } else {
        tvUnqualifiedBack?.apply {
          isSelected = true
          setOnClickListener(this@ApplyMoHeSendBackLayout)
        }
        tvAllBack?.setOnClickListener(this)
        tvApplyBack?.visibility = View.GONE
      }
      // hadSelected keeps the current mode; otherwise status 10 gives 2 only when partial
      // send-back is false, above 10 uses the order's value, and anything else gives 1.
      if (!hadSelected) {
        mSendBackType = 1
        if (it.status == 10) {
          mSendBackType = if (it.allowedSendbackPartially != false) 1 else 2
        } else if ((it.status ?: 0) > 10) {
          mSendBackType = it.sendbackType ?: 0
        }
      }
      setMoHeBackAmount(mSendBackType)

      val appList = it.products
      // A null or empty product list keeps the previous rows.
      if (!appList.isNullOrEmpty()) {
        mApplyList.clear()
        mApplyList.addAll(appList)
      }
      mApplyMoHeeAdapter.backMode = mSendBackType
      mApplyMoHeeAdapter.defaultImage = defaultImage
      mApplyMoHeeAdapter.notifyDataSetChanged()
    }
  }

  // Only mode 2 reports true to the listener.
  override fun onClick(v: View?) {
    when (v?.id) {
      R.id.tvAllBack -> {
        tvUnqualifiedBack?.isSelected = false
        tvAllBack?.isSelected = true
        setMoHeBackAmount(2)
        listener?.onBackTypeSelected(true)//全部退回
      }
      R.id.tvUnqualifiedBack -> {
        tvUnqualifiedBack?.isSelected = true
        tvAllBack?.isSelected = false
        setMoHeBackAmount(1)
        listener?.onBackTypeSelected(false)
      }
      else -> {
      }
    }
  }

  interface OnSendBackListener {
    fun onBackTypeSelected(allBack: Boolean)
  }
}
