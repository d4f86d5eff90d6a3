/*
 * Shows a fixed web link in a WebView when the view is created, loading it through TwoNewsRequest.
 * The WebView is kept in the static field mywb, so each new view replaces the one other code
 * reaches there.
 */
package com.fenlevel.lhbz.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenlevel.lhbz.R;
import com.fenlevel.lhbz.biz.TwoNewsRequest;

public class ThridFragment extends Fragment {
private boolean isPrepared;
private View view;
public static WebView mywb;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup paramViewGroup,
			Bundle paramBundle) {
		view =inflater.inflate(R.layout.thridfragment, paramViewGroup, false);
		isPrepared=true;
		setView(view);
		String url="http://kdt.im/NGkOMr";
		setwebView(url);
		return view;
	}

	private void setView(View view){
		mywb=(WebView)view.findViewById(R.id.mywb);
	}
	public void setwebView(String surl){
		new TwoNewsRequest(surl, mywb).setwbview();
	}
}
