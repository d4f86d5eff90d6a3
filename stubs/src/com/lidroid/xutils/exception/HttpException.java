// Stand-in for xUtils 2 (not served anywhere): failure passed to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

/** An HTTP request that failed (network error or non-2xx status). */
public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
