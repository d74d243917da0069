/*
 * Presents a fixed set of list rows inflated from R.layout.list_house_name. The constructor keeps
 * the caller's ArrayList and appends five empty ShopBaseInfoVo objects to it, so the count is the
 * original size plus five. getView inflates or recycles a row and attaches a Holder as its tag,
 * but it binds no item data, so every row shows the layout as inflated.
 */
package com.bratetra.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.vo.ShopBaseInfoVo;

import java.util.ArrayList;

public class PersonalDataAdapter extends BaseAdapter {
	/**
	 * The initial empty list is replaced in the constructor by the caller's list.
	 */
	private ArrayList<ShopBaseInfoVo> list = new ArrayList<ShopBaseInfoVo>();
	private LayoutInflater inflater;
	private Context mContext;
	
	public PersonalDataAdapter(Context ctx, ArrayList<ShopBaseInfoVo> li) {
		mContext = ctx;
		list = li;
		inflater = LayoutInflater.from(mContext);
		// These adds change the caller's list itself, so the caller sees the five new entries too.
		list.add(new ShopBaseInfoVo());
		list.add(new ShopBaseInfoVo());
		list.add(new ShopBaseInfoVo());
		list.add(new ShopBaseInfoVo());
		list.add(new ShopBaseInfoVo());
		
		
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		if (convertView == null) {
			// The Holder's fields are never assigned, so a recycled row's tag carries only an
			// empty Holder.
			mHolder = new Holder();
			convertView = inflater.inflate(R.layout.list_house_name, null);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		return convertView;
	}

	class Holder {
		TextView tv_shopname;
		TextView tv_yhui;
		ImageView img_shophead;
	}

}
