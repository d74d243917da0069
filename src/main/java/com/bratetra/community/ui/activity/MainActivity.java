/*
 * Holds the three main tabs and keeps exactly one of their fragments shown in the content area. A
 * tab click looks up which tab view was clicked and passes its index to showTab. That method first
 * recovers fragments the FragmentManager already holds under the tags "tab0" to "tab2", creates
 * only the chosen one if it is still missing, and then shows it and hides the others in a single
 * transaction. The fragments array is the shared state that makes later tab switches reuse the
 * same fragment instances.
 */
package com.bratetra.community.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.ui.fragment.main.DoorV3Fragment;
import com.bratetra.community.ui.fragment.main.FindFragment;
import com.bratetra.community.ui.fragment.main.MeFragment;

/**
 * 主界面：首页、发现、我的三个标签，各由一个Fragment显示；切换时隐藏其余的，再次显示时由
 * Fragment的onHiddenChanged刷新。
 */
public class MainActivity extends BaseAbsActivity implements View.OnClickListener {

	private TextView[] tabs;
	/**
	 * Index 0 is the home fragment, 1 the find fragment, 2 the me fragment; the tabs array uses
	 * the same order.
	 */
	private final Fragment[] fragments = new Fragment[3];

	@Override
	public int getLayoutResID() {
		return R.layout.activity_main;
	}

	@Override
	public void initView() {
		tabs = new TextView[] { (TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_find),
				(TextView) findViewById(R.id.tab_me) };
	}

	@Override
	public void initData() {
		showTab(0);
	}

	@Override
	public void initEvent() {
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			// Matches by identity against the three tab views; a click on any other view changes
			// nothing.
			if (tabs[i] == v) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (fragments[i] == null) {
				// A restored activity finds its fragments again by tag here, so they are reused
				// rather than added a second time over the old ones.
				fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
			}
		}
		if (fragments[index] == null) {
			fragments[index] = index == 0 ? new DoorV3Fragment() : index == 1 ? new FindFragment() : new MeFragment();
			// The tag written here is the one the lookup above searches for.
			transaction.add(R.id.main_content, fragments[index], "tab" + index);
		}
		for (int i = 0; i < fragments.length; i++) {
			// The selected state follows the index, so exactly one tab is shown as current.
			tabs[i].setSelected(i == index);
			if (fragments[i] != null) {
				if (i == index) {
					transaction.show(fragments[i]);
				} else {
					transaction.hide(fragments[i]);
				}
			}
		}
		// Nothing changes on screen until this commit; adding, showing and hiding all take effect
		// together.
		transaction.commit();
	}
}
