/*
 * Fetches a JSON object from the given URL and stores its headimgur and openid strings, in that
 * order, in the list field. The request starts from the constructor. No result is passed back to
 * the context, and a failed request leaves the list empty.
 */
package com.fenlevel.lhbz.biz;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FastJsonImageWeixin {

    private Context context;
    private String url;
    private  ArrayList<String> list = new ArrayList<>();

    public FastJsonImageWeixin(Context context, String url) {
        this.context = context;
        this.url = url;
        sethttp();
    }

    private void sethttp() {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configTimeout(5000);
        httpUtils.configSoTimeout(5000);
        // No retry count is configured here, so the HttpUtils default applies rather than the 3
        // retries used by the other request classes in this package.
        httpUtils.configCurrentHttpCacheExpiry(1000 * 10);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                String json = arg0.result;

                JSONObject jsons = null;
                try {
                    jsons = new JSONObject(json);
                    list.add(jsons.getString("headimgur"));
                    // If headimgur is missing, the exception also skips openid, so the list stays
                    // empty. If only openid is missing, the list holds just the first value.
                    list.add(jsons.getString("openid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
