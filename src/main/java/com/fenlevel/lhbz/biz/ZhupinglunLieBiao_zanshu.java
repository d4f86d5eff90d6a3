/*
 * Fetches a comment list over GET as soon as it is built and writes one entry's praise value into
 * the given TextView. The constructor stores the URL, view and index and then calls sethttp, so
 * the request starts at construction and the callback reads these fields later. A failed request
 * is only logged and leaves the view as it was.
 */
package com.fenlevel.lhbz.biz;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlevel.lhbz.entity.PinglunZhuTi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhupinglunLieBiao_zanshu {
private Context context;
private String url;
/**
 * Filled once from the response; position indexes it in the server's array order, counting from 0.
 */
private ArrayList<PinglunZhuTi>plzhuti=new ArrayList<>();
private TextView pinglunshu;
private int position;
public ZhupinglunLieBiao_zanshu(Context context,String url,TextView pinglunshu,int position){
	this.context=context;
	this.url=url;
	this.pinglunshu=pinglunshu;
	this.position=position;
	sethttp();
}
    private void sethttp(){
        HttpUtils utils=new HttpUtils();

        utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("TAG", "shibai");
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                String res=info.result;
                try {
                    // Expects {"data":{"comment":[{"praise":...}]}}; a missing key or a non-JSON
                    // body throws JSONException, caught below, and the view is left unchanged.
                    JSONArray jsA=(new JSONObject(res)).getJSONObject("data").getJSONArray("comment");
                    // An empty array sets nothing, so the TextView keeps its earlier text.
                    if(jsA.length()!=0){
                        for(int i=0;i<jsA.length();i++){
                            PinglunZhuTi plz=new PinglunZhuTi();
                            plz.setPraise(jsA.getJSONObject(i).getString("praise"));
                            plzhuti.add(plz);
                        }
                        Log.i("TAG", "评论获取eee"+plzhuti.get(position).getPraise());
                        pinglunshu.setText(plzhuti.get(position).getPraise());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            });
    }
}
