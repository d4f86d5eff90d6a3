/*
 * Shows a web page for the chosen district and reloads it whenever the district changes.
 * onCreateView inflates the layout, tints the system bar and loads the page with
 * GlobalConstants.city. It then registers a receiver for "QUYU" broadcasts; each broadcast maps
 * the district name to a city code and loads the page again through TwoNewsRequest. The WebView is
 * kept in the static field two_web, which each new view replaces.
 */
package com.fenlevel.lhbz.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenlevel.lhbz.MainActivity;
import com.fenlevel.lhbz.R;
import com.fenlevel.lhbz.biz.TwoNewsRequest;
import com.fenlevel.lhbz.utils.GlobalConstants;

public class SecondFragment extends Fragment {
	private boolean isPrepared;
	public static WebView two_web;
	private String city;
	private View view;
	/**
	 * Created once with the fragment and registered again each time the view is rebuilt.
	 */
	public AddressReceiver addressReceiver= new AddressReceiver();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup paramViewGroup,
			Bundle paramBundle) {
		view=inflater.inflate(R.layout.secondfragment, paramViewGroup, false);

		isPrepared=true;
		setView();
		setData();
		Log.i("TAG", "测试地二个");
		return view;
	}
	private void setView(){
		MainActivity.initSystemBar(getActivity(),"#56BA22");
		two_web=(WebView)view.findViewById(R.id.two_web);
		String surl="http://lhbz.example/tools/"+"?city="+GlobalConstants.city;

		setwebView(surl);
		Log.i("TAG", "测试地二个"+surl);

	}
	public void setwebView(String surl) {
		new TwoNewsRequest(surl, two_web).setwbview();
	}
	private void setData(){
	
		IntentFilter filter=new IntentFilter();
		filter.addAction("QUYU");
		getActivity().registerReceiver(addressReceiver, filter);
	}
	public class AddressReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent intent) {
			if(intent.getAction().equals("QUYU")){
				String s=intent.getStringExtra("adress");
				// Unmatched names keep the previous city, which stays null until a known name
				// arrives.
				if(s.equals("巴州区")){
					city="1";
				}else if(s.equals("南江县")){
					city="2";
				}else if(s.equals("平昌县")){
					city="3";
				}else if(s.equals("通江县")){
					city="4";
				}
			}
			  String surl="http://lhbz.example/tools/"+"?city="+city;
			setwebView(surl);
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters the receiver that onCreateView registered.
		getActivity().unregisterReceiver(addressReceiver);
	}
}
