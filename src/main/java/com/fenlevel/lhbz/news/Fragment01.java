/*
 * Shows one news article in a WebView. The URL given to the constructor travels through the
 * fragment arguments, and once the view is inflated and isVisible is set, lazyLoad passes the URL
 * and WebView to a new NewsRequest through setwbview.
 */
package com.fenlevel.lhbz.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenlevel.lhbz.R;
import com.fenlevel.lhbz.biz.NewsRequest;
import com.fenlevel.lhbz.fragment.LazyFragment;

public class Fragment01 extends LazyFragment {
	private String url = "";
	private WebView webView;
	private View rootView;
	private boolean isPrepared;

	public Fragment01() {
	}

	public Fragment01(String url) {
		this.url = url;
		// Also in the arguments, which a fragment that Android recreates gets back.
		Bundle arguments = new Bundle();
		arguments.putString("url", url);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needs arguments set by the one-argument constructor; the empty constructor sets none,
		// and getArguments then returns null.
		url = getArguments().getString("url");
		rootView = inflater

		.inflate(R.layout.fristfragment_3, container, false);
		webView = (WebView) rootView.findViewById(R.id.news_display_vb);

		isPrepared = true;
		lazyLoad();
		return rootView;

	}

	private void setView(View view) {

		new NewsRequest(url, webView).setwbview();

	}

	@Override
	protected void lazyLoad() {

		if (!isPrepared || !isVisible) {
			return;
		}

		new NewsRequest(url, webView).setwbview();

	}
}
