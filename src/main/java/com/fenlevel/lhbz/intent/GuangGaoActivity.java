/*
 * Shows a web page whose address comes in the "url" extra, loaded into the WebView by NewsRequest
 * under a green-tinted status bar. The on-screen back button, the menu key's "返回" sheet item and
 * the back key all start MainActivity and finish this activity. The back key does this only once
 * the WebView has no history left; before that each press goes back one page.
 */
package com.fenlevel.lhbz.intent;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenlevel.lhbz.MainActivity;
import com.fenlevel.lhbz.MyApplication;
import com.fenlevel.lhbz.R;
import com.fenlevel.lhbz.biz.NewsRequest;
import com.fenlevel.lhbz.set.ActionSheetDialog;

public class GuangGaoActivity extends Activity {
	
	private Button bt;
	private WebView wbs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinglun);
		MyApplication.getInstance().addActivity(this);
		Intent intent =getIntent();
		String url = intent.getStringExtra("url");
		initSystemBar(this, "#56BA22");
		bt = (Button) findViewById(R.id.news_display_back1);
		wbs = (WebView) findViewById(R.id.wb);
		// wbs must already be found here, because NewsRequest receives the WebView itself and
		// loads the address into it.
		setWb(url);
		bt.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			  // Starts MainActivity explicitly before finishing, rather than only finishing, so
			  // the user lands on the main screen.
			  Intent intent =new Intent (GuangGaoActivity.this,MainActivity.class);
			  startActivity(intent);
			  finish();	
			}
		});
	}
		private void setWb(String url) {
			new NewsRequest(url, wbs).setwbview();
			
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.loading, menu);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Handle action bar item clicks here. The action bar will
			// automatically handle clicks on the Home/Up button, so long
			// as you specify a parent activity in AndroidManifest.xml.
			int id = item.getItemId();
			if (id == R.id.action_settings) {
				return true;
			}
			return super.onOptionsItemSelected(item);
		}
		/**
		 * On KitKat and later, the status bar is first made translucent so the tint that
		 * SystemBarTintManager draws shows behind it. Color.parseColor throws
		 * IllegalArgumentException for a string it cannot parse, such as a hex value without the
		 * leading '#'.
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
				// OR sets only the translucent-status bit, and AND with its complement clears only
				// that bit, so all other window flags keep their values.
				winParams.flags |= bits;
			} else {
				winParams.flags &= ~bits;
			}
			// The edited LayoutParams take effect only when written back to the window.
			win.setAttributes(winParams);
		}
		/**
		 * 菜单键弹出返回选项，返回键在网页内后退，否则回到主界面
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				new ActionSheetDialog(this).builder().addSheetItem("返回", ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										 Intent intent =new Intent (GuangGaoActivity.this,MainActivity.class);
										 startActivity(intent);
										 finish();
									}
								}).setCancelable(true).setCanceledOnTouchOutside(true).show();
				
			}
			// Back steps through the WebView history while there is any, then starts MainActivity
			// and finishes. Other keys do neither.
			if(keyCode == KeyEvent.KEYCODE_BACK && wbs.canGoBack()){
				
				wbs.goBack();
				
				}else if(keyCode == KeyEvent.KEYCODE_BACK){
					Intent intent =new Intent (this,MainActivity.class);
					startActivity(intent);
					finish();
				}
			// Returns false for every key, including the back and menu keys handled above.
			// super.onKeyDown is never called, so Activity's default key handling does not run
			// from here.
			return false;
		}
	}
