/*
 * Hosts a recycling entry panel: a horizontal category list, a city selector, a vertically
 * auto-scrolling broadcast strip and an action button, all inflated from one layout in the
 * constructor. Category taps, city changes and the action button are reported to the host through
 * RecycleSelectListener, while the service views open CustomerServiceActivity directly. City state
 * lives in cityName and cityCode and is filled by applyCity, by location lookup or by the city
 * picker; every path except a non-null applyCity ends in updateCity. setCategory restyles the
 * panel for a type and then swaps the list adapter through applyCategoryType. The category items
 * and the broadcast orders each live in one ArrayList that its adapter shares, so updates clear
 * and refill that list in place and then notify.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.electric.layout

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.BDLocation
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.activity.CustomerServiceActivity
import com.ixtetia.oolagongyi.address.map.MapLocationHelper
import com.ixtetia.oolagongyi.city.CitySelectListActivity
import com.ixtetia.oolagongyi.comm.beans.City
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType
import com.ixtetia.oolagongyi.comm.beans.kotlin.BroadcastOrder
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.HorizontalSpacesItemDecoration
import com.ixtetia.oolagongyi.comm.widget.RepeatLayoutManager
import com.ixtetia.oolagongyi.core.LocationHelper
import com.ixtetia.oolagongyi.project.new1.view.AutoScrollRecyclerView2
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingDataHolder
import com.ixtetia.oolagongyi.recyclerCore.house.electric.adapter.RecycleBikeAdapter
import com.ixtetia.oolagongyi.recyclerCore.house.electric.adapter.RecycleFurnitureAdapter
import com.ixtetia.oolagongyi.recyclerCore.house.electric.adapter.RecycleGoodsAdapter
import com.ixtetia.oolagongyi.recyclerCore.house.electric.adapter.RecycleScrollMsgAdapter
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.MultiItemTypeAdapter

/**
 * 回收筛选布局
 *
 * 封装了列表、分类、城市选择、滚动播报信息等 UI 逻辑。
 */
class RecycleSelectLayout(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), View.OnClickListener {

    // ========== 公共属性 ==========
    var cityName: String? = null
        private set
    /**
     * Both are set only from inside this class; a null cityCode passed to applyCity makes it start
     * locating instead.
     */
    var cityCode: String? = null
        private set

    /**
     * 回收子类型列表（外部可直接 get，修改需调用对应方法）
     */
    private val categorySubListStore: ArrayList<RecycleCategorySubType> by lazy { ArrayList() }

    /**
     * Read-only view of the same list, so callers see later setCategories updates without asking
     * again.
     */
    val categorySubList: List<RecycleCategorySubType>
        get() = categorySubListStore

    /** 选中的城市 */
    fun getSelectCity() = cityHolder.apply {
        // Returns the one lazily created City each time, overwritten with the current code and
        // name, so a reference obtained earlier changes when this is called again.
        code = cityCode; name = cityName
    }

    // ========== 回调接口 ==========
    interface RecycleSelectListener {
        /** 回收项点击 */
        fun onCategoryClick(item: RecycleCategorySubType, position: Int)

        /** 回收按钮点击 */
        fun onActionClick()

        /** 城市变化 */
        fun onCityChanged(cityName: String?, cityCode: String?)
    }

    // ========== 内部成员 ==========
    private val height30dp by lazy { ResourceUtils.getDimen(R.dimen.dp_30) }
    /**
     * Shared with msgAdapter; setBroadcastOrders refills it in place and then notifies the
     * adapter.
     */
    private val broadcastOrderStore: ArrayList<BroadcastOrder> by lazy {
        ArrayList()
    }
    private val msgAdapter: RecycleScrollMsgAdapter by lazy { RecycleScrollMsgAdapter(context, broadcastOrderStore) }
    /**
     * Holds the strip's LayoutParams object itself, so changing its height resizes the strip when
     * layout next runs.
     */
    private val rvScrollMsgParam by lazy {
        findViewById<AutoScrollRecyclerView2>(R.id.rvScrollMsg).layoutParams as ConstraintLayout.LayoutParams
    }

