/*
 * Posts one comment as form fields to the given URL as soon as it is constructed, taking every
 * field from the first Pinglun in the list. Success and failure each show a toast. On success the
 * reply is also parsed as a JSON object, and only if that parse succeeds is Tiaozhuan called on
 * the Context, which must therefore be a TextmyDisplsy.
 */
package com.fenlevel.lhbz.biz;

import android.content.Context;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlevel.lhbz.entity.Pinglun;
import com.fenlevel.lhbz.news.TextmyDisplsy;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuPinglunBiz {
    private Context context;
    private String url;
    private ArrayList<Pinglun> pinglunList;

    public ZhuPinglunBiz(Context contexts, String urls, ArrayList<Pinglun> pinglun) {
        context = contexts;
        url = urls;
        pinglunList = pinglun;
        sethttp();
    }

    private void sethttp() {
        //创建网络工具对象
        HttpUtils util = new HttpUtils();
        RequestParams params = new RequestParams();
        // The list must hold at least one element; only element 0 is sent, and get(0) throws on an
        // empty list before any request is made.
        params.addBodyParameter("aid", pinglunList.get(0).getAid());
        params.addBodyParameter("cid", pinglunList.get(0).getCid());
        params.addBodyParameter("uopenid", pinglunList.get(0).getOpenid());
        params.addBodyParameter("uname", pinglunList.get(0).getUname());
        params.addBodyParameter("uimage", pinglunList.get(0).getUimage());
        params.addBodyParameter("ucontent", pinglunList.get(0).getUcontent());
        params.addBodyParameter("utime", pinglunList.get(0).getUtime());
        // The POST is asynchronous; sethttp returns at once and the callbacks below run when the
        // reply or error arrives.
        util.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                // The success toast is shown before the reply is checked, so it appears even when
                // the parse below fails.
                Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
                try {
                    // The parsed object is discarded; the parse only decides whether Tiaozhuan
                    // runs, since a JSONException jumps past it.
                    new JSONObject(result);
                    ((TextmyDisplsy) context).Tiaozhuan();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
