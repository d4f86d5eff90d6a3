/*
 * Feeds each touch to a gesture detector. A fling that moves farther sideways than up or down
 * calls left() for a leftward move and right() otherwise. Both return false here, so a subclass
 * overrides them and its return value becomes the fling's result.
 */
package com.fenlevel.lhbz;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 左右滑动：a touch listener that turns a horizontal fling into left() or right().
 */
public class TextHuadong implements View.OnTouchListener {
	private GestureDetector detector;

	public TextHuadong(Context context) {
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				float dx = e2.getX() - e1.getX();
				if (Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
					return false;
				}
				return dx < 0 ? left() : right();
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	/** 向左滑动 */
	public boolean left() {
		return false;
	}

	/** 向右滑动 */
	public boolean right() {
		return false;
	}
}
