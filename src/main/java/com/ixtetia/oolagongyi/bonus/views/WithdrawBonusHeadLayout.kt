/*
 * Header for the withdrawable-bonus screen, showing balances, a phone-binding prompt, an info
 * bubble and the submit button. bindBonus stores the BonusBean that the submit click reads later,
 * so a click before any bind acts as a zero amount. Submit goes three ways: a zero amount shows a
 * toast, a user without a phone raises the optional listener, and otherwise a WeChat mini program
 * opens. refreshPhoneTip reads the current user from UserManager on each call. It runs from
 * initView and can be called again once a phone is bound. The info icon toggles the bubble and its
 * triangle together, and a touch outside the bubble on the container hides both.
 */
package com.ixtetia.oolagongyi.bonus.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.BonusBean
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.comm.view.AlphaTextView
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import com.ixtetia.oolagongyi.comm.view.TriangleView
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.links.WeChatShare
import com.ixtetia.oolagongyi.UserManager

class WithdrawBonusHeadLayout(context: Context?) : BaseConstraintLayout(context) {

  /**
   * The host implements this to start phone binding. It is raised by the submit button when the
   * user has no phone and by the bind link.
   */
  interface BindPhoneListener {
    fun onBindPhoneRequested()
  }

  override fun getLayoutId(): Int {
    return R.layout.layout_withdraw_bonus_head
  }

  /**
   * While null, binding requests are dropped without any feedback.
   */
  var listener: BindPhoneListener? = null
  private var bonusBean: BonusBean? = null

  @SuppressLint("ClickableViewAccessibility")
  override fun initData() {
    findViewById<AlphaTextView>(R.id.tvSubmit)?.setOnClickListener {
      // A null bean or a null withdrawalAmount counts as 0, which leads to the "nothing to
      // withdraw" toast.
      val amount = bonusBean?.withdrawalAmount ?: 0f
      if (amount == 0f) {
        ToastUtils.showShortToast("暂无可提现环保奖励金~")
      } else {
        val user = UserManager.getInstance().userInfo
        // A null or empty telephone sends a binding request instead of opening the mini program.
        if (user?.telephone.isNullOrEmpty()) {
          listener?.onBindPhoneRequested()
        } else {
          WeChatShare.openMiniProgram(context, "YOUR_MINI_PROGRAM_ID", "pages/personal/index?c=243_100")
        }
      }
    }

    // 监听点击外部区域关闭气泡提示
    findViewById<ConstraintLayout>(R.id.lyContainer)?.setOnTouchListener { _, event ->
      if (event.action == MotionEvent.ACTION_DOWN) {
        // Only ACTION_DOWN is checked, so a drag that starts inside the bubble never closes it.
        findViewById<TextView>(R.id.tvBubbleTip)?.let { tip ->
          if (tip.visibility == View.VISIBLE && !isTouchInside(tip, event)) {
            tip.visibility = View.GONE
            findViewById<TriangleView>(R.id.vTriangle)?.visibility = View.GONE
          }
        }
      }
      // Returning false leaves the touch unconsumed, so the container's own touch handling still
      // runs.
      false
    }

    findViewById<ImageView>(R.id.ivRightInfo)?.setOnClickListener {
      // Only an exact GONE opens the bubble. VISIBLE or INVISIBLE closes it, and the triangle
      // always follows the bubble.
      if (findViewById<TextView>(R.id.tvBubbleTip)?.visibility == View.GONE) {
        findViewById<TextView>(R.id.tvBubbleTip)?.visibility = View.VISIBLE
        findViewById<TriangleView>(R.id.vTriangle)?.visibility = View.VISIBLE
      } else {
        findViewById<TextView>(R.id.tvBubbleTip)?.visibility = View.GONE
        findViewById<TriangleView>(R.id.vTriangle)?.visibility = View.GONE
      }
    }

    findViewById<TextView>(R.id.tvBindPhone)?.setOnClickListener {
      listener?.onBindPhoneRequested()
    }
  }

  override fun initView() {
    refreshPhoneTip()
  }

  /**
   * Safe to call repeatedly, because each branch sets both the bind link's visibility and the tip
   * text.
   */
  fun refreshPhoneTip() {
    val phone = UserManager.getInstance().userInfo?.telephone
    if (phone.isNullOrEmpty()) {
      findViewById<TextView>(R.id.tvBindPhone)?.visibility = View.VISIBLE
      findViewById<TextView>(R.id.tvTopTip)?.text = "为了你能提现打款成功，请先绑定有效手机号。"
    } else {
      // An 11-character number keeps its first 3 and last 4 characters, so 13812345678 becomes
      // 138****5678. Numbers of any other length are shown unmasked.
      val formatPhone = if (phone != null && phone.length == 11) {
        phone.substring(0, 3) + "****" + phone.substring(7)
      } else {
        phone.toString()
      }
      findViewById<TextView>(R.id.tvBindPhone)?.visibility = View.GONE
      findViewById<TextView>(R.id.tvTopTip)?.text =
        "点击【提现】按钮，使用已绑定手机号「$formatPhone」登录绿芽微信小程序，提交提现申请，审批后将打款至你的微信账户。如有疑问可联系在线客服。"
    }
  }

  /**
   * Compares the raw screen coordinates of the touch with the view's on-screen bounds. Because
   * `until` excludes the end, a view at x=100 with width 50 counts x from 100 to 149 as inside.
   */
  private fun isTouchInside(view: View, event: MotionEvent): Boolean {
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    val x = event.rawX.toInt()
    val y = event.rawY.toInt()
    return x in location[0] until (location[0] + view.width) &&
           y in location[1] until (location[1] + view.height)
  }

  fun bindBonus(b: BonusBean?) {
    // The bean is stored even when null. That sends later submits to the zero-amount path, while
    // the amount views keep their old text.
    bonusBean = b
    b?.let {
      findViewById<TextView>(R.id.tvAmount)?.text = "¥ " + StringUtils.trimTrailingZeros(it.withdrawalAmount?.toString())
      findViewById<TextView>(R.id.tvFreezeAmount)?.text = "冻结金额 ¥ " + StringUtils.trimTrailingZeros(it.frozenRewardMoney.toString())
      findViewById<TextView>(R.id.tvBalance)?.text = StringUtils.trimTrailingZeros(it.rewardMoneyBalance.toString()).toString()

      // 根据金额切换按钮背景
      if ((it.withdrawalAmount ?: 0f) > 0f) {
        findViewById<AlphaTextView>(R.id.tvSubmit)?.setBackgroundResource(R.drawable.shape_corner_bg_fa6400_360dp)
      } else {
        findViewById<AlphaTextView>(R.id.tvSubmit)?.setBackgroundResource(R.drawable.shape_corner_bg_55fa6400_360dp)
      }
    }
  }
}
