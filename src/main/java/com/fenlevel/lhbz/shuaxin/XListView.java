/*
 * Adds a collapsing header and a footer hint to a ListView and reads raw touch moves to drive
 * them. At the top of the list, downward moves grow the header, and releasing beyond headerHeight
 * fires onRefresh and holds the header open until stopRefresh. At the end, upward moves build up
 * pullUp, and a release beyond headerHeight or a footer tap fires onLoadMore until stopLoadMore.
 * The refreshing and loading flags stop a callback from firing again while its work is pending.
 */
package com.fenlevel.lhbz.shuaxin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的列表: pulling the top down past the header's height refreshes, pulling the
 * end up (or tapping the footer) loads more. It has exactly one header view.
 */
public class XListView extends ListView {
	/**
	 * Drag resistance: the header or pull distance grows by the movement divided by 1.8, so a
	 * 108-pixel drag adds 60.
	 */
	private static final float RATIO = 1.8f;
	private float lastY;
	private float pullUp;
	private int headerHeight;
	private LinearLayout header;
	private TextView headerHint;
	private TextView headerTime;
	private TextView footerHint;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	private IXListViewListener listener;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 60 dp in pixels; it is both the release threshold for refresh and load and the height
		// the header holds during a refresh.
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		// ListView measures a list item of height 0 as unbounded, so the height that the pull
		// changes is the content's, inside a wrap_content header.
		LinearLayout container = new LinearLayout(context);
		container.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.CENTER);
		container.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		headerHint = text(context, "下拉刷新");
		headerTime = text(context, "");
		header.addView(headerHint);
		header.addView(headerTime);
		addHeaderView(container, null, false);

		LinearLayout footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footerHint = text(context, "上拉加载更多");
		footerHint.setVisibility(View.GONE);
		footerHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(footerHint);
		addFooterView(footer, null, false);
	}

	private TextView text(Context context, String text) {
		TextView view = new TextView(context);
		// Uses headerHeight, so init must set it before creating any hint; a sixth of 60 dp gives
		// 10 dp of padding.
		int padding = headerHeight / 6;
		view.setPadding(padding, padding, padding, padding);
		view.setTextColor(Color.GRAY);
		view.setText(text);
		return view;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		headerTime.setText("最近更新：" + time);
	}

	public void stopRefresh() {
		refreshing = false;
		headerHint.setText("下拉刷新");
		setVisibleHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerHint.setText("上拉加载更多");
	}

	private int getVisibleHeight() {
		return header.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		// Clamped at 0 so an upward drag cannot give the header a negative height.
		header.getLayoutParams().height = Math.max(height, 0);
		header.requestLayout();
	}

	private void startLoadMore() {
		if (!pullLoadEnable || loading || listener == null) {
			return;
		}
		loading = true;
		footerHint.setText("正在加载…");
		listener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			pullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastY;
			lastY = ev.getY();
			// The header follows the finger only while the first row is in view and no refresh is
			// running. Once the header is open, it also follows upward moves, so the user can push
			// it closed.
			if (getFirstVisiblePosition() == 0 && !refreshing
					&& (getVisibleHeight() > 0 || dy > 0)) {
				setVisibleHeight(getVisibleHeight() + (int) (dy / RATIO));
				headerHint.setText(getVisibleHeight() > headerHeight ? "松开刷新数据" : "下拉刷新");
			} else if (pullLoadEnable && getLastVisiblePosition() == getCount() - 1 && dy < 0) {
				// dy is negative on an upward move, so subtracting it makes pullUp grow.
				pullUp -= dy / RATIO;
				if (!loading) {
					footerHint.setText(pullUp > headerHeight ? "松开载入更多" : "上拉加载更多");
				}
			}
			break;
		// Every other action, such as ACTION_UP or ACTION_CANCEL, is treated as a release.
		default:
			if (getVisibleHeight() > headerHeight && !refreshing && listener != null) {
				refreshing = true;
				headerHint.setText("正在刷新…");
				// The header snaps to exactly its full height while the refresh is pending;
				// stopRefresh later collapses it to 0.
				setVisibleHeight(headerHeight);
				listener.onRefresh();
			} else if (!refreshing) {
				setVisibleHeight(0);
			}
			if (pullUp > headerHeight) {
				startLoadMore();
			}
			pullUp = 0;
			break;
		}
		// The base ListView still receives every event, so the list keeps scrolling while the
		// header is being pulled.
		return super.onTouchEvent(ev);
	}
}
