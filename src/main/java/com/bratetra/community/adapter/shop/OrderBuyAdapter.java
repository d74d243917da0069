/*
 * Binds GetOrdersVo orders to rows for one order stage, chosen by order_type when the adapter is
 * built: 0 awaiting shipment, 1 shipped, 2 awaiting review, 3 reviewed. Each stage sets the header
 * colour, the action button and the review area, then fills the common order fields. After the
 * stage branch, each row rebuilds its nested list of OrdGoodsItem views from the order's goods.
 * One OnClickListener from setOnClickListener is attached to the buttons, the call icon and the
 * store area, each tagged with the row's GetOrdersVo.
 */
package com.bratetra.community.adapter.shop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.ArrayListAdapter;
import com.bratetra.community.ui.widgets.OrdGoodsItem;
import com.bratetra.community.vo.GetOrdersVo;
import com.bratetra.community.vo.GoodsVo;

public class OrderBuyAdapter extends ArrayListAdapter<GetOrdersVo> {
	private LayoutInflater mInflater;
	private OnClickListener onClickListener;
	/**
	 * Stage selector, written only by the constructors, so it stays fixed for the adapter's life;
	 * the one-argument constructor keeps 0. A value outside 0 to 3 matches no branch, and only the
	 * goods list is filled.
	 */
	private int order_type = 0;

	public OrderBuyAdapter(Activity mContext) {
		super(mContext);
		mInflater = LayoutInflater.from(mContext);
	}

