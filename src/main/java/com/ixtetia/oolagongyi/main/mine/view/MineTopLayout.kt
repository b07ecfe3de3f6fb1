/*
 * Renders the header of the "mine" page: avatar, name, medal count, reward, bean and carbon
 * figures, and a bind-phone prompt. It switches between logged-in and logged-out looks through
 * setLoggedIn. The host fills it through bindUserInfo and bindMedals. Each click first passes the
 * user-agreement check and then goes through handleClick to the matching Listener method. If the
 * user is not logged in, every click goes to onAction instead.
 */
package com.ixtetia.oolagongyi.main.mine.view

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.UserInformation
import com.ixtetia.oolagongyi.comm.beans.kotlin.Medal
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.StatusBarUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.comm.view.AlphaCircleImageView
import com.ixtetia.oolagongyi.comm.view.AlphaImageView
import com.ixtetia.oolagongyi.comm.view.AlphaTextView
import com.ixtetia.oolagongyi.comm.view.AlphaView
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import com.ixtetia.oolagongyi.comm.view.back.BackView
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper

class MineTopLayout(context: Context?, attrs: AttributeSet?) :
    BaseConstraintLayout(context, attrs), View.OnClickListener {
    /**
     * These name widths are computed once from the screen width. On a 1080 px screen they are 432
     * px when the bind-phone button is shown and 723 px when it is hidden.
     */
    private val maxWidthNoPhone by lazy {
        (ResourceUtils.getScreenWidth() * 0.4f).toInt()
    }

    private val maxWidthHavePhone by lazy {
        (ResourceUtils.getScreenWidth() * 0.67f).toInt()
    }


    var listener: Listener? = null
    /**
     * A click is handled only after UserAgreementHelper reports agreement; otherwise handleClick
     * is not reached.
     */
    override fun onClick(v: View?) {
        UserAgreementHelper.checkAgreement(context, object : UserAgreementHelper.AgreedCallback {
            override fun onAgreed() {
                handleClick(v)
            }
        })
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Every clickable child routes to this class, and handleClick tells them apart by
        // comparing the clicked view with each looked-up child.
        findViewById<AlphaImageView?>(R.id.ivMsg)?.setOnClickListener(this)
        findViewById<AlphaImageView?>(R.id.ivSetting)?.setOnClickListener(this)
        findViewById<AlphaCircleImageView?>(R.id.ivHead)?.setOnClickListener(this)
        findViewById<AlphaImageView?>(R.id.ivRightMore)?.setOnClickListener(this)
        findViewById<AlphaView?>(R.id.vMedalBg)?.setOnClickListener(this)
        findViewById<AlphaTextView?>(R.id.tvLogin)?.setOnClickListener(this)
        findViewById<AlphaView?>(R.id.vRewardBg)?.setOnClickListener(this)
        findViewById<TextView?>(R.id.tvRewardNum)?.setOnClickListener(this)
        findViewById<AlphaView?>(R.id.vBeanBg)?.setOnClickListener(this)
        findViewById<TextView?>(R.id.tvBeanNum)?.setOnClickListener(this)
        findViewById<AlphaView?>(R.id.vCarbonBg)?.setOnClickListener(this)
        findViewById<TextView?>(R.id.tvCarbonNum)?.setOnClickListener(this)
        findViewById<AlphaTextView?>(R.id.tvBindPhone)?.setOnClickListener(this)

        // vTop is sized to the status bar height on Lollipop and above, and to dp_1 on older
        // systems; any failure is printed and the layout keeps its inflated height.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                findViewById<View?>(R.id.vTop)?.layoutParams?.height =
                    StatusBarUtils.getStatusBarHeight(context)
            } else {
                findViewById<View?>(R.id.vTop)?.layoutParams?.height =
                    ResourceUtils.getDimensionPixelSize(R.dimen.dp_1)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * These keep the last values given to bindMedals so a medal click can pass them to the
     * listener.
     */
    private var medalCount = 0
    private var medals: List<Medal>? = null


    private fun handleClick(v: View?) {
        // With no listener set, clicks do nothing.
        listener?.let {
            // A logged-out user's click on any child, including tvLogin, goes to onAction and
            // reaches none of the specific callbacks.
            if (!UserHelper.isLoggedIn()) {
                listener?.onAction()
                return
            }

            if (v == findViewById<View?>(R.id.ivMsg)) {
                it.onMessageClick()
            } else if (v == findViewById<View?>(R.id.ivSetting)) {
                it.onSettingClick()
            } else if (v == findViewById<View?>(R.id.ivHead) || v == findViewById<View?>(R.id.ivRightMore)) {
                it.onHeadClick()
            } else if (v == findViewById<View?>(R.id.vMedalBg)) {
                // The medal click is ignored until bindMedals has supplied a non-null list.
                if (null != medals) {
                    it.onMedalClick(medals!!, medalCount)
                }
            } else if (v == findViewById<View?>(R.id.vRewardBg) || v == findViewById<View?>(R.id.tvRewardNum)) {
                it.onRewardClick()
            } else if (v == findViewById<View?>(R.id.vBeanBg) || v == findViewById<View?>(R.id.tvBeanNum)) {
                it.onBeanClick()
            } else if (v == findViewById<View?>(R.id.vCarbonBg) || v == findViewById<View?>(R.id.tvCarbonNum)) {
                it.onCarbonClick()
            } else if (v == findViewById<View?>(R.id.tvBindPhone)) {
                it.onBindPhoneClick()
            }
        }
    }

    fun bindUserInfo(userInfo: UserInformation.BaseInfoBean?) {
        // A null info object leaves the header exactly as it was; it does not switch to the
        // logged-out look.
        if (null == userInfo) {
            return
        }

        setLoggedIn(true)
        ImageLoader.loadBitmap(
            findViewById(R.id.ivHead),
            userInfo.headImg,
            R.mipmap.icon_ola_no_login
        )

        findViewById<TextView?>(R.id.tvName)?.text = userInfo.nickname
        findViewById<TextView?>(R.id.tvBeanNum)?.text = "${userInfo.oolaBeans}"
        // Values of 1,000,000 or more drop their last four digits and get a "w" suffix, truncating
        // rather than rounding: 1234567 becomes "123w". Smaller values go through the money,
        // thousands and trailing-zero formatters.
        val carbon: String =
            if (userInfo.carbonCredit >= 1000000) "${userInfo.carbonCredit.toString()
                .substring(0, userInfo.carbonCredit.toString().length - 4)}w"
            else StringUtils.trimTrailingZeros(
                StringUtils.formatThousands(StringUtils.formatMoney(userInfo.carbonCredit.toDouble()))
            )
        findViewById<TextView?>(R.id.tvCarbonNum)?.text = carbon
        // The bind-phone button appears only when no telephone is set, and the name width shrinks
        // to leave room for it.
        if (TextUtils.isEmpty(userInfo.telephone)) {
            findViewById<AlphaTextView?>(R.id.tvBindPhone)?.visibility = View.VISIBLE
            findViewById<TextView?>(R.id.tvName)?.maxWidth = maxWidthNoPhone
        } else {
            findViewById<AlphaTextView?>(R.id.tvBindPhone)?.visibility = View.GONE
            findViewById<TextView?>(R.id.tvName)?.maxWidth = maxWidthHavePhone
        }

        findViewById<TextView?>(R.id.tvRewardNum)?.text = "${userInfo.rewardMoneyBalance}"
    }

    /**
     * Only the count is displayed here; the list itself is read later by handleClick.
     */
    fun bindMedals(list: List<Medal>?, medalCount: Int) {
        this.medalCount = medalCount
        this.medals = list
        findViewById<TextView?>(R.id.tvMedalNum)?.text = "${medalCount}枚勋章"
    }

    /**
     * The logged-in branch shows the name and medal views but leaves the figures untouched until
     * bindUserInfo fills them. The logged-out branch resets the avatar and sets every figure to
     * "-".
     */
    fun setLoggedIn(login: Boolean) {
        if (login) {
            findViewById<AlphaTextView?>(R.id.tvLogin)?.visibility = View.GONE
            findViewById<TextView?>(R.id.tvName)?.visibility = View.VISIBLE
            findViewById<AlphaView?>(R.id.vMedalBg)?.visibility = View.VISIBLE
            findViewById<ImageView?>(R.id.ivMedal)?.visibility = View.VISIBLE
            findViewById<TextView?>(R.id.tvMedalNum)?.visibility = View.VISIBLE
            findViewById<BackView?>(R.id.vMedalMore)?.visibility = View.VISIBLE
            findViewById<AlphaImageView?>(R.id.ivRightMore)?.visibility = View.VISIBLE
        } else {
            findViewById<AlphaTextView?>(R.id.tvLogin)?.visibility = View.VISIBLE
            findViewById<AlphaCircleImageView?>(R.id.ivHead)
                ?.setImageResource(R.mipmap.icon_ola_no_login)
            findViewById<TextView?>(R.id.tvName)?.visibility = View.GONE
            findViewById<AlphaView?>(R.id.vMedalBg)?.visibility = View.GONE
            findViewById<ImageView?>(R.id.ivMedal)?.visibility = View.GONE
            findViewById<TextView?>(R.id.tvMedalNum)?.visibility = View.GONE
            findViewById<BackView?>(R.id.vMedalMore)?.visibility = View.GONE
            findViewById<AlphaImageView?>(R.id.ivRightMore)?.visibility = View.GONE
            // After logout the bind-phone button stays hidden until bindUserInfo shows it again.
            findViewById<AlphaTextView?>(R.id.tvBindPhone)?.visibility = View.GONE
            findViewById<TextView?>(R.id.tvRewardNum)?.text = "-"
            findViewById<TextView?>(R.id.tvBeanNum)?.text = "-"
            findViewById<TextView?>(R.id.tvCarbonNum)?.text = "-"
        }
    }

    /**
     * onAction, inherited from MineActionListener, receives every click made while logged out; the
     * methods here are called only when the user is logged in.
     */
    interface Listener : MineActionListener {
        fun onSettingClick()
        fun onMessageClick()
        fun onMedalClick(medals: List<Medal>, medalCount: Int)
        fun onRewardClick()
        fun onBeanClick()
        fun onCarbonClick()
        fun onBindPhoneClick()
        fun onHeadClick()
    }

    /**
     * Supplies the layout that BaseConstraintLayout inflates; onFinishInflate looks up its child
     * views by their ids.
     */
    override fun getLayoutId(): Int {
        return R.layout.layout_index_mine_top
    }
}
