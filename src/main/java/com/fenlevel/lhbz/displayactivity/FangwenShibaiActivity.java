package com.fenlevel.lhbz.displayactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fenlevel.lhbz.R;

/**
 * 访问失败: the page an article opens to while there is no network; its back button closes it.
 */
public class FangwenShibaiActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fangwenshibai);
		findViewById(R.id.fangwen_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
