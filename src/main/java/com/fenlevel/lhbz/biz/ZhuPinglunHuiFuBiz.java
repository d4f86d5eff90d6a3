/*
 * Posts one reply comment as form fields from the constructor, taking all fields from the first
 * Pinglun in the list. No toasts are shown; failure is only logged. On success the reply is logged
 * and parsed as a JSON object, and only when that parse succeeds is Tiaozhuan called on the
 * Context, which must be a NewsdisplayActivity.
 */
package com.fenlevel.lhbz.biz;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlevel.lhbz.NewsdisplayActivity;
import com.fenlevel.lhbz.entity.Pinglun;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuPinglunHuiFuBiz {
    private Context context;
    private String url;
    private ArrayList<Pinglun> pinglunList;

    public ZhuPinglunHuiFuBiz(Context contexts, String urls, ArrayList<Pinglun> pinglun) {

        context = contexts;
        url = urls;
        pinglunList = pinglun;
        // get(0) here throws for an empty list, so the list needs at least one element before the
        // request is even built.
        Log.i("TAG", "ceshi1" + String.valueOf(pinglun.get(0)));
        sethttp();
    }

    private void sethttp() {
        //创建网络工具对象
        Log.i("TAG", "s.get(2)" + pinglunList.get(0).getCid());
        HttpUtils util = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("aid", pinglunList.get(0).getAid());
        params.addBodyParameter("cid", pinglunList.get(0).getCid());
        params.addBodyParameter("uopenid", pinglunList.get(0).getOpenid());
        params.addBodyParameter("uname", pinglunList.get(0).getUname());
        params.addBodyParameter("uimage", pinglunList.get(0).getUimage());
        params.addBodyParameter("ucontent", pinglunList.get(0).getUcontent());
        params.addBodyParameter("utime", pinglunList.get(0).getUtime());
        util.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A failed request is only logged; the user sees nothing and Tiaozhuan is not
                // called.
                Log.i("TAG", "ceshi" + arg0);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                Log.i("TAG", "成功" + result);

                try {
                    // The parsed object is not kept; a JSONException here skips the Tiaozhuan
                    // call.
                    new JSONObject(result);
                    ((NewsdisplayActivity) context).Tiaozhuan();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
