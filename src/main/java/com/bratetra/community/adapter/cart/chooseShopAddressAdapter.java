/*
 * Shows ManageAdsVo addresses in list_choose_shop_address rows with name, phone and the full
 * address, plus a default label shown only when isDefault is "true". Rows are reused through a
 * ViewHolder kept as the view's tag, and the adapter sets no click listeners.
 */
package com.bratetra.community.adapter.cart;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.adapter.ArrayListAdapter;
import com.bratetra.community.vo.cart.ManageAdsVo;

public class chooseShopAddressAdapter extends ArrayListAdapter<ManageAdsVo> {

	private PreferencesUtil pref = null;
	private LayoutInflater mInflater;

	public chooseShopAddressAdapter(Activity context) {
		super(context);
		mInflater = LayoutInflater.from(context);
		pref = new PreferencesUtil(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_choose_shop_address, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getIsDefault must not be null because equals is called on it; the address is the four
		// fields joined with no separator, so a null field appears as the text "null".
		final ManageAdsVo bean = mList.get(position);
		//set default address
		if(bean.getIsDefault().equals("true")){
			// The label is set visible or gone on every call, so a reused row never keeps the
			// previous address's default label.
			holder.tv_default.setVisibility(View.VISIBLE);
		}else{
			holder.tv_default.setVisibility(View.GONE);
		}
		//set address
		holder.tv_address.setText(bean.getProvince()+bean.getCity()+bean.getCounty()+bean.getAddressDef());
		// set name
		holder.tv_c_name.setText(bean.getName());
		// set tel
		holder.tv_c_tel.setText(bean.getPhone());

		return convertView;
	}

	/**
	 * Caches the four text views once per inflated row so reuse skips the lookups.
	 */
	static class ViewHolder {
		TextView tv_c_name;
		TextView tv_c_tel;
		TextView tv_address;
		TextView tv_default;

		public ViewHolder(View view) {
			tv_default = (TextView) view.findViewById(R.id.tv_default);
			tv_address = (TextView) view.findViewById(R.id.tv_address);
			tv_c_name = (TextView) view.findViewById(R.id.tv_c_name);
			tv_c_tel = (TextView) view.findViewById(R.id.tv_c_tel);
		}
	}

}
