package com.bratetra.community.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.vo.GoodsCollVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @Description 类型：商品 展示收藏商品列表的数据信息适配器
 */
public class FavatorGoodsAdapter extends ArrayListAdapter<GoodsCollVo> {

	private LayoutInflater mInflater = null;
	private ImageLoader imgLoader = null;
	private DisplayImageOptions options;

	public FavatorGoodsAdapter(Activity context) {
		super(context);
		mInflater = LayoutInflater.from(context);
		imgLoader = CustomerApplication.getInstance().getImgageLoad();
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.showImageOnLoading(R.drawable.default_goods_loading_samll) // 加载中
				.showImageOnFail(R.drawable.default_goods_load_fail_samll) // 加载失败
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_favator_goods, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsCollVo vo = mList.get(position);
		holder.tv_goods_name.setText(vo.getGoodsName());
		holder.tv_goods_price.setText("￥" + vo.getPrice());
		// Goods images come as one "|"-separated string; only the first is shown.
		if (TextUtils.isEmpty(vo.getGoodsImgs())) {
			holder.img_goods.setImageResource(R.drawable.default_goods_loading_samll);
		} else {
			String[] imgs = vo.getGoodsImgs().split("\\|");
			imgLoader.displayImage(imgs[0], holder.img_goods, options);
		}
		return convertView;
	}

	/** 列表项控件组 */
	static class ViewHolder {
		ImageView img_goods;
		TextView tv_goods_name;
		TextView tv_goods_price;

		public ViewHolder(View v) {
			img_goods = (ImageView) v.findViewById(R.id.img_goods);
			tv_goods_name = (TextView) v.findViewById(R.id.tv_goods_name);
			tv_goods_price = (TextView) v.findViewById(R.id.tv_goods_price);
		}
	}
}
