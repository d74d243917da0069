/*
 * Contract for a host that is told which BackHandledFragment is currently the selected one.
 */
package com.bratetra.community.listener;

import com.bratetra.community.ui.fragment.base.BackHandledFragment;

public interface BackHandledInterface {

	// 选中当前的Fragment
	public abstract void setSelectedFragment(BackHandledFragment backHandledFragment);

}
