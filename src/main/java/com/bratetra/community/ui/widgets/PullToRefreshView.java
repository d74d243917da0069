package com.bratetra.community.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout whose content can be pulled up once none of its children can scroll further
 * down. The footer revealed below the content is drawn by this view; letting go after pulling it
 * fully into view calls {@link OnFooterRefreshListener#onFooterRefresh}, and the footer then stays
 * shown until {@link #onFooterRefreshComplete()}.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;

	private OnFooterRefreshListener mOnFooterRefreshListener;
	private int mFooterState = PULL_TO_REFRESH;
	private int mFooterHeight;
	private int mTouchSlop;
	private float mDownY;
	private float mLastMotionY;
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The footer is drawn in dispatchDraw, so drawing must not be skipped.
		setWillNotDraw(false);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mFooterHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				getResources().getDisplayMetrics());
		mTextPaint.setColor(Color.GRAY);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics()));
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	/** Ends the footer refresh and moves the content back down. */
	public void onFooterRefreshComplete() {
		mFooterState = PULL_TO_REFRESH;
		scrollTo(0, 0);
		invalidate();
	}

	/** True when no child can scroll further down, i.e. the end of the content is shown. */
	private boolean isContentAtEnd() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE && child.canScrollVertically(1)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mFooterState == REFRESHING) {
			return false;
		}
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = y;
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastMotionY - y > mTouchSlop && isContentAtEnd()) {
				mLastMotionY = y;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mFooterState == REFRESHING) {
			return false;
		}
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = y;
			mLastMotionY = y;
			return isContentAtEnd();
		case MotionEvent.ACTION_MOVE:
			// The content follows the finger at half speed.
			int offset = (int) Math.max(0, (mDownY - y) / 2);
			scrollTo(0, offset);
			mFooterState = offset >= mFooterHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
			mLastMotionY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mFooterState == RELEASE_TO_REFRESH) {
				mFooterState = REFRESHING;
				scrollTo(0, mFooterHeight);
				invalidate();
				if (mOnFooterRefreshListener != null) {
					mOnFooterRefreshListener.onFooterRefresh(this);
				}
			} else {
				scrollTo(0, 0);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int offset = getScrollY();
		if (offset <= 0) {
			return;
		}
		String text;
		if (mFooterState == REFRESHING) {
			text = "加载中...";
		} else if (mFooterState == RELEASE_TO_REFRESH) {
			text = "松开后加载";
		} else {
			text = "上拉加载更多";
		}
		// The revealed strip lies just below the content, from getHeight() to getHeight() + offset.
		float centerY = getHeight() + offset / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		canvas.drawText(text, getWidth() / 2f, centerY, mTextPaint);
	}
}
