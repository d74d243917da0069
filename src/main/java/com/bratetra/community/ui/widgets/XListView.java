package com.bratetra.community.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * ListView with a pull-down-to-refresh header and a load-more footer. Pulling the first row down
 * past the header's height and letting go calls {@link IXListViewListener#onRefresh()}. Loading
 * more ({@link IXListViewListener#onLoadMore()}) starts when the footer is clicked, when the end
 * of the list is pulled up, or when a scroll comes to rest at the end of the list. Each stays in
 * progress until stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	/** Drag distance is divided by this, so the header follows the finger with some resistance. */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * -1 means there is no last position yet; it is set back to -1 on release so the next gesture
	 * starts fresh.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	/**
	 * Selects what computeScroll drives: the header height or the footer bottom margin. Header and
	 * footer share one Scroller, so starting one animation replaces the other.
	 */
	private int mScrollBack;
	private IXListViewListener mListViewListener;

	// header
	private LinearLayout mHeaderView;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private int mHeaderContentHeight;
	private boolean mPullRefreshing = false;
	private int mHeaderState = STATE_NORMAL;

	// footer
	private LinearLayout mFooterView;
	private LinearLayout mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;
	/** Pull-up distance (footer bottom margin) beyond which releasing loads more. */
	private int mPullLoadDelta;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		// The list listens to its own scrolling to load more on idle; a later setOnScrollListener
		// call replaces this listener, and load-on-idle stops.
		super.setOnScrollListener(this);
		mHeaderContentHeight = dp(60);
		mPullLoadDelta = dp(50);
		initHeader(context);
		initFooter(context);
		// The header is position 0, so getFirstVisiblePosition() == 0 means the header row is on
		// screen.
		addHeaderView(mHeaderView);
		// Footer content stays hidden until setPullLoadEnable(true).
		setPullLoadEnable(false);
	}

	private int dp(int value) {
		// Truncates to whole pixels; e.g. 60dp at density 1.5 gives 90px, and 10dp at density 1.33
		// gives 13px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private void initHeader(Context context) {
		// The outer layout's height is the visible part of the header; the content keeps its
		// full height and is aligned to the bottom, so it is revealed from below as it grows.
		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setGravity(Gravity.BOTTOM);
		// Height 0 keeps the header hidden until it is pulled.
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER);
		mHeaderView.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				mHeaderContentHeight));

		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.GONE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(24), dp(24));
		lp.rightMargin = dp(10);
		content.addView(mHeaderProgress, lp);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		content.addView(texts, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		mHeaderHint = new TextView(context);
		mHeaderHint.setTextColor(Color.GRAY);
		mHeaderHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mHeaderHint.setText("下拉刷新");
		texts.addView(mHeaderHint);

		mHeaderTime = new TextView(context);
		mHeaderTime.setTextColor(Color.GRAY);
		mHeaderTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		texts.addView(mHeaderTime);
	}

	private void initFooter(Context context) {
		// Pulling up the end of the list grows the content's bottom margin.
		mFooterView = new LinearLayout(context);
		mFooterView.setOrientation(LinearLayout.VERTICAL);
		mFooterView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		mFooterContent = new LinearLayout(context);
		mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
		mFooterContent.setGravity(Gravity.CENTER);
		mFooterContent.setPadding(0, dp(10), 0, dp(10));
		mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterProgress.setVisibility(View.GONE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(24), dp(24));
		lp.rightMargin = dp(10);
		mFooterContent.addView(mFooterProgress, lp);

		mFooterHint = new TextView(context);
		mFooterHint.setTextColor(Color.GRAY);
		mFooterHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mFooterHint.setText("查看更多");
		mFooterContent.addView(mFooterHint);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, with the first adapter.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * Shows or hides the load-more footer; while hidden no load-more is started.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		} else {
			// Enabling clears mPullLoading, so a load still under way counts as finished and a new
			// one can start.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/** Ends the refresh and hides the header again. */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	/** Ends the load-more and returns the footer to its normal state. */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	/** Time of the last refresh, shown in the header. */
	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新：" + time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void setHeaderState(int state) {
		// Skips unchanged states so the hint text is not reset on every move.
		if (state == mHeaderState) {
			return;
		}
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		switch (state) {
		case STATE_NORMAL:
			mHeaderHint.setText("下拉刷新");
			break;
		case STATE_READY:
			mHeaderHint.setText("松开刷新数据");
			break;
		case STATE_LOADING:
			mHeaderHint.setText("正在加载...");
			break;
		}
		mHeaderState = state;
	}

	/**
	 * Applies the state even when it is unchanged; this runs on every pull-up move.
	 */
	private void setFooterState(int state) {
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		switch (state) {
		case STATE_NORMAL:
			mFooterHint.setText("查看更多");
			break;
		case STATE_READY:
			mFooterHint.setText("松开载入更多");
			break;
		case STATE_LOADING:
			mFooterHint.setText("正在加载...");
			break;
		}
	}

	private int getHeaderVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Negative heights are clamped because -1 and -2 mean MATCH_PARENT and WRAP_CONTENT in
		// layout params.
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		// The delta is truncated: a 10px finger move becomes 10 / 1.8 = 5.55, applied as 5px.
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (!mPullRefreshing) {
			// Past the content height (60dp) a release will refresh; during a refresh the hint
			// stays on loading.
			setHeaderState(getHeaderVisibleHeight() > mHeaderContentHeight ? STATE_READY : STATE_NORMAL);
		}
		// Keeps the list at its top so the growing header is not scrolled away.
		setSelection(0);
	}

	/** Scrolls the header back: fully away, or to its full height while refreshing. */
	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		if (height == 0) {
			return;
		}
		// While refreshing, a header no taller than its content is left as it is.
		if (mPullRefreshing && height <= mHeaderContentHeight) {
			return;
		}
		int finalHeight = 0;
		if (mPullRefreshing && height > mHeaderContentHeight) {
			finalHeight = mHeaderContentHeight;
		}
		mScrollBack = SCROLLBACK_HEADER;
		// E.g. refreshing with height 150px and content 90px scrolls by -60 to 90px; when not
		// refreshing it scrolls to 0.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private int getFooterBottomMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = Math.max(0, margin);
		mFooterContent.setLayoutParams(lp);
	}

	private void updateFooterHeight(float delta) {
		// The state is chosen from the unclamped margin; only the stored value is clamped at 0.
		int margin = getFooterBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			setFooterState(margin > mPullLoadDelta ? STATE_READY : STATE_NORMAL);
		}
		setFooterBottomMargin(margin);
	}

	private void resetFooterHeight() {
		int bottomMargin = getFooterBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		// Only one load at a time, none while disabled, and none during a refresh.
		if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void startRefresh() {
		// There is no guard here; the only caller checks mPullRefreshing first.
		mPullRefreshing = true;
		setHeaderState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers gestures whose ACTION_DOWN did not reach this method, so the first delta is 0
		// instead of a jump.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen coordinates keep the delta independent of the list moving under the
			// finger.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header branch is checked first, so on a list short enough to show both ends a
			// pull goes to the header, and once the header shows, an upward move shrinks it. The
			// footer takes -deltaY because pulling up gives a negative delta.
			if (getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// the first row is shown and the header is being pulled down
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// the last row is shown and the footer is being pulled up
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// On release, refresh if the header is taller than its content, or load more if the
			// footer margin exceeds mPullLoadDelta (50dp); both then scroll back.
			if (getFirstVisiblePosition() == 0) {
				if (!mPullRefreshing && getHeaderVisibleHeight() > mHeaderContentHeight) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				if (mEnablePullLoad && getFooterBottomMargin() > mPullLoadDelta) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The list always gets the event too, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Each frame applies the scroller's position; postInvalidate asks for the next frame until
		// the animation ends.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				setHeaderVisibleHeight(mScroller.getCurrY());
			} else {
				setFooterBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A scroll that comes to rest with the last row shown loads more.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
