/*
 * Fetches a list of news items with an HTTP GET, parses the body with fastjson into Root, Data and
 * General objects, and builds two lists for the hosting fragment. Style-2 items get their image
 * sources pulled from a nested JSON array. Other items get their thumb and intro copied instead.
 * On success, the lists are passed to FristFragment_1.BackNews together with the activity context
 * and the two lists given to the constructor. A failed request calls nothing back.
 */
package com.fenlevel.lhbz.biz;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlevel.lhbz.entity.ImageEntity;
import com.fenlevel.lhbz.intofragment.FristFragment_1;
import com.fenlevel.lhbz.netentity.Data;
import com.fenlevel.lhbz.netentity.General;
import com.fenlevel.lhbz.netentity.Root;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FastJsonImageNews {

    private Fragment fragment;
    private String url;
    private ArrayList<Integer> list = new ArrayList<>();
    private ArrayList<List<String>> listmap = new ArrayList<>();
    private ArrayList<General>root = new ArrayList<>();
    private Context context;
    private ArrayList<ImageEntity> Imagelist;
    private  ArrayList<String> bitmap;

    /**
     * The request starts during construction, so the fragment must already be attached, because
     * getActivity is read here. It must also be a FristFragment_1, or the cast in the callback
     * fails. Imagelist and bitmap are not read here; they are only passed through to BackNews.
     */
    public FastJsonImageNews(Fragment fragment, String url, ArrayList<ImageEntity> Imagelist, ArrayList<String> bitmap) {
        this.fragment = fragment;
        context  = fragment.getActivity();
        this.url = url;
        this.Imagelist = Imagelist;
        this.bitmap = bitmap;
        sethttp();
    }

    private void sethttp() {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configRequestRetryCount(3);
        httpUtils.configTimeout(5000);
        httpUtils.configSoTimeout(5000);
        // 1000 * 10 ms sets a 10-second cache expiry for repeated GETs of the same URL. Together
        // with the 5-second connect and socket timeouts and 3 retries, a slow server can hold the
        // callback back for several timeouts.
        httpUtils.configCurrentHttpCacheExpiry(1000 * 10);

        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                list.clear();
                listmap.clear();
                root.clear();
                // Index 0 of both listmap and root is a null placeholder, so response item i sits
                // at index i + 1. For example, a response with 3 items leaves both lists with size
                // 4.
                listmap.add(null);
                root.add(null);
                String json = arg0.result;
                // 解析json字符串
                Root articlelists = JSON.parseObject(json, Root.class);

                Data data = articlelists.getData();

                List<General> list1  = data.getGeneral();

                for (int i = 0; i <list1.size(); i++) {
                    list.add(i);
                    String bases1;
                    General general = new General();
                    // The style value decides which fields are taken: 2 means an image array, and
                    // any other value means thumb and intro.
                    final int index = list1.get(i).getStyle();
                    if(index==2) {
                        bases1 = list1.get(i).getImages();
                        try {
                            List<String> listmap1 = new ArrayList<String>();
                            // The images field is a JSON string holding an array of objects, and
                            // only each object's src is kept. If this parse throws, listmap gets
                            // no entry for the item while root still gets one, so the two lists
                            // lose their index pairing from there on.
                            JSONArray jsonArray = new JSONArray(bases1);
                            for (int j = 0; j < jsonArray.length(); j++) {
                                String src = jsonArray.getJSONObject(j).getString("src");
                                listmap1.add(src);
                            }
                            listmap.add(listmap1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        // A null keeps listmap at one slot per item. Only non-style-2 items copy
                        // thumb and intro.
                        listmap.add(null);
                        general.setThumb(list1.get(i).getThumb());
                        general.setIntro(list1.get(i).getIntro());
                    }
                    // These fields are copied for every style, so every root entry after the
                    // placeholder has a title, id, url, style and comment flag.
                    general.setIscomments(list1.get(i).getIscomments());
                    general.setStyle(list1.get(i).getStyle());
                    general.setTitle(list1.get(i).getTitle());
                    general.setId(list1.get(i).getId());
                    general.setUrl(list1.get(i).getUrl());
                    root.add(general);
                }

                ((FristFragment_1) fragment).BackNews(listmap,context,root,Imagelist,bitmap);
            }
        });
    }
}
