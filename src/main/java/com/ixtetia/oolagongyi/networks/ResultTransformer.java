/*
 * Turns Retrofit streams of ResultData envelopes into streams of their payloads. resultTransformer
 * unwraps successful envelopes and converts failed ones into TokenException or BllException. Token
 * failures are retried through RetryOnTokenError and refreshAndRetry. Work runs on the io
 * scheduler and results are delivered on the Android main thread. Because retryWhen resubscribes
 * the whole upstream, a retried request is sent again after the token is handled.
 */
package com.ixtetia.oolagongyi.networks;

import com.ixtetia.oolagongyi.comm.beans.AuthToken;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqLoginTokenBean;
import com.ixtetia.oolagongyi.comm.networks.BllException;
import com.ixtetia.oolagongyi.comm.networks.TokenException;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.networks.api.OolaApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import retrofit2.Response;

/**
 * RxJava转换器
 */
public class ResultTransformer {


    /**
     * A non-null value is emitted with onNext. A null value completes the stream with no item,
     * since RxJava 2 does not allow null items, and ResultSubscriber then delivers it to onSuccess
     * as null.
     */
    private static <T> Observable<T> justOrEmpty(final T t) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<T> emitter) throws Exception {
                try {
                    if (t != null) {
                        emitter.onNext(t);
                    } else {
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Convenience that applies resultTransformer to one stream through compose.
     */
    public static <T> Observable<T> transform(Observable<ResultData<T>> upstream) {
        return upstream.compose(resultTransformer());
    }

    public static <T> ObservableTransformer<ResultData<T>, T> resultTransformer() {
        return new ObservableTransformer<ResultData<T>, T>() {

            @NonNull
            @Override
            public ObservableSource<T> apply(@NonNull Observable<ResultData<T>> upstream) {
                // The flatMap sits before retryWhen, so a TokenException it raises causes a
                // resubscription to the Retrofit call itself.
                return upstream.flatMap(new Function<ResultData<T>, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(@NonNull ResultData<T> result)
                            throws Exception {
                        // Example: a failed envelope with code 401 while logged in becomes
                        // TokenException and is retried. The same code while logged out, or code
                        // 500, becomes BllException(code, msg) and goes straight to the
                        // subscriber's onError.
                        if (result.success()) {
                            return justOrEmpty(result.getInfo());
                        } else {
                            if (UserHelper.isLoggedIn() &&
                                    (result.getCode() == 4012 || result.getCode() == 401)) {
                                return Observable.error(new TokenException());
                            } else {
                                String msg = result.getMsg();
                                return Observable.error(new BllException(result.getCode(), msg));
                            }
                        }
                    }
                })
                        .retryWhen(new RetryOnTokenError())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }


    /**
     * Decides what one token failure does. If the user is logged in and the session is still
     * judged valid, it signals an immediate retry. Otherwise it refreshes with the stored refresh
     * token through a blocking execute() on the web Retrofit, then saves the new token, which also
     * updates the request header, and signals a retry. A failed refresh body becomes BllException,
     * and a missing response or body re-emits the original error. synchronized makes concurrent
     * failures refresh one at a time.
     */
    public static synchronized ObservableSource<?> refreshAndRetry(Throwable throwable)
            throws IOException {
        if (UserHelper.isLoggedIn() && UserHelper.isSessionValid()) {
            //Return an observable so we can retry requests
            return Observable.just(1);
        } else {
            OolaApi api = ApiClient.getInstance().createWebService(OolaApi.class);

            String rt = TokenManager.loadAuthUser().getToken().getRefreshToken();

            final Response<ResultData<AuthToken>> response =
                    api.refreshAuthTokenCall(new ReqLoginTokenBean(rt)).execute();

            if (response != null && response.body() != null) {
                if (response.body().success()) {

                    //update the token
                    final AuthToken authToken = response.body().getInfo();

                    TokenManager.saveToken(authToken);

                    //Return an observable so we can retry requests
                    return Observable.just(1);
                } else {
                    return Observable.error(new BllException(response.body().getCode(), response.body().getMsg()));
                }
            } else {
                return Observable.error(throwable);
            }
        }
    }

    /**
     * The retry count belongs to each instance and only increases on TokenException. With
     * maxRetries 3, the first and second token failures are refreshed and retried, and the third
     * reaches the subscriber. A new instance is created each time the transformer is applied, so
     * all resubscriptions of that stream share one count.
     */
    public static class RetryOnTokenError implements Function<Observable<Throwable>, ObservableSource<?>> {

        final int maxRetries = 3;
        int retryCount = 0;

        @Override
        public ObservableSource<?> apply(Observable<Throwable> attempts) throws Exception {
            return attempts.flatMap(new Function<Throwable, ObservableSource<?>>() {
                @Override
                public ObservableSource<?> apply(final Throwable throwable) throws Exception {
                    if (throwable instanceof TokenException) {
                        if (++retryCount < maxRetries) {
                            return refreshAndRetry(throwable);
                        }
                    }
                    // Any other error, or a token error past the limit, ends the retry loop and is
                    // delivered to the subscriber.
                    return Observable.error(throwable);
                }
            });
        }
    }


}
