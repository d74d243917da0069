/*
 * Turns each notice in the adapter's list into an item_notice row that shows its title, content
 * and send time, plus a tip icon for unread notices. getView reuses a recycled row when the list
 * passes one in. It finds that row's views through the ViewHolder stored as its tag, so
 * findViewById runs only once per inflated row.
 */
package com.bratetra.community.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.vo.NoticeVo;

/**
 * 通知列表适配器：标题、内容、发送时间，未读通知显示提示图标(img_tip)。
 */
public class NoticeAdapter extends ArrayListAdapter<NoticeVo> {
	private LayoutInflater mInflater;

	public NoticeAdapter(Activity context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated with a null parent, so the inflater does not apply the layout params
		// of item_notice's root view.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_notice, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NoticeVo bean = mList.get(position);
		holder.txt_notice_title.setText(bean.getNoticeTitle());
		holder.txt_notice_content.setText(bean.getNoticeContent());
		holder.txt_notice_time.setText(bean.getSendTrueTime());
		// IsRead arrives as the text "true" or "false"; anything but "true" counts as unread.
		if ("true".equals(bean.getIsRead())) {
			// Both branches set the visibility because a recycled row may still carry the icon
			// state of a notice it showed before.
			holder.img_tip.setVisibility(View.GONE);
		} else {
			holder.img_tip.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView txt_notice_title;
		TextView txt_notice_content;
		TextView txt_notice_time;
		ImageView img_tip; // 未读标记

		public ViewHolder(View view) {
			txt_notice_title = (TextView) view.findViewById(R.id.txt_notice_title);
			txt_notice_content = (TextView) view.findViewById(R.id.txt_notice_content);
			txt_notice_time = (TextView) view.findViewById(R.id.txt_notice_time);
			img_tip = (ImageView) view.findViewById(R.id.img_tip);
		}
	}
}
