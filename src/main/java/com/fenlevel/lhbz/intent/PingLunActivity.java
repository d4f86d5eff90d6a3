/*
 * Shows an article's title, source and time from the intent extras above a pull-to-refresh list,
 * under a green-tinted status bar. Both the refresh and load-more gestures only stop the list's
 * indicators and stamp the time as "刚刚". sethuifu(cid) reads the stored login name from the "bb"
 * preferences. An empty name starts WeChat authorization through MainActivity.authorize; otherwise
 * the reply box is shown and the keyboard toggled. sethuifu also wires the send button and the
 * list's touch handling, which share the isOpen flag. Sending turns the typed text, the stored
 * key, openid and name, the article id and the current time into a Pinglun held in huifu.
 */
package com.fenlevel.lhbz.intent;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.wechat.friends.Wechat;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenlevel.lhbz.EditTextWithDel;
import com.fenlevel.lhbz.MainActivity;
import com.fenlevel.lhbz.R;
import com.fenlevel.lhbz.entity.Pinglun;
import com.fenlevel.lhbz.entity.PinglunZhuTi;
import com.fenlevel.lhbz.set.ActionSheetDialog;
import com.fenlevel.lhbz.shuaxin.XListView;

import java.util.ArrayList;

public class PingLunActivity extends Activity {

	private XListView xListView;// 列表的空间
	private TextView zhuti_Text;// 文章标题
	private TextView zhuti_Text_1;// 文章来源
	private TextView zhuti_Text_2;// 文章时间
	private Button bt;
	private String title;
	private String time;
	private String laiyuan;
	private String id;
	private EditTextWithDel eidText;
	private Button btf;
	/**
	 * Set from InputMethodManager.isActive() when a reply is sent. The list's touch listener
	 * closes the keyboard and the reply box only while it is true, then sets it back to false.
	 */
	private boolean isOpen;
	private RelativeLayout TextDui;
	private TextView pinglunye_tubiao;
	// 评论类的集合数组
	private ArrayList<Pinglun> huifu = new ArrayList<Pinglun>();

	public void backpl(ArrayList<PinglunZhuTi> plzhuti) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanyu);
		initSystemBar(this, "#56BA22");
		Intent in = getIntent();
		title = in.getStringExtra("title");
		time = in.getStringExtra("time");
		laiyuan = in.getStringExtra("laiyuan");
		// id later becomes the first Pinglun constructor argument in sethuifu. A missing extra
		// leaves the field null, and setText(null) shows empty text.
		id = in.getStringExtra("id");
		Log.i("TAG", "id" + id);
		// setView must run before setListener, since the listeners attach to bt and xListView,
		// which setView finds; the reverse order throws NullPointerException.
		setView();
		setListener();
	}

	/**
	 * 
	 *找到布局
	 */

	private void setView() {
		bt = (Button) findViewById(R.id.news_display_back1);
		pinglunye_tubiao = (TextView) findViewById(R.id.pinglunye_tubiao);
		xListView = (XListView) findViewById(R.id.techan_xListView);
		// Enables the pull-up gesture; without it onLoadMore would not fire.
		xListView.setPullLoadEnable(true);// 设置上拉加载
		zhuti_Text = (TextView) findViewById(R.id.zhuti_Text);
		zhuti_Text_2 = (TextView) findViewById(R.id.zhuti_Text_2);
		zhuti_Text_1 = (TextView) findViewById(R.id.zhuti_Text_1);
		TextDui = (RelativeLayout) findViewById(R.id.TextDui);
		eidText = (EditTextWithDel) findViewById(R.id.eidText);
		btf = (Button) findViewById(R.id.fasong_1);
		zhuti_Text.setText(title);
		zhuti_Text_1.setText(laiyuan);
		zhuti_Text_2.setText(time);
	}

	/**
	 * 
	 *设置lisener
	 */
	private void setListener() {
		bt.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Neither handler loads data; each only ends the running indicator.
				onLoad();

			}

			@Override
			public void onLoadMore() {
				onLoad();
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	/**
	 * Stops both refresh and load-more, so either gesture ends, whichever one triggered the call.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.loading, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Same logic as GuangGaoActivity.initSystemBar: a translucent status bar on KitKat and later,
	 * then a tint parsed from the colour string.
	 */
	public static void initSystemBar(Activity activity, String color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(activity, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintColor(Color.parseColor(color));
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static void setTranslucentStatus(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 菜单键弹出返回选项
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			new ActionSheetDialog(this).builder()
					.addSheetItem("返回", ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									// Unlike GuangGaoActivity, the sheet item only finishes this
									// activity and starts nothing.
									finish();
								}
							}).setCancelable(true).setCanceledOnTouchOutside(true).show();
		}
		
		// The toast is the only extra effect: the event still reaches super.onKeyDown, so the
		// default back handling is kept.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Toast.makeText(this, "点击了", Toast.LENGTH_SHORT).show();
		}
	
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * cid becomes the second Pinglun constructor argument. The send-button and list-touch
	 * listeners are installed on every call, logged in or not, and each call replaces the previous
	 * ones.
	 */
	@SuppressWarnings("deprecation")
	public void sethuifu(final String cid) {
		/**
		 * 获取储存在本地的用户的信息，若"name"为空则未登录，跳转微信登录；否则显示回复输入框。
		 */
		SharedPreferences preferences = getSharedPreferences("bb",
				Context.MODE_PRIVATE);
		// The "" default makes a missing name count as not logged in.
		String na = preferences.getString("name", "");
		if (na.equals("")) {
			Toast.makeText(PingLunActivity.this, "尚未登录，正在跳转登录界面",
					Toast.LENGTH_SHORT).show();
			MainActivity.authorize(new Wechat(PingLunActivity.this));
		} else {
			TextDui.setVisibility(View.VISIBLE);
			InputMethodManager imm = (InputMethodManager) eidText.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard's state rather than forcing it open, so if the
			// keyboard is already showing this call hides it.
			imm.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
			eidText.requestFocus();
			eidText.setBackgroundResource(R.drawable.biz_merchant_discount_item_bg);
		}
		// 调用EditText 的getText的方法获取到回复的内容
		btf.setOnClickListener(new Button.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Cleared on every click, so huifu holds at most one Pinglun, the last non-empty
				// reply. An empty reply leaves huifu empty.
				huifu.clear();
				final String mys = eidText.getText().toString();
				// 点击按钮进行的操作
				if (mys.equals("")) {
					Toast.makeText(PingLunActivity.this, "回复内容不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					InputMethodManager imm = (InputMethodManager) eidText
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					// Captured before the toggle below, and read later by the list's touch
					// listener.
					isOpen = imm.isActive();
					imm.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);

					// 获取到本地的数据
					SharedPreferences preferences = getSharedPreferences("bb",
							Context.MODE_PRIVATE);
					String key = preferences.getString("key", "");
					String openid = preferences.getString("openid", "");
					String name = preferences.getString("name", "");
					/**
					 * 回复的评论的类
					 */
					Pinglun hui = new Pinglun(PingLunActivity.this.id, cid,
							openid, name, key, System.currentTimeMillis() + "",
							mys, "");
					huifu.add(hui);
				}
			}
		});
		xListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isOpen) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
					isOpen = false;
					TextDui.setVisibility(View.GONE);
				}
				// Returns false so the list still handles the touch itself, such as scrolling and
				// item clicks.
				return false;

			}
		});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Enter is only logged; super.dispatchKeyEvent still delivers every key normally.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			Log.i("TAG", "有了");
		}
		return super.dispatchKeyEvent(event);
	}
}
