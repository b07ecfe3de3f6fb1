package com.ixtetia.oolagongyi.comm.networks;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sets the common headers (token, channelCode, terminal, app-version, …) on every request.
 * Headers can be added or replaced at any time; later requests send the new values.
 */
public class HeaderInterceptor implements Interceptor {

    private final Map<String, String> headers = new LinkedHashMap<>();

    public synchronized void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public synchronized void addHeaders(Map<String, String> requestHeaders) {
        headers.putAll(requestHeaders);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        synchronized (this) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        return chain.proceed(builder.build());
    }

    public static class Builder {

        public HeaderInterceptor build() {
            return new HeaderInterceptor();
        }
    }
}
