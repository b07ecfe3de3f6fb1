/*
 * Wraps the authorization endpoints as Observables: each public method calls one AuthApi method
 * and passes it through ResultTransformer.transform. Two AuthApi instances are kept, one built
 * with createApiService in the constructor and one built with createDataService on first use, and
 * only getAppToken goes through the second.
 */
package com.ixtetia.oolagongyi.api;

import com.ixtetia.oolagongyi.comm.beans.AuthToken;
import com.ixtetia.oolagongyi.comm.beans.AuthorizeResp;
import com.ixtetia.oolagongyi.comm.beans.SecurityAccountResp;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqAppTokenBean;
import com.ixtetia.oolagongyi.networks.ApiClient;
import com.ixtetia.oolagongyi.networks.ResultTransformer;
import com.ixtetia.oolagongyi.networks.api.AuthApi;

import io.reactivex.Observable;

/**
 * 授权相关接口服务
 */
public class AuthService {
	private AuthApi authApi;
	/**
	 * Null until getTokenApi first runs, so read it through that getter.
	 */
	private AuthApi tokenApi;

	public AuthService() {
		authApi = ApiClient.getInstance().createApiService(AuthApi.class);
	}

	public Observable<AuthorizeResp> getAuthorize(String openid) {

		return ResultTransformer.transform(authApi.authorize(openid));
	}

	public Observable<AuthToken> getAppToken(String channelName) {
		return ResultTransformer.transform(getTokenApi().registerThirdParty(new ReqAppTokenBean(channelName)));
	}

	public Observable<SecurityAccountResp> getSecurityAccount() {
		return ResultTransformer.transform(authApi.getSecurityAccount());
	}

	/**
	 * Builds the data-service AuthApi on the first call and returns the same instance afterwards.
	 */
	public AuthApi getTokenApi(){
		if(tokenApi == null){
			tokenApi = ApiClient.getInstance().createDataService(AuthApi.class);
		}
		return tokenApi;
	}

}
