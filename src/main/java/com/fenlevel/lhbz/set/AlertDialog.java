/*
 * Lays out a title, a message and a button row vertically on a white, padded panel inside a
 * title-less Dialog. builder() has to run before any setter or show(), because it creates the
 * views and the dialog they touch. setPositiveButton and setNegativeButton both append a button in
 * the same way, so buttons appear in call order and share the row equally.
 */
package com.fenlevel.lhbz.set;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message box with a title, a message and up to two buttons; a button runs its listener and
 * closes the box.
 */
public class AlertDialog {
	private Context context;
	private Dialog dialog;
	private TextView title;
	private TextView msg;
	private LinearLayout buttons;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		// 16 dp in pixels, used as the panel padding and as the space above and below the message;
		// at density 3.0 this is 48 px.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(padding, padding, padding, padding);
		title = new TextView(context);
		title.setTextSize(18);
		title.setTextColor(Color.BLACK);
		title.setGravity(Gravity.CENTER);
		msg = new TextView(context);
		msg.setTextColor(Color.DKGRAY);
		msg.setPadding(0, padding, 0, padding);
		buttons = new LinearLayout(context);
		root.addView(title);
		root.addView(msg);
		root.addView(buttons);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		return this;
	}

	public AlertDialog setTitle(String text) {
		title.setText(text);
		return this;
	}

	public AlertDialog setMsg(String text) {
		msg.setText(text);
		return this;
	}

	public AlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		return addButton(text, listener);
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		return addButton(text, listener);
	}

	private AlertDialog addButton(String text, final View.OnClickListener listener) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before the dismissal and receives the clicked button as its
				// view.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		// A width of 0 with weight 1 gives each button an equal share: two buttons get half the
		// row each.
		buttons.addView(button, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return this;
	}

	public void show() {
		dialog.show();
	}
}
