/*
 * A deprecated ConstraintLayout that shows a recycling panel: the current or chosen city, a
 * horizontal strip of recyclable categories, and entries to an open-area dialog and a guide
 * dialog. Construction measures row heights, wires the click handlers, starts locating, creates a
 * presenter and observes the layout's own LiveData. City changes from location, the city picker or
 * EventBus, and channel details from the presenter, all write into one shared bean and post it;
 * onChanged then asks the presenter for categories, which return through showProductCategories. A
 * category tap passes the user-agreement, login and city checks, then fills the shared processing
 * holder and opens a recycle screen. loadData must run before any tracked click, because
 * trackEvent needs pageType.
 */
package com.ixtetia.oolagongyi.main.newRecycle.recycleview

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.BDLocation
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.address.map.MapLocationHelper
import com.ixtetia.oolagongyi.city.CitySelectListActivity
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode
import com.ixtetia.oolagongyi.comm.beans.City
import com.ixtetia.oolagongyi.comm.beans.RecycleInformationBean
import com.ixtetia.oolagongyi.comm.beans.RecyclePeople
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat
import com.ixtetia.oolagongyi.core.LocationHelper
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.event.CityChangedEvent
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.main.newRecycle.NewProjectRecycleTabAdapter
import com.ixtetia.oolagongyi.main.newRecycle.OpenAreaDialog
import com.ixtetia.oolagongyi.main.newRecycle.RecycleGirdInforDialog
import com.ixtetia.oolagongyi.main.recycle_tabs.RecycleTabsActivity
import com.ixtetia.oolagongyi.main.newRecycle.recycleview.RecycleListView
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingDataHolder
import com.ixtetia.oolagongyi.recyclerCore.listener.ItemBinder
import com.ixtetia.oolagongyi.recyclerCore.house.electric.MultipleRecycleActivity
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.ui.ThrottledClickListener
import com.ixtetia.oolagongyi.upload.EventTracker
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 回收信息布局：城市定位、回收品类标签及回收入口
 */
@Deprecated(message = "RecycleInformationLayout")
class RecycleInformationLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), RecycleListView, ItemBinder, Observer<RecycleInformationBean> {

    /**
     * Undoes the presenter attachment, the forever observer and the EventBus registration made in
     * init; without this the presenter, LiveData and bus would keep referencing a removed view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter?.detachView()

        liveData.removeObserver(this)
        EventBus.getDefault().unregister(this)
    }

    var city: TextView? = null

    var change: View? = null

    var realLocation: TextView? = null

    var tabs: RecyclerView? = null

    var changeLocation: View? = null

    var onlineLoading: ViewStub? = null

    var tabsOuter: View? = null

    var channelCode: String? = null

    var cityCode: String? = null

    var cityName: String? = null

    /**
     * City code from the last bean handled by onChanged; updateCity compares against it so that
     * picking the same city again does not reload categories.
     */
    var lastCityCode: String? = null

    var catAdapter: NewProjectRecycleTabAdapter? = null

    var channelCodeDetail: ChannelDetailByChannelCode? = null

    /**
     * Copy of the last category list; handleCategoryClick indexes it by the tapped position and
     * openAreaDialog does nothing while it is empty.
     */
    val catList = ArrayList<RecycleProductCat>()

    val recyclePeoples: ArrayList<RecyclePeople> by lazy { ArrayList<RecyclePeople>() }

    /**
     * True only when the last people list was non-empty; a failed submit resets it to false.
     */
    var showPeople = false

    var pageType: String? = null

    /**
     * Storing the detail in the bean unblocks onChanged, which ignores beans without a code, so
     * categories load only after channel detail arrives. A non-null channelCodeDetail also turns
     * on the city check in handleCategoryClick.
     */
    override fun showChannelDetail(detail: ChannelDetailByChannelCode) {
        channelCodeDetail = detail

        bean.code = detail

        liveData.postValue(bean)
    }

