package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for the SmartRefreshLayout library: a small pull-to-refresh layout. It holds one content
 * child (given in XML or added later) and a header above it, hidden until the content is pulled
 * down. Pulling the content down (while it can't scroll further up) by at least the header height
 * and letting go starts a refresh: the header stays shown and
 * the refresh listener is called; {@link #finishRefresh()} hides the header again. The header comes
 * from the creator set through {@link #setDefaultRefreshHeaderCreater}, else it is a ClassicsHeader.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

	private static DefaultRefreshHeaderCreater sHeaderCreater;

	/** Sets how the header of every layout made afterwards is created. */
	public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
		sHeaderCreater = creater;
	}

	private RefreshHeader header;
	private int headerHeight;
	private int[] primaryColors;
	private OnRefreshListener refreshListener;
	private boolean refreshing = false;
	private int offset = 0;
	private final int touchSlop;
	private float downY;
	private boolean dragging = false;

	public SmartRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = dp(60);
		RefreshHeader h = sHeaderCreater != null ? sHeaderCreater.createRefreshHeader(context, this) : null;
		header = h != null ? h : new ClassicsHeader(context);
		if (primaryColors != null) {
			header.setPrimaryColors(primaryColors);
		}
		addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		moveTo(0);
	}

	private int dp(float value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The content: the first child that is not the header. */
	private View getContent() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (header == null || child != header.getView()) {
				return child;
			}
		}
		return null;
	}

	@Override
	public void setPrimaryColorsId(int... colorIds) {
		int[] colors = new int[colorIds.length];
		for (int i = 0; i < colorIds.length; i++) {
			colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
		}
		primaryColors = colors;
		if (header != null) {
			header.setPrimaryColors(colors);
		}
	}

	@Override
	public void setHeaderHeight(float heightDp) {
		headerHeight = dp(heightDp);
		if (header != null) {
			header.getView().getLayoutParams().height = headerHeight;
			header.getView().requestLayout();
			moveTo(refreshing ? headerHeight : offset);
		}
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void finishRefresh() {
		if (!refreshing) {
			return;
		}
		refreshing = false;
		header.onRefreshFinished();
		moveTo(0);
	}

	private void startRefresh() {
		refreshing = true;
		moveTo(headerHeight);
		header.onRefreshing();
		if (refreshListener != null) {
			refreshListener.onRefresh(this);
		}
	}

	/** Shows the header pulled down by the given pixels and moves the content with it. */
	private void moveTo(int px) {
		offset = px;
		header.getView().setTranslationY(px - headerHeight);
		View content = getContent();
		if (content != null) {
			content.setTranslationY(px);
		}
		if (!refreshing) {
			header.onMoving(px, headerHeight);
		}
	}

	private boolean canContentScrollUp() {
		View content = getContent();
		return content != null && content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isEnabled() || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (ev.getY() - downY > touchSlop && !canContentScrollUp()) {
				dragging = true;
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled() || refreshing) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && ev.getY() - downY > touchSlop && !canContentScrollUp()) {
				dragging = true;
			}
			if (dragging) {
				// The header follows at half the finger's distance.
				moveTo((int) Math.max(0, (ev.getY() - downY) / 2));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				if (offset >= headerHeight) {
					startRefresh();
				} else {
					moveTo(0);
				}
			}
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}

}