    private var adapter: CommonAdapter<RecycleCategorySubType>? = null
    private var listener: RecycleSelectListener? = null
    /**
     * Created on the first getSelectCity call with the fields at that moment; later values are
     * copied in by getSelectCity.
     */
    private val cityHolder: City by lazy { City(cityCode, cityName) }
    /**
     * Records whether the strip was last stopped, so resumeMsgScroll and pauseMsgScroll act only
     * when the state changes.
     */
    private var isMsgPaused = false

    // ========== 初始化 ==========
    init {
        // Attaches the layout's children to this FrameLayout, so every findViewById below searches
        // them.
        LayoutInflater.from(context).inflate(R.layout.layout_recycle_select, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Order matters: the default branch creates the adapter but does not attach its item
        // click, which bindClickListeners does next through bindItemClick. If bindClickListeners
        // ran first, adapter would still be null and item clicks would not be wired. This setup
        // runs in onFinishInflate, which the framework calls after this view is inflated from XML.
        applyCategoryType(null) // 使用默认布局
        bindClickListeners()
        findViewById<AutoScrollRecyclerView2>(R.id.rvScrollMsg)?.apply {
            // One scroll step equals the 30dp row height that setBroadcastOrders gives the strip.
            setScrollHeight(ResourceUtils.getDimen(R.dimen.dp_30))
            scrollDelay = 3000
            layoutManager = RepeatLayoutManager(RecyclerView.VERTICAL)
            adapter = msgAdapter
        }
    }

    // ========== 公共 API ==========
    fun setOnRecycleSelectListener(l: RecycleSelectListener?) {
        listener = l
    }

    /**
     * 添加自定义视图
     */
    fun addCustomView(customView: View) {
        // The ConstraintSet is cloned after addView so the new child is included; customView
        // should carry its own id because the connections are keyed by it. The chain becomes
        // tvCity, then customView, then ivBtn, pushing the button below the added view. The step
        // labels and icons are switched afterwards.
        val container = findViewById<ConstraintLayout>(R.id.lyContainer)
        container?.apply {
            addView(customView, ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            val horizontalPadding = ResourceUtils.getDimen(R.dimen.dp_5)
            // 5dp left and right, 15dp on top, no bottom padding.
            customView.setPadding(horizontalPadding, ResourceUtils.getDimen(R.dimen.dp_15), horizontalPadding, 0)
            ConstraintSet().apply {
                clone(container)
                connect(customView.id, ConstraintSet.TOP, R.id.tvCity, ConstraintSet.BOTTOM)
                connect(R.id.ivBtn, ConstraintSet.TOP, customView.id, ConstraintSet.BOTTOM)
            }.applyTo(container)
            findViewById<TextView>(R.id.tipTxt2)?.text = "上门回收"
            findViewById<ImageView>(R.id.tipImg3)?.setImageResource(R.mipmap.icon_recycle_step_door_green)
            findViewById<TextView>(R.id.tipTxt3)?.text = "专业检验"
            ImageLoader.loadImage(
                findViewById(R.id.tipImg5),
                "https://images.example/app-android/cartridge/icon-RecycleStep-complete-green2.png",
                0
            )
        }
    }

    /**
     * @param orders List<BroadcastOrder> 滚动播报信息
     */
    fun setBroadcastOrders(orders: List<BroadcastOrder>?) {
        // Null or empty collapses the strip to zero height and stops scrolling; the previous
        // orders stay in the store.
        if (orders.isNullOrEmpty()) {
            rvScrollMsgParam.height = 0
            findViewById<AutoScrollRecyclerView2>(R.id.rvScrollMsg)?.requestLayout()
            pauseMsgScroll()
        } else {
            rvScrollMsgParam.height = height30dp
            broadcastOrderStore.clear()
            broadcastOrderStore.addAll(orders)
            msgAdapter.notifyDataSetChanged()
            if (orders.size > 1) {
                // Forcing the flag to true lets resumeMsgScroll call startScroll even if scrolling
                // was never paused. With exactly one order the strip is shown at full height, but
                // the flag and scroll state are left as they were.
                isMsgPaused = true
                resumeMsgScroll()
            }
        }
    }

    /**
     * 更新列表数据
     */
    fun setCategories(list: List<RecycleCategorySubType>?) {
        // Null leaves the current items untouched, while an empty list clears them. The store is
        // updated even when no adapter exists, so an adapter built on it later still shows the
        // data.
        list ?: return
        categorySubListStore.clear()
        categorySubListStore.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    fun resumeMsgScroll() {
        if (isMsgPaused) {
            findViewById<AutoScrollRecyclerView2>(R.id.rvScrollMsg).startScroll()
            isMsgPaused = false
        }
    }

    fun pauseMsgScroll() {
        if (!isMsgPaused) {
            findViewById<AutoScrollRecyclerView2>(R.id.rvScrollMsg).stopScroll()
            isMsgPaused = true
        }
    }

    override fun onClick(v: View?) {
        // Taps on any of the three city views open the picker, the two service views open customer
        // service, and other ids are ignored.
        when (v?.id) {
            R.id.tvCity, R.id.ivCityDown, R.id.ivLocation -> showCityPicker()
            R.id.tvService, R.id.ivService -> CustomerServiceActivity.start(context)
            else -> {}
        }
    }

    // ========== 定位相关 ==========
    fun applyCity(cityCode: String?, cityName: String?): Boolean {
        // When cityCode is null, the name is stored, locating starts and false is returned; the
        // result arrives later through updateCity. Otherwise the name is shown and true is
        // returned without calling onCityChanged.
        this.cityName = cityName
        this.cityCode = cityCode
        return if (cityCode == null) {
            locateCity()
            false
        } else {
            findViewById<TextView>(R.id.tvCity)?.text = this.cityName
            true
        }
    }

    fun updateCity(cityName: String?, cityCode: String?) {
        // A null or empty name shows the prompt text instead. Both fields are stored as given,
        // even when empty, and the listener, if set, is told each time. Example: with no cached
        // city, getLastCity calls updateCity("", ""), so cityCode becomes "" rather than null.
        if (TextUtils.isEmpty(cityName)) {
            findViewById<TextView>(R.id.tvCity)?.text = "选择发起回收的城市"
        } else {
            findViewById<TextView>(R.id.tvCity)?.text = cityName
        }
        this.cityCode = cityCode
        this.cityName = cityName
        listener?.onCityChanged(cityName, cityCode)
    }

    fun showCityPicker() {
        // Opens the picker seeded with the current city. On a pick, the panel and the listener are
        // updated through updateCity, and the choice is also stored in
        // RecycleProcessingDataHolder.
        CitySelectListActivity.start(
            context,
            cityName,
            cityCode,
            object : CitySelectListActivity.CityPickCallback {
                override fun onCityPicked(cityCode: String?, cityName: String?) {
                    updateCity(cityName, cityCode)
                    RecycleProcessingDataHolder.getInstance().citySelected = City(cityCode, cityName)
                }
            })
    }

    // ========== 内部逻辑 ==========
    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tvService)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.ivService)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.ivLocation)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tvCity)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.ivCityDown)?.setOnClickListener(this)
        bindItemClick()
        // The action button is handled by this lambda, not by onClick.
        findViewById<ImageView>(R.id.ivBtn)?.setOnClickListener { listener?.onActionClick() }
    }

    private fun bindItemClick() {
        // Positions index categorySubListStore, the list the adapter renders. The listener belongs
        // to one adapter instance, so this must run again whenever adapter is replaced.
        adapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                position: Int
            ) {
                listener?.onCategoryClick(categorySubListStore[position], position)
            }
        })
    }

    private fun getLastCity() {
        // Falls back to the cached city; with no cached city, updateCity receives empty strings
        // and shows the prompt.
        LocationHelper.getCachedCity()?.apply {
            updateCity(name, code)
        } ?: updateCity("", "")
    }

    private fun locateCity() {
        findViewById<TextView>(R.id.tvCity)?.text = "正在定位中"
        // Without location permission no request is made, and the cached city is used at once.
        if (MapLocationHelper.hasLocationPermission(context)) {
            MapLocationHelper.requestLocation(object : MapLocationHelper.LocationCallback {
                override fun onLocationReceived(location: BDLocation) {
                    // The fields are written before validation, but both branches then overwrite
                    // them through updateCity. Example: a location with an empty city name goes to
                    // getLastCity instead.
                    cityCode = LocationHelper.toCityCode(location.adCode)
                    cityName = location.city
                    if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(cityName)) getLastCity()
                    else updateCity(cityName, cityCode)
                }

                override fun onLocationFailed() {
                    getLastCity()
                }
            })
        } else {
            getLastCity()
        }
    }

    private fun applyCategoryType(type: String?) {
        // If rvGoods is missing, nothing is changed.
        val rv = findViewById<RecyclerView>(R.id.rvGoods) ?: return
        when (type) {
            null -> {
                rv.layoutManager =
                    LinearLayoutManager(rv.context, RecyclerView.HORIZONTAL, false)
                // Default branch: a horizontal list, with 8dp spacing added only when no
                // decoration exists yet.
                if (rv.itemDecorationCount == 0) rv.addItemDecoration(
                    HorizontalSpacesItemDecoration(
                        ResourceUtils.getDimen(R.dimen.dp_8),
                        false
                    )
                )
                adapter = RecycleGoodsAdapter(rv.context, categorySubListStore)
            }
            "BIKE" -> {
                // Only the first decoration is removed, and a new one is added only if none
                // remain. For example, one 8dp decoration is replaced by one 15dp decoration,
                // leaving exactly one. BIKE uses 15dp and FURNITURE 12dp, and both keep the layout
                // manager already set.
                if (rv.itemDecorationCount != 0) rv.removeItemDecorationAt(0)
                if (rv.itemDecorationCount == 0) rv.addItemDecoration(
                    HorizontalSpacesItemDecoration(
                        ResourceUtils.getDimen(R.dimen.dp_15),
                        false
                    )
                )
                adapter = RecycleBikeAdapter(rv.context, categorySubListStore)
                bindItemClick()
            }
            "FURNITURE" -> {
                if (rv.itemDecorationCount != 0) rv.removeItemDecorationAt(0)
                if (rv.itemDecorationCount == 0) rv.addItemDecoration(
                    HorizontalSpacesItemDecoration(
                        ResourceUtils.getDimen(R.dimen.dp_12),
                        false
                    )
                )
                adapter = RecycleFurnitureAdapter(rv.context, categorySubListStore)
                bindItemClick()
            }
            else -> {}
        }
        // Types other than null, BIKE and FURNITURE, such as CARTRIDGE, change nothing in the when
        // block and reattach whichever adapter was last set.
        rv.adapter = adapter
    }

    fun setCategory(type: String?) {
        // Null changes nothing. For every non-null type the broadcast strip is hidden.
        type ?: return
        findViewById<AutoScrollRecyclerView2>(R.id.rvScrollMsg)?.visibility = View.GONE
        when (type) {
            "CARTRIDGE" -> {
                ImageLoader.loadImage(
                    findViewById<ImageView>(R.id.ivLocation),
                    "https://images.example/app-android/cartridge/icon-ornament-location-pureGreen30.png",
                    0
                )
                // CARTRIDGE uses the green city row and button, rewrites tips 1 and 4, and hides
                // tip 3.
                findViewById<TextView>(R.id.tvCity).setTextColor(ResourceUtils.getColor(R.color.color_4DC53F))
                ImageLoader.loadImage(
                    findViewById<ImageView>(R.id.ivCityDown),
                    "https://images.example/app-android/cartridge/icon-arrows-triangle-pureGreen24.png",
                    0
                )
                ImageLoader.loadImage(
                    findViewById<ImageView>(R.id.ivBtn),
                    "https://images.example/app-android/cartridge/button-recycleInkCartridge.png",
                    0
                )
                findViewById<TextView>(R.id.tvTip1).text = "现金回收"
                findViewById<ImageView>(R.id.ivTip1).setImageResource(R.mipmap.icon_ornament_cash_grey24)
                findViewById<TextView>(R.id.tvTip3)?.visibility = View.GONE
                findViewById<ImageView>(R.id.ivTip3)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvTip4).text = "专业检验"
                findViewById<ImageView>(R.id.ivTip4).setImageResource(R.mipmap.icon_ornament_dismantle_grey24)
            }
            else -> {
                // Every other type, including unknown ones, gets the city-coverage tip and hides
                // tip 2. Only FURNITURE (purple) and BIKE (blue) also restyle the city row, the
                // button, and tips 3 and 4.
                findViewById<TextView>(R.id.tvTip1).text = "覆盖300+城市"
                findViewById<ImageView>(R.id.ivTip1).setImageResource(R.mipmap.icon_ornament_city_grey24)
                findViewById<TextView>(R.id.tvTip2)?.visibility = View.GONE
                findViewById<ImageView>(R.id.ivTip2)?.visibility = View.GONE
                when (type) {
                    "FURNITURE" -> {
                        ImageLoader.loadImage(
                            findViewById<ImageView>(R.id.ivLocation),
                            "https://images.example/app-android/furniture/icon-ornament-location-purple30.png",
                            0
                        )
                        findViewById<TextView>(R.id.tvCity).setTextColor(ResourceUtils.getColor(R.color.color_9C4BFF))
                        ImageLoader.loadImage(
                            findViewById<ImageView>(R.id.ivCityDown),
                            "https://images.example/app-android/furniture/icon-arrows-triangle-purple24.png",
                            0
                        )
                        ImageLoader.loadImage(
                            findViewById<ImageView>(R.id.ivBtn),
                            "https://images.example/app-android/furniture/button-recycle-purple.png",
                            0
                        )
                        findViewById<TextView>(R.id.tvTip3).text = "回收团队专业服务"
                        findViewById<TextView>(R.id.tvTip4).text = "上门拆卸清运"
                    }
                    "BIKE" -> {
                        ImageLoader.loadImage(
                            findViewById<ImageView>(R.id.ivLocation),
                            "https://images.example/app-android/bike/icon-ornament-location-blue30.png",
                            0
                        )
                        findViewById<TextView>(R.id.tvCity).setTextColor(ResourceUtils.getColor(R.color.color_1677FF))
                        ImageLoader.loadImage(
                            findViewById<ImageView>(R.id.ivCityDown),
                            "https://images.example/app-android/bike/icon-arrows-triangle-blue24.png",
                            0
                        )
                        ImageLoader.loadImage(
                            findViewById<ImageView>(R.id.ivBtn),
                            "https://images.example/app-android/bike/button-recycle-blue.png",
                            0
                        )
                        findViewById<ImageView>(R.id.ivTip3).setImageResource(R.mipmap.icon_ornament_cash_grey24)
                        findViewById<TextView>(R.id.tvTip3).text = "专业团队现金回收"
                        findViewById<TextView>(R.id.tvTip4).text = "免费上门搬运"
                    }
                    else -> {}
                }
            }
        }
        // Runs last so the list adapter matches the type; for CARTRIDGE the current adapter is
        // kept.
        applyCategoryType(type)
    }
}
