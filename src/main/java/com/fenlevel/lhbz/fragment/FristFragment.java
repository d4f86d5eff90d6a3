/*
 * Shows a tabbed pager of content pages for the district chosen through "QUYU" broadcasts.
 * onCreateView finds the pager and indicator and registers the receiver. Each broadcast maps the
 * district name to a city code, builds the node URL and starts FastJsonImageNode, which hands the
 * node list back through backInitData. That method rebuilds the pages, titles and node ids and
 * installs a fresh adapter, so the pager has no adapter until a node list arrives.
 */
package com.fenlevel.lhbz.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlevel.lhbz.MyApplication;
import com.fenlevel.lhbz.R;
import com.fenlevel.lhbz.biz.FastJsonImageNode;
import com.fenlevel.lhbz.entity.nodeEntity;
import com.fenlevel.lhbz.intofragment.FristFragment_1;
import com.fenlevel.lhbz.utils.GlobalConstants;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class FristFragment extends Fragment implements ViewPager.OnPageChangeListener {
	private ViewPager view_pager;
	private TabPageIndicator mIndicator;
	private String city;
	private boolean isPrepared;
	private PagerAdapter Adapter;
	private AddressReceiver addressReceiver;
	private String dataNode="";
	/**
	 * FragmentList, Titles and nodeIds are filled together in backInitData, so index i in each
	 * describes the same tab.
	 */
	private ArrayList<Fragment> FragmentList = new ArrayList<Fragment>();
	private ArrayList<String> Titles = new ArrayList<String>();
	private ArrayList<String>nodeIds=new ArrayList<String>();
	private int node;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup paramViewGroup,
			Bundle paramBundle) {
		View view=inflater.inflate(R.layout.fristfragment, paramViewGroup, false);
		MyApplication.getInstance().addActivity(getActivity());
		setView(view);
		setData();
		return view;
	}
	private void setView(View view) {
		mIndicator=(TabPageIndicator)view.findViewById(R.id.view_pager_Indicator);
		view_pager = (ViewPager) view.findViewById(R.id.view_pager);
	}
	private void setData(){
	      IntentFilter filter=new IntentFilter();
	      filter.addAction("QUYU");
	      addressReceiver=new AddressReceiver();
	      getActivity().registerReceiver(addressReceiver, filter);
	}
	public class AddressReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent intent) {
			if(intent.getAction().equals("QUYU")){
				String s=intent.getStringExtra("adress");
				// Only these four names set a code, 1 to 4, and any other name keeps the previous
				// city. For example "南江县" gives city "2", and the URL ends in node/?city=2.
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
			dataNode=GlobalConstants.url+"node/"+"?city="+city;
			initData();
		}		
	}
	public class PagerAdapter extends FragmentPagerAdapter{
		private List<Fragment>mList;
		public PagerAdapter(android.support.v4.app.FragmentManager fm) {
			super(fm);
		}
		/**
		 * A null list becomes an empty one so getCount returns 0; otherwise the adapter holds the
		 * caller's list itself, so backInitData's clear and refill change what it holds.
		 */
		public PagerAdapter(android.support.v4.app.FragmentManager fm,List<Fragment>list){
			super(fm);
			if(list!=null){
				this.mList=list;
			}else{
				this.mList=new ArrayList<Fragment>();
			}
		}
		@Override
		public Fragment getItem(int arg0) {
			return mList.get(arg0);
		}

		@Override
		public int getCount() {
			return mList.size();
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return Titles.get(position);//页签标题
		}
		/**
		 * A page that leaves with its district is removed, not only detached, so that the next
		 * district's adapter makes its own pages instead of taking these back by their tags.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// commitNowAllowingStateLoss removes the page at once and does not throw if the
			// activity's state has already been saved.
			getActivity().getSupportFragmentManager().beginTransaction().remove((Fragment) object)
					.commitNowAllowingStateLoss();
		}
	}
	private void initData(){
		new FastJsonImageNode(FristFragment.this, dataNode);
	}
	// 页签数据获取成功后的回调，重建页面和适配器
	public void backInitData(ArrayList<nodeEntity> node) {
		FragmentList.clear();
		Titles.clear();
		nodeIds.clear();
		Log.i("TAG", "第2次");
		for (int i = 0; i < node.size(); i++) {
			// Each page gets the city code and its 1-based tab number, not the node id from the
			// list.
			FristFragment_1 fragment_1 = new FristFragment_1(city,i+1);
			FragmentList.add(fragment_1);
			Titles.add(node.get(i).getName());
			nodeIds.add(node.get(i).getId());
		}
    Adapter=new PagerAdapter(getActivity().getSupportFragmentManager(),FragmentList);
	view_pager.setAdapter(Adapter);
	// Keeping as many offscreen pages as there are tabs keeps all of them alive while swiping
	// within one district.
	view_pager.setOffscreenPageLimit(node.size());
	mIndicator.setViewPager(view_pager);
	// It ignores a pager it already has, so a new district's tabs need notifyDataSetChanged.
	mIndicator.notifyDataSetChanged();
	// Every new district starts on its first tab.
	mIndicator.setCurrentItem(0);
	mIndicator.setOnPageChangeListener(this);

	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
	
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(addressReceiver);
	}
}
