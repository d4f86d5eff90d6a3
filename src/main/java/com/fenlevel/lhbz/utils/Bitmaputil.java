/*
 * Scales a bitmap to the given size with filtering; fractional sizes are truncated, so 99.9
 * becomes 99.
 */
package com.fenlevel.lhbz.utils;

import android.graphics.Bitmap;

/**
 * 图片工具
 */
public class Bitmaputil {

	/** 缩放图片到指定的宽高 */
	public static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
		return Bitmap.createScaledBitmap(bitmap, (int) newWidth, (int) newHeight, true);
	}
}
