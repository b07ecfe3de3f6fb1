/*
 * Declares the Retrofit endpoints for account authentication: fetching a security account,
 * registering through a third-party login, and exchanging a code for authorization data. Each call
 * returns an Observable that wraps its payload in ResultData.
 */
package com.ixtetia.oolagongyi.networks.api;

import androidx.annotation.NonNull;

import com.ixtetia.oolagongyi.comm.beans.AuthToken;
import com.ixtetia.oolagongyi.comm.beans.AuthorizeResp;
import com.ixtetia.oolagongyi.comm.beans.SecurityAccountResp;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqAppTokenBean;
import com.ixtetia.oolagongyi.networks.ResultData;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AuthApi {

    /**
     * 获取安全账号
     *
     * @return 结果
     */
    @POST("wx/base/security/account")
    Observable<ResultData<SecurityAccountResp>> getSecurityAccount();

    @POST("user/web/user/registByThirdOuth")
    Observable<ResultData<AuthToken>> registerThirdParty(@Body ReqAppTokenBean bean);

    @FormUrlEncoded
    @POST("app/base/security/authorize")
    Observable<ResultData<AuthorizeResp>> authorize(@Field("code") @NonNull String code);
}
