/*
 * Fetches app start-up settings (advertisement, version and share data) and hands them to
 * FristActivity.setImg as one ordered list of strings. The constructor uses sethttp1, which sends
 * the request with OkHttp. sethttp is an xUtils variant that builds a shorter list in a different
 * order. The list carries no keys, so the receiver can tell the fields apart only by index, and
 * the add order below fixes that layout.
 */
package com.fenlevel.lhbz.biz;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.fenlevel.lhbz.FristActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FastJsonImagefirst {

    private Context context;
    private String url;
    ArrayList<String> httpImage = new ArrayList<>();

    /**
     * The context must be a FristActivity, because the callback casts it to call setImg.
     */
    public FastJsonImagefirst(Context context, String url) {
        this.context = context;
        this.url = url;
        sethttp1();
    }
    private  void sethttp1(){

        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback()  {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) throws IOException {
                // OkHttp runs this callback on a background thread, so setImg is called off the
                // main thread. The body is read without checking the status code.
                String json = response.body().string();

                try {
                    JSONObject jsons = new JSONObject(json);
                    JSONObject data= jsons.getJSONObject("data");
                    JSONObject advertise = data.getJSONObject("advertise");
                    // On a full success the index layout is: 0 advertise.version, 1 advertise.url,
                    // 2 version.code, 3 share.title, 4 share.text, 5 share.url, 6 share.imgurl, 7
                    // version.name, 8 version.intr, 9 version.mastupdate, 10 advertise.images.
                    httpImage.add(advertise.getString("version"));

                    if(advertise.getString("url")==null){
                        httpImage.add("");
                    }else
                    httpImage.add(advertise.getString("url"));
                    JSONObject version = data.getJSONObject("version");
                    httpImage.add(version.getString("code"));

                    JSONObject share = data.getJSONObject("share");
                    httpImage.add(share.getString("title"));
                    httpImage.add(share.getString("text"));
                    httpImage.add(share.getString("url"));
                    httpImage.add(share.getString("imgurl"));
                    httpImage.add(version.getString("name"));
                    httpImage.add(version.getString("intr"));
                    httpImage.add(version.getString("mastupdate"));
                    httpImage.add(advertise.getString("images"));

                } catch (JSONException e) {
                    // A missing key stops the adds at that point, so setImg receives only the
                    // front part of the layout. For example, without a share object it gets only
                    // indices 0 to 2.
                    e.printStackTrace();
                }

                ((FristActivity) context).setImg(httpImage);
            }
        });
    }
    /**
     * This variant clears httpImage first and builds seven entries: 0 advertise.version, 1
     * advertise.url, 2 version.name, then 3 to 6 the share title, text, url and imgurl. Index 2
     * here holds a different field than index 2 in sethttp1.
     */
    private void sethttp() {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configTimeout(5000);
        httpUtils.configRequestRetryCount(3);
        httpUtils.configSoTimeout(5000);
        httpUtils.configCurrentHttpCacheExpiry(1000 * 10);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // On failure only a log line is written and setImg is not called, so the activity
                // receives no list.
                Log.i("TAG","第一副图失败");
            }
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                httpImage.clear();
                String json = arg0.result;

                JSONObject jsons = null;
                try {
                    jsons = new JSONObject(json);
                    JSONObject data= jsons.getJSONObject("data");
                    JSONObject advertise = data.getJSONObject("advertise");
                    httpImage.add(advertise.getString("version"));
                    httpImage.add(advertise.getString("url"));
                    JSONObject version = data.getJSONObject("version");
                    httpImage.add(version.getString("name"));

                    JSONObject share = data.getJSONObject("share");
                    httpImage.add(share.getString("title"));
                    httpImage.add(share.getString("text"));
                    httpImage.add(share.getString("url"));
                    httpImage.add(share.getString("imgurl"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("TAG","测试我的"+httpImage);
                ((FristActivity) context).setImg(httpImage);
            }
        });
    }

}
