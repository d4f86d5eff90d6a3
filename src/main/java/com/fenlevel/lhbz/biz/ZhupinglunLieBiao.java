/*
 * Fetches a comment list by GET from the constructor, with 5-second connect and read timeouts and
 * a 10-second cache expiry, and turns data.comment into PinglunZhuTi objects, each carrying its
 * PinglunHuiFu replies or null. The finished list is passed to the fragment's backpl, so the
 * fragment must be a Fragment2. Any JSONException, such as a missing field in one comment, aborts
 * the whole parse and backpl is not called. An empty comment array also leaves backpl uncalled, so
 * the fragment keeps what it already shows.
 */
package com.fenlevel.lhbz.biz;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlevel.lhbz.entity.PinglunHuiFu;
import com.fenlevel.lhbz.entity.PinglunZhuTi;
import com.fenlevel.lhbz.news.Fragment2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhupinglunLieBiao {
    private Fragment fragment;
    private String url;
    /**
     * Filled by a single response per instance, since the only request is started from the
     * constructor; it is never cleared.
     */
    private ArrayList<PinglunZhuTi> plzhuti = new ArrayList<PinglunZhuTi>();

    public ZhupinglunLieBiao(Fragment fragmentw, String urls) {
        fragment = fragmentw;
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
                // Failure is only logged; backpl is not called.
                Log.i("TAG", "shibai");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.i("TAG", "评论获取" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject data = object.getJSONObject("data");
                    JSONArray comment = data.getJSONArray("comment");
                    Log.i("TAG", "总的" + comment.length());
                    if (comment.length() != 0) {
                        // The bound is length minus one, so indices 0 to length-2 are read: a
                        // comment array of 5 elements yields 4 PinglunZhuTi entries.
                        for (int i = 0; i < comment.length() - 1; i++) {
                            PinglunZhuTi pl = new PinglunZhuTi();
                            pl.setUname(comment.getJSONObject(i).getString("uname"));
                            pl.setCid(comment.getJSONObject(i).getString("cid"));
                            pl.setId(comment.getJSONObject(i).getString("id"));
                            pl.setUcontent(comment.getJSONObject(i).getString("content"));
                            pl.setUtime(comment.getJSONObject(i).getString("time"));
                            pl.setOpenid(comment.getJSONObject(i).getString("uopenid"));
                            pl.setUimage(comment.getJSONObject(i).getString("uimage"));
                            pl.setPraise(comment.getJSONObject(i).getString("praise"));
                            // reply must be present on each comment; getJSONArray throws otherwise
                            // and the whole list is dropped.
                            JSONArray plhuifu = comment.getJSONObject(i).getJSONArray("reply");
                            // True only when reply has at least two elements; 3 elements give 2
                            // PinglunHuiFu (indices 0 and 1), while 0 or 1 element goes to the
                            // null branch.
                            if (plhuifu.length() - 1 > 0) {
                                ArrayList<PinglunHuiFu> pl_h = new ArrayList<PinglunHuiFu>();
                                for (int j = 0; j < plhuifu.length() - 1; j++) {
                                    PinglunHuiFu pl_hf = new PinglunHuiFu();
                                    pl_hf.setId(plhuifu.getJSONObject(j).getString("id"));
                                    pl_hf.setCid(plhuifu.getJSONObject(j).getString("cid"));
                                    pl_hf.setOpenid(plhuifu.getJSONObject(j).getString("uopenid"));
                                    pl_hf.setUname(plhuifu.getJSONObject(j).getString("uname"));
                                    pl_hf.setUimage(plhuifu.getJSONObject(j).getString("uimage"));
                                    pl_hf.setUcontent(plhuifu.getJSONObject(j).getString("content"));
                                    pl_hf.setUtime(plhuifu.getJSONObject(j).getString("time"));
                                    Log.i("TAG", "评论获取" + i + j + plhuifu.getJSONObject(j).getString("content"));
                                    pl_h.add(pl_hf);
                                }
                                pl.setHuifu(pl_h);
                            } else {
                                // null rather than an empty list, so code reading getHuifu has to
                                // handle null.
                                pl.setHuifu(null);
                            }
                            plzhuti.add(pl);
                        }

                        ((Fragment2) fragment).backpl(plzhuti);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
