/*
 * Collects the on-site pickup details for a recycle order (address, visit date and time, remark),
 * asks the presenter for a quote, and creates the order. The screen branches once in initView on
 * the RECYCLE_TYPE extra: "CARTRIDGE" inserts a CartridgeSelectedLayout, any other non-null type
 * inserts a DoorEvaluateLayout2, and a null type keeps the layout file's own evaluate view. For
 * cartridges, submit readiness comes from three PublishSubjects merged by ReadyCombiner. Other
 * types toggle the submit button's enabled flag directly in the address and time callbacks. The
 * presenter answers through the DoorContract.View2 callbacks, and errorCode from the last quote
 * decides whether time picking is locked.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.door

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.address.AddressAddOrEditActivity
import com.ixtetia.oolagongyi.bean.UserAddressInfo
import com.ixtetia.oolagongyi.cartridge.AddCartridgeActivity
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.City
import com.ixtetia.oolagongyi.comm.beans.CreateRecycleOrderResp
import com.ixtetia.oolagongyi.comm.beans.DateAndWeek
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderEasyQuotedPriceResp
import com.ixtetia.oolagongyi.comm.beans.kotlin.MyCartridgeBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.StrListBean
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment
import com.ixtetia.oolagongyi.comm.dialogs.CommonDialog
import com.ixtetia.oolagongyi.comm.event.AddCartridgeEvent
import com.ixtetia.oolagongyi.comm.event.OrderListRefreshEvent
import com.ixtetia.oolagongyi.comm.event.RecycleOrderCreatedEvent
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.utils.KeyboardUtils
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.order.detail.OrderDetailNewActivity
import com.ixtetia.oolagongyi.recyclerCore.house.door.DoorEvaluateCallbacks
import com.ixtetia.oolagongyi.recyclerCore.house.door.dialog.SelectRecycleAddressDialog
import com.ixtetia.oolagongyi.recyclerCore.house.door.dialog.SelectRecycleTimeDialog
import com.ixtetia.oolagongyi.recyclerCore.house.door.layout.BottomSubmitLayout
import com.ixtetia.oolagongyi.recyclerCore.house.door.layout.CartridgeSelectedLayout
import com.ixtetia.oolagongyi.recyclerCore.house.door.layout.DoorAddressLayout
import com.ixtetia.oolagongyi.recyclerCore.house.door.layout.DoorEvaluateLayout2
import com.ixtetia.oolagongyi.recyclerCore.house.door.layout.DoorEvaluateStepsLayout
import com.ixtetia.oolagongyi.recyclerCore.house.door.layout.DoorRemarkLayout
import com.ixtetia.oolagongyi.recyclerCore.house.door.layout.DoorTimeLayout
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function3
import io.reactivex.subjects.PublishSubject
import java.io.Serializable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_add_door_info.lyEvaluate
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the view for DoorRecyclePresenter and as the listener for its own layouts and for the
 * address and time dialogs, so most methods here are callbacks fired by those components.
 */
