/*
 * Declares one Retrofit endpoint that pages through credit log records as OolaRecord entries,
 * filtered by a module code sent as the form field m.
 */
package com.ixtetia.oolagongyi.networks.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.comm.beans.OolaRecord;
import com.ixtetia.oolagongyi.networks.ResultData;
import com.ixtetia.oolagongyi.networks.ResultList;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CreditLogApi {
    /**
     * 获取收益列表
     *
     * @param pageNum
     * @param pageSize
     * @param moduleCode
     * @return
     */
    @FormUrlEncoded
    @POST("wx/base/creditLog/list")
    Observable<ResultData<ResultList<OolaRecord>>> getCreditLogList(@Field("pageNum") @Nullable Integer pageNum, @Field("pageSize") @Nullable Integer pageSize, @Field("m") @NonNull String moduleCode);

}
