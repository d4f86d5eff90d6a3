/*
 * Backs a list with a string array: the count is the array length, and a position serves as both
 * item index and id. Each row reuses a recycled listitem_text view and only resets its list_text
 * label.
 */
package com.fenlevel.lhbz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlevel.lhbz.R;

/**
 * One text row for each string.
 */
public class ListTextAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] texts;

	public ListTextAdapter(Context context, String[] texts) {
		this.inflater = LayoutInflater.from(context);
		this.texts = texts;
	}

	@Override
	public int getCount() {
		return texts.length;
	}

	@Override
	public Object getItem(int position) {
		return texts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating only when no recycled view is offered keeps scrolling from creating a new view
		// for each row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_text, parent, false);
		}
		((TextView) convertView.findViewById(R.id.list_text)).setText(texts[position]);
		return convertView;
	}
}
