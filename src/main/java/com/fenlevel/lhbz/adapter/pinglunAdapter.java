/*
 * Shows the comments on one article, each with avatar, name, formatted time, text, like count and
 * reply count, plus a nested list of its replies when it has a reply list. Its like button either
 * starts WeChat login through MainActivity when no openid is stored or hands a single like request
 * to ZhutiZanBiz. Its reply button passes the comment id and the nested adapter to the hosting
 * Fragment2.
 */
package com.fenlevel.lhbz.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.BitmapUtils;
import com.fenlevel.lhbz.MainActivity;
import com.fenlevel.lhbz.R;
import com.fenlevel.lhbz.biz.ZhutiZanBiz;
import com.fenlevel.lhbz.entity.PinglunZhuTi;
import com.fenlevel.lhbz.entity.Zan;
import com.fenlevel.lhbz.news.Fragment2;
import com.fenlevel.lhbz.utils.GlobalConstants;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class pinglunAdapter extends BaseAdapter 
{
	private LayoutInflater inflater;
	private Fragment fragment;
	private BitmapUtils bt;
	private ArrayList<PinglunZhuTi>pinglunList;
	/**
	 * Article id sent with each like.
	 */
	private String aid;
	private SharedPreferences prefs;

	public pinglunAdapter(Fragment fragment,ArrayList<PinglunZhuTi>pinglunList,String aid)
	{
		this.inflater=LayoutInflater.from(fragment.getActivity());
		this.fragment=fragment;
		this.bt=new BitmapUtils(fragment.getActivity());
		this.pinglunList=pinglunList;
		this.aid=aid;
	}
	@Override
	public int getCount()
	{
		return pinglunList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return pinglunList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// The openid is read from the "bb" preferences on each getView, so a login stored later
		// applies to rows built after it; an empty string means not logged in.
		prefs = fragment.getActivity().getSharedPreferences("bb", Context.MODE_PRIVATE);
		final String openid=prefs.getString("openid", "");
			// A fresh row view is inflated on every call; convertView is not reused.
			View view=inflater.inflate(R.layout.listitem_pinglun, null);
			final TextView huifushu=(TextView) view.findViewById(R.id.huifushu);
			TextView img_item2_text1=(TextView) view.findViewById(R.id.img_item2_text1);
			TextView img_item2_text2=(TextView) view.findViewById(R.id.img_item2_text2);
			TextView img_item2_text3=(TextView) view.findViewById(R.id.img_item2_text3);
			TextView img_item2_text4=(TextView) view.findViewById(R.id.img_item2_text4);
			final TextView pinglunshu=(TextView) view.findViewById(R.id.pinglunshu);
			ImageView img_news=(ImageView) view.findViewById(R.id.img_news);
			ImageButton imgd1=(ImageButton) view.findViewById(R.id.imgd1);
			ImageButton pinglushutu=(ImageButton) view.findViewById(R.id.pinglushutu);
			// A praise count of "0" shows as blank; any other string is shown as it is, in the
			// highlight color.
			if(pinglunList.get(position).getPraise().equals("0"))
			{
				pinglunshu.setText("");
			}
			else
			{
				pinglunshu.setText(pinglunList.get(position).getPraise());
				pinglunshu.setTextColor(fragment.getResources().getColor(R.color.color_text_click));
			}
			
			pinglushutu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					if(openid.equals(""))
					{
						Toast.makeText(fragment.getActivity(), "尚未登录,正在跳转登录界面", Toast.LENGTH_SHORT).show();
						MainActivity.authorize(new Wechat(fragment.getActivity()));
					}
					else
					{
						// The request holds one Zan: this comment's id as a string, the article id
						// and the user's openid. ZhutiZanBiz also gets the count view and the
						// current count string.
						ArrayList<Zan>zanList=new ArrayList<Zan>();
			        	Zan zan=new Zan();
			        	zan.setCid(pinglunList.get(position).getId()+"");
			        	zan.setAid(aid);
			        	zan.setOpenid(openid);
			        	zanList.add(zan);
			        	new ZhutiZanBiz(fragment, "http://comments.example/comment/praise.php", zanList, pinglunshu, pinglunList.get(position).getPraise());
					}
				}					
			});
			new BitmapUtils(fragment.getActivity()).display(img_news, pinglunList.get(position).getUimage());
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// utime must be a decimal string of milliseconds since the epoch, or parseLong throws
			// NumberFormatException; java.sql.Date extends java.util.Date, so the formatter prints
			// both date and time.
			long num=Long.parseLong(pinglunList.get(position).getUtime());
			String topicPublishTime = formatter.format(new Date(num));
			img_item2_text4.setText(GlobalConstants.plctys);	
			img_item2_text1.setText(pinglunList.get(position).getUname());
			img_item2_text2.setText(topicPublishTime);
			img_item2_text3.setText(pinglunList.get(position).getUcontent());
			// A null reply list shows a blank count and the plain icon. A non-null list, even an
			// empty one showing "0", gets the other icon and a nested reply list, whose adapter
			// this row's reply icon hands on.
			final pinglun_hufuAdapter mylistadapter=pinglunList.get(position).getHuifu()==null?null
					:new pinglun_hufuAdapter(fragment.getActivity(), pinglunList.get(position).getHuifu());
			if(pinglunList.get(position).getHuifu()==null)
		    {
			   huifushu.setText("");	
			   imgd1.setImageResource(R.drawable.base_list_item_comment_icon);
		    }
		    else
		    {
		    	imgd1.setImageResource(R.drawable.base_list_item_comment_icon_1);
		    	ListView listView_h=(ListView) view.findViewById(R.id.techan_xListView_h);
		    	huifushu.setText(pinglunList.get(position).getHuifu().size()+"");	
		    	huifushu.setTextColor(fragment.getResources().getColor(R.color.color_text_click));
		        listView_h.setAdapter(mylistadapter);
		    }
					
			// The host fragment must be a Fragment2, or the cast throws ClassCastException; a
			// comment with a null reply list passes a null adapter.
			imgd1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					((Fragment2) fragment).sethuifu(pinglunList.get(position).getId(),mylistadapter);
				}
			});				
			return view;
	}
}
