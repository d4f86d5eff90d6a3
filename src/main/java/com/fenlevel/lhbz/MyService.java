/*
 * Watches connectivity changes and publishes the result in the static isConnected, which
 * FristActivity's Handtask reads. When a connection is present, it builds a LocationUtil. When
 * none is present, it shows a toast and sends a sticky "SERVICE_NOT" broadcast with flag false.
 * sendBroadcast2 sends the same action with flag true and a location list. The receiver is
 * registered in onStartCommand and unregistered in onDestroy.
 */
package com.fenlevel.lhbz;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.fenlevel.lhbz.entity.LocationEntity;
import com.fenlevel.lhbz.utils.LocationUtil;

import java.util.ArrayList;

/**
 * 描述：
 * 启动一个服务作为广播消息的发送者
 */
public class MyService extends Service {
	private NetWork myReceiver;
	private String city;
	/**
	 * Static and false until the receiver first runs.
	 */
	public static boolean isConnected;
	private String dataNode;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new Binder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		registerReceiver(); // 注册广播接收者
		// Each start command registers a new receiver in place of the last one.
		return Service.START_NOT_STICKY; // 服务被系统杀死后不自动重启
	}

	// 注册广播接收者
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);

		if (myReceiver != null) {
			unregisterReceiver(myReceiver);
		}
		myReceiver = new NetWork();
		registerReceiver(myReceiver, filter);
	}

	// 发送sticky消息
	public void sendBroadcast2(ArrayList<LocationEntity> list) {
		// 创建Intent
		Intent intent = new Intent();
		// A plain ArrayList goes through the Serializable overload, so the LocationEntity items
		// must be serializable.
		intent.putExtra("list", list);
		intent.putExtra("flag", true);
		intent.setAction("SERVICE_NOT");
		// Sticky, so receivers registered later still get the last state; flag true marks that a
		// list is attached.
		sendStickyBroadcast(intent);
	}

	public void sendBroadcast1() {
		Log.i("TAG", "有没有网络");

		// 创建Intent
		Intent intent = new Intent();
		// 定义Intent的Action
		intent.setAction("SERVICE_NOT");
		intent.putExtra("flag", false);
		// 发送sticky消息，消息是可以重复接收的
		sendStickyBroadcast(intent);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消注册广播接收者
		this.unregisterReceiver(myReceiver);
	}

	// 广播接收者
	public class NetWork extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// 获得ConnectivityManager对象
			ConnectivityManager connMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 获取ConnectivityManager对象对应的NetworkInfo对象
			// 获取WIFI连接的信息
			NetworkInfo wifiNetworkInfo = connMgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// 获取移动数据连接的信息
			NetworkInfo dataNetworkInfo = connMgr
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Either Wi-Fi or mobile data being connected counts as online; a type with no
			// NetworkInfo counts as offline.
			if ((dataNetworkInfo != null && dataNetworkInfo.isConnected())
					|| (wifiNetworkInfo != null && wifiNetworkInfo.isConnected())) {

				// A new LocationUtil is built on each connected event, using the receiver's
				// context.
				new LocationUtil(context);
				isConnected = true;
			} else {

				// 网络不可用时提示并通知
				Toast.makeText(context, "亲，没有网络哟~", Toast.LENGTH_LONG).show();
				isConnected = false;
				// Calls the enclosing service's method, which is reachable because NetWork is an
				// inner class.
				sendBroadcast1();

			}

		}

	}
}
