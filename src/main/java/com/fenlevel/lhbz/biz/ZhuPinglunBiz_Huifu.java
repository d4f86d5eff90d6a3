/*
 * Posts one reply comment as form fields to the given URL from the constructor, taking all fields
 * from the first Pinglun in the list, and reports back to a Fragment2. Toasts use the fragment's
 * activity at callback time. On success the fragment's setview is called right after the toast,
 * before the reply is parsed, so the refresh happens whether or not the reply is valid JSON. The
 * parse result is discarded and its only effect on failure is a printed stack trace.
 */
package com.fenlevel.lhbz.biz;

import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlevel.lhbz.adapter.pinglun_hufuAdapter;
import com.fenlevel.lhbz.entity.Pinglun;
import com.fenlevel.lhbz.news.Fragment2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuPinglunBiz_Huifu {
    private Fragment2 fragment;
    private String url;
    private ArrayList<Pinglun> pinglunList;
    pinglun_hufuAdapter adapter;

    public ZhuPinglunBiz_Huifu(Fragment2 fragment2, String urls, ArrayList<Pinglun> plform, pinglun_hufuAdapter mylistadapter) {
        fragment = fragment2;
        url = urls;
        pinglunList = plform;
        adapter = mylistadapter;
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
        // Asynchronous POST; the callbacks below run later, after the constructor has returned.
        util.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Log.i("TAG", "ceshi" + arg0);
                Toast.makeText(fragment.getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                Toast.makeText(fragment.getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
                // Runs on every successful response, independent of the parse below.
                fragment.setview();
                try {
                    new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
