/*
 * Shows the loading state of a list footer. It is hidden at first, then shows a finished message,
 * a "load more" prompt, or a spinner with a loading message. setLoadStatus sets both what is shown
 * and two flags, which callers read through isLoading and isLoadFinish.
 */
package com.bratetra.community.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratetra.community.R;

public class LoadMoreView extends LinearLayout {
	
	public static final int STATUS_LOAD_FINISH = 1;
	public static final int STATUS_LOAD_MORE = 2;
	public static final int STATUS_LOADING = 3;
	
	private LayoutInflater mInflater;
	private ProgressBar progress;
	private TextView message;
	private View rootView;
	private boolean isLoadFinish = false;
	private boolean isLoading = false;
	
	
	public LoadMoreView(Context context) {
		this(context, null);
	}
	
	public LoadMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
		
	}
	
	private void init(Context context, AttributeSet attrs) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.widgets_loadmore, this);
		rootView = findViewById(R.id.load_view);
		rootView.setVisibility(View.GONE);
		message = (TextView) findViewById(R.id.message);
		progress = (ProgressBar) findViewById(R.id.progress);
	}
	
	/**
	 * Visibility is applied to the inflated inner view, not to this LinearLayout, which itself
	 * always stays visible.
	 */
	@Override
	public void setVisibility(int visibility){
		rootView.setVisibility(visibility);
	}
	
	public void setLoadStatus(int status) {
		// The flags are not reset together. LOADING sets isLoading without touching isLoadFinish,
		// and FINISH sets isLoadFinish without clearing isLoading. So LOADING followed by FINISH
		// leaves both true until LOAD_MORE clears them. Any other status value changes nothing.
		switch (status) {
		case STATUS_LOAD_FINISH:
			rootView.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			message.setText(R.string.tip_load_finish);
			isLoadFinish = true;
			break;
		case STATUS_LOAD_MORE:
			rootView.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			message.setText(R.string.tip_load_more);
			isLoading = false;
			isLoadFinish = false;
			break;
		case STATUS_LOADING:
			rootView.setVisibility(View.VISIBLE);
			progress.setVisibility(View.VISIBLE);
			message.setText(R.string.tip_load_more_l);
			isLoading = true;
			break;
		}
	}

	public boolean isLoadFinish() {
		return isLoadFinish;
	}

	public boolean isLoading() {
		return isLoading;
	}
	
}
