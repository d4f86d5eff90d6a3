/*
 * Serves one ImageView per url in images, loaded with xUtils BitmapUtils. A tap on page position
 * reads the ImageEntity at the same position in imagelist, so the two lists must line up index by
 * index, and imagelist must be at least as long as images. While MyService.isConnected holds, the
 * tap starts TextmyDisplsy with that entry's title, image, intro, url, aid and comment flag as
 * extras; otherwise it opens FangwenShibaiActivity.
 */
package com.fenlevel.lhbz.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.fenlevel.lhbz.MyService;
import com.fenlevel.lhbz.displayactivity.FangwenShibaiActivity;
import com.fenlevel.lhbz.entity.ImageEntity;
import com.fenlevel.lhbz.news.TextmyDisplsy;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the focus pager: one image each. A tap opens that entry's article, or the failure page
 * while offline, as the news rows do.
 */
public class Vpadapter extends PagerAdapter {
	private List<String> images;
	private Context context;
	private ArrayList<ImageEntity> imagelist;
	private BitmapUtils bt;

	public Vpadapter(List<String> images, Context context, ArrayList<ImageEntity> imagelist) {
		this.images = images;
		this.context = context;
		this.imagelist = imagelist;
		bt = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page's key object is its ImageView itself, as instantiateItem returns it, so an
		// identity comparison is enough.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view the pager hands back, which is the same ImageView added in
		// instantiateItem.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		bt.display(imageView, images.get(position));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyService.isConnected) {
					ImageEntity entity = imagelist.get(position);
					Intent intent = new Intent(context, TextmyDisplsy.class);
					intent.putExtra("title", entity.getTitle());
					intent.putExtra("Thumb", entity.getImage());
					intent.putExtra("Intro", entity.getIntro());
					intent.putExtra("url", entity.getUrl());
					intent.putExtra("id", entity.getAid());
					intent.putExtra("iscomments", entity.getIscomments());
					context.startActivity(intent);
				} else {
					context.startActivity(new Intent(context, FangwenShibaiActivity.class));
				}
			}
		});
		container.addView(imageView);
		return imageView;
	}
}
