/*
 * Holds the process-wide current city name and code, keeps a "reject photo" timestamp in shared
 * preferences, and turns a location request into a city result for the caller. requestLocation
 * wraps the caller's callback in a private listener and hands it to MapLocationHelper. When a
 * location with an adCode arrives, it is converted to a city code, stored through updateCity and
 * reported to the callback by code. The timestamp is kept both in a field and in preferences named
 * after the MapLocationHelper class, and lastRejectPhotoTime() checks the field before reading
 * from disk. applySelectionToRecycleData copies the cached city into the recycle data holder.
 */
package com.ixtetia.oolagongyi.main.index.location

import android.app.Activity
import android.content.Context
import com.baidu.location.BDLocation
import com.ixtetia.oolagongyi.App
import com.ixtetia.oolagongyi.address.map.MapLocationHelper
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode
import com.ixtetia.oolagongyi.comm.beans.City
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingDataHolder

object CityLocationCache {
    private const val ONE_HOUR_MILLIS = 60 * 60 * 1000
    private const val LAST_REJECT_PHOTO_TIME_KEY = "last_time_reject_photo_state"

    /**
     * Zero means "not loaded or never set". Because the getter treats zero as a cache miss, a
     * stored zero is read from preferences again on every call.
     */
    private var lastRejectPhotoTime = 0L

    var cityName: String? = null
    var cityCode: String? = null

    /**
     * Returns the in-memory value when it is non-zero; otherwise it reads the stored long and
     * caches it. If no key is stored, it returns 0 and caches nothing.
     */
    private fun lastRejectPhotoTime(): Long {
        return if (lastRejectPhotoTime != 0L) {
            lastRejectPhotoTime
        } else {
            val sharedPreferences = App.getApplication()
                    .getSharedPreferences(MapLocationHelper::class.java.name, Context.MODE_PRIVATE)
            if (!sharedPreferences.contains(LAST_REJECT_PHOTO_TIME_KEY)) {
                return lastRejectPhotoTime
            }
            sharedPreferences.getLong(LAST_REJECT_PHOTO_TIME_KEY, 0).also {
                lastRejectPhotoTime = it
            }
        }
    }

    /**
     * After this runs, lastRejectPhotoTime() returns 0, so isRejectPromptDue() reports true.
     */
    fun resetRejectTime() {
        lastRejectPhotoTime = 0
        App.getApplication()
                .getSharedPreferences(MapLocationHelper::class.java.name, Context.MODE_PRIVATE)
                .edit()
                .putLong(LAST_REJECT_PHOTO_TIME_KEY, lastRejectPhotoTime)
                .apply()
    }

    fun getCurrentCity(): City? = MapLocationHelper.loadLatestCity()

    /**
     * True when no time was recorded or when more than one hour has passed. For example, marked at
     * t and checked at t+3,600,001 ms gives true, but exactly t+3,600,000 ms gives false because
     * the comparison is strict.
     */
    fun isRejectPromptDue(): Boolean {
        val lastTimeRejectPhoto = lastRejectPhotoTime()
        return lastTimeRejectPhoto == 0L
                || System.currentTimeMillis() - lastTimeRejectPhoto > ONE_HOUR_MILLIS
    }

    fun markRejectPhotoTime() {
        lastRejectPhotoTime = System.currentTimeMillis()
        App.getApplication()
                .getSharedPreferences(MapLocationHelper::class.java.name, Context.MODE_PRIVATE)
                .edit()
                .putLong(LAST_REJECT_PHOTO_TIME_KEY, lastRejectPhotoTime)
                .apply()
    }

    fun toCity(): City = City(cityCode, cityName)

    fun isCityInfoMissing(): Boolean = cityName.isNullOrEmpty() || cityCode.isNullOrEmpty()

    /**
     * When both values are non-empty, they are cached and persisted. Otherwise the fields are
     * overwritten, possibly with null or empty values, only if a latest city was saved earlier,
     * and nothing is persisted in that branch.
     */
    fun updateCity(cityName: String?, cityCode: String?) {
        if (!cityCode.isNullOrEmpty() && !cityName.isNullOrEmpty()) {
            this.cityCode = cityCode
            this.cityName = cityName
            MapLocationHelper.saveLatestCity(cityCode, cityName)
        } else {
            if (getCurrentCity() == null) return
            this.cityCode = cityCode
            this.cityName = cityName
        }
    }

    private class CityLocationListener(
        private val callback: CityLocationCallback?
    ) : MapLocationHelper.LocationFailureCallback {
        override fun onLocationReceived(location: BDLocation?) {
            location?.also {
                // A null location is ignored. A null adCode only shows a toast asking the user to
                // check the location permission, and the callback is not notified.
                if (it.adCode == null) {
                    ToastUtils.showShortToast("请检查定位权限是否正常开启")
                } else {
                    val cityCode = MapLocationHelper.toCityCode(it.adCode)
                    updateCity(it.city, cityCode)
                    callback?.onCitySelected(cityCode)
                }
            }
        }

        override fun onNoPermission() {
            callback?.onLocationCancelled()
        }

        override fun onLocationFailed() {
            callback?.onLocationFailed()
        }
    }

    fun requestLocation(activity: Activity, callback: CityLocationCallback?) {
        val locationListener = CityLocationListener(callback)
        MapLocationHelper.requireLocation(activity, locationListener)
    }

    /**
     * The holder is cleared first, then given the city built from the current cityCode and
     * cityName fields, which may still be null, together with the channel and category.
     */
    fun applySelectionToRecycleData(code : ChannelDetailByChannelCode?, cat : RecycleProductCat?) {
        val data = RecycleProcessingDataHolder.getInstance()
        data.noRecyclerClean()
        val currentCity: City = toCity()
        data?.setCitySelected(currentCity)
        data?.setChannelDetail(code)
        data?.setCategorySelected(cat)
    }

    interface CityLocationCallback {

        fun onLocationFailed()

        fun onLocationCancelled()

        fun onCitySelected(cityCode: String)
    }
}
