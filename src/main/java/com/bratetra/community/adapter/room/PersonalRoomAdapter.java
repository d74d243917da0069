/*
 * Shows the user's verified rooms as item_personal_room rows with the room name and the owner
 * text. Both are rewritten on each bind, so a row reused through its ViewHolder tag shows the
 * current room.
 */
package com.bratetra.community.adapter.room;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.ArrayListAdapter;
import com.bratetra.community.vo.RoomVo;

/**
 * 个人资料页的已认证房间列表：房间名称和身份（业主/同住人）。
 */
public class PersonalRoomAdapter extends ArrayListAdapter<RoomVo> {
	private LayoutInflater mInflater;

	public PersonalRoomAdapter(Activity context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_personal_room, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RoomVo bean = mList.get(position);
		holder.txt_room_name.setText(bean.getRoomInfoName());
		// The getOwner text goes into the view as it is; the adapter maps no codes to labels.
		holder.txt_room_owner.setText(bean.getOwner());
		return convertView;
	}

	/**
	 * Its views are looked up once per inflated row and then kept as that row's tag.
	 */
	static class ViewHolder {
		TextView txt_room_name;
		TextView txt_room_owner;

		public ViewHolder(View view) {
			txt_room_name = (TextView) view.findViewById(R.id.txt_room_name);
			txt_room_owner = (TextView) view.findViewById(R.id.txt_room_owner);
		}
	}
}
