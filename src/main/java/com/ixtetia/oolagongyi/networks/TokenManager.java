/*
 * Keeps the login session. An AuthSession is cached in a volatile field and stored as JSON in a
 * file under the app's files directory, and loadAuthUser reads it back lazily. Saving or clearing
 * the session also pushes the token header into ApiClient, so later Retrofit requests carry it.
 * The refresh methods call UserRepository.refreshAuthToken and store the result through saveToken.
 * Separately, enqueueCall sends raw OkHttp requests on its own lazily built client, whose
 * interceptor stamps the common headers on every request.
 */
package com.ixtetia.oolagongyi.networks;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.ixtetia.oolagongyi.App;
import com.ixtetia.oolagongyi.api.UserRepository;
import com.ixtetia.oolagongyi.comm.beans.AuthToken;
import com.ixtetia.oolagongyi.comm.networks.AuthSession;
import com.ixtetia.oolagongyi.comm.utils.AppHolder;
import com.ixtetia.oolagongyi.comm.utils.AppVersionUtil;
import com.ixtetia.oolagongyi.comm.utils.LogUtils;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class TokenManager {
    public static final String USER_AGENT = "charityAndroid";

    private TokenManager() {
    }

    /**
     * Null means the session is not loaded yet or has been cleared; loadAuthUser fills it from the
     * file on demand.
     */
    private static volatile AuthSession cachedAuthUser;
    /**
     * Used only by enqueueCall, and separate from ApiClient's client and its header interceptor.
     */
    private static OkHttpClient httpClient;

    private static final String TOKEN_CONFIG_FILE = "CONFIG_AUTH_TOKEN.cfg";


    public static final int TIMEOUT_SECONDS = 10;

    /**
     * 保存Token到本地
     *
     * @param authUser 认证参数
     */
    public static void saveAuthUser(@NonNull AuthSession authUser) {
        // The cache is set first, so readers see the new session before the file write finishes.
        // The token header on the current ApiClient is then updated. A session without a token
        // leaves the header unchanged.
        cachedAuthUser = authUser;
        File filesDir = App.getApplication().getFilesDir();
        File file = new File(filesDir, TOKEN_CONFIG_FILE);
        FileUtil.writeFile(file, new Gson().toJson(authUser));

        if (authUser != null && authUser.getToken() != null) {
            String t = authUser.getToken().getToken();
            ApiClient.getInstance().addHeader("token", t);
        }
    }

    /**
     * 收到token 保存token
     *
     * @param token
     */
    public static void saveToken(AuthToken token) {
        // Stamps the save time with System.currentTimeMillis() on a fresh AuthSession, which
        // replaces the previous session object entirely.
        AuthSession authSession = new AuthSession();
        authSession.setTokenTime(System.currentTimeMillis());
        authSession.setToken(token);
        TokenManager.saveAuthUser(authSession);
    }

    /**
     * 从本地加载Token
     *
     * @return 认证参数
     */
    public static AuthSession loadAuthUser() {
        // The file is read only when nothing is cached. If parsing throws, the stored session is
        // wiped through clearAuthUser and null is returned. If parsing yields null, the cache
        // stays null and the next call reads the file again.
        if (cachedAuthUser == null) {
            File filesDir = App.getApplication().getFilesDir();
            File file = new File(filesDir, TOKEN_CONFIG_FILE);
            try {

                String readStr = FileUtil.readFile(file, null);

                cachedAuthUser = new Gson().fromJson(readStr, AuthSession.class);

            } catch (Exception e) {

                clearAuthUser();

                return null;

            }
        }
        return cachedAuthUser;
    }


    /**
     * Builds the shared client on first use. Retries on connection failure are turned off, and the
     * connect, read and write timeouts are each TIMEOUT_SECONDS.
     */
    private static OkHttpClient createHttpClient() {
        if (httpClient == null) {

            //打印日志
            HttpLoggingInterceptor logInterceptor =
                    new HttpLoggingInterceptor(
                            new HttpLoggingInterceptor.Logger() {
                                @Override
                                public void log(@NonNull String message) {
                                    LogUtils.errorTagged("view", message);
                                }
                            });
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            httpClient =
                    new OkHttpClient.Builder()
                            .retryOnConnectionFailure(false)
                            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .addInterceptor(
                                    new Interceptor() {
                                        @Override
                                        public Response intercept(Chain chain)
                                                throws IOException {
                                            // Headers are computed for each request, so a token
                                            // saved after the client was built is still sent.
                                            // header() replaces any value the caller already set.
                                            Request original = chain.request();

                                            String token =
                                                    UserHelper.isLoggedIn() ? loadAuthUser().getToken().getToken() : "";
                                            // Same rule as ApiClient: the real version name unless
                                            // hasInstitution() is true, in which case 1.0.0.
                                            String appVerson =
                                                    !UserAgreementHelper.hasInstitution()
                                                            ? AppVersionUtil.getVersionName(AppHolder
                                                            .getApplication())
                                                            : "1.0.0";
                                            Request.Builder requestBuilder =
                                                    original //
                                                            .newBuilder() //
                                                            .header("channelCode", "18_2") //
                                                            .header("token", token) //
                                                            .header("Connection", "close") //
                                                            .header("Accept", "application/json") //
                                                            .header("terminal", "android") //
                                                            .header("app-version", appVerson)
                                                            .method(original.method(), original.body());
                                            Request request = requestBuilder.build();
                                            return chain.proceed(request);
                                        }
                                    })
                            .addInterceptor(logInterceptor)
                            .build();
        }
        return httpClient;
    }

    /**
     * 重新登录 | 刷新Token
     */
    public static void refreshTokenThen(@NonNull final Runnable success, @NonNull final Runnable failure, final boolean force) {
        // Example: with force false and a valid session, success runs at once and no request is
        // made. With force true or an invalid session, and no stored session, a toast is shown and
        // failure runs. Otherwise a refresh request runs, and success or failure fires from its
        // callbacks.
        if (force || !UserHelper.isSessionValid()) {
            if (loadAuthUser() == null) {
                ToastUtils.showShortToast("尚未登录!");
                failure.run();
                return;
            } else {
                new UserRepository() //
                        .refreshAuthToken(loadAuthUser().getToken().getRefreshToken()) //
                        .subscribe(new ResultSubscriber<AuthToken>(null) {
                            @Override

                            protected void onSuccess(AuthToken response) {
                                // saveToken also updates ApiClient's token header before success
                                // runs, so requests started in success carry the new token.
                                TokenManager.saveToken(response);
                                success.run();
                            }

                            @Override
                            protected void onFailure(int e, String msg) {
                                ToastUtils.showShortToast(msg);
                                failure.run();
                            }
                        });
            }
        } else {
            success.run();
        }
    }

    public static void refreshTokenThen(@NonNull final Runnable success, final Runnable failure) {
        refreshTokenThen(success, failure, false);
    }

    public static void clearAuthUser() {
        // Clears the cache, writes an empty string to the token file rather than deleting it, and
        // blanks the token header on the current ApiClient.
        cachedAuthUser = null;
        File filesDir = App.getApplication().getFilesDir();
        File file = new File(filesDir, TOKEN_CONFIG_FILE);
        FileUtil.writeFile(file, "");
        ApiClient.getInstance().addHeader("token", "");
    }

    public static void enqueueCall(Request.Builder requestBuilder, Callback callback) {
        // The request is sent asynchronously on OkHttp's dispatcher, so the callback runs on an
        // OkHttp worker thread, not the main thread.
        OkHttpClient client = createHttpClient();
        Request request = requestBuilder.build();
        client
                .newCall(request)
                .enqueue(callback);
    }

    /**
     * Refreshes in the background only when the user is logged in, the session is invalid and a
     * stored token exists. Unlike refreshTokenThen, it tells the caller nothing; the only signal
     * is a toast on failure. The subscription is tracked in the given container.
     */
    public static void refreshTokenIfExpired(final CompositeDisposable subscription) {
        if (UserHelper.isLoggedIn() && !UserHelper.isSessionValid()) {
            AuthSession session = loadAuthUser();
            if (session != null && session.getToken() != null) {
                new UserRepository() //
                        .refreshAuthToken(session.getToken().getRefreshToken()) //
                        .subscribe(new ResultSubscriber<AuthToken>(subscription) {
                            @Override
                            protected void onSuccess(AuthToken response) {
                                TokenManager.saveToken(response);
                            }

                            @Override
                            protected void onFailure(int e, String msg) {
                                ToastUtils.showShortToast(msg);
                            }
                        });
            }
        }
    }
}
