/*
 * Supplies list rows that each show titles[position], and only the fourth row also shows the app's
 * version name. Rows are recycled through a Holder stored as the view's tag, so the two TextViews
 * are looked up once per inflated row.
 */
package com.fenlevel.lhbz.fouradapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlevel.lhbz.FristActivity;
import com.fenlevel.lhbz.R;

public class fourAdapter extends BaseAdapter {
	private Context context;
	private int[] imageIds;
	private String[] titles;
	private LayoutInflater inflater;
	public fourAdapter(Context context, int[] imageIds, String[] titles) {
		this.context = context;
		this.imageIds = imageIds;
		this.titles = titles;
		inflater = LayoutInflater.from(context);
	}
	class Holder{
		TextView text;
		TextView img;
	}
	@Override
	public int getCount() {
		// The row count follows imageIds, so titles must be at least as long; the image ids
		// themselves are only returned by getItem.
		return imageIds.length;
	}
	@Override
	public Object getItem(int arg0) {
		return imageIds[arg0];
	}
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		if(view==null){
			Holder h=new Holder();
			view=inflater.inflate(R.layout.listitem3, null);
			h.text=(TextView) view.findViewById(R.id.four_list_item_text);
			h.img=(TextView) view.findViewById(R.id.four_img);
			view.setTag(h);
		}
			Holder h=(Holder) view.getTag();
			h.text.setText(titles[position]);
		if(position == 3) {
			h.img.setVisibility(View.VISIBLE);
			h.img.setText("版本名：" + FristActivity.getAppVersionName(context)+"\t\t");
		} else {
			// A recycled row may have been row 3 before, so every other row hides the label
			// explicitly.
			h.img.setVisibility(View.GONE);
		}

		return view;
	}
}
