/*
 * Sends a like for a topic and raises the shown count when the server reports success. The
 * constructor stores its arguments and calls sethttp at once. That call posts aid, cid and openid
 * taken from the first Zan in zanList, so the list must not be empty. The server's msg is toasted
 * on every parsed reply, and only the exact success text raises the count.
 */
package com.fenlevel.lhbz.biz;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlevel.lhbz.entity.Zan;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// 主题点赞功能
public class ZhutiZanBiz {
	private Fragment fragment;
	private String url;
	private ArrayList<Zan> zanList;
	private TextView pinglunshu;
	private String shu;
	public ZhutiZanBiz(Fragment fragment,String url,ArrayList<Zan> zanList,TextView pinglunshu,String shu) {
		this.fragment = fragment;
		this.url = url;
		this.zanList = zanList;
		this.pinglunshu=pinglunshu;
		this.shu=shu;
		sethttp();
	}

	private void sethttp() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("aid", zanList.get(0).getAid());
		params.addBodyParameter("cid", zanList.get(0).getCid());
		params.addBodyParameter("openid", zanList.get(0).getOpenid());
		utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String s) {
				Log.i("TAG", "失败"+e);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String res=info.result;

				try {
					JSONObject jsb=new JSONObject(res);
					String msg=jsb.getString("msg");
					Toast.makeText(fragment.getActivity(),msg,Toast.LENGTH_SHORT).show();
					if(msg.equals("点赞成功")){
						// shu is the count before the like, so "12" shows "13"; it must parse as a
						// decimal int, because only JSONException is caught here.
						pinglunshu.setText(""+(Integer.valueOf(shu)+1));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
