/*
 * Fetches a news list by GET as soon as it is constructed, parses it with fastjson into Root, Data
 * and General objects, and hands three parallel lists back to the calling fragment through
 * ShuaXinBackNews. For entry i the lists hold its position i, its image-link list (style 2) or
 * null, and a new General carrying only the copied fields. The lists are cleared at the start of
 * each successful response, so the fragment gets only the latest page. When the data's more flag
 * is false, a toast is shown instead and the fragment is not called.
 */
package com.fenlevel.lhbz.biz;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlevel.lhbz.intofragment.FristFragment_1;
import com.fenlevel.lhbz.netentity.Data;
import com.fenlevel.lhbz.netentity.General;
import com.fenlevel.lhbz.netentity.Root;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ShuaXinFastJsonImageNews {
    //json解析后每条新闻的序号
    private List<Integer> list = new ArrayList<>();
    //每条新闻的图片链接集合，形成集合里面套着集合
    private List<List<String>> listmap = new ArrayList<>();
    //json解析后把别的数据
    private List<General> root = new ArrayList<General>();
    //传上下文
    private Context context;
    private String url;
    /**
     * Must be a FristFragment_1, because the success path casts it to that type to deliver the
     * lists.
     */
    private Fragment fragment;

    public ShuaXinFastJsonImageNews(Fragment fragment, String urlString) {
        this.fragment = fragment;
        // The activity is captured once here and later used as the Context for the toast.
        context = fragment.getActivity();
        url = urlString;
        Log.i("TAG", "我的uri" + urlString);
        // The request is started from the constructor, so creating the object is enough to trigger
        // a refresh; the reply arrives later in the callback.
        sethttp();

    }

    private void sethttp() {
        //创建网络工具对象
        HttpUtils utils = new HttpUtils(60000);//连接超时时间（ms为单位）
        HttpRequest.HttpMethod method = HttpRequest.HttpMethod.GET;//GET方法提交

        RequestCallBack<String> callBack = new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // Clearing all three lists first keeps them index-aligned for this response only,
                // instead of appending to a previous page.
                list.clear();
                listmap.clear();
                root.clear();

                String result = arg0.result;

                Root state = JSON.parseObject(result, Root.class);
                Data data = state.getData();
                boolean ismore = data.isMore();
                // A false flag means nothing is parsed and the three lists stay empty after the
                // clear above.
                if (ismore) {
                    List<General> base = data.getGeneral();
                    for (int i = 0; i < base.size(); i++) {
                        list.add(i);
                        General general = new General();
                        int style = base.get(i).getStyle();
                        // Style 2 entries carry a JSON array string in images; each element's
                        // "src" value is collected, so an array of three objects gives a list of
                        // three links.
                        if (style == 2) {
                            String bases = base.get(i).getImages();
                            List<String> lists;
                            try {
                                lists = new ArrayList<String>();
                                JSONArray json = new JSONArray(bases);
                                for (int j = 0; j < json.length(); j++) {
                                    String js = json.getJSONObject(j).getString("src");
                                    lists.add(js);
                                }
                                listmap.add(lists);
                            } catch (JSONException e1) {
                                // On a parse error nothing is added to listmap for this entry,
                                // while list and root still receive one.
                                e1.printStackTrace();
                            }
                        } else {
                            //（null）属于普通新闻
                            listmap.add(null);
                            // Thumb and intro are copied only for entries that are not style 2.
                            general.setThumb(base.get(i).getThumb());
                            general.setIntro(base.get(i).getIntro());
                        }
                        // These five fields are copied for every entry, whatever its style.
                        general.setIscomments(base.get(i).getIscomments());
                        general.setStyle(base.get(i).getStyle());
                        general.setTitle(base.get(i).getTitle());
                        general.setId(base.get(i).getId());
                        general.setUrl(base.get(i).getUrl());
                        root.add(general);
                    }
                    ((FristFragment_1) fragment).ShuaXinBackNews(listmap, root, list);
                } else {
                    Toast.makeText(context, "到底了", Toast.LENGTH_SHORT).show();
                }

            }
        };
        utils.send(method, url, callBack);
    }


}
