/*
 * The app's main screen. It hosts four tab fragments that the bottom bar switches between, and a
 * panel that slides up to let the user pick a district. It also registers for push messages,
 * handles WeChat login through ShareSDK and offers an app update. onCreate loads Parent_1 rows,
 * may show the update prompt, binds the views and registers the NetWorks receiver. A successful
 * "SERVICE_NOT" broadcast feeds backMap, which sets GlobalConstants.city and rebroadcasts "QUYU".
 * Login results from authorize and the ShareSDK callbacks are posted through UIHandler to
 * handleMessage, which saves the profile in the "bb" preferences. State is shared through the
 * static context and circleImageView1 and through GlobalConstants.
 */
package com.fenlevel.lhbz;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.DbException;
import com.mob.tools.utils.UIHandler;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.fenlevel.lhbz.adapter.ListTextAdapter;
import com.fenlevel.lhbz.biz.MapsRequest;
import com.fenlevel.lhbz.dao.Parent_1;
import com.fenlevel.lhbz.entity.LocationEntity;
import com.fenlevel.lhbz.fragment.FourFragment;
import com.fenlevel.lhbz.fragment.FristFragment;
import com.fenlevel.lhbz.fragment.SecondFragment;
import com.fenlevel.lhbz.fragment.ThridFragment;
import com.fenlevel.lhbz.set.ActionSheetDialog;
import com.fenlevel.lhbz.set.ActionSheetDialog.OnSheetItemClickListener;
import com.fenlevel.lhbz.set.ActionSheetDialog.SheetItemColor;
import com.fenlevel.lhbz.set.AlertDialog;
import com.fenlevel.lhbz.textvp.MyViewPagerOne;
import com.fenlevel.lhbz.utils.GlobalConstants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity implements Handler.Callback,PlatformActionListener{
	/**
	 * Message codes that handleMessage switches on. MSG_USERID_FOUND opens tab 4, MSG_LOGIN saves
	 * the profile, and the three MSG_AUTH codes only show a toast.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR= 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	/**
	 * Carries the service action built in onCreate; onDestroy passes it to stopService.
	 */
	private Intent intent;
	private Button share;
	/**
	 * Set in onCreate and cast to Handler.Callback and PlatformActionListener by the static
	 * authorize and login, so those work only after a MainActivity has been created.
	 */
	public static Context context;
	/**
	 * Last tab tapped, 1 to 4, read by onKeyDown. It stays 0 until the first tap, even though tab
	 * 1 is shown at startup, so no tab's web view gets the back key before then.
	 */
	private int Numbers;
	private Integer radioButton_stat=1;
	private RadioGroup rg;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private FristFragment fristFragment;
	private SecondFragment secondFragment;
	private ThridFragment thridFragment;
	private FourFragment fourFragment;
	private FrameLayout flayout;
	/**
	 * Volatile because the Timer thread in exitBy2Click resets it while the UI thread reads it.
	 */
	private volatile boolean isExit;
	private BitmapUtils bit;
	private LinearLayout linner;
	private LinearLayout linner1;
	private ImageView iv1 ;
	private TextView tv2;
	private LinearLayout linner1_1;
	private ImageView tv1_1;
	private TextView tv2_1;
	private LinearLayout linner2;
	private ImageView mid_tv1 ;
	private TextView mid_tv2;
	private LinearLayout linner3;
	private ImageView right_tv1 ;
	private TextView right_tv2 ;
	private RelativeLayout ty_title_rl_1;
	public static ImageView circleImageView1;
	private Button show_spinner;
	private RelativeLayout show_layout;
	private Button dingwei_hidel;
	private Button dingwei_hidel_1;
	private ListView city_list;
	private WebView map;
	public NetWorks myReceiver = new NetWorks();
	public double main_lat=0.0;
	public double main_lng=0.0;
	/**
	 * The "bb" preferences file. "key" holds the avatar URL; an empty value is treated as not
	 * logged in.
	 */
	private SharedPreferences preferences;
	private TextView gps_tv;//gps经纬度地址
	private String back_gps_tv;
	private TextView  textshare;
	private Button t1;
	private Button t2;
	private Button t3;
	/**
	 * Order must match the switch in setlocation, since the click position indexes this array.
	 */
	private String[] listText;
	private List<Parent_1> mylist;
	private ImageView dis_log;
	private boolean tt;
	private Bitmap bitmap;
	private String cityText;
	private int city;
	/**
	 * Order matters here. mylist must be loaded before update reads it. preferences and bit must
	 * be set before setView reads and uses them. Every view must be bound before the listeners are
	 * attached, and fragmentManager must exist before setListenerOut(1).
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_main);
		context=this;
		try {
			// If findAll throws, update is skipped and mylist stays null.
			mylist = FristActivity.mDbUtils.findAll(Parent_1.class);
			update();
		} catch (DbException e) {
			e.printStackTrace();
		}
		Log.i("TAG", "ceshi"+mylist);
		preferences = getSharedPreferences("bb", Context.MODE_PRIVATE);
		bit = new BitmapUtils(this);
		XGPushManager.registerPush(this);
		// One Message from a handler built on the UI thread. Whichever push callback fires fills
		// obj and sends it, and HandlerExtension logs the text under "TPush".
		pushMessage = new HandlerExtension(this).obtainMessage();
		XGPushManager.registerPush(this, new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				Log.i("TAG","成功+++ register push sucess. token:" + data);
				pushMessage.obj = "+++ register push sucess. token:" + data;
				pushMessage.sendToTarget();
			}
			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.i("TAG","失败+++ register push fail. token:" + data
						+ ", errCode:" + errCode + ",msg:"
						+ msg);
				pushMessage.obj = "+++ register push fail. token:" + data
						+ ", errCode:" + errCode + ",msg:"
						+ msg;
				pushMessage.sendToTarget();
			}
		});
		// Adds this activity to MyApplication's list, so MyApplication.exit in onDestroy can act
		// on it.
		MyApplication.getInstance().addActivity(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		intent = new Intent();
		intent.setAction("com.fenlevel.lhbz.MyService");
		// setView binds every field that setlocation, setUi, setanimation and setListener use, so
		// it has to run first.
		setView();
		setlocation();
		setUi();
		registerReceiver1();
		setanimation();
		setRightMeau();
		setListener();
		fragmentManager = getSupportFragmentManager();
		// Shows tab 1 at startup. Case 2 of setListenerOut depends on this, because it
		// dereferences fristFragment without a null check.
		setListenerOut(1);
	}	
	/**
	 * Fills the district list. A tap shows a toast and sets the button text and the "adress" extra
	 * for that row, then stores listText[position] in GlobalConstants.city. It broadcasts "QUYU"
	 * and closes the picker. For example, position 2 puts listText[2] on both the button and the
	 * city.
	 */
	private void setlocation() {

		listText = new String[] {"巴州区", "南江县", "平昌县", "通江县" };
		city_list.setAdapter(new ListTextAdapter(this, listText));
		city_list.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A local intent that is only used for this broadcast; the field of the same name
				// is not touched.
				Intent intent=new Intent();
				switch(position){
				case 0:
					Toast.makeText(MainActivity.this, "欢迎来到巴州区!",
							Toast.LENGTH_SHORT).show();
					show_spinner.setText("巴州区");
					intent.putExtra("adress", "巴州区");
					break;
				case 1:
					Toast.makeText(MainActivity.this, "欢迎来到南江县!",
							Toast.LENGTH_SHORT).show();
					show_spinner.setText("南江县");
					intent.putExtra("adress", "南江县");
					break; 
				case 2:
					Toast.makeText(MainActivity.this, "欢迎来到平昌县!",
							Toast.LENGTH_SHORT).show();
					show_spinner.setText("平昌县");
					intent.putExtra("adress", "平昌县");
					break;
				case 3:
					Toast.makeText(MainActivity.this, "欢迎来到通江县!",
							Toast.LENGTH_SHORT).show();
					show_spinner.setText("通江县");
					intent.putExtra("adress", "通江县");
					break;
				}
				Log.i("TAG", "这里执行了没？");
				GlobalConstants.city=listText[position];
				intent.setAction("QUYU");
				sendBroadcast(intent);
				setBack();
			}
		});
	}
	/**
	 * Called by NetWorks when a location arrives. Only the first entity is used, so the list must
	 * not be empty. The label reads district, tab, then the city in parentheses, and plctys
	 * becomes province + " • " + district. The city is stored and "QUYU" broadcast at once, so
	 * listeners update without a tap.
	 */
	public void backMap(List<LocationEntity> list){
		Log.i("TAG", "ceshi wo de "+list.get(0).getSheng());
		gps_tv=(TextView) findViewById(R.id.lng_city);
		back_gps_tv=list.get(0).getDistrict();
		gps_tv.setText(back_gps_tv+"\t"+"("+list.get(0).getCity()+")");
		// A new listener is set on each call. It reads back_gps_tv when tapped, so it always uses
		// the latest fix.
		gps_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				show_spinner.setText(back_gps_tv);
				GlobalConstants.city=back_gps_tv;
				sendBroadcast(new Intent("QUYU").putExtra("adress", back_gps_tv));
				setBack();
			}
		});
		GlobalConstants.plctys=list.get(0).getSheng()+" • "+back_gps_tv;
		GlobalConstants.city=back_gps_tv;
		show_spinner.setText(back_gps_tv);
		Intent intent=new Intent();
		intent.putExtra("adress", back_gps_tv);
		intent.setAction("QUYU");
		sendBroadcast(intent);
	}
	/**
	 * Joins the coordinates into the query "gps=lat,lng&zoom=19" and hands the URL and the map
	 * WebView to MapsRequest. For example, "31.8" and "106.7" give gps=31.8,106.7.
	 */
	public void setwebView(String lat, String lng) {
		String suri = "http://maps.example/map/?gps=" + lat + ","
				+ lng + "&zoom=19";
		new MapsRequest(suri, map).setwbview();
	}
	/** 设置动画展示 **/
	private void setanimation() {
		// Sets mainback so the next back press closes the picker instead of exiting. The slide
		// runs only when the panel is hidden. It starts one panel height below its final place and
		// moves up in 300 ms, while the content frame is hidden.
		show_spinner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalConstants.mainback=true;
				if (show_layout.getVisibility() == View.GONE) {
					TranslateAnimation ta = new TranslateAnimation(0, 0, show_layout.getHeight(), 0);
					ta.setDuration(300);
					show_layout.setVisibility(View.VISIBLE);
					flayout.setVisibility(View.GONE);
					show_layout.startAnimation(ta);
				}
			}
		});
	}
	/**
	 * The reverse of setanimation, with no animation. It clears mainback so back presses return to
	 * the exit logic.
	 */
	protected void setBack() {
		GlobalConstants.mainback=false;
		flayout.setVisibility(View.VISIBLE);
		show_layout.setVisibility(View.GONE);
	}
	private void setRightMeau() {
	}
	/**
	 * Listens only for "SERVICE_NOT"; onDestroy unregisters it.
	 */
	private void registerReceiver1() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("SERVICE_NOT");
		registerReceiver(myReceiver, filter);
	}
	/**
	 * Starts a transaction and hides every fragment that exists. It restyles the four tabs so the
	 * chosen one gets its "_on" image and click colours and the rest "_out" and noclick colours.
	 * It then adds or shows the chosen fragment and commits once. Cases 1 to 3 create their
	 * fragment on first use and reuse it after, so tapping tab 3 twice only shows it again.
	 */
	private void setListenerOut(int stat) {
		transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (stat) {
		case 1:
				// Tints the status bar green for tabs 1 to 3. The default branch does not call
				// this, so the last tint stays.
				initSystemBar(MainActivity.this,"#56BA22");
				iv1.setImageResource(R.drawable.news_on);
				iv1.setBackgroundColor(getResources().getColor( R.color.color_textbk_click));
				tv2.setTextColor(getResources().getColor(R.color.color_text_click));
				tv2.setBackgroundColor(getResources().getColor(R.color.color_textbk_click));
				tv1_1.setImageResource(R.drawable.tools_out);
				tv1_1.setBackgroundColor(getResources().getColor( R.color.color_textbk_noclick));
				tv2_1.setTextColor(getResources().getColor(R.color.color_text_noclick));
				tv2_1.setBackgroundColor(getResources().getColor(R.color.color_textbk_noclick));
				mid_tv1.setImageResource(R.drawable.square_out);
				mid_tv1.setBackgroundColor(getResources().getColor( R.color.color_textbk_noclick));
				mid_tv2.setTextColor(getResources().getColor(R.color.color_text_noclick));
				mid_tv2.setBackgroundColor(getResources().getColor(R.color.color_textbk_noclick));
				right_tv1.setImageResource(R.drawable.ucenter_out);
				right_tv1.setBackgroundColor(getResources().getColor( R.color.color_textbk_noclick));
				right_tv2.setTextColor(getResources().getColor(R.color.color_text_noclick));
				right_tv2.setBackgroundColor(getResources().getColor(R.color.color_textbk_noclick));
				// Created on the first call from onCreate and only shown after that.
				if (fristFragment == null) {// fristFragment为空，添加一个fristFragment布局
					fristFragment= new FristFragment();
					transaction.add(R.id.content, fristFragment);
				} else {// fristFragment不为空，显示出来
					transaction.show(fristFragment);
				}
			break;
		case 2:
				initSystemBar(MainActivity.this,"#56BA22");
				iv1.setImageResource(R.drawable.news_out);
				iv1.setBackgroundColor(getResources().getColor( R.color.color_textbk_noclick));
				tv2.setTextColor(getResources().getColor(R.color.color_text_noclick));
				tv2.setBackgroundColor(getResources().getColor(R.color.color_textbk_noclick));
				tv1_1.setImageResource(R.drawable.tools_on);
				tv1_1.setBackgroundColor(getResources().getColor( R.color.color_textbk_click));
				tv2_1.setTextColor(getResources().getColor(R.color.color_text_click));
				tv2_1.setBackgroundColor(getResources().getColor(R.color.color_textbk_click));
				mid_tv1.setImageResource(R.drawable.square_out);
				mid_tv1.setBackgroundColor(getResources().getColor( R.color.color_textbk_noclick));
				mid_tv2.setTextColor(getResources().getColor(R.color.color_text_noclick));
				mid_tv2.setBackgroundColor(getResources().getColor(R.color.color_textbk_noclick));
				right_tv1.setImageResource(R.drawable.ucenter_out);
				right_tv1.setBackgroundColor(getResources().getColor( R.color.color_textbk_noclick));
				right_tv2.setTextColor(getResources().getColor(R.color.color_text_noclick));
				right_tv2.setBackgroundColor(getResources().getColor(R.color.color_textbk_noclick));
				// 将fristFragment标记为对用户不可见
				fristFragment.setUserVisibleHint(false);
				if (secondFragment == null) {
					secondFragment = new SecondFragment();
					transaction.add(R.id.content, secondFragment);
				} else {
					transaction.show(secondFragment);
				}
			break;
		case 3:
			initSystemBar(MainActivity.this,"#56BA22");
			iv1.setImageResource(R.drawable.news_out);
			iv1.setBackgroundColor(getResources().getColor( R.color.color_textbk_noclick));
			tv2.setTextColor(getResources().getColor(R.color.color_text_noclick));
			tv2.setBackgroundColor(getResources().getColor(R.color.color_textbk_noclick));
			tv1_1.setImageResource(R.drawable.tools_out);
			tv1_1.setBackgroundColor(getResources().getColor( R.color.color_textbk_noclick));
			tv2_1.setTextColor(getResources().getColor(R.color.color_text_noclick));
			tv2_1.setBackgroundColor(getResources().getColor(R.color.color_textbk_noclick));
			mid_tv1.setImageResource(R.drawable.square_on);
			mid_tv1.setBackgroundColor(getResources().getColor( R.color.color_textbk_click));
			mid_tv2.setTextColor(getResources().getColor(R.color.color_text_click));
			mid_tv2.setBackgroundColor(getResources().getColor(R.color.color_textbk_click));
			right_tv1.setImageResource(R.drawable.ucenter_out);
			right_tv1.setBackgroundColor(getResources().getColor( R.color.color_textbk_noclick));
			right_tv2.setTextColor(getResources().getColor(R.color.color_text_noclick));
			right_tv2.setBackgroundColor(getResources().getColor(R.color.color_textbk_noclick));
			if (thridFragment == null) {
				// thridFragment为空，添加一个thridFragment布局
				thridFragment = new ThridFragment();
				transaction.add(R.id.content, thridFragment);
			} else {
				// thridFragment不为空，显示出来
				transaction.show(thridFragment);
			}
			break;
		// Handles 4 and any other value. It always discards the old FourFragment and adds a fresh
		// one in R.id.jiegou, not R.id.content.
		default:
			iv1.setImageResource(R.drawable.news_out);
			iv1.setBackgroundColor(getResources().getColor( R.color.color_textbk_noclick));
			tv2.setTextColor(getResources().getColor(R.color.color_text_noclick));
			tv2.setBackgroundColor(getResources().getColor(R.color.color_textbk_noclick));
			tv1_1.setImageResource(R.drawable.tools_out);
			tv1_1.setBackgroundColor(getResources().getColor( R.color.color_textbk_noclick));
			tv2_1.setTextColor(getResources().getColor(R.color.color_text_noclick));
			tv2_1.setBackgroundColor(getResources().getColor(R.color.color_textbk_noclick));
			mid_tv1.setImageResource(R.drawable.square_out);
			mid_tv1.setBackgroundColor(getResources().getColor( R.color.color_textbk_noclick));
			mid_tv2.setTextColor(getResources().getColor(R.color.color_text_noclick));
			mid_tv2.setBackgroundColor(getResources().getColor(R.color.color_textbk_noclick));
			right_tv1.setImageResource(R.drawable.ucenter_on);
			right_tv1.setBackgroundColor(getResources().getColor( R.color.color_textbk_click));
			right_tv2.setTextColor(getResources().getColor(R.color.color_text_click));
			right_tv2.setBackgroundColor(getResources().getColor(R.color.color_textbk_click));
			// Each tap shows a new page in place of the last one.
			if (fourFragment != null) {
				transaction.remove(fourFragment);
			}
			fourFragment= new FourFragment();
			transaction.add(R.id.jiegou, fourFragment);
			break;
		}
		// A single commit, so the hides and the show apply together.
		transaction.commit();
		
	}




	/**
	 * 隐藏Fragment
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (fristFragment != null) {
			transaction.hide(fristFragment);
		}
		if (secondFragment != null) {
			transaction.hide(secondFragment);
		}
		if (thridFragment != null) {
			transaction.hide(thridFragment);
		}
		if (fourFragment != null) {
			transaction.hide(fourFragment);
		}
	}
	/**
	 * Maps the bottom containers to tabs 1 to 4 and records the choice in Numbers for onKeyDown.
	 * Both hide buttons close the picker. Tapping the avatar starts WeChat login, and the toast
	 * shows only when no avatar URL is stored.
	 */
	private void setListener(){
		linner1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Numbers=1;
				setListenerOut( Numbers );
			}
		});
		linner1_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Numbers=2;
				setListenerOut( Numbers );
			}
		});
		linner2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Numbers=3;
				setListenerOut( Numbers );
			}
		});
		linner3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Numbers=4;
				setListenerOut( Numbers);
			}
		});
		dingwei_hidel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setBack();
			}
		});
		dingwei_hidel_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setBack();
			}
		});
		circleImageView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				authorize(new Wechat(MainActivity.this));
				if(preferences.getString("key", "").equals("")){
				Toast.makeText(MainActivity.this, "正在跳转", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	/**
	 * Colours the title bar and sets an icon font from the assets on the share text. It also makes
	 * the status and navigation bars translucent.
	 */
	private void setUi() {
		ty_title_rl_1.setBackgroundColor(getResources().getColor( R.color.color_text_click));
		Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
		textshare.setTypeface(font);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	}
	private void setView() {
		new MyViewPagerOne(this);
		textshare=(TextView) findViewById(R.id.mian_share_1);
		flayout = (FrameLayout) findViewById(R.id.content);
		linner = (LinearLayout) findViewById(R.id.linner);
		linner1 = (LinearLayout) findViewById(R.id.linner1);
		iv1 = (ImageView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		linner1_1 = (LinearLayout) findViewById(R.id.linner1_1);
		tv1_1 = (ImageView) findViewById(R.id.tv1_1);
		tv2_1 = (TextView) findViewById(R.id.tv2_1);
		circleImageView1=(ImageView) findViewById(R.id.circleImageView1);
		linner2 = (LinearLayout) findViewById(R.id.linner2);
		mid_tv1 = (ImageView) findViewById(R.id.mid_tv1);
		mid_tv2 = (TextView) findViewById(R.id.mid_tv2);
		linner3 = (LinearLayout) findViewById(R.id.linner3);
		right_tv1 = (ImageView) findViewById(R.id.right_tv1);
		right_tv2 = (TextView) findViewById(R.id.right_tv2);
		ty_title_rl_1=(RelativeLayout) findViewById(R.id.ty_title_rl_1);
		show_spinner=(Button) findViewById(R.id.main_share);
		show_layout=(RelativeLayout) findViewById(R.id.animation_show);
		dingwei_hidel=(Button) findViewById(R.id.dingwei_hidel);
		dingwei_hidel_1=(Button) findViewById(R.id.dingwei_hidel_1);
		city_list=(ListView) findViewById(R.id.city_list);
		map=(WebView) findViewById(R.id.map);
		// The avatar comes from the stored "key" URL first, then from GlobalConstants.userIcon if
		// that is not empty. Otherwise the layout default stays.
		String mys = preferences.getString("key", "");
		if(mys.equals("")){
			if(!GlobalConstants.userIcon.equals("")){
				bit.display(circleImageView1, GlobalConstants.userIcon);
			}
		}else{
			bit.display(circleImageView1, mys);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(Numbers==3&&keyCode==KeyEvent.KEYCODE_BACK&&ThridFragment.mywb.canGoBack()){
				ThridFragment.mywb.goBack();
				return false;
			}else if(Numbers==2&&keyCode==KeyEvent.KEYCODE_BACK&&SecondFragment.two_web.canGoBack()){
				SecondFragment.two_web.goBack();
				return false;
			}else
				if(!GlobalConstants.mainback){
					exitBy2Click();
				}else if(GlobalConstants.mainback){
					setBack();
				}
			
		}
		
		if (keyCode == KeyEvent.KEYCODE_MENU) {
				new ActionSheetDialog(MainActivity.this).builder()
				.addSheetItem("版本更新", SheetItemColor.Blue,
						new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// The prompt appears only when the stored version differs from the
						// installed code and is not below it, which means strictly greater. Stored
						// "12" with installed 11 prompts; stored "11" shows the latest-version
						// toast. FristActivity.myversion must be numeric, or parseInt throws.
						int mycode = Integer.parseInt(
								FristActivity.myversion);
						if (mycode != FristActivity
								.getAppVersioCode(
										MainActivity.this)
								&& mycode >= FristActivity
								.getAppVersioCode(
										MainActivity.this)) {
							// A "true" mastupdate gives a dialog with only the confirm button that
							// cannot be cancelled. Any other value adds a cancel button that does
							// nothing.
							if (mylist.get(0)
									.getMastupdate()
									.equals("true")) {
								new AlertDialog(
										MainActivity.this)
								.builder()
								.setTitle(
										"检测到新版："
												+ mylist.get(0)
												.getCode())
								.setMsg(mylist
										.get(0)
										.getIntr())
										.setNegativeButton(
												"确定",
												new OnClickListener() {
													@Override
													public void onClick(
															View v) {
														// Passes the base URL plus "download/lhbz.apk",
														// along with this activity, to WenJianXiaZai.
														new WenJianXiaZai(
																GlobalConstants.url
																+ "download/lhbz.apk",
																MainActivity.this);
													}
												})
												.setCancelable(false)
												.show();
							} else {
								new AlertDialog(
										MainActivity.this)
								.builder()
								.setTitle(
										"检测到新版："
												+ mylist.get(
														0)
														.getCode())
								.setMsg(
										mylist.get(
												0)
												.getIntr())
												.setPositiveButton(
														"取消",
														new OnClickListener() {
															@Override
															public void onClick(
																	View v) {
															}
														})
																		.setNegativeButton(
																				"确定",
																				new OnClickListener() {
																					@Override
																					public void onClick(
																							View v) {
																						new WenJianXiaZai(
																								GlobalConstants.url
																								+ "download/lhbz.apk",
																								MainActivity.this);
																					}
																				})
																				.show();
							}
						} else {
							Toast.makeText(MainActivity.this,
									"当前已是最新版本！",
									Toast.LENGTH_SHORT).show();
						}
						
					}
				})
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("退出", SheetItemColor.Blue,new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// Finishes only this activity; onDestroy then runs its own cleanup.
						finish();
					}
				}).show();	
	}
		
		return false;
	}
	/**
	 * The first press arms isExit and schedules a reset after 2000 ms. A second press inside that
	 * window calls onDestroy directly. Presses at 0 and 1500 ms exit; presses at 0 and 2500 ms
	 * just show the toast twice.
	 */
	private void exitBy2Click() {
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
					// Cancels the timer so its thread ends after this one run.
					tExit.cancel();
				}
			}, 2000);
		} else {
			onDestroy();
		}
	}
	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();
		stopService(intent);
		MyApplication.getInstance().exit();
		android.os.Process.killProcess(android.os.Process.myPid());
		unregisterReceiver(myReceiver);
		finish();
	}
	/**
	 * An inner class, so it can call backMap. A true "flag" extra means the serializable "list" of
	 * LocationEntity is present. A false or missing flag only shows the network toast.
	 */
	public class NetWorks extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean success = intent.getBooleanExtra("flag", false);
			if (success) {
				ArrayList<LocationEntity> list = (ArrayList<LocationEntity>) intent.getSerializableExtra("list");
				backMap(list);
			} else {
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@SuppressWarnings("deprecation")
	public static  void initSystemBar(Activity activity,String color) {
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
	@Override
	public void onCancel(Platform arg0, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}	
	}
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Posts the toast message, then passes the platform's stored name, icon and id to login.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
			login(platform.getDb().getUserName(), platform.getDb().getUserIcon(),
					platform.getDb().getUserId(), res);
		}
		
	}
	@Override
	public void onError(Platform arg0, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		t.printStackTrace();
	}
	/******* 第三方登录 *******/
	public static void authorize(Platform plat) {
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			String userIcon = plat.getDb().getUserIcon();
			if (!TextUtils.isEmpty(userId)) {
				UIHandler.sendEmptyMessage(MSG_USERID_FOUND, (Handler.Callback) context);
				login(plat.getDb().getUserName(), userIcon, userId, null);
				return;
			}
		}
		plat.setPlatformActionListener((PlatformActionListener) context);
		plat.SSOSetting(true);
		plat.showUser(null);
	}

	/** 将用户名、头像和用户ID交给主界面处理登录 **/
	public static void login(String userName, String userIcon, String userId,
			HashMap<String, Object> userInfo) {
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		Object[] objs = new String[] { userName, userIcon, userId };
		msg.obj = objs;
		UIHandler.sendMessage(msg, (Handler.Callback) context);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_USERID_FOUND: {
			setListenerOut(4);
		}
			break;
		case MSG_LOGIN: {
			//名字    头像    账户
			String mys = preferences.getString("key", "");
			String[] objs = (String[]) msg.obj;
			String name = objs[0];
			String userIcon = objs[1];
			String id = objs[2];
			if(mys.equals("")){
			Editor et = preferences.edit();
				et.putString("key", userIcon);
				et.putString("name", name);
				et.putString("openid", id);
				et.commit();
				GlobalConstants.userIcon=userIcon;
				GlobalConstants.name=name;
				bit.display(circleImageView1, userIcon);
			}
		}
			break;
		case MSG_AUTH_CANCEL: {
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_AUTH_ERROR: {
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_AUTH_COMPLETE: {
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
		}break;
		}
		return false;
	}
	/**
	 * Holds the activity weakly, so a pending push message does not keep it in memory.
	 * handleMessage logs the message text.
	 */
	private static class HandlerExtension extends Handler {
		WeakReference<MainActivity> mActivity;
		HandlerExtension(MainActivity activity) {
			mActivity = new WeakReference<MainActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MainActivity theActivity = mActivity.get();
			if (theActivity == null) {
				theActivity = new MainActivity();
			}
			if (msg != null) {
				Log.i("TPush", msg.obj.toString());
			}
		}
	}
	/**
	 * The single message that the push callback in onCreate fills and sends.
	 */
	Message pushMessage = null;
	/**
	 * The version check run at startup. It uses the same rule and dialogs as the menu item but
	 * shows no toast when the app is current. It needs a numeric FristActivity.myversion, and at
	 * least one row in mylist when a newer version is found.
	 */
	private void update() {
		int mycode = Integer.parseInt(FristActivity.myversion);
		if (mycode != FristActivity.getAppVersioCode(this)) {
				if (mycode >= FristActivity.getAppVersioCode(this)) {
					if (mylist.get(0).getMastupdate().equals("true")) {
						new AlertDialog(this)
						.builder()
						.setTitle("检测到新版：" + mylist.get(0).getCode())
						.setMsg(mylist.get(0).getIntr())
						.setNegativeButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								new WenJianXiaZai(GlobalConstants.url + "download/lhbz.apk",
										MainActivity.this);
							}
						}).setCancelable(false).show();
					} else {
						new AlertDialog(this)
						.builder()
						.setTitle("检测到新版：" + mylist.get(0).getCode())
						.setMsg(mylist.get(0).getIntr())
						.setPositiveButton("取消", new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						})
						.setNegativeButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								new WenJianXiaZai(GlobalConstants.url + "download/lhbz.apk",
										MainActivity.this);
							}
						}).show();
					}
				}
			}
	}
}