	public OrderBuyAdapter(Activity mContext, int type) {
		super(mContext);
		this.order_type = type;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		System.out.println("position = " + position);
		GetOrdersVo bean = mList.get(position);
		if (view == null) {
			view = mInflater.inflate(R.layout.list_order_buy, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		//待发货
		if (order_type==0) {
			// Awaiting shipment: orange header and a cancel button, with the review area hidden.
			// Every row of one adapter takes the same branch, so visibility set here is not undone
			// by another stage on a recycled row.
			holder.lay_buy.setVisibility(View.VISIBLE);
			holder.btn_order.setVisibility(View.VISIBLE);
			holder.lay_pingjia.setVisibility(View.GONE);
			holder.lay_buy.setBackgroundColor(mContext.getResources().getColor(
					R.color.order_orange));
			holder.btn_order.setBackgroundResource(R.drawable.text_bg4);
			holder.btn_order
					.setTextColor(mContext.getResources().getColor(R.color.order_btn_d0021b));
			holder.btn_order.setText("取消订单");
			holder.txt_buy_tip.setText("待卖家发货");
			holder.txt_order_time.setText(bean.getTime());
			holder.txt_order_no.setText("订单编号：" + bean.getOrder());
			holder.txt_order_address.setText(bean.getStoreName());
			holder.txt_order_send_way.setText(bean.getDistribution());
			holder.txt_order_tel.setText(bean.getOwnerPhone());
			holder.txt_order_username.setText(bean.getOwnerName());
			holder.txt_goods_fee.setText(bean.getSumPrice()+"元");
			holder.tv_allnum.setText("共"+bean.getGoodsCount()+"件商品");
			
			//取消订单
			if (onClickListener != null) {
				// The cancel button, the call icon and the store area share the listener, and
				// their tags tell the handler which order a click belongs to.
				holder.btn_order.setOnClickListener(onClickListener);
				holder.btn_order.setTag(bean);
			}
			//拨打电话
			if (onClickListener != null) {
				holder.img_call.setOnClickListener(onClickListener);
				holder.img_call.setTag(bean);
			}
			//进入商户主页
			if (onClickListener != null) {
				holder.relay_store.setOnClickListener(onClickListener);
				holder.relay_store.setTag(bean);
			}
		} else if (order_type==1) {
			// Shipped: green header, and the same action button now confirms receipt.
			holder.lay_buy.setVisibility(View.VISIBLE);
			holder.btn_order.setVisibility(View.VISIBLE);
			holder.lay_pingjia.setVisibility(View.GONE);
			holder.lay_buy.setBackgroundColor(mContext.getResources().getColor(
					R.color.order_green));
			holder.btn_order.setBackgroundResource(R.drawable.text_bg7);
			holder.btn_order
					.setTextColor(mContext.getResources().getColor(R.color.order_green));
			holder.btn_order.setText("确认收货");
			holder.txt_buy_tip.setText("卖家已发货，交货中");
			// 前往收货
			if (onClickListener != null) {
				holder.btn_order.setOnClickListener(onClickListener);
				holder.btn_order.setTag(bean);
			}
			
			holder.txt_order_time.setText(bean.getTime());
			holder.txt_order_no.setText("订单编号：" + bean.getOrder());
			holder.txt_order_address.setText(bean.getStoreName());
			holder.txt_order_send_way.setText(bean.getDistribution());
			holder.txt_order_tel.setText(bean.getOwnerPhone());
			holder.txt_order_username.setText(bean.getOwnerName());
			holder.txt_goods_fee.setText(bean.getSumPrice()+"元");
			holder.tv_allnum.setText("共"+bean.getGoodsCount()+"件商品");
			//拨打电话
			if (onClickListener != null) {
				holder.img_call.setOnClickListener(onClickListener);
				holder.img_call.setTag(bean);
			}
			//进入商户主页
			if (onClickListener != null) {
				holder.relay_store.setOnClickListener(onClickListener);
				holder.relay_store.setTag(bean);
			}
		} else if (order_type==2) {//待评价
			// The action button is hidden and the review area is shown with a one-time review
			// prompt. The like and dislike buttons become clickable, each tagged with the order.
			holder.lay_buy.setVisibility(View.VISIBLE);
			holder.btn_order.setVisibility(View.GONE);
			holder.lay_pingjia.setVisibility(View.VISIBLE);
			holder.lay_buy.setBackgroundColor(mContext.getResources()
					.getColor(R.color.order_blue));
			// The header shows when the goods were received: the operate time followed by a
			// received label.
			holder.txt_buy_tip.setText(bean.getOperateTime() + "已收货");
			holder.txt_tips_pingjia.setText("评价这家店（仅1次）");
			holder.txt_order_time.setText(bean.getTime());
			holder.txt_order_no.setText("订单编号：" + bean.getOrder());
			holder.txt_order_address.setText(bean.getStoreName());
			holder.txt_order_send_way.setText(bean.getDistribution());
			holder.txt_order_tel.setText(bean.getOwnerPhone());
			holder.txt_order_username.setText(bean.getOwnerName());
			holder.txt_goods_fee.setText(bean.getSumPrice()+"元");
			holder.tv_allnum.setText("共"+bean.getGoodsCount()+"件商品");
			//拨打电话
			if (onClickListener != null) {
				holder.img_call.setOnClickListener(onClickListener);
				holder.img_call.setTag(bean);
			}
			//赞、踩
			if (onClickListener != null) {
				holder.btn_zan.setOnClickListener(onClickListener);
				holder.btn_cai.setOnClickListener(onClickListener);
				holder.btn_zan.setTag(bean);
				holder.btn_cai.setTag(bean);
			}
			//进入商户主页
			if (onClickListener != null) {
				holder.relay_store.setOnClickListener(onClickListener);
				holder.relay_store.setTag(bean);
			}
		} else if (order_type==3) {//已评价
			// Same blue layout as stage 2, but the prompt text is hidden. The like and dislike
			// buttons only show the recorded choice, and no listener is attached to them in this
			// stage.
			holder.lay_buy.setVisibility(View.VISIBLE);
			holder.btn_order.setVisibility(View.GONE);
			holder.lay_pingjia.setVisibility(View.VISIBLE);
			holder.lay_buy.setBackgroundColor(mContext.getResources()
					.getColor(R.color.order_blue));
			holder.txt_buy_tip.setText("已评价");
			holder.txt_tips_pingjia.setVisibility(View.GONE);
			
			holder.txt_order_time.setText(bean.getTime());
			holder.txt_order_no.setText("订单编号：" + bean.getOrder());
			holder.txt_order_address.setText(bean.getStoreName());
			holder.txt_order_send_way.setText(bean.getDistribution());
			holder.txt_order_tel.setText(bean.getOwnerPhone());
			holder.txt_order_username.setText(bean.getOwnerName());
			holder.txt_goods_fee.setText(bean.getSumPrice()+"元");
			holder.tv_allnum.setText("共"+bean.getGoodsCount()+"件商品");
			
			// A recorded value of "1" marks a like, so like shows pressed and dislike normal. Any
			// other value shows dislike pressed, and getBugEvaluation is expected to be non-null.
			if(bean.getBugEvaluation().equals("1")){//1为赞
				holder.btn_zan.setBackgroundResource(R.drawable.ic_btn_zan_press);
				holder.btn_cai.setBackgroundResource(R.drawable.ic_btn_cai);
			}else{
				holder.btn_zan.setBackgroundResource(R.drawable.ic_btn_zan);
				holder.btn_cai.setBackgroundResource(R.drawable.ic_btn_cai_press);
			}
			//拨打电话
			if (onClickListener != null) {
				holder.img_call.setOnClickListener(onClickListener);
				holder.img_call.setTag(bean);
			}
			//进入商户主页
			if (onClickListener != null) {
				holder.relay_store.setOnClickListener(onClickListener);
				holder.relay_store.setTag(bean);
			}
		}
		// Nested goods rows are rebuilt on every bind. removeAllViews runs first so a recycled row
		// does not stack the previous order's goods. Example: an order with 3 goods bound to a row
		// that last held 2 ends with exactly 3 OrdGoodsItem children.
		if(bean.getGoodView()!=null&&bean.getGoodView().size()>0){
			holder.ordgoods_viewgroup.setVisibility(View.VISIBLE);
			holder.ordgoods_viewgroup.removeAllViews();
			int count = bean.getGoodView().size();
			for (int i = 0; i < count; i++) {
				OrdGoodsItem gItemView = new OrdGoodsItem(mContext);
				// Elements of getGoodView are cast to GoodsVo, so the list must hold only GoodsVo.
				GoodsVo goodsVo = (GoodsVo) bean.getGoodView().get(i);
				// The name comes from getGoodName and falls back to getGoodsName when that is
				// null. The price likewise prefers the promotion price when non-null, without the
				// "0" check used in GoodsGridAdapter.
				if (goodsVo.getGoodName() != null) {
					gItemView.setOrderGoodName(goodsVo.getGoodName());
				} else {
					gItemView.setOrderGoodName(goodsVo.getGoodsName());
				}
				String number = String.valueOf(goodsVo.getCount());
				gItemView.setGoodsNum(number);
				if (goodsVo.getPmtPrice() != null) {
					gItemView.setPrice("¥" + goodsVo.getPmtPrice());
				} else {
					gItemView.setPrice("¥" + goodsVo.getPrice());
				}
				// "/ys12" is appended to the first image URL, the same pattern GoodsGridAdapter
				// uses with "/ys9".
				gItemView.setGoodsImage(goodsVo.getImgFirst()+"/ys12");
				gItemView.setGoodsVo(goodsVo);
				holder.ordgoods_viewgroup.addView(gItemView);
			}
		}else{
			// An order with a null or empty goods list hides the container. Its earlier children
			// stay in place but are not shown.
			holder.ordgoods_viewgroup.setVisibility(View.GONE);
		}
		return view;
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * Caches the findViewById lookups for the controls in list_order_buy, so each bind writes
	 * through these fields.
	 */
	static class ViewHolder {
		LinearLayout ordgoods_viewgroup;
		TextView txt_order_time;
		TextView txt_order_no;
		TextView txt_goods_name;
		TextView txt_goods_unit_num;
		TextView txt_order_tel;
		TextView txt_order_username;
		TextView txt_order_address;
		TextView txt_order_send_way;
		TextView txt_tips_pingjia;
		TextView txt_buy_tip;
		TextView txt_goods_fee;
		TextView tv_allnum;
		
		View lay_buy;
		View lay_pingjia;
		Button btn_order;
		Button btn_zan;
		Button btn_cai;
		ImageView img_call;
		RelativeLayout relay_store;

		public ViewHolder(View view) {
			ordgoods_viewgroup=(LinearLayout)view.findViewById(R.id.ordgoods_viewgroup);
			txt_order_time = (TextView) view.findViewById(R.id.txt_order_time);
			txt_order_no = (TextView) view.findViewById(R.id.txt_order_no);
			txt_goods_name = (TextView) view.findViewById(R.id.txt_goods_name);
			txt_goods_unit_num = (TextView) view
					.findViewById(R.id.txt_goods_unit_num);
			txt_order_tel = (TextView) view.findViewById(R.id.txt_order_tel);
			txt_order_username = (TextView) view
					.findViewById(R.id.txt_order_username);
			txt_order_address = (TextView) view
					.findViewById(R.id.txt_order_address);
			txt_order_send_way = (TextView) view
					.findViewById(R.id.txt_order_send_way);
			txt_tips_pingjia = (TextView) view
					.findViewById(R.id.txt_tips_pingjia);
			txt_buy_tip = (TextView) view.findViewById(R.id.txt_buy_tip);
			txt_goods_fee = (TextView) view.findViewById(R.id.txt_goods_fee);
			tv_allnum=(TextView)view.findViewById(R.id.tv_allnum);
			lay_buy = (View) view.findViewById(R.id.lay_buy);
			lay_pingjia = (View) view.findViewById(R.id.lay_pingjia);
			btn_order = (Button) view.findViewById(R.id.btn_order);
			btn_zan = (Button) view.findViewById(R.id.btn_zan);
			btn_cai = (Button) view.findViewById(R.id.btn_cai);
			img_call = (ImageView) view.findViewById(R.id.img_call);
			relay_store = (RelativeLayout) view.findViewById(R.id.relay_store);
		}
	}

}
