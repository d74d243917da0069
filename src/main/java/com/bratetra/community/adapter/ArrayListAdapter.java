package com.bratetra.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：数据放在mList中，子类只需实现getView。
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mList = new ArrayList<T>();

	public ArrayListAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	/**
	 * Uses the given list itself, not a copy, so later changes to it show after
	 * notifyDataSetChanged; null gives an empty list.
	 */
	public void setList(List<T> list) {
		this.mList = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	public List<T> getList() {
		return mList;
	}

	/**
	 * 追加数据（分页加载）
	 */
	public void addList(List<T> list) {
		if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * 清空数据
	 */
	public void clearAll() {
		mList.clear();
		notifyDataSetChanged();
	}
}
