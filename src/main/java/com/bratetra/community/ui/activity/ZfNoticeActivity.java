/*
 * Displays HTML text passed in the "content" extra as styled text, with a back area that closes
 * the screen.
 */
package com.bratetra.community.ui.activity;

import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;

public class ZfNoticeActivity extends BaseAbsActivity {
	private TextView content ;
	private RelativeLayout back;
	@Override
	public int getLayoutResID() {
		return R.layout.activity_zf_notice;
	}
	@Override
	public void initView() {
		super.initView();
		content = (TextView) findViewById(R.id.text_content);
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String contentStr = getIntent().getStringExtra("content") ;
		// Html.fromHtml turns tags such as bold or line breaks into styled text for the TextView.
		content.setText(Html.fromHtml(contentStr));
	}
}
