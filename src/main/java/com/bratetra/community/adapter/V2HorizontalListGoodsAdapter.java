/*
 * Binds a list of ProGoodsVo items to recycled row views for a horizontal goods list. Each row is
 * either the img_cxgoods image alone, when getIsImg() is true, or a product card with name,
 * original price, promotional price, thumbnail and a sold-out badge. Row views keep a ViewHolder
 * in their tag, and thumbnails load through the application's shared ImageLoader using options
 * built once in the constructor.
 */
package com.bratetra.community.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.vo.home.ProGoodsVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class V2HorizontalListGoodsAdapter extends ArrayListAdapter<ProGoodsVo> {
	private LayoutInflater mInflater;
	private ImageLoader imgLoader = null;
    private DisplayImageOptions options;

	public V2HorizontalListGoodsAdapter(Context context) {
		super(context);
		this.mInflater = LayoutInflater.from(context);
		imgLoader = CustomerApplication.getInstance().getImgageLoad();
		// The options cache images in memory and on disk and honour EXIF orientation. They decode
		// as RGB_565, which uses two bytes per pixel instead of four. Loading and failure
		// drawables are shown while a request runs or after it fails.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).showImageOnLoading(R.drawable.default_goods_loading_samll)
				.showImageOnFail(R.drawable.default_goods_load_fail_samll)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// The layout is inflated and its children are looked up only when no recycled view is
		// offered. A reused view supplies its holder through getTag().
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_phoneth_v2, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		ProGoodsVo bean = mList.get(position);
		// Image-only rows leave the card's text and images untouched, so a recycled view keeps the
		// old values hidden under GONE.
		if(bean.getIsImg()) {
			mHolder.img_cxgoods.setVisibility(View.VISIBLE);
			mHolder.rlay_item.setVisibility(View.GONE);
		}else{
			mHolder.rlay_item.setVisibility(View.VISIBLE);
			mHolder.img_cxgoods.setVisibility(View.GONE);
		mHolder.tv_cname.setText(bean.getGoodsName());
		// Each price is shown as the value's string form followed by 元, so a price of 12.5 shows
		// as "12.5元".
		mHolder.tv_oldmoney.setText(bean.getPrice()+"元");
		mHolder.tv_money.setText(bean.getPmtPrice()+"元");
		// With no image URL, any pending load on this recycled ImageView is cancelled so an
		// earlier row's image can't arrive late. Otherwise the URL is requested with "/ys2"
		// appended.
		if(TextUtils.isEmpty(bean.getGoodsImg())) {
			imgLoader.cancelDisplayTask(mHolder.img_goods);
			mHolder.img_goods.setImageDrawable(null);
			mHolder.img_goods.setBackgroundResource(R.drawable.default_goods_loading_samll);
		} else
			imgLoader.displayImage(bean.getGoodsImg() + "/ys2", mHolder.img_goods, options);
		// 库存为 "0" 时显示抢光标记
		if(bean.getCountSum().equals("0"))
			mHolder.img_qiangguang.setVisibility(View.VISIBLE);
		else
			mHolder.img_qiangguang.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	@Override
	public int getCount() {
		return super.getCount();
	}
	
	/**
	 * Holds the row's child views so each is looked up only once per inflated view.
	 */
	static class ViewHolder {
		ImageView img_goods;
		TextView tv_cname;
		TextView tv_money;
		TextView tv_oldmoney;
		ImageView img_cxgoods;
		RelativeLayout rlay_item;
		ImageView img_qiangguang;
		public ViewHolder(View view) {
			this.img_goods = (ImageView) view.findViewById(R.id.img_goods);
			this.tv_cname = (TextView) view.findViewById(R.id.tv_cname);
			this.tv_money = (TextView) view.findViewById(R.id.tv_money);
			this.tv_oldmoney = (TextView) view.findViewById(R.id.tv_oldmoney);
			this.img_cxgoods = (ImageView) view.findViewById(R.id.img_cxgoods);
			this.rlay_item = (RelativeLayout) view.findViewById(R.id.rlay_item);
			this.img_qiangguang = (ImageView) view.findViewById(R.id.img_qiangguang);
		}
	}

}
