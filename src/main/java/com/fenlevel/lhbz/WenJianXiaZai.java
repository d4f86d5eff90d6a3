/*
 * Constructing the object starts a background thread that fetches url with HttpURLConnection. The
 * thread writes the body to a file in the app-specific external files directory, named after the
 * text following the last slash, then posts an install intent for that file to the main thread.
 * Any exception on the way, including a reply other than 200, is printed and turns into a toast
 * posted to the main looper.
 */
package com.fenlevel.lhbz;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：downloads url off the main thread into the app's storage, then hands the file to the
 * package installer. A failure shows a toast.
 */
public class WenJianXiaZai {
	private String url;
	private Context context;
	/**
	 * Bound to the main looper, so the toast and startActivity run on the UI thread rather than
	 * the download thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public WenJianXiaZai(String url, Context context) {
		this.url = url;
		this.context = context;
		new Thread(new Runnable() {
			@Override
			public void run() {
				xiazai();
			}
		}).start();
	}

	private void xiazai() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			File file = new File(context.getExternalFilesDir(null),
					url.substring(url.lastIndexOf('/') + 1));
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			install(file);
		} catch (Exception e) {
			e.printStackTrace();
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private void install(final File file) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				// Lets a non-activity context start the installer.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
	}
}
