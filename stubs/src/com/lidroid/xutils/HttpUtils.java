// Stand-in for xUtils 2 (not served anywhere): sends GET/POST requests with OkHttp 2 in the background and answers on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/** Asynchronous HTTP client; no caching, system proxy settings apply. */
public class HttpUtils {
    /** Shared daemon pool, also used by BitmapUtils. */
    static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xutils-stand-in");
            t.setDaemon(true);
            return t;
        }
    });

    private int connTimeoutMs = 15000;
    private int soTimeoutMs = 15000;
    /**
     * This defaults to 0, so each request is tried once unless configRequestRetryCount is called;
     * xUtils 2 itself retries failed requests by default.
     */
    private int retryCount;
    private long cacheExpiryMs; // only kept

    public HttpUtils() {
    }

    public HttpUtils(int connTimeoutMs) {
        this.connTimeoutMs = connTimeoutMs;
    }

    /** Extra attempts after an IOException. */
    public void configRequestRetryCount(int count) {
        retryCount = Math.max(0, count);
    }

    public void configTimeout(int timeoutMs) {
        connTimeoutMs = timeoutMs;
    }

    public void configSoTimeout(int timeoutMs) {
        soTimeoutMs = timeoutMs;
    }

    /** Kept only; nothing is cached. */
    public void configCurrentHttpCacheExpiry(long expiryMs) {
        cacheExpiryMs = expiryMs;
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> cb) {
        send(method, url, null, cb);
    }

    /**
     * This stub returns nothing, whereas xUtils 2 send returns an HttpHandler that can cancel the
     * request.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url,
            final RequestParams params, final RequestCallBack<T> cb) {
        final OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(connTimeoutMs, TimeUnit.MILLISECONDS);
        client.setReadTimeout(soTimeoutMs, TimeUnit.MILLISECONDS);
        final int attempts = retryCount + 1;
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                HttpException error = null;
                try {
                    Request request = buildRequest(method, url, params);
                    for (int i = 0; i < attempts; i++) {
                        try {
                            Response response = client.newCall(request).execute();
                            String text = response.body().string();
                            if (response.isSuccessful()) {
                                body = text;
                            } else {
                                error = new HttpException("HTTP " + response.code() + " " + response.message());
                            }
                            break;
                        } catch (IOException e) {
                            error = new HttpException(String.valueOf(e), e);
                        }
                    }
                } catch (RuntimeException e) { // e.g. a malformed URL
                    error = new HttpException(String.valueOf(e), e);
                }
                deliver(cb, body, body != null ? null : error);
            }
        });
    }

    private static Request buildRequest(HttpRequest.HttpMethod method, String url, RequestParams params) {
        Request.Builder builder = new Request.Builder().url(url);
        if (method == HttpRequest.HttpMethod.POST) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            if (params != null) {
                for (String[] p : params.getBodyParams()) {
                    form.add(p[0], p[1]);
                }
            }
            builder.post(form.build());
        }
        return builder.build();
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(final RequestCallBack<T> cb, final String body, final HttpException error) {
        if (cb == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    cb.onSuccess(new ResponseInfo<T>((T) body));
                } else {
                    cb.onFailure(error, error.getMessage());
                }
            }
        });
    }
}
