package com.ixtetia.oolagongyi.comm.utils.glideconfig;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * All requests share this static map and find their listener by key. The key given to addListener
 * must equal request.url().toString() for the response body to report to it.
 */
public class ProgressInterceptor implements Interceptor {
    static final Map<String, ProgressListener> LISTENERS = Collections.synchronizedMap(new HashMap<>());

    public static void addListener(String url, ProgressListener listener) {
        // Registering the same key again replaces the earlier listener.
        LISTENERS.put(url, listener);
    }

    public static void removeListener(String url) {
        LISTENERS.remove(url);
    }


    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The listener must be registered before this runs, because the body looks it up only
        // once, when it is built below.
        Response response = chain.proceed(request);
        String key = request.url().toString();
        ResponseBody body = response.body();
        return response.newBuilder()
                .body(new ProgressResponseBody(key, body))
                .build();
    }
}
