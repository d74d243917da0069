/*
 * Base for lists whose rows each show one line of text. Subclasses give the layout, the TextView
 * id and textOf; getView does the inflating, recycling and filling.
 */
package com.bratetra.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 单行文字列表适配器基类：每行用给定布局，把textOf(项)写进其中的一个TextView。
 */
public abstract class TextRowAdapter<T> extends ArrayListAdapter<T> {
	private LayoutInflater mInflater;
	private int layoutId;
	private int textId;

	public TextRowAdapter(Context context, int layoutId, int textId) {
		super(context);
		mInflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
		this.textId = textId;
	}

	protected abstract CharSequence textOf(T bean);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(layoutId, null);
			// The tag holds the TextView itself, so a recycled row needs no lookup. getView casts
			// the tag back, so textId must name a TextView inside layoutId.
			convertView.setTag(convertView.findViewById(textId));
		}
		((TextView) convertView.getTag()).setText(textOf(mList.get(position)));
		return convertView;
	}
}
