package com.fenlevel.lhbz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.tencent.stat.StatService;
import com.fenlevel.lhbz.biz.FastJsonImagefirst;
import com.fenlevel.lhbz.dao.Parent_1;
import com.fenlevel.lhbz.entity.nodeEntity;
import com.fenlevel.lhbz.intent.GuangGaoActivity;
import com.fenlevel.lhbz.netentity.General;
import com.fenlevel.lhbz.set.ActionSheetDialog;
import com.fenlevel.lhbz.utils.GlobalConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FristActivity extends Activity {
	// 启动界面 广告显示
	private TextView text;
	private Intent intent;
	private ArrayList<ArrayList<nodeEntity>> ArrayListnode = new ArrayList<ArrayList<nodeEntity>>();
	private List<List<String>> listtu1 = new ArrayList<List<String>>();
	private List<General> listroot = new ArrayList<General>();
	private ImageView img;
	/**
	 * Static and reassigned on every onCreate, including the rerun triggered from Handtask.
	 */
	public static DbUtils mDbUtils;
	private SharedPreferences preferences;
	/**
	 * True only after some Handtask has run, so the cached image never shows on the very first
	 * splash.
	 */
	private boolean key;
	private String keyv;
	private String data;
	private boolean tv;
	/**
	 * Static and filled from element 2 in setImg; while it stays empty, a connected Handtask
	 * restarts onCreate instead of leaving.
	 */
	public static String myversion = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frist);
		StatService.trackCustomEvent(this, "onCreate", "");
		preferences = getSharedPreferences("ss", Activity.MODE_PRIVATE); // 获取存储对象
		key = preferences.getBoolean("key", false);
		keyv = preferences.getString("keyv", "");
		mDbUtils = DbUtils.create(this, "dbName.db");
		// Kept in a field so onDestroy stops the same service it started.
		intent = new Intent(this, MyService.class);
		startService(intent);

		// setView must come first, because setData writes into the TextView that setView looks up.
		setView();
		setData();
		setImage();

	}

	private void setImage() {

		// 判断是否有数据
		if (!keyv.equals("")) {
			try {
				// Reads rows that setImg writes; the first row gives the image address and the
				// link opened on tap.
				final List<Parent_1> mdb = mDbUtils.findAll(Parent_1.class);
				if (key) {
					new BitmapUtils(this)
							.display(img, mdb.get(0).getImgview());
					final String myurl = mdb.get(0).getName();// 得到网页地址
					// An empty link leaves the image without a click handler, so tapping it does
					// nothing.
					if (!myurl.equals("")) {
						img.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Log.i("TAG", "点击过后" + mdb.toString());
										// Makes Handtask finish the splash without starting
										// MainActivity.
										adOpened = true;// 解开
										Intent intent = new Intent(
												FristActivity.this,
												GuangGaoActivity.class);
										intent.putExtra("url", myurl);
										startActivity(intent);
										FristActivity.this.finish();
									}
								});
							}
						});
					}

				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		// Requested on every start, whether or not cached data exists, so the stored row can be
		// refreshed.
		new FastJsonImagefirst(this, GlobalConstants.url + "start/");

	}

	public void setImg(ArrayList<String> httpImage) {
		// The list must hold at least 11 entries (indexes 0 to 10), or this and the constructor
		// below throw before anything is saved.
		myversion = httpImage.get(2);
		try {
			// The fixed id 1 makes saveOrUpdate overwrite one row rather than add rows.
			Parent_1 p = new Parent_1(1, httpImage.get(0), httpImage.get(1),
					httpImage.get(2), httpImage.get(3), httpImage.get(4),
					httpImage.get(5), httpImage.get(6), httpImage.get(7),
					httpImage.get(8), httpImage.get(9), httpImage.get(10));
			mDbUtils.saveOrUpdate(p);
			// 记录新的id
			if (!keyv.equals(httpImage.get(0))) {
				SharedPreferences.Editor et = preferences.edit();
				et.putString("keyv", httpImage.get(0));
				et.putBoolean("zan", false);// 赞
				et.commit();
			}

		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	@SuppressLint("SimpleDateFormat")
	private void setData() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		String uri = "Copyright © "
				+ str
				+ " Example Co.,Ltd ALL Rights Reserved";
		text.setText(uri);

	}

	// Removed at destroy, so a splash that was left starts nothing.
	private Handler handler = new Handler();

	private void setView() {
		// Posted before the views are looked up; the 3000 ms delay is the splash length.
		handler.postDelayed(new Handtask(), 3000);
		text = (TextView) findViewById(R.id.frist_rl_text);
		img = (ImageView) findViewById(R.id.imageView1);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.frist, menu);
		return true;
	}

	/** 返回当前程序版本名 */
	public static String getAppVersionName(Context context) {
		// Stays empty if the package lookup fails.
		String versionName = "";
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/** 返回当前程序版本号 */
	public static int getAppVersioCode(Context context) {
		// Stays 0 if the package lookup fails.
		int versioncode = 0;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versioncode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versioncode;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a Handtask that has not run yet.
		handler.removeCallbacksAndMessages(null);
		stopService(intent);
		this.finish();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key shows a sheet whose single item closes the splash; the method then still
		// falls through to super.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			new ActionSheetDialog(FristActivity.this)
					.builder()
					.addSheetItem("返回", ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									FristActivity.this.finish();

								}
							}).setCancelable(true)
					.setCanceledOnTouchOutside(true).show();

		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click(); // 调用双击退出函数
			// Returning true consumes the back key, so only exitBy2Click decides whether to leave.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean isExit;

	/**
	 * 双击退出函数
	 */
	private void exitBy2Click() {
		Timer tExit = null;
		// The first press arms the flag for 2000 ms; a second press inside that window finishes.
		// Example: presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s just show the
		// toast twice.
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer thread, not the UI thread.
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

		} else {
			finish();
		}
	}

	public class Handtask implements Runnable {
		private int i = 10;

		@Override
		public void run() {
			// Written on every run, whatever the connection state, which enables the cached image
			// next time.
			SharedPreferences.Editor et = preferences.edit();
			et.putBoolean("key", true);
			et.commit();
			// When offline, nothing else happens and no new task is posted, so the splash stays
			// up.
			if (MyService.isConnected) {

				// 判断是否有数据
				if (myversion.equals("")) {
					// Rerunning onCreate sets the layout again, restarts the service and posts
					// another Handtask, which retries every 3 s until a version arrives.
					FristActivity.this.onCreate(null);
				} else {
					if (adOpened) { // 证明解开

						FristActivity.this.finish();

					} else {

						Intent intent = new Intent(FristActivity.this,
								MainActivity.class);
						startActivity(intent);
						FristActivity.this.finish();
					}

				}

			}

		}
	}

	private boolean adOpened;
}
