/*
 * Lists the replies to one comment, giving each a row with avatar, name, formatted time, text and
 * the shared GlobalConstants.plctys label. pinglunAdapter builds it from a comment's reply list
 * and it holds that list by reference, so getCount follows the list's current size.
 */
package com.fenlevel.lhbz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.fenlevel.lhbz.R;
import com.fenlevel.lhbz.entity.PinglunHuiFu;
import com.fenlevel.lhbz.utils.GlobalConstants;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class pinglun_hufuAdapter extends BaseAdapter 
{
	private LayoutInflater inflater;
	private Context context;
	private BitmapUtils bt;
	private ArrayList<PinglunHuiFu> huifuList;
	public pinglun_hufuAdapter(Context context,ArrayList<PinglunHuiFu> huifuList)
	{
		this.inflater=LayoutInflater.from(context);
		this.context=context;
		this.bt=new BitmapUtils(context);
		this.huifuList=huifuList;
	}
	@Override
	public int getCount() 
	{
		return huifuList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return huifuList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
			// Each call inflates a new row rather than reusing convertView, and the avatar is
			// loaded from getUimage through a new BitmapUtils.
			View view=inflater.inflate(R.layout.listitem_pinglun_huifu, null);
			TextView img_item2_text1=(TextView) view.findViewById(R.id.img_item2_text1);
			TextView img_item2_text2=(TextView) view.findViewById(R.id.img_item2_text2);
			TextView img_item2_text3=(TextView) view.findViewById(R.id.img_item2_text3);
			TextView img_item2_text4=(TextView) view.findViewById(R.id.img_item2_text4);
			ImageView img_news=(ImageView) view.findViewById(R.id.img_news);
			new BitmapUtils(context).display(img_news, huifuList.get(position).getUimage());
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String utime=huifuList.get(position).getUtime();			
			// utime is parsed as milliseconds since the epoch and shown as "yyyy-MM-dd HH:mm"; a
			// non-numeric string throws NumberFormatException.
			long num=Long.parseLong(utime);
			String topicPublishTime = formatter.format(new Date(num));
			img_item2_text4.setText(GlobalConstants.plctys);	
			img_item2_text1.setText(huifuList.get(position).getUname());
			img_item2_text2.setText(topicPublishTime);
			img_item2_text3.setText(huifuList.get(position).getUcontent());
			return view;
	}
	class Holder
	{
		ImageView img_news;
		TextView img_item2_text1;
		TextView img_item2_text2;
		TextView img_item2_text3;
		TextView img_item2_text4;
	}
}
