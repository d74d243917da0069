/*
 * Feeds a horizontal list of ProGoodsVo items from the inherited mList into rows of
 * R.layout.item_list_phoneth. Each row is in one of two modes. For an ad item it shows only the
 * img_cxgoods image. Otherwise it shows the goods panel with name, original price, display price,
 * thumbnail and a sold-out icon. Visibility is set for both parts in each branch, so recycled rows
 * switch cleanly between modes. The ImageLoader and its options are fetched or built once in the
 * constructor and shared by all rows.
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

/**
 * @Description 横向listview list 展示
 */
public class HorizontalListGoodsAdapter extends ArrayListAdapter<ProGoodsVo> {
	private LayoutInflater mInflater;
	private ImageLoader imgLoader = null;
	private DisplayImageOptions options;
	
	
	public HorizontalListGoodsAdapter(Context context) {
		super(context);
		
		mInflater = LayoutInflater.from(context);
		
		imgLoader = CustomerApplication.getInstance().getImgageLoad();
		// Shared by all rows: cache in memory and on disc, small placeholder images while loading
		// and on failure, RGB_565 bitmaps.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.showImageOnLoading(R.drawable.default_goods_loading_samll) // 加载中
				.showImageOnFail(R.drawable.default_goods_load_fail_samll) // 加载失败
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// Inflate and bind the holder only when no recycled row is given; otherwise the holder is
		// recovered from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_phoneth, null);
			holder = new ViewHolder(convertView);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProGoodsVo bean = mList.get(position);
		// Ad items skip all goods fields, so the panel's text and image keep whatever they last
		// held, but stay hidden.
		if (bean.getIsImg()) { // 广告商品图片
			holder.img_cxgoods.setVisibility(View.VISIBLE);
			holder.rlay_item.setVisibility(View.GONE);
		}else {
			holder.rlay_item.setVisibility(View.VISIBLE);
			holder.img_cxgoods.setVisibility(View.GONE);
			
			holder.tv_cname.setText(bean.getGoodsName());  // 名称
			// Prices are shown as returned, with "元" appended; getPrice "12" shows as "12元".
			holder.tv_oldmoney.setText(bean.getPrice()+"元"); // 原价
			holder.tv_money.setText(bean.getPmtPrice()+"元"); // 展示价格
			
			
			// For an item with no image, any pending load is cancelled first. This stops an image
			// requested for this view by the previous item from arriving later; the view is then
			// cleared and shows the placeholder as its background.
			if (TextUtils.isEmpty(bean.getGoodsImg())) {
				imgLoader.cancelDisplayTask(holder.img_goods);
				holder.img_goods.setImageDrawable(null);
				holder.img_goods.setBackgroundResource(R.drawable.default_goods_loading_samll);
			} else {
				// "/ys2" is appended to every goods image URL before loading.
				imgLoader.displayImage(bean.getGoodsImg()+"/ys2", holder.img_goods, options);
			}
			
			// getCountSum must not be null; only the exact string "0" shows the sold-out icon, and
			// any other value, such as "00" or "5", hides it.
			if (bean.getCountSum().equals("0")) { 
				holder.img_qiangguang.setVisibility(View.VISIBLE);
			}else {
				holder.img_qiangguang.setVisibility(View.GONE);
			}
			
		}
			
		return convertView;
	}
	
	@Override
	public int getCount() {
		
		// Delegates to ArrayListAdapter, so the row count is whatever the superclass reports for
		// mList.
		return super.getCount();
	}

	
	/**
	 * Child views of one row, found once when the row is inflated.
	 */
	static class ViewHolder {
		
		ImageView img_goods;   // 商品图片
		TextView   tv_cname;
		TextView  tv_money;
		TextView   tv_oldmoney;  // 原价
		
		ImageView img_cxgoods; // 图片
		RelativeLayout rlay_item;
		ImageView img_qiangguang;   // 抢光icon
		
		public ViewHolder(View view){
			img_goods = (ImageView) view.findViewById(R.id.img_goods);
			tv_cname  = (TextView)    view.findViewById(R.id.tv_cname);
			tv_money   = (TextView)    view.findViewById(R.id.tv_money);
			tv_oldmoney   = (TextView)    view.findViewById(R.id.tv_oldmoney);
			
			img_cxgoods = (ImageView) view.findViewById(R.id.img_cxgoods);
			rlay_item = (RelativeLayout) view.findViewById(R.id.rlay_item);
			img_qiangguang = (ImageView) view.findViewById(R.id.img_qiangguang);
			
		}
	}

}
