package com.bratetra.community.Utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {

	/**
	 * 用fragment替换容器containerId中的内容
	 *
	 * @param addToBackStack 为true时加入回退栈，返回键可回到替换前的内容
	 */
	public static void replace(FragmentManager fragmentManager, int containerId, Fragment fragment,
			boolean addToBackStack) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(containerId, fragment);
		if (addToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}
}
