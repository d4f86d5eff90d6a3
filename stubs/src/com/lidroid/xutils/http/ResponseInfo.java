// Stand-in for xUtils 2 (not served anywhere): holds the body of a successful response.
package com.lidroid.xutils.http;

/** Result of a successful request. */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
