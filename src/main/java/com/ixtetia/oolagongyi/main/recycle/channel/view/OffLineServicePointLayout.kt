/*
 * A card that shows one offline service point. It inflates its own layout in the constructor, then
 * styles the navigation tip and wires the phone and navigation clicks once inflation finishes, and
 * bindData later fills the rows and shows or hides them. The click handlers read the channelDetail
 * and listener fields only when tapped, so they act on whatever bindData stored last and see null
 * before it runs. Without business hours, the phone row is re-anchored with a ConstraintSet; with
 * neither hours nor phone, the address is pinned to the container's bottom instead.
 */
package com.ixtetia.oolagongyi.main.recycle.channel.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode
import com.ixtetia.oolagongyi.comm.utils.AppVersionUtil
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.TriangleView
import com.ixtetia.oolagongyi.main.layout.CouponUseTipLayout

/**
 * 线下服务点：名称、地址、营业时间、电话及导航入口
 */
class OffLineServicePointLayout(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {

  /**
   * Replaced on every bindData call; the navigation click reads it at tap time through a safe
   * call, so while it is null that tap does nothing.
   */
  var listener: OnNavigationClickListener? = null
  private var channelDetail: ChannelDetailByChannelCode? = null

  init {
    // Attaches the layout to this card, so its views become children and the findViewById calls
    // below can find them.
    LayoutInflater.from(context).inflate(R.layout.layout_off_line_service_point, this)
  }

  /**
   * LayoutInflater calls this only when the card itself is inflated from XML; a card built in code
   * gets no tip styling and no click wiring.
   */
  override fun onFinishInflate() {
    super.onFinishInflate()
    // The tip pill gets padding of twice dp_3 sideways and dp_3 vertically, and the triangle is
    // dp_5 plus dp_3 wide and dp_3 tall.
    val dp3 = ResourceUtils.getDimensionPixelSize(R.dimen.dp_3)
    val dp5 = ResourceUtils.getDimensionPixelSize(R.dimen.dp_5)
    findViewById<CouponUseTipLayout>(R.id.lyNavigationTip)?.run {
      findViewById<TextView>(R.id.tvContent)?.run {
        text = "导航指引"
        setPadding(2 * dp3, dp3, 2 * dp3, dp3)
        setBackgroundResource(R.drawable.shape_corner_f79900_360)
      }

      findViewById<TriangleView>(R.id.vTriangle)?.run {
        this.layoutParams.width = dp5 + dp3
        this.layoutParams.height = dp3
        setPaintColor(ResourceUtils.getColor(R.color.color_F79900))
      }
    }

    // The phone text and the phone icon dial the same number, read from the detail stored at tap
    // time.
    findViewById<TextView>(R.id.tvPhone)?.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        AppVersionUtil.dialPhone(channelDetail?.channelConnectTel)
      }

    })
    findViewById<ImageView>(R.id.ivPhone)?.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        AppVersionUtil.dialPhone(channelDetail?.channelConnectTel)
      }

    })
    findViewById<ImageView>(R.id.ivNavigation)?.setOnClickListener {
      listener?.onNavigationClick(channelDetail)
    }
  }

  /**
   * Listener and detail are stored before the null check, so passing null detail clears both while
   * the views keep their previous content.
   */
  fun bindData(detail: ChannelDetailByChannelCode?, navigationListener: OnNavigationClickListener?) {
    this.listener = navigationListener
    this.channelDetail = detail

    detail?.run {
      findViewById<TextView>(R.id.tvPointName)?.text = this.name

      // The address text, navigation icon and tip are shown or hidden together from one flag.
      if (detail.isShowOffLineAddress) {
        findViewById<TextView>(R.id.tvPointAddress)?.text = this.offLineServiceAddress
        findViewById<TextView>(R.id.tvPointAddress)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivNavigation)?.visibility = View.VISIBLE
        findViewById<CouponUseTipLayout>(R.id.lyNavigationTip)?.visibility = View.VISIBLE
      } else {
        findViewById<TextView>(R.id.tvPointAddress)?.visibility = View.GONE
        findViewById<ImageView>(R.id.ivNavigation)?.visibility = View.GONE
        findViewById<CouponUseTipLayout>(R.id.lyNavigationTip)?.visibility = View.GONE
      }

      // Cases: hours only shows hours and makes the phone INVISIBLE, which keeps its space; phone
      // only hides hours and re-anchors the phone; both shows both; neither calls
      // hideContactViews.
      if (detail.isShowBusinessTime || detail.isShowPhone) {
        if (!detail.isShowBusinessTime) { // 没有营业时间但有电话
          adjustConstraintsWithoutHours()
        } else {
          findViewById<TextView>(R.id.tvPointHours)?.text = this.businessHours.toString()
          findViewById<TextView>(R.id.tvPointHours)?.visibility = View.VISIBLE
        }

        if (!detail.isShowPhone) {
          findViewById<TextView>(R.id.tvPhone)?.visibility = View.INVISIBLE
          findViewById<ImageView>(R.id.ivPhone)?.visibility = View.INVISIBLE
        } else {
          findViewById<TextView>(R.id.tvPhone)?.visibility = View.VISIBLE
          findViewById<ImageView>(R.id.ivPhone)?.visibility = View.VISIBLE
        }
      } else {
        hideContactViews()
      }
    }

  }

  /**
   * Clears each view's right constraint before connecting its left, so it is held from the left
   * only. The phone icon lines up with tvServicePointTip's left edge, and the phone text follows
   * the icon. Cloning lyPointContainer keeps all other constraints when the set is applied back.
   */
  private fun adjustConstraintsWithoutHours() {
    findViewById<TextView>(R.id.tvPointHours)?.visibility = View.GONE
    val constraintSet = ConstraintSet()
    constraintSet.clone(findViewById<ConstraintLayout>(R.id.lyPointContainer))
    constraintSet.clear(R.id.ivPhone, ConstraintSet.RIGHT)
    constraintSet.connect(R.id.ivPhone, ConstraintSet.LEFT, R.id.tvServicePointTip, ConstraintSet.LEFT)
    constraintSet.clear(R.id.tvPhone, ConstraintSet.RIGHT)
    constraintSet.connect(R.id.tvPhone, ConstraintSet.LEFT, R.id.ivPhone, ConstraintSet.RIGHT)
    constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.lyPointContainer))

  }

  /**
   * Margins are edited on the live LayoutParams before the clone, so the cloned set carries them
   * and applyTo writes them back along with the new constraint that pins the address bottom to the
   * parent.
   */
  private fun hideContactViews() {
    findViewById<TextView>(R.id.tvPointHours)?.visibility = View.GONE
    findViewById<ImageView>(R.id.ivPhone)?.visibility = View.GONE
    findViewById<TextView>(R.id.tvPhone)?.visibility = View.GONE

    val islItem = findViewById<TextView>(R.id.tvPointAddress).layoutParams as? ConstraintLayout.LayoutParams
    islItem?.bottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.dp_22)
    val layoutParams = findViewById<ImageView>(R.id.ivRightBg).layoutParams as?ConstraintLayout.LayoutParams
    layoutParams?.bottomMargin = 0
    val constraintSet = ConstraintSet()
    constraintSet.clone(findViewById<ConstraintLayout>(R.id.lyPointContainer))
    constraintSet.connect(R.id.tvPointAddress, ConstraintSet.BOTTOM,ConstraintSet.PARENT_ID,ConstraintSet.BOTTOM)
    constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.lyPointContainer))
  }

  /**
   * Receives the detail stored by bindData, which may be null.
   */
  interface OnNavigationClickListener{
    fun onNavigationClick(channelDetail: ChannelDetailByChannelCode?)
  }

}
