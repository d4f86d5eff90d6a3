/*
 * Shows one news article in a WebView, taking its URL, title, thumbnail, intro and id from the
 * launching intent, and lets the reader comment on it or share it. onCreate wires the comment bar
 * first, then starts a comment-count request for the article id, then loads the page, so the views
 * those steps use are already found. Sending a comment turns the typed text into a single Pinglun
 * and passes it to ZhuPinglunHuiFuBiz. The comment-list and share buttons open PingLunActivity or
 * the OnekeyShare dialog. title and url are static, so all instances share them.
 */
package com.fenlevel.lhbz;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.socialization.CommentFilter;
import cn.sharesdk.socialization.QuickCommentBar;
import cn.sharesdk.socialization.Socialization;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenlevel.lhbz.biz.NewsRequest;
import com.fenlevel.lhbz.biz.ZhuPinglunHuiFuBiz;
import com.fenlevel.lhbz.biz.ZhupinglunLieBiao_shu;
import com.fenlevel.lhbz.entity.Pinglun;
import com.fenlevel.lhbz.intent.PingLunActivity;
import com.fenlevel.lhbz.set.ActionSheetDialog;
import com.fenlevel.lhbz.set.ActionSheetDialog.OnSheetItemClickListener;
import com.fenlevel.lhbz.set.ActionSheetDialog.SheetItemColor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Implements OnClickListener only for the quick-comment bar's back button, and Handler.Callback
 * for the SDK and like messages in handleMessage.
 */
