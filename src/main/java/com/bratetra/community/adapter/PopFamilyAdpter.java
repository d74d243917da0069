package com.bratetra.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratetra.community.vo.FamilyVo;

import java.util.List;

/**
 * 家政门店选择弹窗的列表，每行显示门店名称。
 */
public class PopFamilyAdpter extends BaseAdapter {
	/**
	 * The caller's list, read directly.
	 */
	private List<FamilyVo> list;
	private Context context;

	public PopFamilyAdpter(Context context, List<FamilyVo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder vh = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(com.bratetra.community.R.layout.item_pop, null);
			vh = new ViewHolder();
			vh.name = (TextView) view.findViewById(com.bratetra.community.R.id.pop_name);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		vh.name.setText(list.get(i).getHomeName());
		return view;
	}

	class ViewHolder {
		TextView name;
	}
}
