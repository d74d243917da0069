/*
 * Shows the "我的缴费" (my payments) screen, setting only its layout and a title bar with a back
 * button.
 */
package com.bratetra.community.ui.fragment.personal.wyservice;

import android.support.v4.app.Fragment;
import android.view.View;

import com.bratetra.community.R;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.TitleBar;

/**
 * Wires no click handling of its own; initEvents only calls the base class.
 */
public class MyRecordPayFm extends BaseAbsFragment implements View.OnClickListener {

    public static final String TAG = "MyRecordPayFm";

    public static final String EXTRA_TYPE = "type";

    private TitleBar mTitleBar;

    public static Fragment newInstance() {
        MyRecordPayFm f = new MyRecordPayFm();

        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_personal_sevice_pay;
    }

    @Override
    public void initView(View v) {
        super.initView(v);

        mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
    }

    @Override
    public void initData() {
        super.initData();
        mTitleBar.showBack();
        mTitleBar.setTitle("我的缴费");
    }

    @Override
    public void initEvents() {
        super.initEvents();

    }

}
