/*
 * Base class for repositories. At construction each instance takes the shared OolaApi and a
 * UserApi bound to the main API base URL from the ApiClient singleton. It creates a second OolaApi
 * and a second UserApi, both bound to the web base URL, lazily on first use.
 */
package com.ixtetia.oolagongyi.networks;

import com.ixtetia.oolagongyi.networks.api.OolaApi;
import com.ixtetia.oolagongyi.networks.api.UserApi;

public class BaseRepository {

    protected OolaApi apiService =
            ApiClient.getInstance().getAuthService();
    protected UserApi webService = ApiClient.getInstance().createApiService(UserApi.class);


    private OolaApi authService;
    private UserApi dataService;

    public OolaApi getAuthService() {
        if (authService == null) {
            authService = ApiClient.getInstance().createWebService(OolaApi.class);
        }
        return authService;
    }

    public UserApi getDataService() {
        if (dataService == null) {
            dataService = ApiClient.getInstance().createWebService(UserApi.class);
        }
        return dataService;
    }
}
