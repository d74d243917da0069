/*
 * Root fragment that funnels messages and errors onto one Handler. onError wraps an exception in a
 * FLAG_EXCEPTION message, and mHandler hands every message to handleSubMessage. There the base
 * case passes the exception to ExceptionUtils with the current activity. Subclasses supply
 * getLayoutId, fill the empty init hooks and extend handleSubMessage for their own message codes.
 */
package com.bratetra.community.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bratetra.community.Utils.ExceptionUtils;
import com.bratetra.community.exception.ExceptionListener;

public abstract class BaseFragment extends Fragment implements ExceptionListener {
    protected Activity mActivity;
    protected Context mContext;
    public FragmentManager fragmentManager;
    /**
     * Kept apart from subclass codes such as 10001 and 10002 in BaseAbsFragment, so the base case
     * never catches their messages.
     */
    private static final int FLAG_EXCEPTION = 10000;

    /**
     * Fragment handler，将消息交给handleSubMessage处理
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message, including FLAG_EXCEPTION, goes through handleSubMessage, so an
            // override that skips super loses exception handling.
            handleSubMessage(msg);
        }
    };

    /**
     * 关闭键盘事件
     */
    public void closeKeyboard(EditText edit) {
        // Uses mContext, which stays null until a subclass assigns it (BaseAbsFragment does so in
        // onActivityCreated); calling earlier throws.
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * 打开键盘事件
     */
    public void openKeyboard(EditText edit) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, 0);
    }

    protected void beforeInit(Bundle savedInstanceState) {
    }

    /**
     * 初始化layout参数，由子类实现
     */
    public void initView(View v) {
    }

    /**
     * 初始化layout参数，子类重写此方法实现，不要重写initView(View v)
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
    public void initEvents() {
    }

    /**
     * 布局layout ID
     */
    public abstract int getLayoutId();

    /**
     * 子类处理子消息，如果重写该方法请先调用 super.handleSubMessage(msg) 对基类异常进行处理
     *
     * @param msg
     */
    public void handleSubMessage(Message msg) {
        switch (msg.what) {
            case FLAG_EXCEPTION:
                // 进行异常处理
                ExceptionUtils.handlerException((Exception) msg.obj,getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Exception e) {
        // Posting instead of handling inline moves the handling onto the handler's thread, so
        // callers on background tasks can report errors that then touch the UI there.
        Message msg = mHandler.obtainMessage(FLAG_EXCEPTION);
        msg.obj = e;
        mHandler.sendMessage(msg);
    }
}
