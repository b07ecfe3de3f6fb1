/*
 * Fetches object-storage authorization by passing OolaApi's ossAuthorization call through
 * ResultTransformer.transform.
 */
package com.ixtetia.oolagongyi.api

import com.ixtetia.oolagongyi.comm.beans.kotlin.OssAuthorize
import com.ixtetia.oolagongyi.networks.ApiClient
import com.ixtetia.oolagongyi.networks.ResultTransformer
import com.ixtetia.oolagongyi.networks.api.OolaApi
import io.reactivex.Observable

class OssAuthorizeRepository {

    /**
     * 获取对象存储授权信息
     */
    fun fetchOssAuthorize(): Observable<OssAuthorize?> {
        // A service is requested from ApiClient on every call rather than kept in a field.
        val api = ApiClient.getInstance().createDataService(OolaApi::class.java)

        return ResultTransformer.transform(api.ossAuthorization)
    }
}
