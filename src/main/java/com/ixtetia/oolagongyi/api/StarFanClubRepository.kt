/*
 * Wraps StarApi's star ranking and fan club endpoints as RxJava Observables, each passed through
 * ResultTransformer.transform. Some methods use a StarApi held lazily by the repository, while
 * others call ApiClient's createApiService on every call; both use the same interface.
 * createFanGroup alone builds a request argument itself, splitting a FansAddBeanOne into club
 * details and real-name details.
 */
package com.ixtetia.oolagongyi.api

import com.ixtetia.oolagongyi.comm.beans.kotlin.FanGroup
import com.ixtetia.oolagongyi.comm.beans.kotlin.FansAddBeanOne
import com.ixtetia.oolagongyi.comm.beans.kotlin.FansGroup
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarFanClubApplyClubInfo
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarFanClubApplyRealNameInfo
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarIndexBean
import com.ixtetia.oolagongyi.networks.ApiClient
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultTransformer
import com.ixtetia.oolagongyi.networks.api.StarApi
import io.reactivex.Observable

class StarFanClubRepository {

    /**
     * Created on first use by the methods that go through starApi(); the other methods do not
     * touch it.
     */
    private val starApiLazy = lazy { ApiClient.getInstance().createApiService(StarApi::class.java) }

    fun loadStarIndex(): Observable<StarIndexBean> {
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(StarApi::class.java)
                .getStarIndex())
    }

    fun loadFanGroupIndex(fanClubId: Int): Observable<FansGroup> {
        return ResultTransformer.transform(starApi().getFanClubHome(fanClubId))
    }

    fun loadStarList(pageSize: Int): Observable<StarIndexBean> {
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(StarApi::class.java)
                .getStarRank(pageSize))
    }

    fun loadFanShareStatus(fanClubId: Int): Observable<Any> {
        return ResultTransformer.transform(starApi().shareFanClub(fanClubId))
    }

    fun signFanGroup(fanClubId: Int): Observable<FansGroup> {
        return ResultTransformer.transform(starApi().signInFanClub(fanClubId))
    }

    fun createFanGroup(bean: FansAddBeanOne): Observable<Any> {
        // Every !! throws NullPointerException if that bean field is null, so all nine fields must
        // be filled before calling; the exception happens while the Observable is being built, not
        // inside the stream.
        val info = StarFanClubApplyClubInfo(bean.creatorName!!,
                bean.name!!,
                bean.headImg!!,
                bean.starName!!,
                bean.introduction!!)
        val realNameInfo = StarFanClubApplyRealNameInfo(bean.idNum!!,
                bean.phone!!,
                bean.idCardPhotoBack!!,
                bean.idCardPhotoFront!!)
        // The two parts go under fixed keys in one map passed to applyFanClub.
        val params = HashMap<String, Any>()
        params.put("starFanClubApplyClubInfo", info)
        params.put("starFanClubApplyRealNameInfo", realNameInfo)
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(StarApi::class.java)
                .applyFanClub(params))
    }

    /**
     * starId and name are passed through as given together with the paging values.
     */
    fun searchFanGroups(starId: String, name: String, pageNum: Int, pageSize: Int): Observable<ResultList<FanGroup>> {
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(StarApi::class.java)
                .searchFanClubs(starId, name, pageNum, pageSize))
    }

    fun loadFanGroups(starId: String, pageNum: Int, pageSize: Int): Observable<ResultList<FanGroup>> {
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(StarApi::class.java)
                .listFanClubs(starId, pageNum, pageSize))
    }

    private fun starApi(): StarApi {
        return starApiLazy.value
    }
}
