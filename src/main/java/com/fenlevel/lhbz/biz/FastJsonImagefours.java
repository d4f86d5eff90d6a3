/*
 * First step of a two-request chain. It fetches focus-ad entries from url and turns them into
 * ImageEntity objects, plus a matching list of their image URLs. It then starts a
 * FastJsonImageNews request for url2 with both lists, and that class passes them on to the
 * fragment along with the news data. If this first request fails, the second one is never started.
 */
package com.fenlevel.lhbz.biz;

import android.support.v4.app.Fragment;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlevel.lhbz.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FastJsonImagefours {

    private String url;
    private Fragment fragment;
    private  String url2;

    private List<ImageEntity> list = new ArrayList<>();
    ArrayList<ImageEntity> Imagelist = new ArrayList<>();
    ArrayList<String> httpImage = new ArrayList<>();
    /**
     * The fragment is only passed on here. FastJsonImageNews later casts it to FristFragment_1, so
     * it must be of that type.
     */
    public FastJsonImagefours(Fragment fragment,String url,String url2) {
        this.fragment = fragment;
        this.url = url;
        this.url2 = url2;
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
                list.clear();
                Imagelist.clear();
                httpImage.clear();
                String json = arg0.result;
                try {
                    JSONObject jsons = new JSONObject(json);
                    JSONObject data = jsons.getJSONObject("data");
                    JSONArray  focusAd = data.getJSONArray("focusAd");
                    // A parsed but empty focusAd array becomes a single null entry. The copy loop
                    // below turns that into one null in Imagelist and one in httpImage, so the
                    // next step still gets one slot in each list.
                    if(focusAd.length()==0){
                        list.add(null);
                    }else{
                        for (int i = 0; i <focusAd.length() - 1; i++) {
                            ImageEntity imageEntity = new ImageEntity();

                            imageEntity.setTitle(focusAd.getJSONObject(i).getString("title"));
                            imageEntity.setImage(focusAd.getJSONObject(i).getString("image"));
                            imageEntity.setUrl(focusAd.getJSONObject(i).getString("url"));
                            imageEntity.setAid(focusAd.getJSONObject(i).getString("aid"));
                            imageEntity.setIntro(focusAd.getJSONObject(i).getString("intro"));
                            imageEntity.setIscomments(focusAd.getJSONObject(i).getString("iscomments"));
                            list.add(imageEntity);
                        }
                    }

                } catch (JSONException e) {
                    // If parsing throws, list keeps the entities built before the failure and the
                    // chain still continues with them. If the failure happens before any entity is
                    // built, both lists passed on are empty.
                    e.printStackTrace();
                }
                // This loop keeps Imagelist and httpImage index-aligned: entry i of httpImage is
                // the image of entry i of Imagelist, or null where that entity is null.
                for (int i = 0; i <list.size() ; i++) {
                    if(list.get(i)==null){
                            Imagelist.add(null);
                            httpImage.add(null);
                    }
                    else{
                        Imagelist.add(list.get(i));
                        httpImage.add(list.get(i).getImage());

                    }
                }
                // The two list objects themselves are handed to FastJsonImageNews. Both are
                // cleared at the start of the next success on this instance.
                new FastJsonImageNews(fragment,url2,Imagelist,httpImage);
            }
        });
    }
}
