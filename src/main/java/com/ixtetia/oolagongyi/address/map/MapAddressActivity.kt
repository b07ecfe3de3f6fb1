/*
 * Lets the user pick an address on a Baidu map. It locates the device, lists places near the map
 * centre and supports paged keyword search within the located city. MapLocationHelper callbacks
 * fill the shared areaList, which the adapter displays; the adapter's selected position decides
 * which entry the confirm button returns. Typed text passes through a debounced PublishSubject, so
 * only a settled keyword triggers work, and an empty keyword falls back to locating the device.
 * The MapView is built in code in initMap and must exist before baiduMap is first read, because
 * that lazy property caches mapView?.map.
 */
package com.ixtetia.oolagongyi.address.map

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.Address
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BaiduMapOptions
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.location.LocationAddress
import com.ixtetia.oolagongyi.comm.beans.location.SearchAreaData
import com.ixtetia.oolagongyi.comm.utils.KeyboardUtils
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.zad.adapter.base.MultiItemTypeAdapter
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.activity_map_address.*
import java.util.concurrent.TimeUnit

/**
 * REMARK 添加地址地图选址Activity
 */
class MapAddressActivity : KotlinBaseMvpActivity<MapAddressContract.MapAddressView, MapAddressAdapter2>(),
        MapAddressContract.MapAddressView, MapAddressAdapter.SearchAreaListener {
    override fun onRetry() {
    }

    private var mapView: MapView? = null
    /**
     * The code below edits areaList, then notifies the adapter and indexes areaList with adapter
     * positions, so both must stay in step.
     */
    private val adapter: MapAddressAdapter by lazy { MapAddressAdapter(this, areaList) }
    private val areaList: ArrayList<SearchAreaData> by lazy { ArrayList<SearchAreaData>() }
    /**
     * Evaluated once and cached. If it were read while mapView is still null, it would stay null
     * for the activity's lifetime; initMap reads it right after creating the view.
     */
    private val baiduMap: BaiduMap? by lazy { mapView?.map }
    private var currentLatLng: LatLng? = null
    private var currentAddress: Address? = null
    /**
     * The next page to request. It is reset to 0 for a new keyword and incremented after each
     * successful city search, so onLoadMore asks for the following page.
     */
    private var currentPage: Int = 0
    /**
     * The trimmed text of the search box. While it is non-empty, moving the map does not replace
     * the list with nearby places.
     */
    private var searchKeyword: String? = null
    private val searchSubject: PublishSubject<String> by lazy { PublishSubject.create<String>() }
    private var isLoading = false
    /**
     * Incremented for each city search. A callback whose captured id no longer matches belongs to
     * a superseded request and is dropped.
     */
    private var searchRequestId = 0

    companion object {
        @JvmStatic fun start(context: Activity) {
            val intent = Intent(context, MapAddressActivity::class.java)
            // The picked place comes back with RESULT_OK under the extra select_location_back.
            context.startActivityForResult(intent, 99)
        }
    }

    override fun initView() {
        super.initView()
        rvAddress.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvAddress.adapter = adapter
        adapter.setOnSearchAreaListener(this)
        // Creates mapView before it is added to lyMap on the next lines.
        initMap()
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        lyMap.addView(mapView, params)
    }

    override fun initData() {
        // Turns on the location layer so the data set in locateMe is drawn.
        baiduMap?.isMyLocationEnabled = true
        locateMe()
    }

    override fun initListener() {
        titleBar?.setRightText("确定")?.setRightVisible(true)?.setRightClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Does nothing while the list is empty. Otherwise the selected position indexes
                // areaList; selection 2 returns the third place. A missing location turns lat and
                // lng into the text "null".
                if (areaList.size > 0) {
                    val selectData = areaList[adapter.getSelectedPosition()]
                    val address = LocationAddress(selectData.location?.lat.toString()
                            , selectData.location?.lng.toString(), selectData.address, selectData.title, selectData.adInfo?.adCode)
                    address.setAdInfo(selectData.adInfo)
                    val intent = Intent()
                    intent.putExtra("select_location_back", address)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        })

        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // Moving the selection first makes the confirm button return this item. The marker
                // moves only when the place has coordinates.
                adapter.updateSelectedPosition(position)
                val searchAreaData = areaList[position]
                val area = searchAreaData.location
                if (area != null) {
                    val latLng = LatLng(area.lat, area.lng)
                    MapLocationHelper.showLocationMarker(latLng, baiduMap, true);
                }
            }

        })
        setupSearchListeners()
        setupMapClickListener()
    }

    override fun getTitleText(): String = "添加地址"

    override fun getLayoutId(): Int {
        return R.layout.activity_map_address
    }

    override fun createPresenter(): MapAddressAdapter2 {
        return MapAddressAdapter2()
    }

    override fun getSubscriber(): CompositeDisposable {
        return getCompositeDisposable()
    }

    /**
     * currentPage already points past the last loaded page, so this fetches the next one.
     */
    override fun onLoadMore() {
        requestSearch(this.currentPage)
    }

    private fun initMap() {
        val options = BaiduMapOptions()
        options.zoomControlsEnabled(false)
        // The options must be set before the MapView is built, since they are passed to its
        // constructor.
        mapView = MapView(this, options)
        // 禁止旋转手势
        baiduMap?.uiSettings?.isRotateGesturesEnabled = false
    }

    /**
     * Replaces the list with nearby places and marks the first one. Load-more stays off for nearby
     * results. The selection resets to 0; with animate the list scrolls to the top, otherwise
     * only a refresh is posted.
     */
    private fun moveToLocation(latlng: LatLng?, animate: Boolean = false) {
        MapLocationHelper.searchNearbyPois(latlng, object : MapLocationHelper.NearbySearchCallback {
            override fun onSuccess(areas: List<SearchAreaData>?) {
                // The old list is cleared even when areas is null, which leaves it empty.
                areaList.clear()

                if (areas != null) {
                    areaList.addAll(areas)
                    if (!areas.isEmpty()) {
                        val first = areas[0]
                        val firstLoc = first.location
                        if (firstLoc != null) {
                            MapLocationHelper.showLocationMarker(LatLng(firstLoc.lat, firstLoc.lng), baiduMap, false)
                        }
                    }
                }

                // Load-more is switched off here; only a city search in requestSearch switches it
                // back on.
                adapter.setLoadMoreEnabled(false)
                if (animate) {
                    adapter.updateSelectedPosition(0)
                    rvAddress.scrollToPosition(0)
                } else {
                    adapter.setSelectedPosition(0)
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onError(error: String?) {}
        }, getCompositeDisposable())
    }

    override fun onDestroy() {
        baiduMap?.isMyLocationEnabled = false
        // The location layer is disabled before the view is destroyed. baiduMap keeps its cached
        // reference after mapView is cleared.
        mapView?.onDestroy()
        mapView = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The MapView's lifecycle is forwarded here and in onResume, as the map SDK expects.
        mapView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    private fun setupSearchListeners() {
        ivCloseSearch.setOnClickListener {
            editSearch.setText("")
        }
        editSearch.setOnEditorActionListener { v, actionId, event ->
            currentPage = 0
            // Sends the text into the same debounce, so pressing search shortly after typing
            // merges into one emission.
            searchSubject.onNext(editSearch.text.toString())
            KeyboardUtils.hideKeyboard(v)
            true
        }
        editSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The trimmed keyword controls the clear icon and becomes searchKeyword, which
                // requestSearch and the map-move handler read.
                val keyword = s.toString().trim()
                if (keyword.isNotEmpty()) {
                    ivCloseSearch.visibility = View.VISIBLE
                } else {
                    ivCloseSearch.visibility = View.GONE
                }
                searchKeyword = keyword
                searchSubject.onNext(keyword)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // debounce emits only after 500 ms without new text; typing "a" then "b" and pausing gives
        // one emission, "ab". Handling is moved to the main thread because it touches views.
        searchSubject.debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    override fun onSubscribe(disposable: Disposable) {
                        // Registered in the container from getCompositeDisposable(), alongside the map
                        // requests.
                        getSubscriber().add(disposable)
                    }

                    override fun onNext(keyword: String) {
                        currentPage = 0
                        // An empty keyword restores the nearby list by locating again. Otherwise
                        // page 0 is searched using searchKeyword rather than the emitted string.
                        if (TextUtils.isEmpty(keyword)) {
                            locateMe()
                        } else {
                            requestSearch(currentPage)
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
    }

    private fun setupMapClickListener() {
        MapLocationHelper.listenMapStatus(baiduMap, object : MapLocationHelper.MapMoveCallback {
            override fun onMapStatusIdle(latLng: LatLng) {
                // While a keyword is set, dragging the map leaves the search results in place.
                if (TextUtils.isEmpty(searchKeyword)) {
                    moveToLocation(latLng, true)
                }
            }
        })
    }

    private fun locateMe() {
        ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_get_location_info_tip))
        MapLocationHelper.requestLocation(object : MapLocationHelper.LocationCallback {
            override fun onLocationReceived(bdLocation: BDLocation?) {
                if (bdLocation != null) {
                    // Feeds the fix into the location layer so the map draws the user's position
                    // and accuracy.
                    val data = MyLocationData.Builder().accuracy(bdLocation.radius)
                            .direction(bdLocation.direction)
                            .latitude(bdLocation.latitude)
                            .longitude(bdLocation.longitude)
                            .build()
                    baiduMap?.setMyLocationData(data)
                    currentLatLng = LatLng(bdLocation.latitude, bdLocation.longitude)
                    currentAddress = bdLocation.address
                    // Centres the map on the fix at zoom 18, then lists nearby places without the
                    // scroll animation.
                    val builder = MapStatus.Builder().zoom(18f).target(currentLatLng)
                    baiduMap?.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
                    moveToLocation(currentLatLng)
                }
            }

            override fun onLocationFailed() {}
        })
    }

    private fun requestSearch(page: Int) {
        // While a request is running, calls for later pages return without searching; a page 0
        // search starts anyway and the earlier request's result is ignored.
        if (isLoading && page != 0) {
            return
        }
        isLoading = true
        val requestId = ++searchRequestId
        this.currentPage = page
        // The city comes from the last successful fix, so it is null if locating has not yet
        // succeeded.
        val city = currentAddress?.city
        MapLocationHelper.searchPoiInCity(searchKeyword, city, page,
                object : MapLocationHelper.CitySearchCallback {
                    override fun onSuccess(areas: List<SearchAreaData>?) {
                        // Drops results from a request that a newer search has replaced.
                        if (requestId != searchRequestId) {
                            return
                        }
                        isLoading = false
                        // A page 0 result replaces the list and resets the selection and scroll;
                        // later pages are appended.
                        if (page == 0) {
                            areaList.clear()
                            adapter.setSelectedPosition(0)
                            rvAddress.scrollToPosition(0)
                        }
                        if (areas != null) {
                            areaList.addAll(areas)
                        }
                        adapter.setLoadMoreEnabled(true)
                        adapter.notifyDataSetChanged()
                        // Once page 0 loads, currentPage becomes 1, so the next onLoadMore
                        // requests page 1.
                        currentPage++
                    }

                    override fun onError(error: String?) {
                        // Only the latest request clears the flag. currentPage is not advanced, so
                        // the next load-more retries the same page.
                        if (requestId == searchRequestId) {
                            isLoading = false
                        }
                    }
                }, getCompositeDisposable())
    }
}
