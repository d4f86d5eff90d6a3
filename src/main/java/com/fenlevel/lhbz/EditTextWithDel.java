/*
 * Puts the delete drawable at the right end of the field while it holds text, and empties the
 * field when a touch is released over that icon. A text watcher calls setDelete after every edit,
 * so the icon follows the text, including after the clear itself.
 */
package com.fenlevel.lhbz;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at its end while it holds text; a tap on the icon empties it.
 */
public class EditTextWithDel extends EditText {
	private Drawable delete;

	public EditTextWithDel(Context context) {
		super(context);
		init();
	}

	public EditTextWithDel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		delete = getResources().getDrawable(R.drawable.edit_delete);
		// setCompoundDrawables draws with the bounds already set on the drawable, so the intrinsic
		// size must be given here first.
		delete.setBounds(0, 0, delete.getIntrinsicWidth(), delete.getIntrinsicHeight());
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				setDelete();
			}
		});
		setDelete();
	}

	private void setDelete() {
		setCompoundDrawables(null, null, length() > 0 ? delete : null, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a release counts, and only right of the icon's left edge: a width of 300, right
		// padding of 10 and an icon 40 wide give x > 250. Returning true keeps that tap from the
		// base handler.
		if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
				&& event.getX() > getWidth() - getPaddingRight() - delete.getIntrinsicWidth()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
