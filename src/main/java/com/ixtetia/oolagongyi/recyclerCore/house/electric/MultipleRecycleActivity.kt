/*
 * Shows one recycling category page whose look and behaviour depend on a type string carried in
 * the launch intent, with no type meaning the generic appliance page. The presenter loads
 * sub-categories, common questions and broadcast orders, and reports back through the view
 * callbacks. Those callbacks fill the selector and rules layouts or open the not-open-service
 * dialog. Taps on a category or the action button lead on to the evaluate screen, or to the
 * door-info screen for the cartridge type. The EventBus is registered just before the evaluate
 * screen opens and unregistered in onResume, so city changes made there come back here only while
 * that screen is on top.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.electric

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.CommonQuestion
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat
import com.ixtetia.oolagongyi.comm.beans.kotlin.BroadcastOrder
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.event.OnAddEvaluateSelectCityEvent
import com.ixtetia.oolagongyi.comm.event.SendToAddEvaluateActivityEvent
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.NestedScrollChangedView
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.main.MainNewActivity
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingDataHolder
import com.ixtetia.oolagongyi.recyclerCore.house.door.AddDoorInfoActivity
import com.ixtetia.oolagongyi.recyclerCore.house.electric.contract.ElectricView
import com.ixtetia.oolagongyi.recyclerCore.house.electric.dialog.NoOpenServiceDialog
import com.ixtetia.oolagongyi.recyclerCore.house.electric.layout.RecycleSelectLayout
import com.ixtetia.oolagongyi.recyclerCore.house.evaluate.AddEvaluateInfoActivity
import kotlinx.android.synthetic.main.activity_house_electric_recycle.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.absoluteValue

/**
 * Acts as the MVP view for ElectricPresenter, the listener for the selector layout and the
 * listener for the not-open-service dialog, so presenter results, selector taps and dialog buttons
 * all land in this one class.
 */
