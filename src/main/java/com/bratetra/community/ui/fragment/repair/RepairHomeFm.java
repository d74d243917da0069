/*
 * Hosts a two-tab repair screen whose title bar switches the child fragment shown in
 * R.id.container: the left tab shows PublicRepairFm and the right tab shows UserRepairFm.
 * newInstance stores the starting tab in the arguments. initData reads that tab, defaulting to
 * public, selects the matching tab and places the matching child. initEvents wires both tab
 * listeners so later presses swap the child through FragmentUtils.replace on getFragmentManager().
 */
package com.bratetra.community.ui.fragment.repair;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bratetra.community.R;
import com.bratetra.community.Utils.FragmentUtils;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.TitleTabBar;

/**
 * Description: 维修首页Fm
 */
public class RepairHomeFm extends BaseAbsFragment {

    public static final String TAG = "RepairHomeFm";
    /**
     * Argument key whose int value is TYPE_PUBLIC or TYPE_USER and picks the tab that is selected
     * first.
     */
    public static final String EXTRA_TYPE = "type";                 //类型
    public static final int TYPE_PUBLIC = 0;                        //公共维修
    public static final int TYPE_USER = 1;                          //入户维修


    private TitleTabBar mTitleBar;
    /**
     * Defaults to the public tab and is overwritten from the arguments in initData.
     */
    private int display_type = TYPE_PUBLIC;                         //显示那个Fm

    /**
     * The type goes into the arguments bundle rather than a field, so the fragment framework
     * restores it when it recreates the fragment.
     */
    public static Fragment newInstance(int type) {
        RepairHomeFm f = new RepairHomeFm();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TYPE, type);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_repair_home;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        // initData and initEvents both use mTitleBar, so this lookup must run before either of
        // them.
        mTitleBar = (TitleTabBar) v.findViewById(R.id.title_bar);

    }

    @Override
    public void initData() {
        super.initData();
        // A missing key gives TYPE_PUBLIC, while any value other than TYPE_PUBLIC, such as 5,
        // takes the else branch and opens the in-home tab.
        display_type = getArguments().getInt(EXTRA_TYPE, TYPE_PUBLIC);

        mTitleBar.setLeftTabText("公共维修");
        mTitleBar.setRightTabText("入户维修");

        if (display_type == TYPE_PUBLIC) {
            mTitleBar.setSelectLeftTab(true);
            FragmentUtils.replace(getFragmentManager(), R.id.container, PublicRepairFm.newInstance(), false);
        } else {
            mTitleBar.setSelectRightTab(true);
            FragmentUtils.replace(getFragmentManager(), R.id.container, UserRepairFm.newInstance(), false);
        }
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // Each tab press builds a new child instance and does not reuse the previous one, so the
        // child's state is not kept across switches.
        mTitleBar.setOnSelectRightListener(new TitleTabBar.OnSelectRightListener() {
            @Override
            public void onSelect(View v) {
                FragmentUtils.replace(getFragmentManager(), R.id.container, UserRepairFm.newInstance(), false);
            }
        });

        mTitleBar.setOnSelectLeftListener(new TitleTabBar.OnSelectLeftListener() {
            @Override
            public void onSelect(View v) {
                FragmentUtils.replace(getFragmentManager(), R.id.container, PublicRepairFm.newInstance(), false);
            }
        });

    }
}
