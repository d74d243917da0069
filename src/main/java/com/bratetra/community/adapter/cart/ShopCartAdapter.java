/*
 * Draws a flattened shopping cart in which each CarStoreListVo is either a store header or a goods
 * row, picked by its type string, inside a single list_shop_cart layout whose store, goods and sum
 * sections are shown or hidden per row. Goods rows show the first image, name, checked state from
 * isChoosed, count and promotion pricing; header rows show the store name and its checked state.
 * Checkbox and plus/minus taps go to one listener given through setOnClickListener, each view
 * tagged with its row item so the listener can locate it. The listener must be set before rows are
 * drawn, since getView attaches it only when it is non-null.
 */
package com.bratetra.community.adapter.cart;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.adapter.ArrayListAdapter;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.vo.cart.CarStoreListVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 购物车的适配器
 */
public class ShopCartAdapter extends ArrayListAdapter<CarStoreListVo> {

	private PreferencesUtil pref = null;
	private LayoutInflater mInflater;
	private ImageLoader imgLoader = null;
	private DisplayImageOptions options;
	private View.OnClickListener onClickListener;

	public ShopCartAdapter(Activity context) {
		super(context);
		mInflater = LayoutInflater.from(context);
		pref = new PreferencesUtil(context);
		imgLoader = CustomerApplication.getInstance().getImgageLoad();
		// Same image options as the order list: placeholder while loading, fail drawable on error,
		// memory and disk caching, RGB_565 bitmaps.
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
			convertView = mInflater.inflate(R.layout.list_shop_cart, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every branch below calls getType, so a null type throws NullPointerException while the
		// row is drawn.
		final CarStoreListVo bean = mList.get(position);
		// Type "1" is a store header, "2" a plain goods row, "3" a goods row showing the sum block
		// and "4" one hiding it; getType must be non-null. Type "2" and "1" hide layout_sum.
		if (bean.getType().equals("1")) {
			// 显示店铺
			holder.layout_sum.setVisibility(View.GONE);
			// A header hides the goods section, so its checkbox shows the store's own isChoosed.
			holder.rlay_store_item.setVisibility(View.VISIBLE);
			holder.rlay_goods_item.setVisibility(View.GONE);
			// 店铺名称
			holder.tv_item_shop_name.setText(bean.getStoreName());
			// 店铺checkbox
			holder.chbox_shop.setChecked(bean.isChoosed());
		} else if (bean.getType().equals("2")) {
			// 正常商品
			holder.layout_sum.setVisibility(View.GONE);
			holder.rlay_store_item.setVisibility(View.GONE);
			holder.rlay_goods_item.setVisibility(View.VISIBLE);

		} else if (bean.getType().equals("3")) {
			// 显示计算信息
			holder.layout_sum.setVisibility(View.VISIBLE);
			holder.rlay_store_item.setVisibility(View.GONE);
			holder.rlay_goods_item.setVisibility(View.VISIBLE);

		} else if (bean.getType().equals("4")) {
			// 隐藏计算信息
			holder.layout_sum.setVisibility(View.GONE);
			holder.rlay_store_item.setVisibility(View.GONE);
			holder.rlay_goods_item.setVisibility(View.VISIBLE);

		}
		// 商品
		if (!bean.getType().equals("1")) {
			// 商品图片
			if (TextUtils.isEmpty(bean.getGoodsImgs())) {
				// Every type other than "1" reaches this block, including values outside "1" to
				// "4", whose section visibility was left as the reused view had it; an empty image
				// string shows the loading drawable with no download.
				holder.img_cart_heard
						.setImageResource(R.drawable.default_goods_loading_samll);
			} else {
				// Only the first "|"-separated URL is loaded, with "/ys11" appended, so
				// "a.jpg|b.jpg" requests "a.jpg/ys11".
				String[] arrg = bean.getGoodsImgs().split("\\|");
				for (int i = 0; i < arrg.length; i++) {
					// Prints the first URL to standard output once per entry; the view is
					// unaffected.
					System.out.print(arrg[0] + "\n");
				}
				imgLoader
						.displayImage(arrg[0] + "/ys11", holder.img_cart_heard,
								options);
			}
			// 商品名称
			holder.tv_item_goods_name.setText(bean.getGoodsName());
			// 商品checkbox
			holder.chbox_good.setChecked(bean.isChoosed());
			// The count appears twice: bare in the stepper and prefixed with "X" in the quantity
			// label, e.g. "2" and "X2".
			holder.tv_num.setText(bean.getGoodsCount());
			holder.tv_buy_number.setText("X"+bean.getGoodsCount());
			// 商品checkbox
			holder.chbox_good.setChecked(bean.isChoosed());
			// On goods rows the hidden store checkbox also takes the goods item's isChoosed; the
			// surrounding lines repeat assignments made just above with the same values, so the
			// outcome is the same.
			holder.chbox_shop.setChecked(bean.isChoosed());
			holder.tv_num.setText(bean.getGoodsCount());
			holder.tv_buy_number.setText("X"+bean.getGoodsCount());
			// 促销标示
			if (bean.getIsPromotion().equals("true")) {
				// getIsPromotion must not be null; a promoted item shows its new price with the
				// old price struck through, and setFlags replaces the paint's flags with
				// strike-through alone.
				holder.img_cux.setVisibility(View.VISIBLE);
				holder.tv_old_price.setVisibility(View.VISIBLE);
				// 商品价格
				holder.tv_price.setText("￥"+bean.getNewPrice());
				//商品优惠前价格
				holder.tv_old_price.setText("￥"+bean.getOldPrice());
				holder.tv_old_price.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				// Without a promotion the old price becomes the shown price and the struck-through
				// view is hidden.
				holder.img_cux.setVisibility(View.GONE);
				holder.tv_old_price.setVisibility(View.GONE);
				// 商品价格
				holder.tv_price.setText("￥"+bean.getOldPrice());
			}
		}

		
		// Header rows get the listener and tag too, so their store checkbox and hidden plus/minus
		// views report the header item; plus and minus are assigned twice with identical values.
		if (onClickListener != null) {
			holder.tv_reduce.setOnClickListener(onClickListener);
			holder.tv_reduce.setTag(bean);
			
			holder.tv_add.setOnClickListener(onClickListener);
			holder.tv_add.setTag(bean);
			
			holder.chbox_shop.setOnClickListener(onClickListener);
			holder.chbox_shop.setTag(bean);
			holder.chbox_good.setOnClickListener(onClickListener);
			holder.chbox_good.setTag(bean);
			holder.tv_add.setOnClickListener(onClickListener);
			holder.tv_add.setTag(bean);
			holder.tv_reduce.setOnClickListener(onClickListener);
			holder.tv_reduce.setTag(bean);
		}
		
		return convertView;

	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * One holder serves both header and goods rows, since a single layout contains both sections.
	 */
	static class ViewHolder {
		TextView tv_item_goods_name;
		TextView tv_item_shop_name;
		TextView tv_address;
		TextView tv_price;
		TextView tv_old_price;
		TextView tv_buy_number;
		ImageView img_cart_heard;
		RelativeLayout rlay_store_item;
		RelativeLayout rlay_goods_item;
		CheckBox chbox_shop;
		CheckBox chbox_good;
		TextView tv_reduce;
		TextView tv_add;
		TextView tv_num;
		LinearLayout layout_sum;
		ImageView img_cux;

		public ViewHolder(View view) {
			tv_item_goods_name = (TextView) view
					.findViewById(R.id.tv_item_goods_name);
			tv_item_shop_name = (TextView) view
					.findViewById(R.id.tv_item_shop_name);
			tv_address = (TextView) view.findViewById(R.id.tv_address);
			tv_price = (TextView) view.findViewById(R.id.tv_price);
			tv_old_price = (TextView) view.findViewById(R.id.tv_old_price);
			tv_buy_number = (TextView) view.findViewById(R.id.tv_buy_number);
			img_cart_heard = (ImageView) view
					.findViewById(R.id.img_cart_heard);
			rlay_store_item = (RelativeLayout) view
					.findViewById(R.id.rlay_store_item);
			rlay_goods_item = (RelativeLayout) view
					.findViewById(R.id.rlay_goods_item);
			chbox_shop = (CheckBox) view.findViewById(R.id.chbox_shop);
			chbox_good = (CheckBox) view.findViewById(R.id.chbox_good);
			tv_reduce = (TextView) view.findViewById(R.id.tv_reduce);
			tv_add = (TextView) view.findViewById(R.id.tv_add);
			tv_num = (TextView) view.findViewById(R.id.tv_num);
			layout_sum = (LinearLayout) view.findViewById(R.id.layout_sum);
			img_cux = (ImageView) view.findViewById(R.id.img_cux);
		}
	}
}
