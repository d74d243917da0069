/*
 * Builds one list row per shop order, and a status code fixed at construction picks the row's
 * form: code 0 shows an action button, code 1 a tip, and code 2 a tip plus the buyer's rating.
 * getView reuses a ViewHolder stored as each recycled view's tag, fills the order's common fields,
 * then rebuilds a nested list of goods items. One shared click listener from setOnClickListener
 * goes on the button and the call icon, and each view gets its order as tag, so a handler can read
 * the order from the clicked view.
 */
package com.bratetra.community.adapter.shop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.ArrayListAdapter;
import com.bratetra.community.ui.widgets.OrdGoodsItem;
import com.bratetra.community.vo.GetOrdersVo;
import com.bratetra.community.vo.GoodsVo;

public class OrderShopAdapter extends ArrayListAdapter<GetOrdersVo> {

	private LayoutInflater mInflater;
	private View.OnClickListener onClickListener;
	
	//0=待发货;1=待收货;2=已完成
	private int order_type = 0;

	public OrderShopAdapter(Activity context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	public OrderShopAdapter(Activity context, int flag) {
		super(context);
		this.order_type = flag;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		GetOrdersVo bean = mList.get(position);
		if(convertView == null) {
			// A row is inflated only when no recycled view is passed in, and its holder is kept as
			// the tag so later calls skip the findViewById lookups.
			convertView = mInflater.inflate(R.layout.list_order_shop, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each branch sets the visibility of the tip, the rating and the button itself instead of
		// relying on the layout's defaults.
		if(order_type == 0){
			holder.text_order_tip.setVisibility(View.GONE);
			holder.text_order_pingjia.setVisibility(View.GONE);
			holder.btn_order.setVisibility(View.VISIBLE);
			holder.btn_order.setBackgroundResource(R.drawable.text_bg4);
			holder.btn_order.setTextColor(mContext.getResources().getColor(R.color.order_btn_d0021b));
			holder.btn_order.setText("确认发货");
			
			holder.txt_order_time.setText(bean.getTime());
			holder.txt_order_no.setText("订单编号："+bean.getOrder());
			holder.txt_order_address.setText(bean.getStoreName());
			holder.txt_order_send_way.setText(bean.getDistribution());
			holder.txt_order_tel.setText(bean.getOwnerPhone());
			holder.txt_order_username.setText(bean.getOwnerName());
			holder.txt_goods_fee.setText(bean.getSumPrice()+"元");
			holder.tv_allnum.setText("共"+bean.getGoodsCount()+"件商品");
			// The listener and tag are attached only if a listener was set before this row is
			// drawn, so rows drawn earlier respond only after getView runs for them again.
			if(onClickListener != null) {
				holder.btn_order.setOnClickListener(onClickListener);
				holder.btn_order.setTag(bean);
			}
			if(onClickListener != null) {
				holder.img_call.setOnClickListener(onClickListener);
				holder.img_call.setTag(bean);
			}
		}
		else if(order_type == 1){
			holder.text_order_tip.setVisibility(View.VISIBLE);
			holder.text_order_pingjia.setVisibility(View.GONE);
			holder.btn_order.setVisibility(View.GONE);
			holder.text_order_tip.setBackgroundResource(R.drawable.text_bg_green);
			holder.text_order_tip.setText("已确认，发货中");
			
			holder.txt_order_time.setText(bean.getTime());
			holder.txt_order_no.setText("订单编号："+bean.getOrder());
			holder.txt_order_address.setText(bean.getStoreName());
			holder.txt_order_send_way.setText(bean.getDistribution());
			holder.txt_order_tel.setText(bean.getOwnerPhone());
			holder.txt_order_username.setText(bean.getOwnerName());
			holder.txt_goods_fee.setText(bean.getSumPrice()+"元");
			holder.tv_allnum.setText("共"+bean.getGoodsCount()+"件商品");
			
			if(onClickListener != null) {
				holder.img_call.setOnClickListener(onClickListener);
				holder.img_call.setTag(bean);
			}
		}
		else if(order_type == 2){
			holder.text_order_tip.setVisibility(View.VISIBLE);
			holder.text_order_pingjia.setVisibility(View.VISIBLE);
			holder.btn_order.setVisibility(View.GONE);
			holder.text_order_tip.setBackgroundResource(R.drawable.text_bg_orange);
			
			
			holder.txt_order_time.setText(bean.getTime());
			holder.txt_order_no.setText("订单编号："+bean.getOrder());
			holder.txt_order_address.setText(bean.getStoreName());
			holder.txt_order_send_way.setText(bean.getDistribution());
			holder.txt_order_tel.setText(bean.getOwnerPhone());
			holder.txt_order_username.setText(bean.getOwnerName());
			holder.txt_goods_fee.setText(bean.getSumPrice()+"元");
			holder.tv_allnum.setText("共"+bean.getGoodsCount()+"件商品");
			
			// The operate time is placed directly before the fixed phrase, with no separator
			// added.
			holder.text_order_tip.setText(bean.getOperateTime()+"买家确认收货");
			
			
			// getBugEvaluation must not be null, since equals is called on it. "1", "0" and "-1"
			// each choose a text, and any other value leaves the rating label's text unchanged.
			if(bean.getBugEvaluation().equals("1")){
				holder.text_order_pingjia.setText("买家已评价：赞");
			}else if(bean.getBugEvaluation().equals("0")){
				holder.text_order_pingjia.setText("买家已评价：踩");
			}else if(bean.getBugEvaluation().equals("-1")){
				holder.text_order_pingjia.setText("买家尚未评价");
			}
			if(onClickListener != null) {
				holder.img_call.setOnClickListener(onClickListener);
				holder.img_call.setTag(bean);
			}
		}
		
		// A null or empty goods list hides the container. Otherwise its old children are removed
		// first, because a recycled row would still hold the previous order's items and show them
		// along with the new ones.
		if(bean.getGoodView() != null && bean.getGoodView().size() > 0){
			holder.ordgoods_viewgroup.setVisibility(View.VISIBLE);
			holder.ordgoods_viewgroup.removeAllViews();
			int count = bean.getGoodView().size();
			for(int i = 0; i < count; i ++){
				OrdGoodsItem gItemView = new OrdGoodsItem(mContext);
				GoodsVo goodsVo = bean.getGoodView().get(i);
				gItemView.setOrderGoodName(goodsVo.getGoodName());
				String number =  String.valueOf(goodsVo.getCount());
				gItemView.setGoodsNum(number);
				// The promotion price is used whenever it is non-null. For example, a price of 20
				// with a promotion price of 15 shows "¥15".
				if(goodsVo.getPmtPrice() != null) {
					gItemView.setPrice("¥" + goodsVo.getPmtPrice());
				}else{
					gItemView.setPrice("¥" + goodsVo.getPrice());
				}
				gItemView.setGoodsImage(goodsVo.getImgFirst());
				gItemView.setGoodsVo(goodsVo);
				holder.ordgoods_viewgroup.addView(gItemView);
			}
		}else {
			holder.ordgoods_viewgroup.setVisibility(View.GONE);
		}
		return convertView;
	}


	/**
	 * Must be called before rows are drawn for the button and the call icon to respond. Passing
	 * null stops new bindings, but views already bound keep the old listener.
	 */
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * Holds the row's child views, found once when the row is inflated, so recycled rows bind
	 * without repeated lookups.
	 */
	static class ViewHolder{
		TextView text_order_tip;
		TextView txt_order_time;
		TextView txt_order_no;
		TextView txt_goods_name;
		TextView txt_goods_unit_num;
		TextView txt_goods_fee;
		TextView txt_order_address;
		TextView txt_order_send_way;
		TextView txt_order_username;
		TextView txt_order_tel;
		Button btn_order;
		LinearLayout ordgoods_viewgroup;
		ImageView img_call;
		TextView text_order_pingjia;
		TextView tv_allnum;
		
		public ViewHolder(View view){
			ordgoods_viewgroup = (LinearLayout) view.findViewById(R.id.ordgoods_viewgroup);
			txt_order_time = (TextView) view.findViewById(R.id.txt_order_time);
			txt_order_no = (TextView) view.findViewById(R.id.txt_order_no);
			txt_goods_name = (TextView) view.findViewById(R.id.txt_goods_name);
			txt_goods_unit_num = (TextView) view.findViewById(R.id.txt_goods_unit_num);
			txt_goods_fee = (TextView) view.findViewById(R.id.txt_goods_fee);
			txt_order_tel = (TextView) view.findViewById(R.id.txt_order_tel);
			txt_order_username = (TextView) view.findViewById(R.id.txt_order_username);
			txt_order_address = (TextView) view.findViewById(R.id.txt_order_address);
			txt_order_send_way = (TextView) view.findViewById(R.id.txt_order_send_way);
			
			text_order_tip = (TextView) view.findViewById(R.id.text_order_tip);
			text_order_pingjia = (TextView) view.findViewById(R.id.text_order_pingjia);
			img_call = (ImageView) view.findViewById(R.id.img_call);
			btn_order = (Button) view.findViewById(R.id.btn_order);
			tv_allnum = (TextView) view.findViewById(R.id.tv_allnum);
		}
	}

}
