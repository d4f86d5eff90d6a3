/*
 * Inflates the 我的 layout and gives its list a fourAdapter built from the parallel imageIds and
 * titles arrays, which match one icon to one title by index. It then starts a FastJsonImageTianQi
 * request for the current GlobalConstants.city. BackTianQI fills the header from a list of
 * strings, applying them in order as image url, colour and text.
 */
package com.fenlevel.lhbz.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.fenlevel.lhbz.R;
import com.fenlevel.lhbz.biz.FastJsonImageTianQi;
import com.fenlevel.lhbz.fouradapter.fourAdapter;
import com.fenlevel.lhbz.utils.GlobalConstants;

import java.util.ArrayList;

/**
 * 我的: a header from the tianqi reply (background image, colour, text) above the list rows.
 */
public class FourFragment extends Fragment {
	private ImageView four_bg;
	private TextView four_text;
	private int[] imageIds = { R.drawable.news_on, R.drawable.tools_on, R.drawable.square_on,
			R.drawable.ucenter_on };
	private String[] titles = { "我的评论", "消息通知", "意见反馈", "版本信息" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fourfragment, container, false);
		four_bg = (ImageView) view.findViewById(R.id.four_bg);
		four_text = (TextView) view.findViewById(R.id.four_text);
		ListView four_list = (ListView) view.findViewById(R.id.four_list);
		four_list.setAdapter(new fourAdapter(getActivity(), imageIds, titles));
		// The request is created in onCreateView, so it runs again each time the view is
		// recreated.
		new FastJsonImageTianQi(this, GlobalConstants.url + "tianqi/?city=" + GlobalConstants.city);
		return view;
	}

	/** 0 背景图片, 1 背景颜色, 2 文字 */
	public void BackTianQI(ArrayList<String> list) {
		// A list shorter than three, or a fragment no longer attached, leaves the header unchanged
		// instead of indexing past the end or using a null activity.
		if (list.size() < 3 || getActivity() == null) {
			return;
		}
		new BitmapUtils(getActivity()).display(four_bg, list.get(0));
		four_bg.setBackgroundColor(Color.parseColor(list.get(1)));
		four_text.setText(list.get(2));
	}
}