class MultipleRecycleActivity :
    KotlinBaseMvpActivity<ElectricView, ElectricPresenter>(), ElectricView, RecycleSelectLayout.RecycleSelectListener,
    NoOpenServiceDialog.ServiceActionListener {

    /**
     * Null means the generic appliance page; otherwise it holds one of the companion's type
     * constants.
     */
    private var recycleType: String? = null

    /**
     * Set only on the cartridge page, where it keeps the first loaded sub-category instead of
     * showing a list.
     */
    private var selectedSubType: RecycleCategorySubType? = null
    private var productCategory: RecycleProductCat? = null
    /**
     * Starts as the result of applyCity; loadData requests categories only while it is true, then
     * clears it.
     */
    private var mNeedCityCode = true

    /**
     * Becomes true once a city event arrives and is never reset, so every later showCategories
     * also forwards its list over the EventBus.
     */
    private var cityEvent = false

    /**
     * Creates the dialog once on first use and reuses it for onEmpty, onActionClick and
     * onCategoryClick; its buttons call back onConfirm and onCancel here.
     */
    private val noOpenDialogLazy = lazy {
        BaseNewDialogFragment.createFragment<NoOpenServiceDialog>(NoOpenServiceDialog::class.java).withListener(this)
    }

    private fun getNoOpenServiceDialog() = noOpenDialogLazy.value

    override fun onBroadcastError(errorCode: Int, errorMessage: String?) {
        // Passing null clears any broadcast list the selector was showing.
        lyRecycleSelect?.setBroadcastOrders(null)
    }

    override fun onCategoryError(errorCode: Int, errorMessage: String?) {
        hideLoading()
        onRequestError(errorCode, errorMessage)
    }

    /**
     * Called when a city has no sub-categories: the dialog names the city and product, and the
     * selector is hidden with its message scroll paused.
     */
    override fun onEmpty() {
        getNoOpenServiceDialog()
            .showForCityProduct(this, lyRecycleSelect?.cityName, productCategory?.name)
        lyRecycleSelect?.let {
            it.pauseMsgScroll()
            it.visibility = View.GONE
        }
        // With the selector gone, the rules block sits at the top and gets a 20dp margin;
        // showCategories resets it to 10dp once the selector returns.
        if (recycleType == CARTRIDGE_TYPE) {
            ((lyRecycleRules?.layoutParams) as? ConstraintLayout.LayoutParams)?.topMargin =
                ResourceUtils.dp(R.dimen.dp_20)
        }
    }

    override fun getPageTitle(): String {
        // This is where recycleType is read from the launch intent. initView, loadData and
        // showCategories all branch on it, and until this runs they see null, which means the
        // generic appliance page.
        recycleType = intent?.getStringExtra(EXTRA_RECYCLE_TYPE)
        return when (recycleType) {
            FURNITURE_TYPE -> "家具清运"
            BIKE_TYPE -> "电动车回收"
            CARTRIDGE_TYPE -> "墨盒回收"
            else -> "示例家电回收"
        }
    }

    override fun initData() {
        // start always puts this extra, so the non-null cast holds for launches made through
        // start.
        productCategory = intent.getSerializableExtra("PRODUCT_CATEGORY") as RecycleProductCat
        val cityCode = intent.getStringExtra("CITY_CODE")
        val cityName = intent.getStringExtra("CITY_NAME")
        // The Boolean that applyCity returns decides whether the first loadData asks for
        // categories itself.
        mNeedCityCode = lyRecycleSelect.applyCity(cityCode, cityName)
        loadData()
    }

    override fun onQuestionError(errorCode: Int, errorMessage: String?) {
        lyRecycleRules.visibility = View.GONE
    }

    /**
     * Confirming the not-open-service dialog lets the user pick another city.
     */
    override fun onConfirm() {
        lyRecycleSelect?.showCityPicker()
    }

    override fun onCancel() {

    }

    /**
     * Reloads categories for the new city with the product id; unlike loadData this shows no
     * loading indicator first.
     */
    override fun onCityChanged(cityName: String?, cityCode: String?) {
        if (productCategory != null) {
            presenter?.loadCategories(productCategory!!.id, cityCode)
        }
    }

    /**
     * 下一步
     */
    override fun onActionClick() {
        // Only the first sub-category is checked for support; if it is not supported the dialog
        // opens and nothing is started.
        val subList = lyRecycleSelect.categorySubList
        if (subList.isNotEmpty()) {
            val type = subList[0]
            if (type.isNoSupportRecycle) {
                getNoOpenServiceDialog()
                    .showForCityProduct(this, lyRecycleSelect?.cityName, type.name)
                return
            }
        }
        RecycleProcessingDataHolder.getInstance()?.channelDetail?.apply {
            // Inside apply, recycleType resolves to the channel detail's own property, since
            // apply's receiver is the innermost scope, and not to the activity's string field; a
            // value of 0 stops the flow with a toast.
            if (recycleType == 0) {
                ToastUtils.showShortToast("暂不支持回收此类型")
                return
            }
        }
        // The cartridge page skips evaluation and goes straight to the door-info screen with the
        // single stored sub-category.
        if (recycleType == CARTRIDGE_TYPE) {
            AddDoorInfoActivity.start(this, selectedSubType, lyRecycleSelect.getSelectCity(), null, recycleType)
        } else {
            // Registered before leaving so that city changes on the evaluate screen reach
            // onAddEvaluateSelectCityEvent; onResume unregisters on return.
            registerEventBus()
            AddEvaluateInfoActivity.start(this, lyRecycleSelect.categorySubList, null, lyRecycleSelect.getSelectCity(), recycleType)
        }
    }

    /**
     * Example: on the first call with mNeedCityCode true and a known city code, categories and
     * questions are both requested. Later calls request only questions.
     */
    override fun loadData() {
        showLoading()
        val presenter = presenter ?: return
        if (productCategory != null) {
            if (mNeedCityCode) {
                lyRecycleSelect?.cityCode?.let { cityCode ->
                    presenter.loadCategories(productCategory!!.id, cityCode)
                }
                // Cleared even when no city code was available, so later loadData calls load
                // only questions. Categories then come through onCitySelected.
                mNeedCityCode = false
            }
            presenter.loadQuestions(productCategory!!.id)
        }

        // Broadcast orders are loaded only for the generic page.
        if (recycleType == null) {
            presenter.loadBroadcasts()
        }
    }

    override fun getSubscriber() = getCompositeDisposable()

    override fun showCategories(list: List<RecycleCategorySubType>?) {
        hideLoading()
        // After the evaluate screen has changed the city, the reloaded list is also sent back to
        // it along with the selected city.
        if (cityEvent) {
            EventBus.getDefault()
                .post(SendToAddEvaluateActivityEvent(list, lyRecycleSelect.getSelectCity()))
        }
        lyRecycleSelect?.let {
            // The cartridge page does not list sub-categories; it keeps only the first one, for
            // onActionClick.
            if (recycleType == CARTRIDGE_TYPE) {
                if (!list.isNullOrEmpty()) {
                    selectedSubType = list[0]
                }
            } else {
                it.setCategories(list)
            }
            // Checked before the selector is made visible again below, so this only applies after
            // onEmpty had hidden it.
            if (recycleType == CARTRIDGE_TYPE && lyRecycleSelect.visibility == View.GONE) {
                ((lyRecycleRules?.layoutParams) as? ConstraintLayout.LayoutParams)?.topMargin =
                    ResourceUtils.dp(R.dimen.dp_10)
            }
            it.visibility = View.VISIBLE
            it.resumeMsgScroll()
        }
    }

    override fun initListener() {
        scrollView.setOnScrollChangedListener(object : NestedScrollChangedView.OnScrollChangedListener {
            override fun onScrolled(scrollView: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // Fades the title bar in over the header image's height. Example: ivHead.bottom
                // 400 and scrollY 200 give alpha 0.5. Past 400 the value goes above 1 and is
                // passed on unchanged.
                val alpha = scrollY.absoluteValue.toFloat() / ivHead.bottom
                titleBar?.setBackAlpha(alpha)
                // The title is hidden only when the page is scrolled exactly to the top.
                if (alpha == 0f) {
                    titleBar?.hideTitle()
                } else {
                    titleBar?.showTitle()
                }
            }
        })
        // Opens the order screen in the main activity and closes this page.
        lyMyOrder?.setOnClickListener(View.OnClickListener {
            MainNewActivity.startOrder(this@MultipleRecycleActivity)
            finish()
        })
    }

    /**
     * Runs after getPageTitle has set recycleType, so the branches below see the intent's type.
     */
    override fun initView() {
        super.initView()
        titleBar?.apply {
            setBackAlpha(0f)
            hideTitle()
        }
        lyRecycleSelect?.apply {
            setOnRecycleSelectListener(this@MultipleRecycleActivity)
            setCategory(recycleType)
        }
        // The generic page keeps the order entry and the handling section; typed pages hide both
        // and use their own banner and step icons.
        if (recycleType == null) {
            ImageLoader.loadImage(ivHead, "https://images-mp-w.example/app-recycle-mp/recycleOss/recycle/electrical-topBanner-2.jpg", 0)
        } else {
            lyMyOrder?.visibility = View.GONE
            (ivHead?.layoutParams as? ConstraintLayout.LayoutParams)?.dimensionRatio = "H,375:211"
            lyRecycleHandle?.visibility = View.GONE

            lyContainer?.setBackgroundResource(R.color.color_EEEEEE)
            tvBottomTip.setTextColor(ResourceUtils.color(R.color.color_999999))
            spaceTip?.layoutParams?.let {
                it.height = ResourceUtils.dp(R.dimen.dp_10)
            }
            if (recycleType == FURNITURE_TYPE) {
                ImageLoader.loadImage(ivHead, "https://images-w.example/app-android/furniture/img-ornament-FurnitureTopBanner.png", 0)
                ImageLoader.loadImage(tipImg1, "https://images-w.example/app-android/furniture/icon-RecycleStep-valuation-purple.png", 0)
                ImageLoader.loadImage(tipImg2, "https://images-w.example/app-android/furniture/icon-arrows-next-purple24.png", 0)
                ImageLoader.loadImage(tipImg3, "https://images-w.example/app-android/furniture/icon-RecycleStep-door-purple.png", 0)
                ImageLoader.loadImage(tipImg4, "https://images-w.example/app-android/furniture/icon-arrows-next-purple24.png", 0)
                ImageLoader.loadImage(tipImg5, "https://images-w.example/app-android/furniture/icon-RecycleStep-money-purple.png", 0)
                ImageLoader.loadImage(tipImg6, "https://images-w.example/app-android/furniture/icon-arrows-next-purple24.png", 0)
                ImageLoader.loadImage(tipImg7, "https://images-w.example/app-android/furniture/icon-RecycleStep-complete-purple.png", 0)

                tipTxt1.text = "线上预约"
                tipTxt2.text = "团队上门"
                tipTxt3.text = "收取费用"
                tipTxt4.text = "环保处理"
            } else if (recycleType == BIKE_TYPE) {
                ImageLoader.loadImage(ivHead, "https://images-w.example/app-android/bike/img-ornament-ElectricMotorcycleTopBanner.png", 0)
                ImageLoader.loadImage(tipImg1, "https://images-w.example/app-android/bike/icon-RecycleStep-valuation-blue.png", 0)
                ImageLoader.loadImage(tipImg2, "https://images-w.example/app-android/bike/icon-arrows-next-blue24.png", 0)
                ImageLoader.loadImage(tipImg3, "https://images-w.example/app-android/bike/icon-RecycleStep-time-blue.png", 0)
                ImageLoader.loadImage(tipImg4, "https://images-w.example/app-android/bike/icon-arrows-next-blue24.png", 0)
                ImageLoader.loadImage(tipImg5, "https://images-w.example/app-android/bike/icon-RecycleStep-door-blue.png", 0)
                ImageLoader.loadImage(tipImg6, "https://images-w.example/app-android/bike/icon-arrows-next-blue24.png", 0)
                ImageLoader.loadImage(tipImg7, "https://images-w.example/app-android/bike/icon-RecycleStep-money-blue.png", 0)

                tipTxt1.text = "线上估价"
                tipTxt2.text = "预约时间"
                tipTxt3.text = "上门回收"
                tipTxt4.text = "收到钱款"
            } else if (recycleType == CARTRIDGE_TYPE) {
                ImageLoader.loadImage(ivHead, "https://images-w.example/app-android/cartridge/img-ornament-InkCartridgeTopBanner.png", 0)
                // For cartridges the selector is re-anchored to the top of view_top and the tip
                // block is detached from its top constraint. The set is applied before the tip
                // view is removed and re-added inside the selector through addCustomView.
                lyContainer?.run {
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(this)
                    constraintSet.clear(R.id.lyRecycleSelect, ConstraintSet.TOP)
                    constraintSet.connect(R.id.lyRecycleSelect, ConstraintSet.TOP, R.id.view_top, ConstraintSet.TOP)
                    constraintSet.clear(R.id.lyRecycleTip, ConstraintSet.TOP)
                    constraintSet.applyTo(this)
                    removeView(lyRecycleTip)
                    lyRecycleSelect?.apply {
                        ((this.layoutParams) as? ConstraintLayout.LayoutParams)?.topMargin = 0
                        addCustomView(lyRecycleTip)
                    }
                }
            }
        }
    }

    /**
     * A null or empty list hides the rules block; otherwise the block is styled for the current
     * type before the questions are set.
     */
    override fun showQuestions(questions: List<CommonQuestion>?) {
        if (questions.isNullOrEmpty()) {
            lyRecycleRules.visibility = View.GONE
        } else {
            lyRecycleRules?.apply {
                setCategory(recycleType)
                visibility = View.VISIBLE
                setQuestions(questions)
            }
        }
    }

    /**
     * Delivered on the main thread while the evaluate screen is in front; updates the selector's
     * city and marks that later category results must be forwarded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddEvaluateSelectCityEvent(event: OnAddEvaluateSelectCityEvent?) {
        cityEvent = true
        event?.let {
            lyRecycleSelect?.updateCity(it.cityName, it.cityCode)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        lyRecycleSelect?.pauseMsgScroll()
    }

    override fun onResume() {
        super.onResume()
        // Pairs with the registerEventBus calls made before the evaluate screen starts, so events
        // are taken only while that screen is on top.
        unregisterEventBus()
        lyRecycleSelect?.resumeMsgScroll()
    }

    /**
     * Called with the presenter's broadcast orders, which it only requests for the generic page.
     */
    override fun showBroadcastOrders(list: List<BroadcastOrder>?) {
        lyRecycleSelect?.setBroadcastOrders(list)
    }

    override fun createPresenter() = ElectricPresenter()

    override fun getBaseLayoutId() = R.layout.activity_base_layout_2

    /**
     * Unsupported sub-categories open the dialog; otherwise the full list and the tapped position
     * go to the evaluate screen.
     */
    override fun onCategoryClick(categorySubType: RecycleCategorySubType, position: Int) {
        if (categorySubType.isNoSupportRecycle) {
            getNoOpenServiceDialog()
                .showForCityProduct(this, lyRecycleSelect?.cityName, categorySubType.name)
        } else {
            RecycleProcessingDataHolder.getInstance()?.channelDetail?.apply {
                if (recycleType == 0) {
                    ToastUtils.showShortToast("暂不支持回收此类型")
                    return
                }
            }
            registerEventBus()
            AddEvaluateInfoActivity.start(this, lyRecycleSelect.categorySubList, position,
                lyRecycleSelect.getSelectCity(), recycleType)
        }
    }

    override fun getLayoutId() = R.layout.activity_house_electric_recycle

    companion object {
        /**
         * These values are what start writes under EXTRA_RECYCLE_TYPE and what getPageTitle,
         * initView and the other branches compare against.
         */
        const val FURNITURE_TYPE = "FURNITURE"
        const val BIKE_TYPE = "BIKE"
        const val CARTRIDGE_TYPE = "CARTRIDGE"

        const val EXTRA_RECYCLE_TYPE = "RECYCLE_TYPE"

        /**
         * The extra keys here must match the ones initData reads.
         */
        private fun createLaunchIntent(context: Context, productCat: RecycleProductCat,
            cityCode: String?, cityName: String?): Intent {
            return Intent(context, MultipleRecycleActivity::class.java).apply {
                putExtra("PRODUCT_CATEGORY", productCat)
                putExtra("CITY_CODE", cityCode)
                putExtra("CITY_NAME", cityName)
            }
        }

        @JvmStatic
        fun start(context: Context, productCat: RecycleProductCat,
            cityCode: String?, cityName: String?) {
            val intent = createLaunchIntent(context, productCat, cityCode, cityName)
            // Matched by substring in this order, so a name containing both the furniture and the
            // bike word gets FURNITURE. A null name or no match adds no extra, which gives the
            // generic page.
            productCat.name?.apply {
                if (contains("家具")) {
                    intent.putExtra(EXTRA_RECYCLE_TYPE, FURNITURE_TYPE)
                } else if (contains("电动车")) {
                    intent.putExtra(EXTRA_RECYCLE_TYPE, BIKE_TYPE)
                } else if (contains("墨盒")) {
                    intent.putExtra(EXTRA_RECYCLE_TYPE, CARTRIDGE_TYPE)
                }
            }
            context.startActivity(intent)
        }
    }
}