    override fun showProductCategories(cats: ArrayList<RecycleProductCat>) {
        findViewById<View>(R.id.reload_out)?.visibility = View.GONE

        // The adapter and horizontal LayoutManager are created once, on the first result, with
        // this layout as the ItemBinder that receives taps.
        if (catAdapter == null) {
            tabs?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            catAdapter = NewProjectRecycleTabAdapter(context, this)
            tabs?.adapter = catAdapter
        }

        var width = tabs?.measuredWidth ?: 0
        // measuredWidth is 0 before the first layout pass, so the adapter keeps its previous
        // container width until the strip has been measured.
        if (width > 0)  {
            catAdapter!!.containerWidth = width
        }

        catList.clear()
        catList.addAll(cats)

        catAdapter?.setCategories(cats)
    }

    override fun showPeople(list: List<RecyclePeople>) {
        recyclePeoples.clear()
        recyclePeoples.addAll(list)
        showPeople = !recyclePeoples.isEmpty()
    }

    /**
     * Returns a new CompositeDisposable on every call; this layout keeps no reference to it.
     */
    override fun getSubscriber(): CompositeDisposable {
        return CompositeDisposable()
    }

    override fun onRequestFailed(code: Int, msg: String) {
        // Inflates the loading stub if needed and shows the reload text; tabsOuter must already be
        // set by initViews.
        showReload(onlineLoading, tabsOuter!!)
    }

    override fun onUploadFailed(code: Int, msg: String) {
        // 429 is passed to the rate-limit listener, and nothing happens if none is set; every
        // other code shows a toast that the service is not open yet.
        if (code == 429) {
            listener?.onTooManyRequests(code, msg)
        } else {
            ToastUtils.showShortToast("回收服务暂未开启，请稍后重试")
        }
    }

    override fun onSubmitFailed(code: Int, msg: String) {
        showPeople = false
    }

    /**
     * Unlike getLocation, this path asks for permission. The context is passed only when it is an
     * Activity. On failure, empty strings make updateCity show the "choose a city" prompt.
     */
    private fun requestLocation() {
        val ctx = context
        MapLocationHelper.requestLocationPermission(
            if (ctx is Activity) ctx else null,
            object : MapLocationHelper.LocationCallback {
                override fun onLocationReceived(location: BDLocation) {
                    var countryCode = LocationHelper.toCityCode(location.adCode)
                    updateCity(location.city, countryCode)
                }

                override fun onLocationFailed() {
                    updateCity("", "")
                }
            }
        )
    }

    /**
     * Falls back to the cached city, or to empty values when nothing is cached.
     */
    private fun getLastCity() {
        val cachedCity = LocationHelper.getCachedCity()
        if (cachedCity != null) {
            updateCity(cachedCity.name, cachedCity.code)
        } else {
            updateCity("", "")
        }
    }