public class NewsdisplayActivity extends Activity implements OnClickListener,
		Callback {
	private RelativeLayout news_display_back;
	private Button news_display_back1;
	/**
	 * Static, so opening a second article overwrites title and url for every live instance,
	 * including the share and comment intents built later.
	 */
	private static String title;
	private static String url;
	private RelativeLayout news_display_set;
	private EditText news_display_send;
	private WebView news_display_vb;
	private Button news_display_play_send;
	private TextView pinglunshu;
	private String topicId;
	private String topicTitle;
	private String topicPublishTime;
	private String topicAuthor;
	private Context context;
	private static final int MSG_ACTION_CCALLBACK = 2;
	private static final int MSG_TOAST = 1;
	private static final int MSG_CANCEL_NOTIFY = 3;
	private QuickCommentBar qcBar;
	private OnekeyShare oks;
	protected PlatformActionListener paListener;
	private static final int INIT_SDK = 1;
	private CommentFilter filter;
	private String id;
	private String iscomments;
	private String Intro;
	private String Thumb;
	private String ContextTimep;
	private RelativeLayout dianjiqian;
	private EditTextWithDel eidText;
	// 发送按钮
	private Button fasong;
	
	/**
	 * Reused on every send and cleared first, so it holds at most the one comment being submitted.
	 */
	private ArrayList<Pinglun> comments=new ArrayList<Pinglun>();

 	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsdisplay);
		MyApplication.getInstance().addActivity(this);
		// setEidtText must run before setEidtTextlistener, because the listeners are attached to
		// fasong, pinglun and fenxiang, which are only found here; reversing the calls gives a
		// NullPointerException.
		setEidtText();
		setEidtTextlistener();
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		Thumb = intent.getStringExtra("Thumb");
		Intro = intent.getStringExtra("Intro");
		id = intent.getStringExtra("id");
		iscomments = intent.getStringExtra("iscomments");
		// The aid query parameter is the article id from the intent, and this activity is passed
		// along; pinglunshu, which setplshu writes, was already found at 96.
		new ZhupinglunLieBiao_shu(this, "http://news.example/comment/?aid="+id);
		// The topic time is the moment the page opened, at minute precision, not the article's own
		// time; it is also passed to PingLunActivity.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date( );
		topicPublishTime = formatter.format(curDate);
		Log.i("TAG", "title" + title);
		Log.i("TAG", "iscomments" + id);
		Log.i("TAG", "Thumb" + Thumb);
		Log.i("TAG", "Intro" + Intro);
		// setView finds the WebView and back button that setWb and setclick use, so it has to come
		// first.
		setView();
		setWb(url);
		setclick();
		// handleMessage builds its toasts from this field.
		context = this;

		// 初始化
		ShareSDK.initSDK(this);
		RelativeLayout view = (RelativeLayout) findViewById(R.id.xinwen);
		view.setLongClickable(true);
		view.setOnTouchListener(new MyGestureListener(this));
	}

	/** 处理消息 */
	@Override
	public boolean handleMessage(Message msg) {
		// A what of INIT_SDK sets up the comment topic; MSG_ACTION_CCALLBACK reports a like
		// result, where arg1 == 1 means success.
		switch (msg.what) {
		case INIT_SDK:
			// 初始化社会化评论组件
			topicId = title;
			topicTitle = title;
			topicAuthor = "示例科技有限公司";
			Socialization service = ShareSDK.getService(Socialization.class);
			service.setCustomPlatform(new MyPlatform(this));
			break;

		
		case MSG_ACTION_CCALLBACK: {
			if (msg.arg1 == 1) {
				// getStringRes returns 0 or less when the resource name is missing, and then no
				// toast is shown.
				int rid = com.mob.tools.utils.R.getStringRes(context,
						"like_success");
				if (rid > 0) {
					Toast.makeText(context, rid, Toast.LENGTH_SHORT).show();
				}
			} else {
				int rid = com.mob.tools.utils.R.getStringRes(context,
						"like_fail");
				if (rid > 0) {
					Toast.makeText(context, rid, Toast.LENGTH_SHORT).show();
				}
			}
		}
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this one.
		return false;
	}

	/** 初始化分享功能 */
	private void initOnekeyShare() {
		// Fills the oks field that initQuickCommentBar hands to qcBar, so it has to run before
		// that method.
		oks = new OnekeyShare();
		// 分享对应的值
		oks.setAddress(title);
		oks.setTitle(title);
		// 分享对应的URL
		oks.setTitleUrl(url);
		oks.setText(Intro);
		oks.setUrl(url);
		oks.setSite("乐活巴中");
		oks.setSiteUrl(url);
		oks.setImageUrl(Thumb);
		oks.disableSSOWhenAuthorize();
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			public void onShare(Platform platform,
					final Platform.ShareParams paramsToShare) {
				// Only Twitter has its text swapped for a fixed short string; every other platform
				// keeps Intro.
				if ("Twitter".equals(platform.getName())) {
					paramsToShare.setText("示例科技");
				}
			}
		});
	}

	/** 初始化快速评论栏 */
	private void initQuickCommentBar() {
		// Reads topicId, topicTitle and topicAuthor, which only the INIT_SDK branch of
		// handleMessage sets; if that has not run, they are null.
		qcBar = (QuickCommentBar) findViewById(R.id.qcBar);
		// 分享的主题
		qcBar.setTopic(topicId, topicTitle, topicPublishTime, topicAuthor);
		/** 分享的实际内容 */
		qcBar.setTextToShare(Intro);
		// 返回按钮
		qcBar.getBackButton().setOnClickListener(this);
		// 不允许切换已授权账户
		qcBar.setAuthedAccountChangeable(false);
		// 评论过滤器
		CommentFilter.Builder builder = new CommentFilter.Builder();
		builder.append(new CommentFilter.FilterItem() {

			@Override
			public boolean onFilter(String comment) {
				// Rejects a comment (true means filtered) when it is empty, whitespace only, or
				// the word null in any case, e.g. " NULL ".
				if (TextUtils.isEmpty(comment) || comment.trim().length() <= 0
						|| comment.trim().toLowerCase().equals("null"))// 不能为空，空格和nulls
				{
					return true;
				}

				return false;
			}

			@Override
			public int getFilterCode() {
				return 0;
			}
		});
		// 过滤超过140字的评论
		builder.append(new CommentFilter.FilterItem() {

			@Override
			public boolean onFilter(String comment) {
				if (comment != null) {
					comment = comment.trim();
					// toWordText cuts the text to 140 words, so a shorter result means the input
					// was longer; a 150-character Chinese comment gets shortened and is rejected.
					String filtered = com.mob.tools.utils.R.toWordText(comment,
							140);
					// 如果过滤前的长度大于过滤后的长度，说明该文本已经超过140个中文字
					if (filtered.length() != comment.length()) {
						return true;
					}
				}
				return false;
			}

			@Override
			public int getFilterCode() {
				return 0;
			}
		});
		filter = builder.build();
		qcBar.setCommentFilter(filter);
		qcBar.setOnekeyShare(oks);
	}

	/** 点击返回按钮时关闭页面 */
	@Override
	public void onClick(View v) {
		// Only the quick-comment bar's back button closes the page; other clicks routed here are
		// ignored.
		if (v.equals(qcBar.getBackButton())) {
			finish();
		}

	}

	private void setclick() {
		news_display_back1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setView() {
		news_display_back = (RelativeLayout) findViewById(R.id.news_display_back);
		news_display_back1 = (Button) findViewById(R.id.news_display_back1);
		news_display_set = (RelativeLayout) findViewById(R.id.news_display_set);
		news_display_vb = (WebView) findViewById(R.id.news_display_vb);
		// Translucent status and navigation are set on every API level here; initSystemBar then
		// sets the status flag again on KitKat and up and tints the bar.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		initSystemBar(this);
	}

	private void setWb(String url) {
		new NewsRequest(url, news_display_vb).setwbview();
	}

	public static void initSystemBar(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(activity, true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(activity);

		// enable status bar tint
		tintManager.setStatusBarTintEnabled(true);

		// The status bar is tinted with this colour, because the translucent flag makes the real
		// bar see-through.
		tintManager.setStatusBarTintResource(R.color.color_text_click);

	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static void setTranslucentStatus(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR sets and AND-NOT clears only the translucent-status bit, leaving every other
			// window flag unchanged.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens a sheet whose single item closes the page; super is still called, so
		// default key handling goes on.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			new ActionSheetDialog(this)
					.builder()
					.addSheetItem("返回", SheetItemColor.Blue,
							new OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									finish();

								}
							}).setCancelable(true).setCanceledOnTouchOutside(true).show();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 设置评论框
	private void setEidtText() {
		eidText = (EditTextWithDel) findViewById(R.id.eidText);
		dianjiqian = (RelativeLayout) findViewById(R.id.dianjiqian);
		fasong = (Button) findViewById(R.id.fasong);
		pinglun = (ImageButton) findViewById(R.id.pinglun);
		fenxiang = (ImageButton) findViewById(R.id.fenxiang);
		pinglunshu = (TextView) findViewById(R.id.pinglunshu);
		// Focus swaps the placeholder row for the send button and changes the box background;
		// losing focus swaps them back.
		eidText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {// 监听焦点
				if (hasFocus == true) {
					dianjiqian.setVisibility(View.GONE);
					fasong.setVisibility(View.VISIBLE);
					eidText.setBackgroundResource(R.drawable.biz_merchant_discount_item_bg);
				} else {
					dianjiqian.setVisibility(View.VISIBLE);
					fasong.setVisibility(View.GONE);
					eidText.setBackgroundResource(R.drawable.biz_merchant_discount_item_b);
				}
			}
		});
	}

	private void setEidtTextlistener() {
		fasong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获得用户输入的评论并提交，给评论人一点提示语
				comments.clear();
		        // User data comes from the "bb" preferences; a missing key gives an empty string,
		        // not null.
		        SharedPreferences preferences = getSharedPreferences("bb", MODE_PRIVATE);  
		        String name = preferences.getString("name", "");  
		        String key = preferences.getString("key", ""); 
		        String openid = preferences.getString("openid", "");
				String mytext = eidText.getText().toString();
				// Only an exactly empty string is rejected; whitespace-only text is still sent.
				if (mytext.equals("")) {
					Toast.makeText(NewsdisplayActivity.this, "评论内容不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(NewsdisplayActivity.this, "正在跳转",
							Toast.LENGTH_SHORT).show();
					// The timestamp is the current time in milliseconds turned into a string.
					Pinglun comment=new Pinglun(id, "0", openid, name, key, System.currentTimeMillis()+"", mytext, "");
					comments.add(comment);
					// Building the biz object with this activity, the submit URL and the one-item
					// list is the whole send step; no result is read here.
					new ZhuPinglunHuiFuBiz(NewsdisplayActivity.this,
							"http://news.example/comment/submit.php",
							comments);
				}
			}
		});
		pinglun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewsdisplayActivity.this,
						PingLunActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("time", topicPublishTime);
				intent.putExtra("laiyuan", "来源：示例科技有限公司");
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});
		fenxiang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare();
			}
		});
	}

	/**
	 * Clears the input and opens the comment list with the same extras as the pinglun button; it
	 * is public so code holding this activity can call it, for example after a submit.
	 */
	public void Tiaozhuan() {
		eidText.setText("");
		Intent intent = new Intent(NewsdisplayActivity.this,
				PingLunActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("time", topicPublishTime);
		intent.putExtra("laiyuan", "来源：示例科技有限公司");
		intent.putExtra("id", id);
		startActivity(intent);
	}

	/**
	 * Declared here but assigned in setEidtText, which has to run before any listener uses them.
	 */
	private ImageButton pinglun;
	private ImageButton fenxiang;

	private AlertDialog dialog;


	// 分享方法
	private void showShare() {
		 // A new local OnekeyShare that hides the oks field, so each share builds a fresh dialog
		 // and does not touch the one from initOnekeyShare.
		 OnekeyShare oks = new OnekeyShare();
		 //分享对应的值
		 oks.setAddress(title);
		 oks.setTitle(title);
		 //分享对应的URL
		 oks.setTitleUrl(url);
		 oks.setText(Intro);
		 oks.setUrl(url);
		 oks.setSite("乐活巴中");
		 oks.setSiteUrl(url);
		 oks.setImageUrl(Thumb);
		 oks.disableSSOWhenAuthorize();
		 oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
				
				@Override
				public void onShare(Platform platform,

						final cn.sharesdk.framework.Platform.ShareParams paramsToShare) {
					if("Twitter".equals(platform.getName())) {
						paramsToShare.setText("示例科技");
					}
				}
			});
		 //添加分享回调
		 oks.setCallback(new PlatformActionListener() {
				
				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					Log.e("_________", "onError");
				}
				
				@Override
				public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
					Log.e("_________", "onComplete");
				}
				
				@Override
				public void onCancel(Platform arg0, int arg1) {
					Log.e("_________", "onCancel");
				}
			});
		 // 启动分享GUI
		 oks.show(this);
	}
	

	/**
	 * Left and right swipes from TextHuadong show a short toast, then return the parent's result,
	 * which decides whether the gesture is consumed.
	 */
	private class MyGestureListener extends TextHuadong {

		public MyGestureListener(Context context) {
			super(context);
		}

		@Override
		public boolean left() {
			Toast.makeText(NewsdisplayActivity.this.getApplicationContext(), "左", Toast.LENGTH_SHORT)
					.show();
			return super.left();
		}

		@Override
		public boolean right() {

			Toast.makeText(NewsdisplayActivity.this.getApplicationContext(), "右", Toast.LENGTH_SHORT)
					.show();
			return super.right();
		}
	}

	/**
	 * Replaces the comment-count text; since it touches a view, callers must be on the UI thread.
	 */
	public void setplshu(String mu) {
		pinglunshu.setText(mu);
	}
}
