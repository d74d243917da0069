package com.bratetra.community.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.bratetra.community.Utils.ExceptionUtils;
import com.bratetra.community.exception.ExceptionListener;

/**
 * Activity基类，与BaseAbsFragment相同：布局由getLayoutResID给出，后台错误经mHandler回到主线程。
 */
public abstract class BaseAbsActivity extends FragmentActivity implements ExceptionListener {

	/**
	 * Subclass message codes must not reuse 10000 or 10001.
	 */
	private static final int FLAG_EXCEPTION = 10000;
	public static final int FAIL = 10001;

	/**
	 * Activity handler，将消息交给handleSubMessage处理
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleSubMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; asking for a window feature after the content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutResID());
		// Views first, then data, then events: some screens bind events to adapters made in
		// initData.
		initView();
		initData();
		initEvent();
	}

	/**
	 * 布局layout ID
	 */
	public abstract int getLayoutResID();

	/**
	 * 初始化控件
	 */
	public void initView() {
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
	}

	/**
	 * 绑定事件
	 */
	public void initEvent() {
	}

	/**
	 * 展示Toast消息提示
	 */
	public void showToast(String mess) {
		Toast.makeText(this, mess, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 子类处理子消息，如果重写该方法请先调用 super.handleSubMessage(msg) 对基类异常进行处理
	 */
	public void handleSubMessage(Message msg) {
		// Codes the base does not know pass through untouched, so subclasses handle them after
		// calling super.
		switch (msg.what) {
		case FLAG_EXCEPTION:
			// msg.obj must be an Exception; onError is what posts this code.
			ExceptionUtils.handlerException((Exception) msg.obj, this);
			break;
		case FAIL:
			// Parsers post the server's "Msg" under "message"; an empty one shows nothing.
			if (!TextUtils.isEmpty(msg.getData().getString("message")))
				showToast(msg.getData().getString("message"));
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(Exception e) {
		// Called from parser background threads, so the exception is posted to the handler.
		Message msg = mHandler.obtainMessage(FLAG_EXCEPTION);
		msg.obj = e;
		mHandler.sendMessage(msg);
	}
}
