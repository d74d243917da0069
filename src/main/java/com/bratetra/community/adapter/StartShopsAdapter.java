/*
 * Renders store list rows in which each StoreListVo shows either a single image row or a store
 * card with a logo, name, introduction, goods count and resting badge. getView reuses recycled
 * rows through a tagged ViewHolder and sets visibility in both branches, so a recycled row never
 * keeps the previous row's mode. Store logos load with the loading and failure placeholders
 * configured in the constructor.
 */
package com.bratetra.community.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.vo.home.StoreListVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StartShopsAdapter extends ArrayListAdapter<StoreListVo> {
	private LayoutInflater mInflater;
	private PreferencesUtil pref = null;
	private ImageLoader imgLoader = null;
    private DisplayImageOptions options;

	public StartShopsAdapter(Activity context) {
		super(context);
		this.mInflater = LayoutInflater.from(context);
		pref = new PreferencesUtil(context);
		imgLoader = CustomerApplication.getInstance().getImgageLoad();
		// Options for logos: loading and failure placeholders, memory and disk caching, and
		// RGB_565 bitmaps.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).showImageOnLoading(R.drawable.default_goods_loading_samll)
				.showImageOnFail(R.drawable.default_goods_load_fail_samll)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			// With a null parent, the root layout params from list_start_shops are ignored.
			convertView = mInflater.inflate(R.layout.list_start_shops, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		StoreListVo bean = mList.get(position);
		// Image rows only toggle visibility; the card's text and logo keep their old values but
		// stay hidden.
		if(bean.getIsImg()){
			mHolder.img_isstartshop.setVisibility(View.VISIBLE);
			mHolder.rlay_startitem.setVisibility(View.GONE);
		}else {
			mHolder.img_isstartshop.setVisibility(View.GONE);
			mHolder.rlay_startitem.setVisibility(View.VISIBLE);
		mHolder.tv_shopname.setText(bean.getStoreName());
		mHolder.tv_inter.setText(bean.getStoreIntroduction());
		mHolder.tv_number.setText(bean.getGoodCount());
		// An empty or null logo shows the loading placeholder directly instead of starting a load,
		// which also clears a logo left over in a recycled row.
		if(TextUtils.isEmpty(bean.getStoreLog()))
			mHolder.img_shophead.setImageResource(R.drawable.default_goods_loading_samll);
		else
			imgLoader.displayImage(bean.getStoreLog() + "/ys3", mHolder.img_shophead, options);
		// 审核状态为 "02" 时不显示休息标记
		if(bean.getAuditType().equals("02")){
			// getAuditType() must be non-null because equals is called on it; both branches set
			// visibility because a recycled row keeps the badge state of the last row it showed.
			mHolder.tv_xiuxi.setVisibility(View.GONE);
		}else {
			mHolder.tv_xiuxi.setVisibility(View.VISIBLE);
			mHolder.tv_xiuxi.setText("休息中");
		}
		}
		return convertView;
	}
	static class ViewHolder {
		ImageView img_shophead;
		TextView tv_shopname;
		TextView tv_inter;
		TextView tv_xiuxi;
		TextView tv_number;
		ImageView img_isstartshop;
		RelativeLayout rlay_startitem;
		public ViewHolder(View view) {
			this.img_shophead = (ImageView) view.findViewById(R.id.img_shophead);
			this.tv_shopname = (TextView) view.findViewById(R.id.tv_shopname);
			this.tv_inter = (TextView) view.findViewById(R.id.tv_inter);
			this.tv_xiuxi = (TextView) view.findViewById(R.id.tv_xiuxi);
			this.tv_number = (TextView) view.findViewById(R.id.tv_number);
			this.img_isstartshop = (ImageView) view.findViewById(R.id.img_isstartshop);
			this.rlay_startitem = (RelativeLayout) view.findViewById(R.id.rlay_startitem);
		}
	}

}
