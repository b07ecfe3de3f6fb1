/*
 * Holds the app's Retrofit setup. One OkHttpClient, with a shared header interceptor, body logging
 * and certificate pinning, backs three Retrofit instances for the main API, data API and web base
 * URLs. All three use the same Gson converter, which writes nulls, and the RxJava2 call adapter.
 * Callers reach this class through the lazily created singleton and get service proxies from the
 * create methods or the prebuilt OolaApi. Headers live in the HeaderInterceptor, so addHeader
 * affects later requests on every Retrofit, and reinit rebuilds everything around a fresh
 * interceptor.
 */
package com.ixtetia.oolagongyi.networks;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixtetia.oolagongyi.AppConfig;
import com.ixtetia.oolagongyi.comm.networks.HeaderInterceptor;
import com.ixtetia.oolagongyi.comm.utils.AppHolder;
import com.ixtetia.oolagongyi.comm.utils.AppVersionUtil;
import com.ixtetia.oolagongyi.comm.utils.LogUtils;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.networks.api.OolaApi;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    // 单例模式
    private static volatile ApiClient instance;


    /**
     * initRetrofit replaces all three Retrofits together. Services created from an earlier
     * Retrofit stay bound to its base URL and client.
     */
    private Retrofit apiRetrofit = null;
    private Retrofit dataRetrofit = null;
    private Retrofit webRetrofit = null;
    /**
     * initRetrofit replaces this interceptor every time, so headers added before a reinit are
     * lost. Only the common set from buildCommonHeaders is restored.
     */
    private HeaderInterceptor headerInterceptor;
    private OolaApi authService;

    public ApiClient() {
        // Each base URL is passed to AppConfig.serverUrl together with a built-in default, and the
        // returned value is what the Retrofit instances use.
        String baseUrl = AppConfig.serverUrl("https://www.charity.example/app-ms/app-api/");
        String dataApiUrl = AppConfig.serverUrl("https://api-data.charity.example/");
        String mdUrl = AppConfig.serverUrl("https://www.charity.example/app-ms/");

        initRetrofit(baseUrl, dataApiUrl, mdUrl);
    }

    private void initRetrofit(String baseUrl, String dataApiUrl, String mdUrl) {

        Gson gsonConverter =
                new GsonBuilder().serializeNulls().create();
        // This interceptor must exist before buildCommonHeaders runs, because that method writes
        // into it.
        headerInterceptor = new HeaderInterceptor.Builder().build();

        buildCommonHeaders();

        // Logs full request and response bodies under the view tag. It is added after the header
        // interceptor, so the logged request already carries the common headers.
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
                LogUtils.infoTagged("view", "retrofitBack = " + message);
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        //证书绑定
        final OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .addInterceptor(headerInterceptor)
                .addInterceptor(loggingInterceptor)
                .certificatePinner(createCertificatePinner())
                .build();

        // 主API
        apiRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gsonConverter))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();

        // Built once per init from the main API Retrofit and returned by getAuthService.
        // BaseRepository's lazy getAuthService builds its OolaApi on the web Retrofit instead.
        authService = apiRetrofit.create(OolaApi.class);

        //数据
        dataRetrofit = new Retrofit.Builder()
                .baseUrl(dataApiUrl)
                .addConverterFactory(GsonConverterFactory.create(gsonConverter))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();

        //web
        webRetrofit = new Retrofit.Builder()
                .baseUrl(mdUrl)
                .addConverterFactory(GsonConverterFactory.create(gsonConverter))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    /**
     * OkHttp accepts a connection to a host matching the wildcard pattern when any one of the
     * three SHA-256 pins matches a certificate in the served chain. Hosts outside the pattern are
     * not pinned.
     */
    private CertificatePinner createCertificatePinner() {
        String pin1 = "sha256/t99MFtYZLPi3WVLnbSiuFmFiHOImcrY+se6sWBxw6ok=";
        String pin2 = "sha256/48hXNwn3laJAzsrIBprOcewUb097BGNL7e+MVM7Rcis=";
        String pin3 = "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=";

        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add("*.charity.example", pin1)
                .add("*.charity.example", pin2)
                .add("*.charity.example", pin3)
                .build();
        return certificatePinner;
    }

    /**
     * Double-checked locking. The volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads from each
     * constructing one.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Rebuilds the client and all three Retrofits against new base URLs. It also replaces
     * authService and resets the headers to the common set, so any custom headers must be added
     * again and services created again.
     */
    public void reinit(String baseUrl, String dataApiUrl, String mdUrl) {
        initRetrofit(baseUrl, dataApiUrl, mdUrl);
    }

    /**
     * Copies each entry into the current interceptor and returns this so calls can be chained.
     */
    public ApiClient addHeaders(Map<String, String> requestHeaders) {
        for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
            headerInterceptor.addHeader(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public ApiClient addHeader(String key, String value) {

        headerInterceptor.addHeader(key, value);

        return this;
    }

    public OolaApi getAuthService() {
        return authService;
    }

    public <T> T createDataService(Class<T> serviceClazz) {
        return dataRetrofit.create(serviceClazz);
    }

    public <T> T createApiService(Class<T> serviceClazz) {
        return apiRetrofit.create(serviceClazz);
    }

    private void buildCommonHeaders() {
        // The token header is read once, here. Later token changes reach requests only through
        // addHeader calls, such as the one in TokenManager.saveAuthUser.
        String token = UserHelper.isLoggedIn() ? TokenManager.loadAuthUser().getToken().getToken() : "";
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("User-Agent", TokenManager.USER_AGENT);
        headerMap.put("channelCode", "18_2");
        headerMap.put("token", token);
        headerMap.put("Connection", "close");
        headerMap.put("Accept", "application/json");
        headerMap.put("terminal", "android");
        // Example: when hasInstitution() is true, the app-version header is the fixed 1.0.0;
        // otherwise it is the installed version name.
        if (!UserAgreementHelper.hasInstitution()) {
            headerMap.put("app-version", AppVersionUtil.getVersionName(AppHolder.getApplication()));
        } else {
            headerMap.put("app-version", "1.0.0");
        }
        headerInterceptor.addHeaders(headerMap);
    }

    public <T> T createWebService(Class<T> serviceClazz) {
        return webRetrofit.create(serviceClazz);
    }
}
