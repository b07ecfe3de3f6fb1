/*
 * Shows a cartridge send-back request either as an editable application or as a read-only record,
 * chosen by a boolean intent extra and filled from a serialized detail passed with it. In apply
 * mode the bottom button opens a confirmation dialog. The dialog's right button disables that
 * button, shows loading and asks the presenter to submit the order id and send-back type held by
 * the layout. The presenter answers through onReload or onActionError. On success the screen turns
 * itself read-only, rebinds the detail with refresh set and posts SendBackSuccessEvent on
 * EventBus.
 */
package com.ixtetia.oolagongyi.cartridge.back

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.cartridge.CartridgeContract
import com.ixtetia.oolagongyi.cartridge.layouts.ApplyMoHeSendBackLayout
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.MoHeSendBackDetail
import com.ixtetia.oolagongyi.comm.dialogs.CommonDialog
import com.ixtetia.oolagongyi.comm.dialogs.CommonLayoutDialog
import com.ixtetia.oolagongyi.comm.event.SendBackSuccessEvent
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.recyclerCore.house.door.layout.BottomSubmitLayout

import io.reactivex.disposables.CompositeDisposable

import org.greenrobot.eventbus.EventBus

class ApplyMoHeSendBackActivity : KotlinBaseMvpActivity<CartridgeContract.CartridgeActionView, ApplyMoHeSendBackPresenter>(),
        CartridgeContract.CartridgeActionView, ApplyMoHeSendBackLayout.OnSendBackListener {

    /**
     * Defaults to false, so an intent without the extra opens the editable apply mode.
     */
    private val lookOnly: Boolean by lazy {
        intent.getBooleanExtra("IS_LOOK_SEND_BACK_DETAIL", false)
    }

    /**
     * Null when the extra is missing or of another type; bindDetail and the tip choice in
     * setLookOnlyMode then do nothing.
     */
    private val detail: MoHeSendBackDetail? by lazy {
        intent.getSerializableExtra("MO_HE_SEND_BACK_DETAIL") as? MoHeSendBackDetail
    }

    /**
     * Created on the first submit click only; the left button adds no action of its own.
     */
    private val mConfirmDialog by lazy {
        CommonLayoutDialog(this)
                .setTitle("确定申请退回墨盒？")
                .setContentText("提交申请后，平台客服会电话联系与您确认退回事宜，烦请留意")
                .setClickListener(object : CommonDialog.ButtonClickListener {
                    override fun onLeftClick(v: View?) {

                    }

                    override fun onRightClick(v: View?) {
                        // Disabling the button before the request keeps a second tap from sending
                        // a duplicate submission, and both presenter callbacks enable it again. If
                        // the layout view is not found, nothing is sent.
                        findViewById<ApplyMoHeSendBackLayout>(R.id.lyApplyCartridge)?.let {
                            findViewById<BottomSubmitLayout>(R.id.lySubmitBottom)?.tvBtnGo?.isEnabled = false
                            showLoadingDialog()
                            presenter?.submitData(it.mMoHeOrderInfo?.recycleOrderId, it.mSendBackType)
                        }
                    }
                })
    }

    override fun createPresenter(): ApplyMoHeSendBackPresenter {
        return ApplyMoHeSendBackPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_apply_cartridge_send_back
    }

    override fun getTitleText(): String {
        return if (lookOnly) {
            "墨盒退回申请"
        } else {
            "申请退回墨盒"
        }
    }

    /**
     * refresh is false for the first binding; onReload rebinds with true after a successful
     * submission.
     */
    override fun initData() {
        bindDetail(lookOnly, false)
    }

    override fun initView() {
        super.initView()
        setLookOnlyMode(lookOnly)
    }

    /**
     * Runs with the intent's mode from initView, and with true from onReload. So the read-only
     * branch must also work on a screen first laid out for applying. It hides the location icon
     * and bottom bar, shows the contact label, and restyles name and address.
     */
    private fun setLookOnlyMode(lookOnly: Boolean) {
        if (lookOnly) {
            val dp15 = ResourceUtils.getDimensionPixelSize(R.dimen.dp_15)
            // The sp dimension is read as a pixel size and later applied with COMPLEX_UNIT_PX, so
            // it is not scaled a second time.
            val sp12 = ResourceUtils.getDimensionPixelSize(R.dimen.sp_12).toFloat()

            findViewById<ImageView>(R.id.ivLocation)?.visibility = View.GONE

            findViewById<TextView>(R.id.tvContactLabel)?.let {
                it.visibility = View.VISIBLE
                val layoutParams = it.layoutParams as? ConstraintLayout.LayoutParams
                layoutParams?.setMargins(dp15, dp15, dp15, 0)
            }

            findViewById<TextView>(R.id.tvName)?.let {
                val layoutParams = it.layoutParams as? ConstraintLayout.LayoutParams
                // If the view's params are not ConstraintLayout params, neither the margins nor
                // the text style change.
                if (layoutParams != null) {
                    layoutParams.setMargins(dp15, dp15, dp15, 0)
                    it.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp12)
                    it.typeface = Typeface.DEFAULT
                }
            }

            findViewById<TextView>(R.id.tvAddress)?.let {
                val layoutParams = it.layoutParams as? ConstraintLayout.LayoutParams
                if (layoutParams != null) {
                    layoutParams.setMargins(dp15, dp15, dp15, 0)
                    it.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp12)
                }
            }

            findViewById<BottomSubmitLayout>(R.id.lySubmitBottom)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvContactLabel)?.visibility = View.GONE
            findViewById<BottomSubmitLayout>(R.id.lySubmitBottom)?.let {
                it.setButtonTxt("提交申请")
                it.setYellowTipTxt("提交申请后，其他未退回的合格墨盒将不可再申请退回，并且默认您对未退回墨盒的检验价格无异议。")
            }
            findViewById<BottomSubmitLayout>(R.id.lySubmitBottom)?.tvBtnGo?.isEnabled = true
            // The tip follows the order's partial send-back flag: true shows it, while false or
            // null hides it. Without order info the tip keeps its layout default.
            detail?.moHeOrderInfo?.let {
                if (it.allowedSendbackPartially == true) {
                    findViewById<BottomSubmitLayout>(R.id.lySubmitBottom)?.showTip()
                } else {
                    findViewById<BottomSubmitLayout>(R.id.lySubmitBottom)?.hideTip()
                }
            }
        }
    }

    private fun bindDetail(lookOnly: Boolean, refresh: Boolean = false) {
        detail?.let {
            findViewById<TextView>(R.id.tvName)?.text = it.contact
            findViewById<TextView>(R.id.tvAddress)?.text = it.address
            findViewById<ApplyMoHeSendBackLayout>(R.id.lyApplyCartridge)?.bindOrderInfo(it.skuImage, lookOnly, it.moHeOrderInfo, refresh)
        }
    }

    /**
     * In read-only mode no listeners are attached, so type selection and the bottom button do
     * nothing there.
     */
    public override fun initListener() {
        if (!lookOnly) {
            findViewById<ApplyMoHeSendBackLayout>(R.id.lyApplyCartridge)?.listener = this
            findViewById<BottomSubmitLayout>(R.id.lySubmitBottom)?.tvBtnGo?.setOnClickListener {
                mConfirmDialog.show()
            }
        }
    }

    /**
     * Called by the layout when a send-back type is chosen; the tip shows only when the chosen
     * type reports false.
     */
    override fun onBackTypeSelected(returnAvailable: Boolean) {
        if (returnAvailable) {
            findViewById<BottomSubmitLayout>(R.id.lySubmitBottom)?.hideTip()
        } else {
            findViewById<BottomSubmitLayout>(R.id.lySubmitBottom)?.showTip()
        }
    }

    /**
     * The presenter's request subscriber is built with this activity's CompositeDisposable.
     */
    override fun getSubscriber(): CompositeDisposable {
        return getCompositeDisposable()
    }

    /**
     * Undoes the loading and disabled state set by the dialog's right click so the user can retry;
     * msg may be null.
     */
    override fun onActionError(code: Int, msg: String?) {
        dismissLoadingDialog()
        ToastUtils.showShortToast(msg)
        findViewById<BottomSubmitLayout>(R.id.lySubmitBottom)?.tvBtnGo?.isEnabled = true
    }

    override fun onReload() {
        dismissLoadingDialog()
        ToastUtils.showShortToast("墨盒退回申请成功")
        findViewById<BottomSubmitLayout>(R.id.lySubmitBottom)?.tvBtnGo?.isEnabled = true
        setLookOnlyMode(true)
        bindDetail(true, true)
        setTitle("墨盒退回申请")
        EventBus.getDefault().post(SendBackSuccessEvent())
    }

    companion object {

        /**
         * 申请墨盒
         */
        @JvmStatic
        fun startApply(context: Context, moHeSendBackDetail: MoHeSendBackDetail) {
            // The two starters differ only in the boolean extra, which picks apply or read-only
            // mode.
            val intent = Intent(context, ApplyMoHeSendBackActivity::class.java)
            intent.putExtra("IS_LOOK_SEND_BACK_DETAIL", false)
            intent.putExtra("MO_HE_SEND_BACK_DETAIL", moHeSendBackDetail)
            context.startActivity(intent)
        }

        /**
         * 查看墨盒申请
         */
        @JvmStatic
        fun startLookDetail(context: Context, moHeSendBackDetail: MoHeSendBackDetail) {
            val intent = Intent(context, ApplyMoHeSendBackActivity::class.java)
            intent.putExtra("IS_LOOK_SEND_BACK_DETAIL", true)
            intent.putExtra("MO_HE_SEND_BACK_DETAIL", moHeSendBackDetail)
            context.startActivity(intent)
        }
    }
}
