package com.bratetra.community.ui.fragment.base;

import android.os.Bundle;

import com.bratetra.community.listener.BackHandledInterface;

/**
 * Fragment that takes the back key first: when its host implements BackHandledInterface it
 * registers itself there on start, and the host asks onBackPressed before handling the key.
 */
public abstract class BackHandledFragment extends BaseAbsFragment {

	protected BackHandledInterface mBackHandledInterface;

	/**
	 * @return true when the fragment has handled the back key; false lets the host handle it
	 */
	public abstract boolean onBackPressed();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A host without the interface leaves this null, and the fragment never registers.
		if (getActivity() instanceof BackHandledInterface) {
			mBackHandledInterface = (BackHandledInterface) getActivity();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// 告诉宿主Activity当前处理返回键的是这个Fragment
		if (mBackHandledInterface != null) {
			// onStart runs on every start, so the fragment started most recently is the one the
			// host asks.
			mBackHandledInterface.setSelectedFragment(this);
		}
	}
}
