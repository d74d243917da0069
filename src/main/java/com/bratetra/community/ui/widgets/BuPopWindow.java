/*
 * Builds and shows a 150dp-wide dropdown popup that lists strings near the bottom-left of the
 * screen and hands the tapped string to a callback. The list layout is inflated, filled through a
 * Drop2ListAdapter and wrapped in a LinearLayout that becomes the popup content. The item click
 * handler closes the popup before calling the listener.
 */
package com.bratetra.community.ui.widgets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bratetra.community.R;
import com.bratetra.community.Utils.CommonUtils;
import com.bratetra.community.adapter.Drop2ListAdapter;

import java.util.ArrayList;

public class BuPopWindow {

	public static void builderUpWindow(final Activity context, View vv,
			final ArrayList<String> list, boolean isAdapter,
			final OnViewClickListener viewClick) {
		LinearLayout layout = new LinearLayout(context);
		View view = LayoutInflater.from(context).inflate(R.layout.include_drop_list, null);
		layout.addView(view,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		ListView mListview = (ListView) view.findViewById(R.id.drop_listview);
		Drop2ListAdapter mAdapter = new Drop2ListAdapter(context);
		mListview.setAdapter(mAdapter);
		mAdapter.setList(list);
		// When isAdapter is true the popup height wraps the list; otherwise it is fixed at 130dp
		// and longer lists scroll inside it.
		int height = LayoutParams.WRAP_CONTENT;
		if (!isAdapter) {
			height =  CommonUtils.dip2px(context, 130);
		}
		final PopupWindow popupWindow = new PopupWindow(layout, CommonUtils.dip2px(context, 150), height);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so outside taps can dismiss the popup; 0xb0000000 is black
		// at about 69% opacity.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.Base_Anim_Dropdown);
		int[] location = new int[2];
		vv.getLocationOnScreen(location);
		// vv only supplies the window to attach to, so its own position does not move the popup;
		// it sits 50dp up from the bottom-left corner.
		popupWindow.showAtLocation(vv, Gravity.BOTTOM | Gravity.LEFT  , 0, CommonUtils.dip2px(context, 50));
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String sss = list.get(position);
				// With a null listener a tap neither dismisses the popup nor reports anything, so
				// the popup stays open until an outside tap.
				if (viewClick != null) {
					popupWindow.dismiss();
					viewClick.onClick(sss);
				}
			}
		});
	}
	
	
	public interface OnViewClickListener {
		public void onClick(String s);
	}
}
