package com.fenlevel.lhbz;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * The app's own platform for the social comment component.
 */
public class MyPlatform extends Platform {

	public MyPlatform(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return "MyPlatform";
	}
}
