// Stand-in for xUtils 2 (not served anywhere): form fields for a POST request.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

/** Ordered name/value body parameters sent as a form by HttpUtils. */
public class RequestParams {
    private final List<String[]> bodyParams = new ArrayList<String[]>();

    /** Adds a form field; a null value is sent as "". */
    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[] {name, value == null ? "" : value});
    }

    /** The fields added so far, each as {name, value}. */
    public List<String[]> getBodyParams() {
        return bodyParams;
    }
}
