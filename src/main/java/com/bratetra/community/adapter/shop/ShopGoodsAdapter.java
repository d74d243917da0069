/*
 * Fills the rows of a shop's goods list with the goods name and either a promotion label or a
 * state label, recycling each row through a ViewHolder stored as its tag. Which label shows
 * depends on whether the goods is on promotion. The state label's text and colour come from a
 * two-digit state code.
 */
package com.bratetra.community.adapter.shop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.ArrayListAdapter;
import com.bratetra.community.vo.GoodsVo;

public class ShopGoodsAdapter extends ArrayListAdapter<GoodsVo> {

	private LayoutInflater mInflater;
	private View.OnClickListener onClickListener;

	public ShopGoodsAdapter(Activity context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.list_shops_goods, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsVo bean = mList.get(position);
		// getGoodsName is preferred, and getGoodName is used only when it returns null, so records
		// filled through either getter still show a name.
		if(bean.getGoodsName()!=null){
			holder.txt_goods_name.setText(bean.getGoodsName());
		}else{
			holder.txt_goods_name.setText(bean.getGoodName());
		}

		// A promotion shows the promotion label and hides the state; otherwise the state is shown.
		if(bean.getIsPreferential() != null && bean.getIsPreferential().equals("true")){
			holder.tv_cuxiao.setVisibility(View.VISIBLE);
			holder.tv_state.setVisibility(View.GONE);
			holder.tv_cuxiao.setText("促销中");
			holder.tv_cuxiao.setTextColor(mContext.getResources().getColor(R.color.red));
		}else{
			holder.tv_cuxiao.setVisibility(View.GONE);
			holder.tv_state.setVisibility(View.VISIBLE);
		}
		// Five codes are mapped: "01", "02", "03", "04" and "99". A null or unmatched code sets no
		// text, so the label keeps whatever it last showed. The state text is also set for
		// promoted goods, even though the label is hidden for them.
		if(bean.getGoodsState() != null){
			if(bean.getGoodsState().equals("01")){
				holder.tv_state.setText("修改");
				holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.gray4));
			}else if(bean.getGoodsState().equals("02")){
				holder.tv_state.setText("已下架");
				holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.red));
			}else if(bean.getGoodsState().equals("03")){
				holder.tv_state.setText("已删除");
				holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.gray4));
			}else if(bean.getGoodsState().equals("04")){
				holder.tv_state.setText("商品强制下架");
				holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.gray4));
			}else if(bean.getGoodsState().equals("99")){
				holder.tv_state.setText("其他");
				holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.gray4));
			}
		}

		return convertView;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * Holds the row's child views, found once at inflation, so reused rows skip findViewById.
	 */
	static class ViewHolder{
		TextView txt_goods_name;
		LinearLayout lay_update;
		TextView tv_cuxiao,tv_state;

		public ViewHolder(View view){
			txt_goods_name = (TextView) view.findViewById(R.id.txt_goods_name);
			lay_update = (LinearLayout) view.findViewById(R.id.lay_update);
			tv_state = (TextView) view.findViewById(R.id.tv_state);
			tv_cuxiao = (TextView) view.findViewById(R.id.tv_cuxiao);
		}
	}
}
