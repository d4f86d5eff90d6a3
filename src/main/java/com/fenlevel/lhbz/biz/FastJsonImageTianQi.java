/*
 * Fetches a small JSON object and passes three of its string fields to a FourFragment through
 * BackTianQI, in the fixed order background, backgroundcolor, text. The request starts in the
 * constructor, and a failed request calls nothing back.
 */
package com.fenlevel.lhbz.biz;

import android.support.v4.app.Fragment;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlevel.lhbz.fragment.FourFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FastJsonImageTianQi {

    private Fragment fragment;
    private String url;
    ArrayList<String> httpImage = new ArrayList<>();

    public FastJsonImageTianQi(Fragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
        sethttp();
    }
    private void sethttp() {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configTimeout(5000);
        httpUtils.configRequestRetryCount(3);
        httpUtils.configSoTimeout(5000);
        httpUtils.configCurrentHttpCacheExpiry(1000 * 10);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // Clearing first makes each successful reply replace the previous three values
                // instead of appending to them.
                httpImage.clear();
                String json = arg0.result;
                JSONObject jsons = null;
                try {
                    jsons = new JSONObject(json);
                    // Each add depends on the previous key being present, so a missing key cuts
                    // the list short. For example, a missing backgroundcolor leaves BackTianQI
                    // with only one entry.
                    httpImage.add(jsons.getString("background"));
                    httpImage.add(jsons.getString("backgroundcolor"));
                    httpImage.add(jsons.getString("text"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ((FourFragment) fragment).BackTianQI(httpImage);

            }
        });
    }

}
