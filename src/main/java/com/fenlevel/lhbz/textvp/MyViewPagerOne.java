package com.fenlevel.lhbz.textvp;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * A plain ViewPager made in code.
 */
public class MyViewPagerOne extends ViewPager {

	public MyViewPagerOne(Context context) {
		super(context);
	}
}
