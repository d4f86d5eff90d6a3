/*
 * Shows the comment list for one article, named by the id passed in, and handles replies to a
 * single comment. onCreateView inflates the layout and calls lazyLoad, which, once the view exists
 * and isVisible is set, binds the views, starts the list request and hooks pull-to-refresh. backpl
 * installs an adapter for a loaded list of comment threads. sethuifu opens the reply box and wires
 * the send button to post a reply, and GlobalConstants.plshuchuan, written by the hosting
 * activity, decides whether the empty-list notice shows.
 */
package com.fenlevel.lhbz.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.wechat.friends.Wechat;

import com.fenlevel.lhbz.EditTextWithDel;
import com.fenlevel.lhbz.MainActivity;
import com.fenlevel.lhbz.R;
import com.fenlevel.lhbz.adapter.pinglunAdapter;
import com.fenlevel.lhbz.adapter.pinglun_hufuAdapter;
import com.fenlevel.lhbz.biz.ZhuPinglunBiz_Huifu;
import com.fenlevel.lhbz.biz.ZhupinglunLieBiao;
import com.fenlevel.lhbz.entity.Pinglun;
import com.fenlevel.lhbz.entity.PinglunZhuTi;
import com.fenlevel.lhbz.fragment.LazyFragment;
import com.fenlevel.lhbz.shuaxin.XListView;
import com.fenlevel.lhbz.utils.GlobalConstants;

import java.util.ArrayList;

public class Fragment2 extends LazyFragment {

	private View rootView;
	/**
	 * Static, so every Fragment2 instance shares it; it is set true here after inflation and never
	 * reset in this class.
	 */
	public static boolean isPrepared;
	private ArrayList<Pinglun> huifu = new ArrayList<Pinglun>();
	private XListView xlistView;
	private pinglunAdapter xlistadapter;
	public TextView mytext;
	private Button sendButton;
	private EditTextWithDel eidText;
	private RelativeLayout TextDui;
	/**
	 * Each of these words is replaced with "**" in a reply before it is posted.
	 */
	private String[] blockedWords = { "and", "or", "like", "union", "select",
			"sleep", "delay", "麻痹", "艹", "你妹", "杂种", "逗逼", "日你妈", "尼玛", "fuck",
			"操蛋", "狗杂种", "鸡儿", "妈蛋", "滚犊子", "扯犊子", "淫荡", "淫乱", "卖淫", "约炮", "我草",
			"妈逼", "操你妈", "www", "http", "日你妹", "日逼", "艹逼" };
	private String id;
	/**
	 * Whether the keyboard was active when the last reply was sent; a touch on the list uses it to
	 * hide the keyboard and reply box once.
	 */
	private boolean isOpen;

	public Fragment2() {
	}

	public Fragment2(String id) {
		this.id = id;
		// Also in the arguments, which a fragment that Android recreates gets back.
		Bundle arguments = new Bundle();
		arguments.putString("id", id);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		id = getArguments().getString("id");
		rootView = inflater

		.inflate(R.layout.fristfragment_2, container, false);

		isPrepared = true;
		lazyLoad();

		return rootView;

	}

