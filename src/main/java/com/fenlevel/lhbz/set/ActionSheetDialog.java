/*
 * builder() must run first, since it creates the dialog and the item container that every other
 * method uses. Items are then added, and show() displays the sheet. The root is a light grey
 * vertical layout whose 1-pixel gaps between white rows show as divider lines, and the window sits
 * at the bottom at full width.
 */
package com.fenlevel.lhbz.set;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of choices at the bottom of the screen, with a cancel row under them.
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout sheet;

	public enum SheetItemColor {
		/**
		 * Each colour carries the hex string that row() passes to Color.parseColor.
		 */
		Blue("#037BFF");

		private String name;

		SheetItemColor(String name) {
			this.name = name;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.parseColor("#EEEEEE"));
		sheet = new LinearLayout(context);
		sheet.setOrientation(LinearLayout.VERTICAL);
		root.addView(sheet);
		TextView cancel = row("取消", "#333333");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		root.addView(cancel);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/** which 从1开始 */
	public ActionSheetDialog addSheetItem(String text, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		// The index is fixed when the item is added: with two items already present, the third
		// gets which = 3, and later additions leave it unchanged.
		final int which = sheet.getChildCount() + 1;
		TextView item = row(text, color.name);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onClick(which);
			}
		});
		sheet.addView(item);
		return this;
	}

	public void show() {
		dialog.show();
	}

	private TextView row(String text, String color) {
		TextView row = new TextView(context);
		// 14 dp converted to pixels: at density 2.0 the padding is 28 px.
		int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
		row.setPadding(padding, padding, padding, padding);
		row.setGravity(Gravity.CENTER);
		row.setTextSize(18);
		row.setText(text);
		row.setTextColor(Color.parseColor(color));
		row.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A 1-pixel margin lets the grey root show through above each row, drawing a thin line
		// between rows.
		params.topMargin = 1;
		row.setLayoutParams(params);
		return row;
	}
}
