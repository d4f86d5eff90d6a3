/*
 * Loads a list of nodes, each an id and name pair, from a JSON endpoint and hands them to a
 * FristFragment. The constructor starts an xUtils GET through sethttp. sethttp1 does the same
 * parsing but sends the request with OkHttp on the client field. Both read the data.node array and
 * build nodeEntity objects into the shared list field. Both then pass that list to backInitData
 * even when parsing stopped part way.
 */
package com.fenlevel.lhbz.biz;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.fenlevel.lhbz.entity.nodeEntity;
import com.fenlevel.lhbz.fragment.FristFragment;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FastJsonImageNode {

    private Fragment fragment;
    private String url;
    private  ArrayList<nodeEntity> list = new ArrayList<>();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * The fragment must be a FristFragment for the callback cast to succeed. The request starts as
     * soon as the object is built.
     */
    public FastJsonImageNode(Fragment fragment,String url) {
        this.fragment = fragment;
        this.url = url;
        sethttp();
    }
    private  void sethttp1(){
        try {
            Request request = new Request.Builder().url(url).build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {

                    e.printStackTrace();
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // A non-success status throws from the callback, so backInitData is not
                    // reached for that response.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    // The body can be read as a string only once, so it is kept in json for the
                    // parse below.
                    String json = response.body().string();
                    try {
                        JSONObject jsons = new JSONObject(json);
                        JSONObject data = jsons.getJSONObject("data");
                        JSONArray  node = data.getJSONArray("node");
                        Log.i("TAG", "node" + node.length());
                        for (int i = 0; i <node.length() - 1; i++) {
                            nodeEntity nodelist = new nodeEntity();
                            nodelist.setId(node.getJSONObject(i).getString("id"));
                            nodelist.setName(node.getJSONObject(i).getString("name"));
                            list.add(nodelist);
                        }
                    } catch (JSONException e) {
                        // This path does not clear list first, so on this instance its entries are
                        // added after whatever list already holds.
                        e.printStackTrace();
                    }
                    Log.i("TAG", "url" + String.valueOf(list));
                    ((FristFragment) fragment).backInitData(list);

                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void sethttp() {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configRequestRetryCount(3);
        httpUtils.configTimeout(5000);
        httpUtils.configSoTimeout(5000);
        Log.i("TAG","url"+url);
        // On failure only a log line is written; the fragment is not notified, so it gets no
        // backInitData call at all.
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Log.i("TAG","失败了");
            }
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // Clearing first makes each successful reply replace the previous node list
                // instead of appending to it.
                list.clear();
                String json = arg0.result;
                try {
                    JSONObject jsons = new JSONObject(json);
                    JSONObject data = jsons.getJSONObject("data");
                    JSONArray  node = data.getJSONArray("node");
                    Log.i("TAG", "node" + node.length());
                    for (int i = 0; i <node.length() - 1; i++) {
                        nodeEntity nodelist = new nodeEntity();
                        nodelist.setId(node.getJSONObject(i).getString("id"));
                        nodelist.setName(node.getJSONObject(i).getString("name"));
                        list.add(nodelist);
                    }
                } catch (JSONException e) {
                    // A missing data, node, id or name key stops the loop at that point. The
                    // entries built before it are still delivered by the call below.
                    e.printStackTrace();
                }
                Log.i("TAG", "url" + String.valueOf(list));
                ((FristFragment) fragment).backInitData(list);
            }
        });
    }
}
