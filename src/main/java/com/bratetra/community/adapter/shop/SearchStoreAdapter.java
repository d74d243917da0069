/*
 * Turns store records into search-result rows showing the name, the distance in whole meters, a
 * popularity percentage, an info line, an online-order badge, a logo and one tip. Rows are
 * recycled through a ViewHolder kept as each view's tag. Logos load asynchronously through the
 * application's shared image loader, using options built once in the constructor.
 */
package com.bratetra.community.adapter.shop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.ArrayListAdapter;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.vo.StoreBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;

public class SearchStoreAdapter extends ArrayListAdapter<StoreBean> {

	private LayoutInflater mInflater;

	private ImageLoader imgLoader = null;
	private DisplayImageOptions options;

	public SearchStoreAdapter(Activity context) {
		super(context);
		mInflater = LayoutInflater.from(context);

		imgLoader = CustomerApplication.getInstance().getImgageLoad();
		// Placeholders cover the loading and failure cases, and images are cached in memory and on
		// disk. RGB_565 drops the alpha channel and uses half the per-pixel memory of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true)
				.showImageOnLoading(R.drawable.default_goods_loading_samll)
				.showImageOnFail(R.drawable.default_goods_load_fail_samll)
				.bitmapConfig( Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup paresnt) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_shops_f, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StoreBean bean=mList.get(position);

		holder.tv_shopname.setText(bean.getName());

		String distance=bean.getDistance();

		// The distance string is parsed, rewritten without an exponent, parsed again and then
		// truncated toward zero by intValue. For example, "1234.9" gives 1234 and "1.5E3" gives
		// 1500. A null string throws NullPointerException and a non-numeric one throws
		// NumberFormatException.
		BigDecimal db=new BigDecimal(distance);
		String dis=db.toPlainString();

		BigDecimal d=new BigDecimal(dis);
		int b=d.intValue();
		System.out.println("===转换后的distance===="+b);
		holder.tv_number.setText(b+"米");

		System.out.println("===米===="+bean.getDistance());
		// getHot() is treated as a fraction, e.g. "0.85" shows as 85.0% and "0.57" as 57.0%; a
		// null or non-numeric value throws.
		double hot=new BigDecimal(bean.getHot()).movePointRight(2).doubleValue();

		holder.tv_love.setText(hot+"%");
		holder.tv_yhui.setText(bean.getInfo());
		// Only the exact string "true" shows the badge; null or any other value hides it.
		if(bean.getOnlineOrder()!=null &&bean.getOnlineOrder().equals("true")){
			holder.tv_now_xiadan.setVisibility(View.VISIBLE);
			
		}else{
			holder.tv_now_xiadan.setVisibility(View.GONE);
		}
		
		// An empty or null URL shows the loading placeholder directly and never calls the loader.
		if(TextUtils.isEmpty(bean.getStoreImg())) {
			holder.img_shophead.setImageResource(R.drawable.default_goods_loading_samll);
		} else {
			imgLoader.displayImage(bean.getStoreImg(), holder.img_shophead, options);
		}

		// getTip() must not be null; each tip overwrites the last, so only the final one stays
		// visible, and an empty array hides the tip label.
		String[] obj=bean.getTip();
		holder.tv_shmen.setVisibility(View.GONE);
		for (int i = 0; i < obj.length; i++) {
			holder.tv_shmen.setVisibility(View.VISIBLE);
			holder.tv_shmen.setText(obj[i]);

		}
		return convertView;
	}

	static class ViewHolder {
		ImageView img_shophead;
		TextView tv_shopname;
		TextView tv_yhui;
		/** 距离多远 */
		TextView tv_number;
		/** 火爆 */
		TextView tv_love;
		/** 包邮，公告 */
		TextView tv_shmen;

		TextView tv_now_xiadan;

		public ViewHolder(View view) {
			img_shophead = (ImageView) view.findViewById(R.id.img_shophead);
			tv_shopname = (TextView) view.findViewById(R.id.tv_shopname);
			tv_yhui = (TextView) view.findViewById(R.id.tv_yhui);
			tv_number = (TextView) view.findViewById(R.id.tv_number);
			tv_love = (TextView) view.findViewById(R.id.tv_love);
			tv_shmen = (TextView) view.findViewById(R.id.tv_shmen);
			tv_now_xiadan = (TextView) view.findViewById(R.id.tv_now_xiadan);
		}
	}

}
