/*
 * Sends one GET from the constructor with 5-second connect and read timeouts and a 10-second cache
 * expiry, and reports the size of data.comment to TextmyDisplsy through setplshu_1. There is no
 * type check, so the Context must be a TextmyDisplsy. An empty array gives an empty string;
 * otherwise the value is length minus one, and GlobalConstants.plshu is reset to an empty string.
 */
package com.fenlevel.lhbz.biz;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlevel.lhbz.news.TextmyDisplsy;
import com.fenlevel.lhbz.utils.GlobalConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhupinglunLieBiao_shu_1 {
    private Context context;
    private String url;
    private String commentCount;

    public ZhupinglunLieBiao_shu_1(Context contextw, String urls) {
        context = contextw;
        url = urls;
        sethttp();
    }


    private void sethttp() {
        HttpUtils utils = new HttpUtils();
        //设置连接超时和读取超时
        utils.configTimeout(5000);
        utils.configSoTimeout(5000);
        //设置当前的缓存的过期时间
        utils.configCurrentHttpCacheExpiry(10000L);

        utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                // Only logged; setplshu_1 is not called and the shown count stays as it was.
                Log.i("TAG", "shibai");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject data = object.getJSONObject("data");
                    JSONArray comment = data.getJSONArray("comment");
                    // Example: an empty array gives "", and an array of 6 elements gives "5".
                    if (comment.length() == 0) {
                        commentCount = "";
                    } else {
                        // Reset only when the array is non-empty.
                        GlobalConstants.plshu = "";
                        commentCount = "" + (comment.length() - 1);
                    }
                    ((TextmyDisplsy) context).setplshu_1(commentCount);
                } catch (JSONException e) {
                    // A missing data or comment key lands here, and setplshu_1 is not called.
                    e.printStackTrace();
                }
            }
        });
    }
}
