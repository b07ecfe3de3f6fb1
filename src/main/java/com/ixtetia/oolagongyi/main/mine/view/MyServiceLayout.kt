/*
 * Shows six fixed service entries in a four-column grid and reports taps to the host.
 * onFinishInflate fills dataList in a fixed order, so positions 0 to 5 identify the entries used
 * by updateCouponNum and handleServiceClick. The lazy adapter shares that same list, so changing
 * an item and calling notifyDataSetChanged redraws it. A tap passes through
 * ServiceItemClickListener, then the agreement check, then handleServiceClick, which either asks
 * the listener for a login or reports the position.
 */
package com.ixtetia.oolagongyi.main.mine.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder
import kotlinx.android.synthetic.main.layout_my_service.view.*

class MyServiceLayout(context: Context?, attrs: AttributeSet?) :
    BaseConstraintLayout(context, attrs) {

  // The adapter holds this list by reference, so items changed here appear after a notify call.
  private val dataList by lazy { arrayListOf<MyService>() }

  private val myServiceAdapter by lazy { ServiceAdapter(context, dataList) }

  var listener: ServiceListener? = null

  // Index 0 is the first entry added in onFinishInflate; before inflation finishes the list is
  // empty and this index throws IndexOutOfBoundsException.
  fun updateCouponNum(i: Int) {
    dataList[0].couponNum = i
    myServiceAdapter.notifyDataSetChanged()
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    dataList.add(
        MyService(
            imgRes = R.mipmap.icon_mine_coupons60, name = "我的优惠券", couponNum = 0
        )
    )
    dataList.add(
        MyService(
            imgRes = R.mipmap.icon_mine_donate_record60, name = "捐赠记录", couponNum = 0
        )
    )
    dataList.add(
        MyService(
            imgRes = R.mipmap.icon_mine_address_manage60, name = "地址管理", couponNum = 0
        )
    )
    dataList.add(
        MyService(
            imgRes = R.mipmap.icon_mine_contact_service60, name = "联系客服", couponNum = 0
        )
    )
    dataList.add(
        MyService(
            imgRes = R.mipmap.icon_mine_advice_feedback60, name = "反馈意见", couponNum = 0
        )
    )
    dataList.add(
        MyService(
            imgRes = R.mipmap.icon_mine_about_ola60, name = "关于噢啦", couponNum = 0
        )
    )

    rvService?.apply {
      // Four columns place the six entries in two rows, four and then two.
      layoutManager = GridLayoutManager(context, 4)
      adapter = myServiceAdapter
      // The click listener gets the RecyclerView for its context and this layout so it can reach
      // the private handler.
      myServiceAdapter.setOnItemClickListener(ServiceItemClickListener(this, this@MyServiceLayout))
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.layout_my_service
  }

  private fun handleServiceClick(position: Int) {
    // With no listener set, a tap does nothing at all, not even the login request.
    listener?.apply {
      // These entries need a logged-in user
      if (position == 0 || position == 1 || position == 2 || position == 4) {
        // Positions 3 and 5 skip this check and always go straight to onServiceClick.
        if (!UserHelper.isLoggedIn()) {
          this@MyServiceLayout.listener?.onAction()
          return
        }
      }
      this.onServiceClick(position)
    }
  }

  private data class MyService(
      var couponNum: Int?, var imgRes: Int, var name: String
  )

  // Extends MineActionListener so onAction can request a login, and adds onServiceClick for the
  // tapped position.
  interface ServiceListener : MineActionListener {

    fun onServiceClick(index: Int)
  }

  private inner class ServiceAdapter(context: Context?, list: MutableList<MyService>?) :
      CommonAdapter<MyService>(context, R.layout.item_index_my_service, list) {

    override fun convert(holder: ViewHolder?, item: MyService, position: Int) {
      holder?.apply {
        ImageLoader.loadResource(this.getView<ImageView>(R.id.ivLogo), item.imgRes, 0)
        // Any non-zero count shows the badge, for example 3 becomes "3张"; a count of 0 hides it.
        if (item.couponNum != 0) {
          this.setVisible(R.id.tvRightTop, true)
          this.setText(R.id.tvRightTop, item.couponNum.toString() + "张")
        } else {
          this.setVisible(R.id.tvRightTop, false)
        }
        this.setText(R.id.tvName, item.name)
      }
    }
  }

  // A plain nested class, so it keeps explicit references instead of capturing the outer layout.
  private class ServiceItemClickListener(private val recyclerView: RecyclerView,
      private val layout: MyServiceLayout) : MultiItemTypeAdapter.OnItemClickListener {

    override fun onItemClick(
        view: View?, holder: RecyclerView.ViewHolder?, position: Int
    ) {
      // Nothing runs until the agreement callback fires; the position is captured at tap time and
      // used then.
      UserAgreementHelper.checkAgreement(
          recyclerView.context,
          object : UserAgreementHelper.AgreedCallback {
            override fun onAgreed() {
              layout.handleServiceClick(position)
            }
          }
      )
    }
  }
}
