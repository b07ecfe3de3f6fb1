/*
 * Shows the appliance recycling page for one product category. start packs the category and city
 * into the intent, initData reads them back, and loadData asks the presenter for the subtype list,
 * common questions and broadcast orders. Presenter callbacks fill the selection layout and the
 * rules section, or show an error layout or the no-service dialog. City changes reported by the
 * selection layout re-request subtypes, and a SelectCityEvent from the event bus updates the
 * layout's city. Subtype clicks and the next button both check service support and recycleType
 * before opening AddEvaluateInfoActivity.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.electric

import android.content.Context
import android.content.Intent
import android.view.View

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.CommonQuestion
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat
import com.ixtetia.oolagongyi.comm.beans.kotlin.BroadcastOrder
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.event.CategorySubListEvent
import com.ixtetia.oolagongyi.comm.event.SelectCityEvent
import com.ixtetia.oolagongyi.comm.networks.ErrorCode
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.view.NestedScrollChangedView
import com.ixtetia.oolagongyi.frame.util.ToastUtil
import com.ixtetia.oolagongyi.main.MainNewActivity
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingManager
import com.ixtetia.oolagongyi.recyclerCore.house.electric.dialog.NoOpenServiceDialog
import com.ixtetia.oolagongyi.recyclerCore.house.electric.layout.RecycleSelectLayout
import com.ixtetia.oolagongyi.recyclerCore.house.evaluate.AddEvaluateInfoActivity

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.activity_house_electric_recycle.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HouseElectricRecycleActivity : KotlinBaseMvpActivity<RecycleContractView, HouseElectricRecyclePresenter>(), RecycleContractView, RecycleSelectLayout.OnRecycleSelectListener, NoOpenServiceDialog.OnServiceDialogListener {

    /**
     * Created once, on first use, and shared by the three places that show it. This activity is
     * its listener.
     */
    private val noOpenServiceDialog: NoOpenServiceDialog by lazy {
        BaseNewDialogFragment.newInstance(NoOpenServiceDialog::class.java).withListener(this)
    }
    /**
     * Stays null until initData runs, so onCityChanged and loadData skip their category requests
     * before then.
     */
    private var productCategory: RecycleProductCat? = null
    /**
     * 是否收到过选择城市事件，收到过则在子类列表加载完成后发送子类列表事件
     */
    private var hasSelectCityEvent = false
    /**
     * Holds the result of initCity. loadData requests the subtype list only while this is true,
     * then clears it, so later reloads leave that request to onCityChanged.
     */
    private var cityPending: Boolean = true

    companion object Launcher {

        @JvmStatic
        fun start(context: Context, productCategory: RecycleProductCat, cityCode: String?, cityName: String?) {
            val intent = Intent(context, HouseElectricRecycleActivity::class.java)
            // These extra keys must match the ones initData reads.
            intent.putExtra("PRODUCT_CATEGORY", productCategory)
            intent.putExtra("CITY_CODE", cityCode)
            intent.putExtra("CITY_NAME", cityName)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): HouseElectricRecyclePresenter {
        return HouseElectricRecyclePresenter()
    }

    override fun onBeforeInit() {
    }

    override fun getBaseLayoutId(): Int {
        return R.layout.activity_base_layout_2
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_house_electric_recycle
    }

    override fun getSubscriber(): CompositeDisposable {
        return mSubscriber()
    }

    override fun getPageTitle(): String {
        return "绿益家电回收"
    }

    override fun initListener() {
        scrollView.setOnScrollChangedListener(object : NestedScrollChangedView.OnScrollChangedListener {
            override fun onScrollChanged(view: View?, x: Int, y: Int, oldX: Int, oldY: Int) {
                val height = Math.abs(y).toFloat()
                // Alpha is the scroll offset as a fraction of the header image's bottom edge. For
                // example, y = 150 with ivHead.bottom = 300 gives 0.5.
                val alpha = height / ivHead.bottom

                titleBar?.setBackAlpha(alpha)
                // Only an exact zero offset keeps the transparent style; any scroll at all
                // switches to the solid style.
                if (alpha == 0f) {
                    titleBar?.showTransparentStyle()
                } else {
                    titleBar?.showSolidStyle()
                }
            }
        })
        lyMyOrder.setOnClickListener {
            // Opens the order list and closes this page rather than stacking on top of it.
            MainNewActivity.openMyOrder(this)
            finish()
        }
    }

    override fun initView() {
        super.initView()
        // Matches the scroll listener's state for offset zero, so the first frame looks the same
        // as the top of the scroll.
        titleBar?.setBackAlpha(0f)
        titleBar?.showTransparentStyle()

        ImageLoader.loadImage(ivHead, "https://images.example/recycle-mp/recycleOss/recycle/electrical-topBanner-2.jpg", 0)
        lyRecycleSelect.setOnRecycleSelectListener(this)
    }

    override fun onBroadcastOrdersLoaded(data: List<BroadcastOrder>?) {
        lyRecycleSelect?.setBroadcastOrders(data)
    }

    override fun resetSelectLayout() {
        lyRecycleSelect?.reset()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddEvaluateSelectCityEvent(event: SelectCityEvent?) {
        // Once set, this flag is never cleared. From then on, every later subtype load also posts
        // a CategorySubListEvent.
        hasSelectCityEvent = true
        event?.run {
            lyRecycleSelect?.updateCity(event.cityCode, event.cityName)
        }
    }

    override fun onRulesLoadFailed(errorCode: Int, message: String?) {
        lyRecycleRules.visibility = View.GONE
    }

    override fun onRulesLoaded(data: List<CommonQuestion>?) {
        // A null list and an empty list are treated the same as a failed load: the rules section
        // is hidden.
        if (data == null || data.isNullOrEmpty()) {
            lyRecycleRules.visibility = View.GONE
        } else {
            lyRecycleRules.visibility = View.VISIBLE
            lyRecycleRules.setRules(data)
        }
    }

    override fun onCategorySubTypeClicked(categorySubType: RecycleCategorySubType, position: Int) {
        // Unsupported subtypes show the dialog with the current city and the subtype name, and the
        // evaluate page is never opened.
        if (categorySubType.isNoSupportRecycle) {
            noOpenServiceDialog.showDialog(this@HouseElectricRecycleActivity, lyRecycleSelect?.cityName, categorySubType.name)
            return
        }

        // The return inside this inline run leaves the whole method. If current() or channelDetail
        // is null, the check is skipped and navigation goes ahead.
        RecycleProcessingManager.current()?.channelDetail?.run {
            if (recycleType == 0) {
                ToastUtil.show("暂不支持回收此类型")
                return
            }
        }
        markPageLeft()
        // Passes the clicked position. onNextClicked passes null instead.
        AddEvaluateInfoActivity.Launcher.start(this@HouseElectricRecycleActivity, lyRecycleSelect.categorySubList, position, lyRecycleSelect.selectCity)
    }

    override fun onCategorySubListLoaded(data: List<RecycleCategorySubType>?) {
        hideLoading()
        // The event carries the freshly loaded list and the layout's selected city.
        if (hasSelectCityEvent) {
            EventBus.getDefault().post(CategorySubListEvent(data, lyRecycleSelect.selectCity))
        }
        lyRecycleSelect?.run {
            setCategorySubTypes(data)
            visibility = View.VISIBLE
            startBroadcast()
        }
    }

    override fun onSubTypesLoadFailed(errorCode: Int, message: String?) {
        // On failure only the broadcast orders are cleared; the layout keeps its visibility and
        // its subtypes.
        lyRecycleSelect?.setBroadcastOrders(null)
    }

    override fun onCityChanged(cityName: String?, cityCode: String?) {
        productCategory?.run {
            // Only cityCode is used. Nothing is requested until productCategory has been read in
            // initData.
            presenter?.requestCategorySubList(id, cityCode)
        }
    }

    override fun onNextClicked() {
        // Only the first subtype in the list is checked for service support. An empty list skips
        // the check entirely.
        if (lyRecycleSelect.categorySubList.isNotEmpty()) {
            (lyRecycleSelect.categorySubList[0] as RecycleCategorySubType).run {
                if (this.isNoSupportRecycle) {
                    noOpenServiceDialog.showDialog(this@HouseElectricRecycleActivity, lyRecycleSelect?.cityName, this.name)
                    return
                }
            }
        }

        RecycleProcessingManager.current()?.channelDetail?.run {
            if (recycleType == 0) {
                ToastUtil.show("暂不支持回收此类型")
                return
            }
        }

        markPageLeft()
        AddEvaluateInfoActivity.Launcher.start(this@HouseElectricRecycleActivity, lyRecycleSelect.categorySubList, null, lyRecycleSelect.selectCity)
    }

    /**
     * Hides the selection layout and stops its broadcast. Only a later onCategorySubListLoaded
     * makes the layout visible again.
     */
    override fun showNoServiceDialog() {
        noOpenServiceDialog.showDialog(this@HouseElectricRecycleActivity, lyRecycleSelect?.cityName, productCategory?.name)
        lyRecycleSelect?.run {
            stopBroadcast()
            visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        lyRecycleSelect?.stopBroadcast()
    }

    override fun onResume() {
        super.onResume()
        // Runs before the broadcast restarts, and also restarts the broadcast after the first
        // load.
        checkReloadOnResume()
        lyRecycleSelect?.startBroadcast()
    }

    override fun onRequestFailed(errorCode: Int, message: String?) {
        hideLoading()
        // Network errors and all other errors pass different type codes to showErrorLayout.
        if (errorCode == ErrorCode.NET_WORK_ERROR.code) {
            showErrorLayout(4096, message)
        } else {
            showErrorLayout(2457, message)
        }
    }

    override fun initData() {
        // The non-null cast means the activity must be launched with PRODUCT_CATEGORY, as start
        // does.
        productCategory = intent.getSerializableExtra("PRODUCT_CATEGORY") as RecycleProductCat
        val cityCode = intent.getStringExtra("CITY_CODE")
        val cityName = intent.getStringExtra("CITY_NAME")

        // The result decides whether the first loadData call requests subtypes.
        cityPending = lyRecycleSelect.initCity(cityCode, cityName)

        loadData()
    }

    override fun loadData() {
        // Loading is hidden in onCategorySubListLoaded and onRequestFailed.
        showLoading()
        presenter?.run {
            productCategory?.run {
                // When the layout has no city code yet, no subtype request is sent, but the flag
                // is still cleared.
                if (cityPending) {
                    // 首次加载时仅在已有城市编码时请求子类列表
                    lyRecycleSelect?.cityCode?.let { cityCode ->
                        requestCategorySubList(this.id, cityCode)
                    }
                    cityPending = false
                }
                // Common questions and broadcast orders are requested on every loadData call.
                // Broadcast orders are requested even when productCategory is null.
                requestCommonQuestions(this.id)
            }
            requestBroadcastOrders()
        }
    }
}
