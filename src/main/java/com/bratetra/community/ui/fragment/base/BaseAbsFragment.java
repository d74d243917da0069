/*
 * Base fragment that inflates the layout from getLayoutId() and, once the activity exists, runs
 * the init hooks in a fixed order. It also routes view clicks to handlerViewOnClick and shows
 * toasts for failure messages that reach the inherited handler. initView(View) runs during
 * onCreateView, before mActivity and mContext are set, so toasts and keyboard helpers work only
 * from initView() onwards.
 */
package com.bratetra.community.ui.fragment.base;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Fragment基类
 */
public abstract class BaseAbsFragment extends BaseFragment implements
        View.OnClickListener {
	
	public static final int FAIL = 10001;
	public static final int FAIL2 = 10002;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View v = inflater.inflate(getLayoutId(), container, false);
        initView(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // beforeInit runs first, so state restored from savedInstanceState is there for every
        // later hook. mContext is assigned before initView(), initData() and initEvents(), which
        // may call showToast.
        beforeInit(savedInstanceState);
        // The fragments of this fragment's own layout are its children.
        fragmentManager = getChildFragmentManager();
        mActivity = getActivity();
        mContext = getActivity();
        initView();
        initBackEvent();
        initData();
        initEvents();
    }

    public void initBackEvent() {
    }

    /**
     * 展示Toast消息提示
     *
     * @param mess，String类型的提示
     */
    public void showToast(String mess) {
        Toast.makeText(mContext, mess, Toast.LENGTH_SHORT)
                .show();
    }
    /**
     * 展示Toast消息提示
     *
     * @param mess，字符串资源ID
     */
    public void showToastInt(int mess) {
        Toast.makeText(mContext, mess, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void handleSubMessage(Message msg) {
        super.handleSubMessage(msg);
        // Either failure code shows the Bundle's "message" string as a toast, skipped when null or
        // empty; the base class runs first, so exception messages are still handled.
        if(msg.what == FAIL || msg.what == FAIL2){
        	if(!TextUtils.isEmpty(msg.getData().getString("message")))
        		showToast(msg.getData().getString("message"));
        }else if(msg.what == FAIL2){
        	if(!TextUtils.isEmpty(msg.getData().getString("message")))
        		showToast(msg.getData().getString("message"));
        }
    }

    @Override
    public void onClick(View v) {
        handlerViewOnClick(v);
    }
    /**
     * 按钮点击事件
     * */
    public void handlerViewOnClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
