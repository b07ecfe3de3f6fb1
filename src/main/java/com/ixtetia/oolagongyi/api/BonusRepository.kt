/*
 * Exposes bonus data as Observables: each method calls one BonusApi endpoint and hands that call
 * to ResultTransformer.transform. Callers subscribe to the returned stream, and the only state
 * shared between the methods is the single service instance.
 */
package com.ixtetia.oolagongyi.api

import com.ixtetia.oolagongyi.comm.beans.kotlin.BonusApplyBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.BonusApplyDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.BonusBean
import com.ixtetia.oolagongyi.networks.ApiClient
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultTransformer
import com.ixtetia.oolagongyi.networks.api.BonusApi
import io.reactivex.Observable

class BonusRepository {

    /**
     * Created once per repository through createDataService. If the field is ever null, the safe
     * calls below pass null on to transform.
     */
    private var bonusApi: BonusApi? = ApiClient.getInstance().createDataService(BonusApi::class.java)

    fun fetchBonusInfo(): Observable<BonusBean> {
        return ResultTransformer.transform(bonusApi?.bonusInfo)
    }

    fun fetchBonusApplyList(page: Int, pageSize: Int): Observable<ResultList<BonusApplyBean>> {
        return ResultTransformer.transform(bonusApi?.getBonusApplyList(page, pageSize))
    }

    fun fetchBonusApplyDetail(recordId: String?): Observable<BonusApplyDetail> {
        return ResultTransformer.transform(bonusApi?.getBonusApplyDetail(recordId))
    }

}
