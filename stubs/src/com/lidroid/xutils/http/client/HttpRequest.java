// Stand-in for xUtils 2 (not served anywhere): holds the HTTP method enum.
package com.lidroid.xutils.http.client;

/** Only the method enum is provided. */
public class HttpRequest {
    public enum HttpMethod { GET, POST }
}
