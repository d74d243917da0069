/*
 * Binds GoodsVo items to grid cells that show an image, name, price, remaining stock and a chosen
 * quantity with add and reduce buttons. A displayType string fixed at construction switches the
 * cell between the normal controls, a resting notice and a preview with the controls hidden.
 * Images load through the application-wide ImageLoader with one shared set of DisplayImageOptions.
 * An optional listener set through setOnClickListener is attached to the add and reduce buttons of
 * each cell.
 */
package com.bratetra.community.adapter.shop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.ArrayListAdapter;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.vo.GoodsVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GoodsGridAdapter extends ArrayListAdapter<GoodsVo> {
	private LayoutInflater mInflater;
	private OnClickListener onClickListener;
	/**
	 * Compared only against "type_rest" and "atype_preview" in getView.
	 */
	private String displayType;
	private ImageLoader imgLoader = null;
	private DisplayImageOptions options;
	private String imgOne;
	/**
	 * Uses an empty displayType, so rows built through this constructor show the normal goods
	 * controls.
	 */
	public GoodsGridAdapter(Activity mContext) {
		this(mContext, "");
		mInflater = LayoutInflater.from(mContext);
	}

	public GoodsGridAdapter(Activity mContext, String displayType) {
		super(mContext);
		mInflater = LayoutInflater.from(mContext);
		this.displayType = displayType;
		imgLoader = CustomerApplication.getInstance().getImgageLoad();
		// Images are cached in memory and on disc and rotated by EXIF data. They are decoded as
		// RGB_565, two bytes per pixel instead of four for ARGB_8888, and the fail drawable
		// replaces any image that fails to load.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true)
		.considerExifParams(true)
		.showImageOnFail(R.drawable.default_goods_load_fail)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.grid_goods_item, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		GoodsVo bean = mList.get(position);
		// The price is settled in two passes. A preferential item shows the promotion price here,
		// but the check further down overwrites txt_money with the regular price whenever the
		// promotion price is null or "0". Example: preferential, pmtPrice "0", price "12" ends as
		// ¥12.
		if (bean.getIsPreferential().equals("true")) {
			holder.img_phone_th.setVisibility(View.VISIBLE);
			holder.txt_money.setText("¥" + bean.getPmtPrice());
		} else {
			holder.img_phone_th.setVisibility(View.GONE);
			if (bean.getPmtPrice() != null && !bean.getPmtPrice().equals("0")) {
				holder.txt_money.setText("¥" + bean.getPrice());
			} 
		}
		String[] img=bean.getGoodsImgs();
		if(img!=null && img.length>0){
			// Only the first image is shown, with "/ys9" appended to its URL. An item without
			// images gets the fail drawable directly.
			imgLoader.displayImage(img[0]+"/ys9",holder.img_goods_img, options);
		}else{
			holder.img_goods_img.setImageResource(R.drawable.default_goods_load_fail);
		}
		holder.txt_name.setText(bean.getGoodsName());
		if(bean.getPmtPrice()==null||bean.getPmtPrice().equals("0")){
			holder.txt_money.setText("¥" + bean.getPrice());
		}
		holder.txt_surplus_num.setText("还剩"+bean.getCountSum()+bean.getUnitType());
		holder.txt_num.setText(""+bean.getNumber());
		// The quantity text is always set, but the count and the reduce button show only for a
		// positive number. INVISIBLE keeps their space, so the cell layout does not shift.
		if(bean.getNumber()>0){
			holder.txt_num.setVisibility(View.VISIBLE);
			holder.img_goods_reduce.setVisibility(View.VISIBLE);
		}else{
			holder.txt_num.setVisibility(View.INVISIBLE);
			holder.img_goods_reduce.setVisibility(View.INVISIBLE);
		}
		if(displayType.equals("type_rest")){
			holder.tv_xiuxi.setVisibility(View.VISIBLE);
			holder.lay_goods.setVisibility(View.GONE);
		}else{
			holder.tv_xiuxi.setVisibility(View.GONE);
			holder.lay_goods.setVisibility(View.VISIBLE);
		}
		// This runs after the rest/normal branch, so for preview it overrides the VISIBLE set
		// above and leaves both the notice and the goods controls hidden.
		if(displayType.equals("atype_preview")){
			holder.lay_goods.setVisibility(View.GONE);
		}
		// Tagging both buttons with the bean lets the one shared listener tell which item was
		// clicked.
		if (onClickListener != null) {
			holder.img_goods_add.setOnClickListener(onClickListener);
			holder.img_goods_add.setTag(bean);
			holder.img_goods_reduce.setOnClickListener(onClickListener);
			holder.img_goods_reduce.setTag(bean);
		}
		return view;
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	static class ViewHolder {
		TextView txt_name;
		TextView txt_money;
		ImageView img_goods_img;
		LinearLayout lay_goods;
		TextView tv_xiuxi;
		TextView txt_surplus_num;
		ImageView img_goods_reduce;
		ImageView img_goods_add;
		TextView txt_num;
		ImageView img_phone_th; // 特惠标识

		public ViewHolder(View view) {
			txt_name = (TextView) view.findViewById(R.id.txt_name);
			txt_money = (TextView) view.findViewById(R.id.txt_money);
			img_goods_img = (ImageView) view.findViewById(R.id.img_goods_img);
			lay_goods = (LinearLayout) view.findViewById(R.id.lay_goods);
			tv_xiuxi = (TextView) view.findViewById(R.id.tv_xiuxi);
			txt_surplus_num = (TextView) view.findViewById(R.id.txt_surplus_num);
			img_goods_reduce = (ImageView) view.findViewById(R.id.img_goods_reduce);
			img_goods_add = (ImageView) view.findViewById(R.id.img_goods_add);
			txt_num = (TextView) view.findViewById(R.id.txt_num);
			img_phone_th = (ImageView) view.findViewById(R.id.img_phone_th);
		}
	}

}
