/*
 * Fills list_order_sure rows on the order confirmation screen from OrderGoodVo items in the base
 * adapter's mList: goods name, first goods image, current price with a struck-through old price
 * when promoted, and the quantity. Images load through the application ImageLoader with the same
 * placeholder and caching options as the other goods lists. Add and reduce buttons report to one
 * listener given through setOnClickListener and carry their OrderGoodVo as tag, so that listener
 * can find the item a tap belongs to. The listener has to be set before rows are drawn, since
 * getView only attaches it when it is non-null.
 */
package com.bratetra.community.adapter.cart;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.adapter.ArrayListAdapter;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.vo.cart.OrderGoodVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 确认订单页面的适配器
 */
public class OrderSureAdapter extends ArrayListAdapter<OrderGoodVo> {

	private PreferencesUtil pref = null;
	private LayoutInflater mInflater;
	private ImageLoader imgLoader = null;
	private DisplayImageOptions options;
	private View.OnClickListener onClickListener;

	public OrderSureAdapter(Activity context) {
		super(context);
		mInflater = LayoutInflater.from(context);
		pref = new PreferencesUtil(context);
		imgLoader = CustomerApplication.getInstance().getImgageLoad();
		// Loading and failure placeholders, memory and disk caching, and 2-byte RGB_565 bitmaps
		// apply to every goods image in this list.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.showImageOnLoading(R.drawable.default_goods_loading_samll)
				.showImageOnFail(R.drawable.default_goods_load_fail_samll)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_order_sure, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OrderGoodVo bean = mList.get(position);
		// 商品名称
		holder.tv_gd_name.setText(bean.getGoodsName());
		// 商品图片
		if (TextUtils.isEmpty(bean.getGoodsImgs())) {
			// With no image string the row shows the loading drawable itself and no download is
			// started.
			holder.img_order_heard
					.setImageResource(R.drawable.default_goods_loading_samll);
		} else {
			// goodsImgs holds several URLs separated by "|", escaped because split takes a regular
			// expression; only the first is shown, with "/ys11" appended, so "a.jpg|b.jpg" loads
			// "a.jpg/ys11".
			String[] arrg = bean.getGoodsImgs().split("\\|");
			// Prints the first URL to standard output once per entry; it does not touch the view.
			for (int i = 0; i < arrg.length; i++) {
				System.out.print(arrg[0] + "\n");
			}
			imgLoader.displayImage(arrg[0] + "/ys11", holder.img_order_heard,
					options);
		}
		// 促销标示
		if (bean.getIsPromotion().equals("true")) {
			// getIsPromotion must not be null because equals is called on it; when it is "true"
			// the new price becomes the shown price and the old one stays visible beside it.
			holder.img_cuxiao.setVisibility(View.VISIBLE);
			holder.tv_order_price.setText("￥"+bean.getNewPrice());
			holder.tv_order_oldprice.setVisibility(View.VISIBLE);
			holder.tv_order_oldprice.setText("￥"+bean.getOldPrice());
			// setFlags replaces all of the paint's flags with strike-through only, rather than
			// adding it to the existing ones.
			holder.tv_order_oldprice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			// Without a promotion the old price is the shown price and the second price view is
			// hidden.
			holder.img_cuxiao.setVisibility(View.GONE);
			holder.tv_order_price.setText("￥"+bean.getOldPrice());
			holder.tv_order_oldprice.setVisibility(View.GONE);
		}
		// Prefixes the count with "x", so a count of "3" reads "x3".
		holder.tv_buy_number.setText("x"+bean.getGoodsCount());
		
		holder.txt_num.setText(bean.getGoodsCount());
		bean.getCountSum();
		
		// The tag is reset on every call so a reused row reports the item it shows now.
		if (onClickListener != null) {
			holder.img_order_add
					.setOnClickListener(onClickListener);
			holder.img_order_add.setTag(bean);
			holder.img_order_reduce.setOnClickListener(onClickListener);
			holder.img_order_reduce.setTag(bean);
		}
		
		return convertView;

	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * Holds the children of one inflated row so getView does not look them up again on reuse.
	 */
	static class ViewHolder {
		TextView tv_gd_name;
		TextView tv_address;
		TextView tv_order_price;
		TextView tv_order_oldprice;
		TextView tv_buy_number;
		ImageView img_order_heard;
		TextView txt_num;
		ImageView img_order_reduce;
		ImageView img_order_add;
		ImageView img_cuxiao;

		public ViewHolder(View view) {
			tv_gd_name = (TextView) view.findViewById(R.id.tv_gd_name);
			tv_address = (TextView) view.findViewById(R.id.tv_address);
			tv_order_price = (TextView) view.findViewById(R.id.tv_order_price);
			tv_order_oldprice = (TextView) view
					.findViewById(R.id.tv_order_oldprice);
			tv_buy_number = (TextView) view.findViewById(R.id.tv_buy_number);
			img_order_heard = (ImageView) view
					.findViewById(R.id.img_order_heard);
			txt_num = (TextView) view.findViewById(R.id.txt_num);
			img_order_reduce = (ImageView) view
					.findViewById(R.id.img_order_reduce);
			img_order_add = (ImageView) view.findViewById(R.id.img_order_add);
			img_cuxiao = (ImageView) view.findViewById(R.id.img_cuxiao);
		}
	}
}
