/*
 * Shows an address edit form with name, phone and detail-address fields, a delete label and an
 * area picker text and icon, under a title bar with a save button. initView binds these views from
 * fm_edit_address, initData sets the title bar text, and initEvents attaches click listeners to
 * the save button, the delete label, the area text and the area icon.
 */
package com.bratetra.community.ui.fragment.cart;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.TitleBar;

/**
 * 编辑收货地址
 */
public class EditAddressFm extends BaseAbsFragment implements View.OnClickListener {

	private TitleBar mTitleBar;
	private EditText edit_name, edit_tel, edit_address;
	private TextView tv_delete, tv_area;
	private ImageView img_area;

	@Override
	public int getLayoutId() {
		// Every id looked up in initView must exist in this layout; otherwise findViewById returns
		// null and the later setup calls on that view fail.
		return R.layout.fm_edit_address;
	}

	@Override
	public void initView(View v) {
		// This calls the base class's no-argument initView; the overridden method receives the
		// inflated root view.
		super.initView();
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		edit_name = (EditText) v.findViewById(R.id.edit_name);
		edit_tel = (EditText) v.findViewById(R.id.edit_tel);
		edit_address = (EditText) v.findViewById(R.id.edit_address);
		tv_delete = (TextView) v.findViewById(R.id.tv_delete);
		tv_area = (TextView) v.findViewById(R.id.tv_area);
		img_area = (ImageView) v.findViewById(R.id.img_area);
	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		mTitleBar.setTitle("编辑地址");
		mTitleBar.showRightBtn();
		mTitleBar.setRightBtnText("保存");
	}

	@Override
	public void initEvents() {
		super.initEvents();

		mTitleBar.setOnRightBtnClickListener(new TitleBar.OnRightBtnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});

		tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});

		img_area.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});

		tv_area.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});

	}

}