    /**
     * Only locates when permission is already granted and never prompts. An empty code or city
     * name from the result falls back to the cached city. cityCode and cityName are written here
     * before updateCity runs.
     */
    private fun getLocation() {
        realLocation?.text = "正在定位中"
        if (MapLocationHelper.hasLocationPermission(context)) {
            MapLocationHelper.requestLocation(object : MapLocationHelper.LocationCallback {
                override fun onLocationReceived(location: BDLocation) {
                    cityCode = LocationHelper.toCityCode(location.adCode)
                    cityName = location.city
                    if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(cityName)) {
                        getLastCity()
                    } else {
                        updateCity(cityName, cityCode)
                    }
                }

                override fun onLocationFailed() {
                    getLastCity()
                }
            })
        } else {
            getLastCity()
        }
    }

    /**
     * Receives 429 responses from onUploadFailed; optional.
     */
    var listener: RateLimitListener? = null

    interface RateLimitListener {
        fun onTooManyRequests(code: Int, msg: String)
    }

    /**
     * Delivered on the main thread, so updateCity can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationSuccess(event: CityChangedEvent) {
        updateCity(event.cityName, event.cityCode)
    }

    /**
     *  埋点：
     *  1、点击定位地区 click + btn_autolocation_城市名称
     *  2、点击修改地区 click + btn_location_城市名称
     *  3、点击可回收物品 click + tap_recycle_品类下标
     *  4、点击查看分类指引 click + btn_guide
     *  5、点击查看开通区域 click + btn_area
     */


    var itemHeight: Int = 0
    /**
     * Natural height of one people row, measured once in init.
     */
    var dialogItemHeight: Int = 0
    var presenter: RecycleListPresenter<RecycleInformationLayout>? = null
    /**
     * Created lazily by findViewCached; maps view ids to views already found.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Called from init after the include layout is inflated, since every lookup here needs those
     * views to exist.
     */
    fun initViews() {
        val inforBack = findViewById<View>(R.id.infor_back)
        onlineLoading = findViewById(R.id.online_loading)

        // A listener makes the back view clickable, so touches on it are consumed instead of
        // passing to the views behind it.
        inforBack.setOnClickListener(NoOpClickListener)

        city = findViewById(R.id.city)
        tabsOuter = findViewById(R.id.tabs_outer)
        change = findViewById(R.id.change)
        realLocation = findViewById(R.id.real_location)
        tabs = findViewById(R.id.tabs)
        changeLocation = findViewById(R.id.changeLocation)
        val openAreaView = findViewById<View>(R.id.open_area_outer)
        val girdView = findViewById<View>(R.id.gird_outer)
        changeLocation?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                super.onThrottledClick(v)
                // City and change stay hidden until the location callback reaches updateCity,
                // which makes them visible again.
                city?.visibility = View.INVISIBLE
                change?.visibility = View.INVISIBLE
                realLocation?.text = "正在定位中"
                requestLocation()
                trackEvent(context, "click", "btn_autolocation_${cityName ?: ""}")
            }
        })

        city?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                super.onThrottledClick(v)
                CitySelectListActivity.start(context, cityName, cityCode, object : CitySelectListActivity.CityPickCallback {
                    override fun onCityPicked(cityCode: String?, cityName: String?) {
                        updateCity(cityName, cityCode)
                    }
                })
                trackEvent(context, "click", "btn_location_${cityName ?: ""}")
            }
        })

        change?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                super.onThrottledClick(v)
                CitySelectListActivity.start(context, cityName, cityCode, object : CitySelectListActivity.CityPickCallback {
                    override fun onCityPicked(cityCode: String?, cityName: String?) {
                        updateCity(cityName, cityCode)
                    }
                })
            }
        })

        openAreaView?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                super.onThrottledClick(v)
                trackEvent(context, "click", "btn_area")
                openAreaDialog()
            }
        })

        girdView?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                super.onThrottledClick(v)
                trackEvent(context, "click", "btn_guide")
                openGuideDialog()
            }
        })

        // The casts assume the tabs' parent is a FrameLayout and tabsOuter's parent is a
        // ConstraintLayout. Both heights are set to itemHeight so the strip is exactly one
        // category row tall.
        var lpa = tabs?.layoutParams as FrameLayout.LayoutParams

        lpa.height = itemHeight

        tabs?.layoutParams = lpa

        var lpo = tabsOuter?.layoutParams as ConstraintLayout.LayoutParams

        lpo.height = itemHeight

        tabsOuter?.layoutParams = lpo
    }

    /**
     * Sends categories, people and row height to the dialog as Serializable arguments; the context
     * must be an AppCompatActivity.
     */
    private fun openAreaDialog() {
        if (catList.isEmpty()) {
            return
        }
        val openAreaDialog = OpenAreaDialog()
        val argsBundle = Bundle()
        argsBundle.putSerializable(OpenAreaDialog.allCatsKey, catList)
        argsBundle.putSerializable(OpenAreaDialog.peopleKey, recyclePeoples)
        argsBundle.putInt(OpenAreaDialog.itemHeightKey, itemHeight)
        openAreaDialog.arguments = argsBundle
        openAreaDialog.showSafely(context as AppCompatActivity, "args")
    }

    private fun openGuideDialog() {
        val guideDialog = RecycleGirdInforDialog()
        val guideBundle = Bundle()
        guideDialog.arguments = guideBundle
        guideDialog.showSafely(context as AppCompatActivity, "args")
    }

    /**
     * The labels refresh on every call, even for an unchanged city. An empty name shows the yellow
     * prompt at sp_17 and "location failed", while a real name shows dark text at sp_18. When
     * cityC equals lastCityCode the method stops there. For example, picking city A again after
     * onChanged handled A changes only the text. A new code updates the fields and posts the bean,
     * which reloads the categories.
     */
    private fun updateCity(cityN: String?, cityC: String?) {
        city?.visibility = View.VISIBLE
        change?.visibility = View.VISIBLE
        if (TextUtils.isEmpty(cityN)) {
            var textSize18 = context.resources.getDimension(R.dimen.sp_17)
            city?.text = "选择发起回收的城市"
            city?.setTextColor(Color.parseColor("#FFC21A"))
            city?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize18)
        } else {
            var textSize18 = context.resources.getDimension(R.dimen.sp_18)
            city?.text = cityN
            city?.setTextColor(Color.parseColor("#080808"))
            city?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize18)
        }
        realLocation?.text = if (TextUtils.isEmpty(cityN)) "定位失败,请重试" else "当前位置"
        if (lastCityCode == cityC) {
            return
        }

        cityCode = cityC
        cityName = cityN

        bean.city = City(cityCode, cityName)
        liveData.postValue(bean)
    }

    private fun showLoading(stub: ViewStub?, view: View) {
        // A ViewStub loses its parent once inflated, so a null parent means it was already
        // replaced; inflating it a second time would throw.
        if (stub != null && stub.parent != null) {
            stub.inflate()
        }
        // The loading and reload views are looked up under the given container (tabsOuter), where
        // the inflated stub content is expected.
        view.findViewById<ProgressBar>(R.id.loading).visibility = View.VISIBLE
        val textView = view.findViewById<TextView>(R.id.reload)
        textView.visibility = View.GONE
    }

    private fun showReload(stub: ViewStub?, view: View) {
        if (stub != null && stub.parent != null) {
            stub.inflate()
        }
        val progressBar = view.findViewById<ProgressBar>(R.id.loading)
        val textView = view.findViewById<TextView>(R.id.reload)

        textView.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        // Retrying reloads the categories with the current city code, using the default channel
        // code when none was given.
        textView.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View) {
                super.onThrottledClick(v)
                showLoading(stub, view)
                presenter?.loadProductCats(cityCode, channelCode?:"18_2")
            }
        })
    }

    /**
     * Adapter callback for a category tap. Pending agreement defers the real handling until the
     * user accepts. The tracking event below fires whatever the agreement outcome, including a
     * refusal.
     */
    override fun bindItem(type: Int, index: Int, icon: ImageView?, label: TextView?) {
        if (UserAgreementHelper.isAgreementPending()) {
            UserAgreementHelper.showAgreementDialog(
                context,
                object : UserAgreementHelper.AgreementCallback {
                    override fun onAccepted() {
                        handleCategoryClick(type, index, icon, label)
                    }

                    override fun onRefused() {
                        // User refused, do nothing
                    }
                },
            )
        } else {
            // No agreement needed, proceed directly
            handleCategoryClick(type, index, icon, label)
        }

        trackEvent(context, "click", "tap_recycle_$index")
    }

    /**
     * -1 means no previous recycle id; only other values are copied into the processing holder.
     */
    var preId = -1

    /**
     * Order matters. Login is checked first. The city check applies only once channel detail has
     * loaded, and it opens the picker instead of continuing. The holder is cleared and refilled
     * before the launch so the next screen reads the current city, channel and category. index
     * must be within catList.
     */
    private fun handleCategoryClick(type: Int, index: Int, icon: ImageView?, label: TextView?) {
        if (UserHelper.isLoggedIn()) {
            if (channelCodeDetail != null && (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(cityName))) {
                ToastUtils.showShortToast("请选择回收发起地区")
                CitySelectListActivity.start(context, cityName, cityCode, object : CitySelectListActivity.CityPickCallback {
                    override fun onCityPicked(cityCode: String?, cityName: String?) {
                        updateCity(cityName, cityCode)
                    }
                })
                return
            }
            val selectedCat = catList.get(index)
            val rpdh = RecycleProcessingDataHolder.getInstance()
            rpdh.noRecyclerClean()
            rpdh.citySelected = City(cityCode, cityName)
            rpdh.channelDetail = channelCodeDetail
            rpdh.categorySelected = selectedCat

            if (preId != -1) {
                rpdh.preRecycleId = preId
            }

            if (selectedCat.isElectricRecycle) {
                MultipleRecycleActivity.start(context, selectedCat, cityCode, cityName)
            } else {
                RecycleTabsActivity.startWithTransition(context as Activity, selectedCat, icon, label)
            }
        } else {
            LoginLauncher.startLogin(context)
        }
    }

    /**
     * Stores the parameters, then requests channel detail and people; the detail result leads
     * through showChannelDetail and onChanged to the category load. Nothing is requested while
     * presenter is null.
     */
    fun loadData(channelCode: String?, preId: Int, pageType: String) {
        this.channelCode = channelCode
        this.preId = preId
        this.pageType = pageType
        presenter?.let {
            it.loadChannelDetail(channelCode ?: "18_2")
            it.loadPeople()
        }
    }

    private fun trackEvent(context: Context, action: String, text: String?) {
        val eventMap = HashMap<String, String>()
        // Throws if pageType was never set, which is why loadData must precede any tracked click.
        eventMap["pageType"] = pageType!!
        eventMap["action"] = action
        text?.let {
            eventMap["text"] = it
        }
        EventTracker.onEvent(context, eventMap)
    }

    /**
     * A marquee scrolls only on a single-line TextView that is selected and focused, hence the
     * focus settings and requestFocus. Empty text hides the voice views instead.
     */
    public fun setVoiceText(text: String?) {
        if (!TextUtils.isEmpty(text)) {
            val imageView = findViewCached(R.id.ivVoice) as ImageView?
            imageView?.visibility = View.VISIBLE

            val textView = findViewCached(R.id.tvVoice) as TextView?
            textView?.let { tv ->
                tv.visibility = VISIBLE
                tv.text = text
                tv.ellipsize = TextUtils.TruncateAt.MARQUEE
                tv.isSingleLine = true
                tv.isSelected = true
                tv.isFocusable = true
                tv.isFocusableInTouchMode = true
                tv.requestFocus()
            }
        } else {
            // 如果没有语音文本，隐藏语音视图
            hideVoiceView()
        }
    }

    fun hideVoiceView() {
        val textView = findViewCached(R.id.tvVoice) as TextView?
        textView?.visibility = View.GONE

        val imageView = findViewCached(R.id.ivVoice) as ImageView?
        imageView?.visibility = View.GONE

    }

    /**
     * Only views that are found are cached, so a missing id is looked up again on each call.
     * Cached views stay until clearViewCache is called.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache!![id] = view
            }
        }

        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * postValue delivers this on the main thread. Beans are skipped until channel detail has set
     * code. A city posted earlier stays in the shared bean and is used once the code arrives.
     * lastCityCode records which city the load was for.
     */
    override fun onChanged(bean: RecycleInformationBean?) {
        if (bean == null || bean.code == null) {
            return
        }

        lastCityCode = bean.city?.code
        presenter?.loadProductCats(bean.city?.code, bean.code?.code?:"18_2")
    }

    fun setSelectedIndex(idx: Int?) {
        catAdapter?.selectById(idx)
    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    /**
     * One mutable instance that collects both the city and the channel detail; every post sends
     * this same object.
     */
    val bean = RecycleInformationBean()

    val liveData: MutableLiveData<RecycleInformationBean> = MutableLiveData()

    // 放在所有属性之后，保证初始化时属性已赋值
    init {
        EventBus.getDefault().register(this)

        // Inflated without a parent and measured with 0 specs, which are UNSPECIFIED, so
        // measuredHeight is the row's natural height.
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_project_recycle_cat_new, null, false)
        itemView.measure(0,0)
        itemHeight = itemView.measuredHeight

        // Must come before initViews, which looks up views from this layout.
        LayoutInflater.from(context).inflate(R.layout.include_recycle_information_ux, this)
        val dialogItemView = LayoutInflater.from(context).inflate(R.layout.item_single_recycle_people, null, false)
        dialogItemView.measure(0,0)
        dialogItemHeight = dialogItemView.measuredHeight

        initViews()

        // Runs before the presenter exists; any bean posted here carries no channel code yet, so
        // onChanged ignores it.
        getLocation()

        presenter = RecycleListPresenter()

        presenter!!.attachView(this)

        // observeForever has no lifecycle owner, so onDetachedFromWindow must remove it.
        liveData.observeForever(this)
    }
}
