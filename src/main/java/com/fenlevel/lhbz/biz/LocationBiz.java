/*
 * Reverse-geocodes a latitude and longitude through a web geocoding API and delivers the result to
 * MyService as a one-element list of LocationEntity. The request starts in the constructor. The
 * reply comes wrapped in a JSONP callback, so the wrapper is cut off before org.json parses it.
 * Only a complete parse reaches sendBroadcast2; a failed request or a missing key delivers
 * nothing.
 */
package com.fenlevel.lhbz.biz;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlevel.lhbz.MyService;
import com.fenlevel.lhbz.entity.LocationEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationBiz {

    private Context context;
    private String url;
    private int city;
    private String dataNode;
    private ArrayList<LocationEntity> list;
    private double lat;
    private double lng;


    /**
     * The context must be a MyService, because the callback casts it to call sendBroadcast2.
     */
    public LocationBiz(Context context,double lat,double lng) {

        list = new ArrayList<>();
        this.context = context;

        // The coordinates are joined with Java's default double formatting, latitude first. For
        // example, lat 1.5 and lng 2.25 give location=1.5,2.25.
        this.url = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&callback=renderReverse&location="+lat+"," +
                lng+"&output=json&pois=1";
        this.lat = lat;
        this.lng = lng;
        sethttp();
    }
    private void sethttp() {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configTimeout(5000);
        httpUtils.configSoTimeout(5000);
        httpUtils.configCurrentHttpCacheExpiry(1000 * 10);

        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }
        @Override
        public void onSuccess(ResponseInfo<String> arg0) {

            // For a body like renderReverse({...}), the substring runs from just after the first
            // '(' to before the last character, leaving {...}. A body with no '(' gives indexOf
            // -1, so it starts at index 0 and only drops its last character.
            String json = arg0.result;
            // strip the JSONP callback wrapper
            String jsonString = json.substring(json.indexOf("(") + 1,json.length() - 1);
            JSONObject jsons = null;
            try {
                jsons = new JSONObject(jsonString);
                JSONObject result = jsons.getJSONObject("result");
                String formatted_address = result.getString("formatted_address");
                JSONObject addressComponent = result.getJSONObject("addressComponent");

                JSONObject location = result.getJSONObject("location");

                LocationEntity entity = new LocationEntity();
                // The setters follow a fixed mapping: city gets the formatted address, country the
                // longitude, province the latitude, and sheng the province name. Readers of
                // LocationEntity must use this same mapping.
                entity.setCity(formatted_address);
                entity.setDistrict(addressComponent.getString("district"));
                entity.setCountry(location.getString("lng"));
                entity.setProvince(location.getString("lat"));
                entity.setSheng(addressComponent.getString("province"));
                list.add(entity);

                ((MyService) context).sendBroadcast2(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        });


    }

}