class AddDoorInfoActivity : KotlinBaseMvpActivity<DoorContract.View2, DoorRecyclePresenter>(),
        DoorContract.View2, DoorEvaluateCallbacks, DoorAddressLayout.OnAddressActionListener,
        SelectRecycleAddressDialog.AddressSelectListener, DoorTimeLayout.TimeSelectListener,
        SelectRecycleTimeDialog.TimeSelectListener, CartridgeSelectedLayout.OnMyCartridgeListener {

    /**
     * Read lazily from the launch intent; a missing or wrongly typed extra yields null through the
     * safe cast instead of throwing.
     */
    private val city by lazy { intent.getSerializableExtra("CITY_RECYCLE") as? City }
    private val product by lazy { intent.getSerializableExtra("RECYCLE_PRODUCT") as? RecycleCategorySubType }
    /**
     * Created on first use with this activity as its selection listener; every later show reuses
     * this same fragment instance.
     */
    private val addressDialog by lazy {
        (BaseBottomSheetDialogFragment.createFragment(SelectRecycleAddressDialog::class.java) as SelectRecycleAddressDialog)
                .setListener(this)
    }
    /**
     * Its listener is assigned in onTimeClick right after each show, not here.
     */
    private val timeDialog by lazy { BaseBottomSheetDialogFragment.createFragment(SelectRecycleTimeDialog::class.java) as SelectRecycleTimeDialog }
    /**
     * Shared by every removal request; onRemoveRequested replaces its click listener each time, so
     * a confirmation acts on the latest list and index.
     */
    private val cancelDialog by lazy { CommonDialog(this).hideTitle().setContentText("是否删除墨盒") }

    /**
     * These feed combineLatest in subscribeCartridges. combineLatest emits nothing until each
     * subject has emitted once, so the submit button keeps the unselected state set in initView
     * until amount, address and time have all reported. With no subscriber, as for non-cartridge
     * types, emissions are simply dropped.
     */
    private val amountReadySubject by lazy { PublishSubject.create<Boolean>() }
    private val addressReadySubject by lazy { PublishSubject.create<Boolean>() }
    private val dateTimeReadySubject by lazy { PublishSubject.create<Boolean>() }

    /**
     * Null means the presenter has not delivered addresses yet; onAddressAction then asks for a
     * load with the dialog flag instead of opening the dialog.
     */
    private var addressList: List<UserAddressInfo>? = null
    private var dateList: ArrayList<DateAndWeek>? = null
    /**
     * Set when dates arrive and cleared once a time is picked; passed to timeDialog.show.
     */
    private var hasDates = false
    /**
     * Cartridge-only flag: when set, the next showServiceDates clears the chosen time and reports
     * date-time as not ready. Address selection sets it, and so does adding the first cartridge.
     */
    private var needsRefresh = false
    /**
     * Holds the remark input while it has focus, so onGlobalLayout keeps handing layout passes to
     * the base class after focus leaves it.
     */
    private var lastFocus: View? = null
    /**
     * Created once by subscribeCartridges; it stays null for other types, which makes
     * onCartridgesChanged do nothing.
     */
    private var cartridgeSubject: PublishSubject<List<MyCartridgeBean>>? = null
    private var recycleType: String? = null
    private var cartridgeLayout: CartridgeSelectedLayout? = null
    private var evaluateLayout: DoorEvaluateLayout2? = null
    private var attrBean: StrListBean<String>? = null
    /**
     * Message shown when time picking is locked; filled only for the codes hasUnsupportedError
     * accepts.
     */
    private var errorMessage: String? = null
    /**
     * Code of the last failed quote, reset to 0 by a successful quote.
     */
    private var errorCode: Int = 0

    companion object {
        /**
         * The extra keys must match the ones read by the lazy fields and initView. attrBean is
         * stored only when it is Serializable; otherwise null is put.
         */
        @JvmStatic
        fun start(context: Context, product: RecycleCategorySubType?, city: City?, attrBean: StrListBean<String>?, recycleType: String?) {
            val intent = Intent(context, AddDoorInfoActivity::class.java).apply {
                putExtra("RECYCLE_PRODUCT", product)
                putExtra("CITY_RECYCLE", city)
                putExtra("ATTR_BEAN", attrBean as? Serializable)
                putExtra("RECYCLE_TYPE", recycleType)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_door_info
    }

    /**
     * Kicks off the first quote and address load as soon as the screen's data is initialised.
     */
    override fun initData() {
        requestQuote()
    }

    override fun getPageTitle(): String {
        return "填写上门信息"
    }

    /**
     * Reads the type and attribute extras, then swaps the static evaluate view for a generated
     * layout and styles the steps, address, time and submit rows per type.
     */
    override fun initView() {
        super.initView()
        intent.apply {
            recycleType = getStringExtra("RECYCLE_TYPE")
            attrBean = getSerializableExtra("ATTR_BEAN") as? StrListBean<String>
            // With no type, the static lyEvaluate view stays and none of the styling below runs.
            if (recycleType == null) {
                return@apply
            }
            // The static evaluate view is removed so the generated layout can take its place at
            // the top of the parent.
            findViewById<ConstraintLayout>(R.id.lyViewParent)?.removeView(lyEvaluate)
            if (recycleType == "CARTRIDGE") {
                cartridgeLayout = CartridgeSelectedLayout(this@AddDoorInfoActivity)
                attachLayout(findViewById(R.id.lyViewParent), cartridgeLayout, R.id.lyDoorCartridge)
                findViewById<DoorEvaluateStepsLayout>(R.id.lySteps)
                        ?.setDatas(arrayOf("线上估价", "上门回收", "专业检验", "收到钱款"))
                // Binds a null address with this activity as listener, so the address row starts
                // with nothing chosen.
                findViewById<DoorAddressLayout>(R.id.lySelectAddress)
                        ?.bind(null, this@AddDoorInfoActivity)
                findViewById<BottomSubmitLayout>(R.id.lySubmitBottom)
                        ?.tvBtnGo
                        ?.setBackgroundResource(R.drawable.selector_shape_corner_bg_4dc53f_360dp_2)
                // The button starts unselected but enabled. Clicks still reach the handler, which
                // checks isSelected itself, so the toasts about missing or too few cartridges can
                // still appear.
                findViewById<BottomSubmitLayout>(R.id.lySubmitBottom)
                        ?.tvBtnGo
                        ?.isSelected = false
                findViewById<BottomSubmitLayout>(R.id.lySubmitBottom)
                        ?.tvBtnGo
                        ?.isEnabled = true
                // The tip stays until onMultipleChanged reports that enough cartridges were added.
                findViewById<BottomSubmitLayout>(R.id.lySubmitBottom)?.showTip()
            } else {
                evaluateLayout = DoorEvaluateLayout2(this@AddDoorInfoActivity)
                evaluateLayout?.setDoorEvaluateTopListener(this@AddDoorInfoActivity)
                attachLayout(findViewById(R.id.lyViewParent), evaluateLayout, R.id.lyEvaluate2)
                // Only FURNITURE and BIKE get extra styling; any other non-cartridge type keeps
                // the default colours and step labels.
                when (recycleType) {
                    "FURNITURE" -> {
                        val datasList = ArrayList<String>().apply {
                            add("线上预约")
                            add("团队上门")
                            add("收取费用")
                            add("环保处理")
                        }
                        findViewById<DoorEvaluateStepsLayout>(R.id.lySteps)
                                ?.setDatas(datasList)
                        val color = ResourceUtils.getColor(R.color.color_9C4BFF)
                        findViewById<DoorAddressLayout>(R.id.lySelectAddress)
                                ?.setAddressTextColor(color)
                        findViewById<DoorAddressLayout>(R.id.lySelectAddress)
                                ?.hideTitleRight()
                        findViewById<DoorTimeLayout>(R.id.lySelectTime)
                                ?.setTextColor(color)
                        findViewById<BottomSubmitLayout>(R.id.lySubmitBottom)
                                ?.tvBtnGo
                                ?.setBackgroundResource(R.drawable.selector_shape_corner_bg_9c4bff_360dp);
                    }
                    "BIKE" -> {
                        val color = ResourceUtils.getColor(R.color.color_1677FF)
                        findViewById<DoorAddressLayout>(R.id.lySelectAddress)
                                ?.setAddressTextColor(color)
                        findViewById<DoorTimeLayout>(R.id.lySelectTime)
                                ?.setTextColor(color)
                        findViewById<BottomSubmitLayout>(R.id.lySubmitBottom)
                                ?.tvBtnGo
                                ?.setBackgroundResource(R.drawable.selector_shape_corner_bg_1677ff_360dp)
                        evaluateLayout?.apply {
                            setTitle("我的电动车")
                            setBottomTip("注：实际成交价格以上门回收师傅质检为准，由师傅现场转账")
                        }
                    }
                }
                // Product logo and attribute name are applied for every non-cartridge type, after
                // the type-specific setup.
                evaluateLayout?.setLogo(product?.thumb)
                evaluateLayout?.setDetail(attrBean?.name ?: null)
            }
        }
    }

    /**
     * cartridgeLayout and recycleType must already be set by initView, or the cartridge wiring
     * here has no effect.
     */
    override fun initListener() {
        findViewById<DoorTimeLayout>(R.id.lySelectTime)
                ?.setListener(this)
        findViewById<BottomSubmitLayout>(R.id.lySubmitBottom)
                ?.tvBtnGo
                ?.setOnClickListener {
                    // Cartridge checks run in order: any selection, then the minimum amount, then
                    // combined readiness through isSelected, which returns silently when not
                    // ready. Other types submit directly, relying on the button's enabled flag to
                    // block early clicks.
                    if (recycleType == "CARTRIDGE") {
                        if (cartridgeLayout?.hasSelection() == false) {
                            ToastUtils.showShortToast("请添加您需要回收的墨盒")
                            return@setOnClickListener
                        }
                        if (cartridgeLayout?.hasMultiple() == false) {
                            ToastUtils.showShortToast("您添加的墨盒未达到最低回收量，可以先攒下墨盒再来回收哦")
                            return@setOnClickListener
                        }
                        if (findViewById<BottomSubmitLayout>(R.id.lySubmitBottom)?.tvBtnGo?.isSelected == false) {
                            return@setOnClickListener
                        }
                    }
                    submitOrder()
                }
        lyEvaluate?.setDoorEvaluateTopListener(this)
        // Null unless the cartridge layout was created in initView.
        cartridgeLayout?.setOnMyCartridgeListener(this)

        bindLayoutListener(findViewById<ConstraintLayout>(R.id.lyContainer), findViewById<DoorRemarkLayout>(R.id.lyRemark))
        // Only the cartridge flow uses the debounced quote and the readiness combination.
        if (recycleType == "CARTRIDGE") {
            subscribeCartridges()
        }
    }

    /**
     * Runs before any child view sees the touch, and the event is still passed to super, so a tap
     * outside the input both closes the keyboard and acts normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val focus = currentFocus
            if (focus is EditText) {
                val rect = Rect()
                focus.getGlobalVisibleRect(rect)
                // Tapping outside the focused input drops focus and hides the keyboard
                if (!rect.contains(ev.x.toInt(), ev.y.toInt())) {
                    focus.clearFocus()
                    KeyboardUtils.hideKeyboard(focus)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Gives the generated child the given id and full-width, wrap-content params (-1 and -2 are
     * MATCH_PARENT and WRAP_CONTENT). It gets 10dp-dimension side and top margins and is anchored
     * to the parent top, since 0 is ConstraintLayout's parent id. The child is inserted as the
     * first child, then the steps layout is re-anchored below it by that id so the vertical chain
     * stays intact.
     */
    private fun attachLayout(parent: ConstraintLayout, child: ConstraintLayout?, id: Int) {
        child?.id = id
        child?.layoutParams = ConstraintLayout.LayoutParams(-1, -2).apply {
            val margin = ResourceUtils.getDimensionPixelSize(R.dimen.dp_10)
            leftMargin = margin
            rightMargin = margin
            topMargin = margin
            topToTop = 0
        }
        parent.addView(child, 0)
        (findViewById<DoorEvaluateStepsLayout>(R.id.lySteps)).layoutParams.apply {
            (this as? ConstraintLayout.LayoutParams)?.topToBottom = id
        }
    }

    /**
     * The null check keeps a repeated call from adding a second pair of subscriptions; both
     * disposables go into the activity's CompositeDisposable.
     */
    private fun subscribeCartridges() {
        if (this.cartridgeSubject == null) {
            val inputSubject = PublishSubject.create<List<MyCartridgeBean>>()
            this.cartridgeSubject = inputSubject
            // Debounce collapses rapid list changes into one quote request carrying the last list.
            // Three edits within 300 ms, for example, give a single request 500 ms after the last
            // one.
            inputSubject
                    ?.debounce(500, TimeUnit.MILLISECONDS)
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : Observer<List<MyCartridgeBean>> {
                        override fun onNext(cartridgeList: List<MyCartridgeBean>) {
                            presenter?.run {
                                this.setProductInfo(cartridgeList, 2, 0)
                                // The address id is null when no address is bound yet, and the
                                // quote is requested with that null.
                                requestQuotedPrice(findViewById<DoorAddressLayout>(R.id.lySelectAddress)?.userAddressInfo?.id?.toString())
                            }
                        }

                        override fun onComplete() {
                        }

                        override fun onError(t: Throwable) {
                        }

                        override fun onSubscribe(d: Disposable) {
                            subscriber.add(d)
                        }
                    })
            // Emits the AND of the latest three flags. Amount true, address true and date false
            // gives false, which leaves the button unselected.
            Observable.combineLatest(amountReadySubject, addressReadySubject, dateTimeReadySubject, ReadyCombiner)
                    .subscribe(object : Observer<Boolean> {
                        override fun onNext(ready: Boolean) {
                            // isSelected drives both the button's look and the readiness check in
                            // the click handler.
                            findViewById<BottomSubmitLayout>(R.id.lySubmitBottom)?.tvBtnGo?.isSelected = ready
                        }

                        override fun onComplete() {
                        }

                        override fun onError(t: Throwable) {
                        }

                        override fun onSubscribe(d: Disposable) {
                            subscriber.add(d)
                        }
                    })
        }
    }

    /**
     * Stores the new cartridge list with the presenter and reloads addresses without opening the
     * dialog.
     */
    override fun onListChanged(cartridges: List<MyCartridgeBean>) {
        presenter?.run {
            setProductInfo(cartridges, 2, 0)
            loadAddresses(false)
        }
    }

    /**
     * The confirm action mutates the caller's list in place, then reports the removed item's
     * amount to the layout with false.
     */
    override fun onRemoveRequested(cartridges: ArrayList<MyCartridgeBean>, index: Int) {
        cancelDialog.setClickListener(object : CommonDialog.ButtonClickListener {
            override fun onLeftClick(v: View?) {}

            override fun onRightClick(v: View?) {
                // The amount is read before removeAt because afterwards the index would point at
                // the next item; a null amount counts as 0.
                val amount = cartridges.get(index).amount?.toInt() ?: 0
                cartridges.removeAt(index)
                cartridgeLayout?.updateAmount(amount, false)
            }
        }).show()
    }

    /**
     * markNeedRefresh runs before leaving the screen; onResume calls refreshIfNeeded when the user
     * comes back.
     */
    override fun onAddRequested() {
        markNeedRefresh()
        AddCartridgeActivity.launch(this@AddDoorInfoActivity, product?.id)
    }

    /**
     * Feeds the debounced quote pipeline; this does nothing for non-cartridge types, whose subject
     * is null.
     */
    override fun onCartridgesChanged(cartridges: List<MyCartridgeBean>) {
        cartridgeSubject?.onNext(cartridges)
    }

    /**
     * In the cartridge flow, a cartridge must be chosen before an address. Addresses load lazily:
     * the first tap loads with the dialog flag, and showAddressList then opens the dialog.
     */
    override fun onAddressAction() {
        if (recycleType == "CARTRIDGE" && cartridgeLayout?.hasSelection() == false) {
            ToastUtils.showShortToast("请添加您需要回收的墨盒")
            return
        }
        if (addressList == null) {
            presenter?.loadAddresses(true)
        } else {
            addressDialog.show(this, findViewById<DoorAddressLayout>(R.id.lySelectAddress).userAddressInfo?.id, addressList)
        }
    }

    override fun onAddAddressClick() {
        AddressAddOrEditActivity.start(this, null)
    }

    /**
     * Loading is hidden here only when no address is selected; otherwise it stays up for a later
     * callback such as showQuotedPrice to hide.
     */
    override fun showAddressList(selected: UserAddressInfo?, list: List<UserAddressInfo>?, showDialog: Boolean) {
        if (selected == null) {
            hideLoading()
        }
        addressList = list
        findViewById<DoorAddressLayout>(R.id.lySelectAddress)?.bind(selected, this)
        // The dialog opens only when requested and a list exists; an empty list still opens it.
        if (showDialog && addressList != null) {
            addressDialog.show(this, findViewById<DoorAddressLayout>(R.id.lySelectAddress)?.userAddressInfo?.id, addressList)
        }
        addressReadySubject.onNext(selected != null)
    }

    override fun showAddressError(code: Int, message: String?) {
        hideLoading()
    }

    /**
     * In the cartridge flow, a new address marks the time choice for clearing when fresh dates
     * arrive. Other types enable submit only when a time is already chosen. Either way a new quote
     * is requested for the chosen address.
     */
    override fun onAddressSelected(address: UserAddressInfo, position: Int) {
        if (recycleType == "CARTRIDGE") {
            needsRefresh = true
        } else {
            findViewById<BottomSubmitLayout>(R.id.lySubmitBottom)?.tvBtnGo?.apply {
                isEnabled = findViewById<DoorTimeLayout>(R.id.lySelectTime).dateAndWeek != null
            }
        }
        findViewById<DoorAddressLayout>(R.id.lySelectAddress)?.bind(address, this)
        addressReadySubject.onNext(true)
        presenter?.requestQuotedPrice(address.id.toString())
    }

    override fun onAddressEdit(address: UserAddressInfo, position: Int) {
        AddressAddOrEditActivity.start(this, address, null)
    }

    /**
     * Time picking requires loaded, non-empty addresses and no unsupported-area error. In that
     * error case the stored errorMessage is shown instead of the dialog.
     */
    override fun onTimeClick() {
        if (addressList.isNullOrEmpty()) {
            ToastUtils.showShortToast("请选择上门取件地址")
            return
        }
        if (hasUnsupportedError()) {
            ToastUtils.showShortToast(errorMessage)
            return
        }
        timeDialog.show(this, dateList, hasDates)
        timeDialog.listener = this
    }

    /**
     * Non-cartridge types clear the time and disable submit on every new date list. The cartridge
     * flow clears it only when needsRefresh is set, so an earlier choice survives otherwise.
     */
    override fun showServiceDates(dates: ArrayList<DateAndWeek>?) {
        this.dateList = dates
        this.hasDates = true
        if (recycleType == "CARTRIDGE") {
            if (needsRefresh) {
                findViewById<DoorTimeLayout>(R.id.lySelectTime)?.showDateTime(null, null)
                needsRefresh = false
                dateTimeReadySubject.onNext(false)
            }
        } else {
            findViewById<BottomSubmitLayout>(R.id.lySubmitBottom)?.tvBtnGo?.isEnabled = false
            findViewById<DoorTimeLayout>(R.id.lySelectTime)?.showDateTime(null, null)
        }
    }

    /**
     * For non-cartridge types, submit becomes enabled only if an address is also bound.
     */
    override fun onTimeSelected(date: DateAndWeek?, time: String?) {
        hasDates = false
        if (recycleType == "CARTRIDGE") {
            dateTimeReadySubject.onNext(true)
        } else {
            findViewById<BottomSubmitLayout>(R.id.lySubmitBottom)?.tvBtnGo?.isEnabled =
                    (findViewById<DoorAddressLayout>(R.id.lySelectAddress)).userAddressInfo != null
        }
        findViewById<DoorTimeLayout>(R.id.lySelectTime).showDateTime(date, time)
    }

    /**
     * Hands the product, city code and attribute list to the presenter before refreshing the quote
     * state.
     */
    override fun requestQuote() {
        presenter?.setSubTypeInfo(product, city?.code, attrBean?.list)
        resetQuoteState()
    }

    /**
     * The cartridge flow skips this; its quote is driven by cartridge changes and address
     * selection instead.
     */
    override fun resetQuoteState() {
        if (recycleType == "CARTRIDGE") {
            return
        }
        showLoading()
        presenter?.loadAddresses(false)
    }

    /**
     * Clearing errorCode unlocks time picking after an earlier unsupported error. The quote field
     * used depends on type: rewardMoney for cartridges, quotedMoney for BIKE, quotedCharge for
     * FURNITURE. A null response or offer updates only lyEvaluate.
     */
    override fun showQuotedPrice(response: RecycleOrderEasyQuotedPriceResp?) {
        hideLoading()
        errorCode = 0
        lyEvaluate?.setPrice(response)
        response?.recycleOffer?.apply {
            when (recycleType) {
                "CARTRIDGE" -> {
                    cartridgeLayout?.updateTotalPrice(this.rewardMoney)
                }
                "BIKE" -> {
                    val quotedValue = StringUtils.formatMoney(quotedMoney)
                    evaluateLayout?.setNameAndPrice("${product?.name} 预估价格：", quotedValue)
                }
                "FURNITURE" -> {
                    val quotedValue = StringUtils.formatMoney(quotedCharge)
                    evaluateLayout?.setNameAndPrice("${product?.name} 预估支付服务费：", quotedValue)
                }
            }
        }
    }

    /**
     * errorCode is stored before hasUnsupportedError is checked, so the branch uses this failure.
     * NETWORK_BUSY gives a retry state. For 4301 or 4302 the server message locks the time row and
     * the evaluation shows no estimate; 501 does the same but with a string resource instead of
     * the message. Any other code shows the error-message state.
     */
    override fun showQuotedPriceError(code: Int, message: String?) {
        hideLoading()
        ToastUtils.showShortToast(message)
        errorCode = code
        if (code == ResponseError.NETWORK_BUSY.code) {
            showLoadingState(STATE_RETRY, message)
        } else if (hasUnsupportedError()) {
            errorMessage = if (code == 501) {
                ResourceUtils.getString(R.string.string_cat_no_support)
            } else {
                message
            }
            lyEvaluate?.showNoEstimate()
            findViewById<DoorTimeLayout>(R.id.lySelectTime).setLockDownMsg(errorMessage)
        } else {
            showLoadingState(STATE_ERROR_MESSAGE, message)
        }
    }

    /**
     * The codes that lock time picking and make showQuotedPriceError keep the page usable rather
     * than replace it with an error state.
     */
    private fun hasUnsupportedError(): Boolean {
        return errorCode == 4301 ||
                errorCode == 4302 ||
                errorCode == 501
    }

    /**
     * A logged-out user is sent to login without the order being created; a new tap on submit is
     * needed afterwards.
     */
    private fun submitOrder() {
        if (UserHelper.isLoggedIn()) {
            showLoadingDialog()
            presenter?.createOrder(
                    findViewById<DoorAddressLayout>(R.id.lySelectAddress).userAddressInfo?.id.toString(),
                    findViewById<DoorTimeLayout>(R.id.lySelectTime).date,
                    findViewById<DoorTimeLayout>(R.id.lySelectTime).time,
                    findViewById<DoorRemarkLayout>(R.id.lyRemark).getRemarkContent()
            )
        } else {
            LoginLauncher.startLogin(this@AddDoorInfoActivity)
        }
    }

    /**
     * Opens the new order's detail and closes this screen, then posts events so other screens can
     * refresh.
     */
    override fun showOrderCreated(response: CreateRecycleOrderResp?) {
        dismissLoadingDialog()
        OrderDetailNewActivity.start(this@AddDoorInfoActivity, response?.orderNo)
        finish()
        EventBus.getDefault().post(RecycleOrderCreatedEvent())
        EventBus.getDefault().post(OrderListRefreshEvent())
    }

    override fun showOrderError(code: Int, message: String?) {
        dismissLoadingDialog()
        ToastUtils.showShortToast(message)
    }

    /**
     * The tip shows while the cartridge amount is below the minimum, and the same flag feeds
     * readiness.
     */
    override fun onMultipleChanged(hasMultiple: Boolean) {
        findViewById<BottomSubmitLayout>(R.id.lySubmitBottom)?.apply {
            if (hasMultiple) {
                hideTip()
            } else {
                showTip()
            }
        }
        amountReadySubject.onNext(hasMultiple)
    }

    override fun onAction() {
        finish()
    }

    override fun createPresenter(): DoorRecyclePresenter {
        return DoorRecyclePresenter()
    }

    /**
     * The composite disposable holding both cartridge subscriptions.
     */
    override fun getSubscriber(): CompositeDisposable {
        return getCompositeDisposable()
    }

    /**
     * Delivered on the main thread. When the list was empty beforehand, the next dates delivery
     * clears any chosen time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddCartridgeEvent(event: AddCartridgeEvent) {
        event.myCartridgeBean.apply {
            if (cartridgeLayout?.hasSelection() == false) {
                needsRefresh = true
            }
            cartridgeLayout?.addCartridge(this)
        }
    }

    /**
     * For either request code with RESULT_OK, closes the address dialog and reloads with the
     * dialog flag, so the updated list reopens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                11,
                12 -> {
                    addressDialog.dismiss()
                    presenter?.loadAddresses(true)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        refreshIfNeeded()
    }

    /**
     * Readiness needs all three flags; for example true, false, true gives false.
     */
    private object ReadyCombiner : Function3<Boolean, Boolean, Boolean, Boolean> {

        override fun apply(amountReady: Boolean, addressReady: Boolean, dateTimeReady: Boolean): Boolean {
            return amountReady && addressReady && dateTimeReady
        }
    }

    /**
     * Non-cartridge types use the base handling unchanged. In the cartridge flow, focus on an
     * input other than the remark is dropped once the keyboard is judged hidden. The remark input
     * gets the base handling and is remembered. With no focused input, the base runs only if the
     * remark was last focused.
     */
    override fun onGlobalLayout() {
        if (recycleType != "CARTRIDGE") {
            super.onGlobalLayout()
            return
        }
        val focus = currentFocus
        if (focus is EditText) {
            if (focus != findViewById<DoorRemarkLayout>(R.id.lyRemark)?.getRemarkEdt()) {
                lastFocus = null
                try {
                    layoutContainer?.getWindowVisibleDisplayFrame(visibleRect)
                    // A null container makes this throw; the catch below prints the trace and
                    // skips clearing.
                    val rootHeight = (layoutContainer?.rootView?.height)!!
                    // Keyboard test: root 2000 px with visible bottom 1800 gives 200, not over 300
                    // (15%), so focus is cleared. Visible bottom 1000 gives 1000 and focus stays.
                    val heightDiff = (rootHeight - visibleRect.bottom).toDouble()
                    // Keyboard is hidden: drop the focus of other inputs
                    if (!(heightDiff > rootHeight * 0.15)) {
                        focus.clearFocus()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                super.onGlobalLayout()
                lastFocus = focus
            }
        } else if (lastFocus != null && lastFocus == findViewById<DoorRemarkLayout>(R.id.lyRemark)?.getRemarkEdt()) {
            super.onGlobalLayout()
        }
    }
}