	private void setView(View rootView) {

		mytext = (TextView) rootView.findViewById(R.id.it);

		xlistView = (XListView) rootView.findViewById(R.id.techan_xListView);
		new ZhupinglunLieBiao(this,
				"http://news.example/comment/?aid=" + id);
		// An empty count string from the activity means no comments, so the notice is shown; any
		// other value clears it.
		if (GlobalConstants.plshuchuan.equals("")) {
			mytext.setText("暂时没有任何评论！");
		} else {
			mytext.setText("");
		}
		TextDui = (RelativeLayout) rootView.findViewById(R.id.TextDui);
		// A refresh runs this again on the same box, which keeps the one watcher it has.
		boolean watched = eidText == rootView.findViewById(R.id.eidText);
		eidText = (EditTextWithDel) rootView.findViewById(R.id.eidText);
		// Caps the reply at 50 characters before the watcher below sees the text.
		eidText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		if (!watched) eidText.addTextChangedListener(new TextWatcher() {
			String digits = "/\\:*?<>|\"\n\t"; // 需要过滤的字符
			private String tmp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the cursor at the end, because the setText call in afterTextChanged would
				// otherwise move it.
				eidText.setSelection(s.length());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				tmp = s.toString();

			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				if (str.equals(tmp)) { // 如果两次内容一样，那么说明内容没变一短，没必要进行以下操作。
					return;
				}
				// Rebuilds the text without the listed characters and writes it back; setText
				// re-enters this watcher, and the cycle ends on a pass whose text equals the saved
				// copy. Example: typing "b" after "a" saves tmp "a", so "ab" is written back, and
				// the nested pass saves "ab" and returns at once.
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < str.length(); i++) {
					if (digits.indexOf(str.charAt(i)) >= 0) {
						Toast.makeText(getActivity(), "回复内容不能有特殊字符!",
								Toast.LENGTH_SHORT).show();
					} else {
						sb.append(str.charAt(i));
					}
				}
				tmp = sb.toString();
				eidText.setText(tmp);
			}
		});

		sendButton = (Button) rootView.findViewById(R.id.fasong_1);

	}

	public void backpl(ArrayList<PinglunZhuTi> plzhuti) {
		// Comments that arrive after the page has gone have nowhere to show.
		if (getActivity() == null) {
			return;
		}
		// Each call builds a fresh adapter, so a refreshed list replaces the old one.
		xlistadapter = new pinglunAdapter(this, plzhuti, id);
		xlistView.setAdapter(xlistadapter);

	}

	/**
	 * Without a saved name in the "bb" preferences this starts Wechat authorisation instead of
	 * opening the box. In both cases the send button gets a new listener bound to this cid and
	 * adapter, replacing any earlier one.
	 */
	public void sethuifu(final String cid,
			final pinglun_hufuAdapter mylistadapter) {
		SharedPreferences preferences = getActivity().getSharedPreferences("bb",
				Context.MODE_PRIVATE);
		String na = preferences.getString("name", "");
		if (na.equals("")) {
			Toast.makeText(getActivity(), "尚未登录，正在跳转登录界面",
					Toast.LENGTH_SHORT).show();
			MainActivity.authorize(new Wechat(getActivity()));

		} else {
			TextDui.setVisibility(View.VISIBLE);
			InputMethodManager inputMethodManager = (InputMethodManager) eidText
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			// 强制弹出键盘
			inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
			eidText.requestFocus();
			eidText.setBackgroundResource(R.drawable.biz_merchant_discount_item_bg);
		}
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cleared first so the request carries only this one reply.
				huifu.clear();

				String mys = eidText.getText().toString();
				// Words match anywhere as substrings, so "more" becomes "m**e". Text made only of
				// blocked words becomes "**" and passes the empty check below.
				for (int i = 0; i < blockedWords.length; i++) {

					if (mys.indexOf(blockedWords[i]) > -1) {
						mys = mys.replaceAll(blockedWords[i], "**");
					}

				}
				if (mys.equals("")) {

					Toast.makeText(getActivity(), "回复内容不能为空",

					Toast.LENGTH_SHORT).show();
					return;
				}

				InputMethodManager imm = (InputMethodManager) eidText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				// Read before hiding, so the list's touch handler knows there was a keyboard to
				// close.
				isOpen = imm.isActive();

				imm.hideSoftInputFromWindow(eidText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				eidText.setText("");
				SharedPreferences preferences = getActivity().getSharedPreferences("bb",
						Context.MODE_PRIVATE);
				String key = preferences.getString("key", "");
				String openid = preferences.getString("openid", "");
				String na = preferences.getString("name", "");
				// The second argument is the cid of the comment being answered, and the time field
				// is the current time in milliseconds as a string.
				Pinglun hui = new Pinglun(id, cid, openid, na, key, ""
						+ System.currentTimeMillis(), mys, "");

				huifu.add(hui);

				new ZhuPinglunBiz_Huifu(
						Fragment2.this, "http://news.example/comment/submit.php", huifu,
						mylistadapter);

			}
		});

		xlistView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isOpen) {
					InputMethodManager imm = (InputMethodManager) eidText
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);

					imm.hideSoftInputFromWindow(eidText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					isOpen = false;
					TextDui.setVisibility(View.GONE);
				}
				// Returning false leaves the touch to the list for scrolling and clicks.
				return false;
			}
		});

	}

	@Override
	public void lazyLoad() {

		if (!isPrepared || !isVisible) {
			return;
		}

		// Rebinds the views and reissues the list request on every call, refreshes included.
		setView(rootView);

		setShuaXinLisener();

	}

	public void setview() {
		lazyLoad();

	}

	private void setShuaXinLisener() {
		xlistView
				.setXListViewListener(new XListView.IXListViewListener() {

					// 下拉刷新
					@Override
					public void onRefresh() {
						// Both gestures reload the whole list rather than fetching a next page.
						lazyLoad();
						onLoad();

					}

					// 上拉加载更多
					@Override
					public void onLoadMore() {
						lazyLoad();
						onLoad();

					}

				});

	}

	// 加载
	private void onLoad() {
		// Stops both indicators as soon as lazyLoad returns.
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		xlistView.setRefreshTime("刚刚");
	}

}
