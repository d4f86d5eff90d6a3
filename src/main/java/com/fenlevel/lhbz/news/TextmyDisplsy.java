/*
 * Hosts one news article in a two-page pager, with the article page and the comment page, and a
 * bottom bar for posting, counting and sharing comments. onCreate reads the article fields from
 * the launching Intent, starts the comment-count request and builds both fragments, then binds
 * views and listeners. The pager gets its adapter only when setplshu reports the count. The count
 * string is also kept in GlobalConstants.plshuchuan, which Fragment2 reads and Tiaozhuan
 * increments after a post, and sharing goes through ShareSDK's OnekeyShare.
 */
package com.fenlevel.lhbz.news;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenlevel.lhbz.EditTextWithDel;
import com.fenlevel.lhbz.MainActivity;
import com.fenlevel.lhbz.R;
import com.fenlevel.lhbz.biz.ZhuPinglunBiz;
import com.fenlevel.lhbz.biz.ZhupinglunLieBiao_shu;
import com.fenlevel.lhbz.entity.Pinglun;
import com.fenlevel.lhbz.set.ActionSheetDialog;
import com.fenlevel.lhbz.utils.GlobalConstants;

import java.util.ArrayList;
import java.util.HashMap;

public class TextmyDisplsy extends FragmentActivity {
	private Fragment01 frist;
	private Fragment2 second;
	private String title;
	private String Intro;
	private String Thumb;
	private String id;
	private ArrayList<Pinglun> comments = new ArrayList<Pinglun>();
	private inneradapter vpap;
	/**
	 * Pages in order: index 0 is the article and index 1 the comments. onPageSelected and the
	 * comment button rely on that order.
	 */
	private ArrayList<Object> list;
	private ViewPager newsVp;
	private ImageButton pinglun;
	private TextView pinglunshu;
	EditTextWithDel eidText;
	private Button news_display_back1;
	private ImageButton fenxiang;
	private String url;
	/**
	 * Taken from the Intent; posting is allowed only when it equals "0".
	 */
	private String iscomments;
	private String[] blockedWords = { "and", "or", "like", "union", "select",
			"sleep", "delay", "麻痹", "艹", "你妹", "杂种", "逗逼", "日你妈", "尼玛", "fuck",
			"操蛋", "狗杂种", "鸡儿", "妈蛋", "滚犊子", "扯犊子", "淫荡", "淫乱", "卖淫", "约炮", "我草",
			"妈逼", "操你妈", "www", "http" };
	private RelativeLayout dianjiqian;
	private RelativeLayout TextDui;
	private Button fasong;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsplay);
		ShareSDK.initSDK(this);
		initSystemBar(TextmyDisplsy.this);
		setData();
		// The layout is set first so that findViewById in setview finds the views. setview must
		// run before setListener, because the listeners are attached to the fields it fills.
		setview();
		setListener();
	}

	private void setListener() {
		
		fasong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("TAG", "是否可评论" + iscomments);
				// A top-level comment needs the "0" flag and a saved name in the "bb" preferences;
				// without a name this starts Wechat authorisation instead.
				if (iscomments.equals("0")) {
					comments.clear();

					SharedPreferences preferences = getSharedPreferences("bb",
							Context.MODE_PRIVATE);
					String name = preferences.getString("name", "");
					String key = preferences.getString("key", "");
					String openid = preferences.getString("openid", "");
					if (!name.equals("")) {
						String mytext = eidText.getText().toString();

						// Replaces each blocked word anywhere in the text with "**", even inside
						// longer words; only a box left empty is rejected.
						for (int i = 0; i < blockedWords.length; i++) {

							if (mytext.indexOf(blockedWords[i]) > -1) {
								mytext = mytext.replaceAll(blockedWords[i],
										"**");
							}

						}
						if (mytext.equals("")) {
							Toast.makeText(TextmyDisplsy.this, "评论内容不能为空",
									Toast.LENGTH_SHORT).show();
							return;
						}
						// The cid here is "0", where replies in Fragment2 pass the parent
						// comment's cid in the same position.
						Pinglun comment = new Pinglun(id, "0", openid, name, key,
								System.currentTimeMillis() + "", mytext, "");

						// The list was cleared above, so it holds just this comment when it is
						// passed to ZhuPinglunBiz.
						comments.add(comment);

						new ZhuPinglunBiz(
								TextmyDisplsy.this, "http://news.example/comment/submit.php",
								comments);
					} else {
						Toast.makeText(TextmyDisplsy.this, "尚未登录，正在跳转登录界面",
								Toast.LENGTH_SHORT).show();
						MainActivity.authorize(new Wechat(
								TextmyDisplsy.this));
					}
				} else {
					Toast.makeText(TextmyDisplsy.this, "您没有权限对该新闻评论",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		news_display_back1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		fenxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare();

			}
		});

		pinglun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty count label means no comments, so the pager stays on the article;
				// otherwise it turns to the comment page.
				if (pinglunshu.getText().equals("")) {
					Toast.makeText(TextmyDisplsy.this, "暂无评论", Toast.LENGTH_SHORT)
							.show();
				} else {
					newsVp.setCurrentItem(1);
				}
			}
		});

	}

	private void setData() {
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		Thumb = intent.getStringExtra("Thumb");
		Intro = intent.getStringExtra("Intro");
		id = intent.getStringExtra("id");
		iscomments = intent.getStringExtra("iscomments");

		// Starts the comment-count request for this article before the fragments exist; the pager
		// gets its pages only when setplshu is called.
		new ZhupinglunLieBiao_shu(this,
				"http://news.example/comment/?aid=" + id);
		// Both fragments get their key value through the one-argument constructor, which also
		// stores it in their arguments.
		frist = new Fragment01(url);
		second = new Fragment2(id);


	}

	private void setview() {
		newsVp = (ViewPager) findViewById(R.id.viverpager);

		eidText = (EditTextWithDel) findViewById(R.id.eidText);

		// Same 50-character cap and special-character watcher as the reply box in Fragment2; each
		// ordinary keystroke writes the text back once through setText.
		eidText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });

		eidText.addTextChangedListener(new TextWatcher() {
			String digits = "/\\:*?<>|\"\n\t"; // 需要过滤的字符
			private String tmp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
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
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < str.length(); i++) {
					if (digits.indexOf(str.charAt(i)) >= 0) {
						Toast.makeText(TextmyDisplsy.this,
								"评论内容不能有特殊字符/\\:*?<>|\"\n\t", Toast.LENGTH_SHORT)
								.show();
					} else {
						sb.append(str.charAt(i));
					}
				}
				tmp = sb.toString();
				eidText.setText(tmp);
			}
		});

		dianjiqian = (RelativeLayout) findViewById(R.id.dianjiqian);

		fasong = (Button) findViewById(R.id.fasong);

		pinglun = (ImageButton) findViewById(R.id.pinglun);
		fenxiang = (ImageButton) findViewById(R.id.fenxiang);
		pinglunshu = (TextView) findViewById(R.id.pinglunshu);
		news_display_back1 = (Button) findViewById(R.id.news_display_back1);
		TextDui = (RelativeLayout) findViewById(R.id.TextDui);

		// With focus, the send button replaces dianjiqian and the box takes the highlighted
		// background. Losing focus restores both and hides the keyboard.
		eidText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					dianjiqian.setVisibility(View.GONE);
					fasong.setVisibility(View.VISIBLE);

					eidText.setBackgroundResource(R.drawable.biz_merchant_discount_item_bg);

				} else {
					dianjiqian.setVisibility(View.VISIBLE);
					fasong.setVisibility(View.GONE);
					eidText.setBackgroundResource(R.drawable.biz_merchant_discount_item_b);
					InputMethodManager imm = (InputMethodManager) eidText
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					// 隐藏软键盘
					imm.hideSoftInputFromWindow(eidText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}

			}
		});

	}

	/**
	 * Builds a new adapter on each call, so every setplshu call replaces the pager's pages with
	 * the same two fragments.
	 */
	private void setContent() {

		list = new ArrayList<Object>();
		list.add(frist);
		list.add(second);

		vpap = new inneradapter(getSupportFragmentManager(), list);
		newsVp.setAdapter(vpap);

		newsVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int position) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// Page 1, the comments, hides the activity's input bar, and page 0 shows it again.
				if (position == 1) {
					TextDui.setVisibility(View.GONE);

				} else {
					TextDui.setVisibility(View.VISIBLE);
				}

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the menu key opens the sheet, whose single item closes the activity; every key,
		// menu included, still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {

			new ActionSheetDialog(this)
					.builder()
					.addSheetItem("返回", ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {

								@Override
								public void onClick(int which) {
									TextmyDisplsy.this.finish();

								}
							}).setCancelable(true).setCanceledOnTouchOutside(true).show();

		}

		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Serves the fragments from a private copy of the list it is given, in the same order; getItem
	 * casts each entry to Fragment.
	 */
	class inneradapter extends FragmentPagerAdapter {

		private ArrayList<Object> list1 = new ArrayList<Object>();

		public inneradapter(FragmentManager fm, ArrayList<Object> fragments) {
			super(fm);
			Log.i("TAG", "fragments" + fragments);
			list1.addAll(fragments);

		}

		@Override
		public Fragment getItem(int arg0) {
			return (Fragment) list1.get(arg0);
		}

		@Override
		public int getCount() {

			return list1.size();
		}

	}

	/**
	 * From KitKat on, the status bar is first made translucent; the tint manager then colours it
	 * with color_text_click.
	 */
	public static void initSystemBar(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(activity, true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.color_text_click);

	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static void setTranslucentStatus(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

		// Sets or clears only the translucent-status bit and leaves the window's other flags as
		// they were.
		if (on)

			winParams.flags |= bits;

		else

			winParams.flags &= ~bits;

		win.setAttributes(winParams);

	}

	/**
	 * Takes the comment count as a string, shows it, shares it through GlobalConstants.plshuchuan
	 * and installs the pager. A non-empty count also switches the icon and text to the highlight
	 * colour.
	 */
	public void setplshu(String mu) {
		pinglunshu.setText(mu);
		GlobalConstants.plshuchuan = mu;
		setContent();
		if (!(mu.equals(""))) {

			pinglun.setImageResource(R.drawable.base_list_item_comment_icon_1);
			pinglunshu.setTextColor(this.getResources().getColor(
					R.color.color_text_click));

		}

	}
	public void setplshu_1(String mu) {
		
		
		
	}
	/**
	 * Adds one to the count after a post, treating an empty count as 0, so "" becomes "1" and "4"
	 * becomes "5". The stored value must be empty or a decimal integer, or Integer.valueOf throws.
	 * It does not rebuild the pager, but it does clear the input box.
	 */
	public void Tiaozhuan() {
		String mu = GlobalConstants.plshuchuan;
		if (mu.equals("")) {
			mu = "0";
		}
		String mus = (Integer.valueOf(mu) + 1) + "";
		Toast.makeText(TextmyDisplsy.this, mus, Toast.LENGTH_SHORT).show();
		pinglunshu.setText(mus);
		GlobalConstants.plshuchuan = mus;
		pinglun.setImageResource(R.drawable.base_list_item_comment_icon_1);
		pinglunshu.setTextColor(this.getResources().getColor(
				R.color.color_text_click));
		eidText.setText("");

	}

	private void showShare() {
		// Fills the share sheet from the Intent fields read in setData, so it needs setData to
		// have run.
		OnekeyShare oks = new OnekeyShare();
		oks.setAddress(title);
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(Intro);
		oks.setUrl(url);
		oks.setSite("示例资讯");
		oks.setSiteUrl(url);

		oks.setImageUrl(Thumb);

		oks.disableSSOWhenAuthorize();

		// 去自定义不同平台的字段内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform,
					Platform.ShareParams paramsToShare) {
				// Only the Twitter platform gets replaced text; other platforms keep Intro.
				if ("Twitter".equals(platform.getName())) {
					paramsToShare.setText("示例科技");
				}
			}
		});

		// Share results are only logged; nothing on screen changes.
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int errorCode,
					Throwable throwable) {

				Log.e("_________", "onError");
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> HashMap) {
				Log.e("_________", "onComplete");
			}

			@Override
			public void onCancel(Platform platform, int arg1) {
				Log.e("_________", "onCancel");
			}
		});
		oks.show(TextmyDisplsy.this);
	}
}
