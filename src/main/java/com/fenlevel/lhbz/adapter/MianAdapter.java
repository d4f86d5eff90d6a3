/*
 * Serves a pager one fragment per position from a list held by reference; a null list is replaced
 * by an empty one, giving zero pages.
 */
package com.fenlevel.lhbz.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MianAdapter extends FragmentPagerAdapter{
	private ArrayList<Fragment> list2;
	public MianAdapter(FragmentManager fm,ArrayList<Fragment> list) {
		super(fm);
		if(list!=null){
			list2=list;
		}else{
			list2=new ArrayList<Fragment>();
		}
	}

	@Override
	public Fragment getItem(int arg0) {
		return list2.get(arg0);
	}

	@Override
	public int getCount() {
		return list2.size();
	}

}
