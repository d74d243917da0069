/*
 * Fills list_manage_address rows from the ManageAdsVo items held in the base adapter's mList,
 * showing name, phone, the full address and a default checkbox and label. Which row shows as
 * default is finally decided by the static ManageAddressFm.pos, compared with the row position,
 * not by the item's own flag. Edit and delete taps go to one listener given through
 * setOnClickListener; it must be set before rows are drawn, and each tapped layout carries its
 * ManageAdsVo as tag so the listener can tell which address was chosen.
 */
package com.bratetra.community.adapter.cart;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.adapter.ArrayListAdapter;
import com.bratetra.community.ui.fragment.cart.ManageAddressFm;
import com.bratetra.community.vo.cart.ManageAdsVo;

public class ManageAddressAdapter extends ArrayListAdapter<ManageAdsVo> {

	private PreferencesUtil pref = null;
	private Activity activity;
	private LayoutInflater mInflater;
	private View.OnClickListener onClickListener;
	private int temp = -1;
	
	public ManageAddressAdapter(Activity context) {
		super(context);
		// The inflater is created once here and reused for every new row in getView.
		mInflater = LayoutInflater.from(context);
		pref = new PreferencesUtil(context);
	}

	@Override
	public  View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_manage_address, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getIsDefault must not be null, since equals is called on it below; a null value throws
		// NullPointerException while the row is drawn.
		final ManageAdsVo bean = mList.get(position);
		// name
		holder.tv_m_name.setText(bean.getName());
		// 设置地址字体颜色
		holder.tv_m_address.setTextColor(mContext.getResources().getColor(R.color.order_orange));
		// tel
		holder.tv_m_tel.setText(bean.getPhone());
		// address
		holder.tv_m_address.setText(bean.getProvince()+bean.getCity()+bean.getCounty()+bean.getAddressDef());
		// 是否默认
		if(bean.getIsDefault().equals("true")){
			// The address is the four fields joined with no separator, and a null field appears as
			// the text "null" through string concatenation.
			holder.chbox_m.setChecked(true);
			holder.tv_default_dress.setText("默认地址");
			holder.tv_default_dress.setTextColor(mContext.getResources().getColor(R.color.yellow3));
		}else{
			holder.chbox_m.setChecked(false);
			holder.tv_default_dress.setText("设为默认");
			holder.tv_default_dress.setTextColor(mContext.getResources().getColor(R.color.title_gray));
		}
		
		// This block always runs after the isDefault block and sets the same three views, so only
		// the position test shows: with ManageAddressFm.pos at 2, row 2 shows checked "默认地址" even
		// when its isDefault is "false", and a row with isDefault "true" at another position shows
		// "设为默认".
		if(ManageAddressFm.pos==position){
			holder.chbox_m.setChecked(true);
			holder.tv_default_dress.setText("默认地址");
			holder.tv_default_dress.setTextColor(mContext.getResources().getColor(R.color.yellow3));
		}else{
			holder.chbox_m.setChecked(false);
			holder.tv_default_dress.setText("设为默认");
			holder.tv_default_dress.setTextColor(mContext.getResources().getColor(R.color.title_gray));
		}
		
		// Reused rows are re-tagged on every call, so a tap always reports the item now shown
		// rather than the one the view first held.
		if (onClickListener != null) {
			holder.lay_edit.setOnClickListener(onClickListener);
			holder.lay_edit.setTag(bean);
			holder.lay_delete.setOnClickListener(onClickListener);
			holder.lay_delete.setTag(bean);
		}
		return convertView;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * Looks up the row's children once per inflated view; radiobtn and img_delete are not assigned
	 * in the constructor and stay null.
	 */
	public static class ViewHolder {
		TextView tv_m_name;
		TextView tv_m_tel;
		TextView tv_m_address;
		TextView tv_adr_edit;
		TextView tv_adr_delete;
		RadioButton radiobtn;
		CheckBox chbox_m;
		ImageView img_edit;
		ImageView img_delete;
		LinearLayout lay_edit;
		LinearLayout lay_delete;
		TextView tv_default_dress;
		

		public ViewHolder(View view) {
			tv_m_name = (TextView) view.findViewById(R.id.tv_m_name);
			tv_m_tel = (TextView) view.findViewById(R.id.tv_m_tel);
			tv_m_address = (TextView) view.findViewById(R.id.tv_m_address);
			tv_adr_edit = (TextView) view.findViewById(R.id.tv_adr_edit);
			tv_adr_delete = (TextView) view.findViewById(R.id.tv_adr_delete);
			// The checkbox field is bound to the layout id chbox_mr.
			chbox_m = (CheckBox) view.findViewById(R.id.chbox_mr);
			img_edit = (ImageView) view.findViewById(R.id.img_edit);
			lay_edit = (LinearLayout) view.findViewById(R.id.lay_edit);
			lay_delete = (LinearLayout) view.findViewById(R.id.lay_delete);
			tv_default_dress = (TextView) view.findViewById(R.id.tv_default_dress);
		}
	}

}
