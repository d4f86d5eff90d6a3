/*
 * Posts the target id to the given URL as soon as the object is built and logs the reply body.
 * Nothing is returned to the caller or shown on screen, and a failed request is logged under its
 * own message.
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

import org.json.JSONException;
import org.json.JSONObject;

// 子题 评论数
public class ZhutiZanBiz_Tiao {
private Context context;
private String url;
private String targetId;
public ZhutiZanBiz_Tiao(Context context,String url,String targetId){
	this.context=context;
	this.url=url;
	this.targetId=targetId;
	sethttp();
}
	private void sethttp() {
		HttpUtils utils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("id", targetId);
		utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String s) {
				Log.i("TAG", "失败评论数");
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String res=info.result;
				Log.i("TAG", "成功评论数"+res);
				try {
					// The parsed object is not kept, so this only reports a reply that isn't valid
					// JSON.
					new JSONObject(res);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
