package com.fenlevel.lhbz.textvp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;

/**
 * The focus pager of the news list, with a gesture detector that its touch listener feeds.
 */
public class MyViewPager extends ViewPager {
	private GestureDetector gestureDetector;

	public MyViewPager(Context context) {
		this(context, null);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
	}

	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}
}
