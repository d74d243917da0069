/*
 * Renders collected shops from the inherited mList into rows of R.layout.list_favator_shops_f.
 * Each row's child views, plus an ImageLoader reference and display options, live in a ViewHolder
 * created at inflation and kept as the view tag. getView rebinds the image, name, info and
 * popularity every time. It also toggles three optional parts per item: the distance line, the
 * online-order badge and the tag label. Every toggle sets visibility in both branches, so a
 * recycled row never keeps the state of the item it last showed.
 */
package com.bratetra.community.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.vo.StoreCollVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @Description 类型：商家 展示列表的数据信息适配器
 */
public class FavatorShopAdapter extends ArrayListAdapter<StoreCollVo> {

	/**
	 * Created once from the Activity and reused for every row that has to be inflated.
	 */
	private LayoutInflater mInflater = null;

	public FavatorShopAdapter(Activity context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 以固定格式展示列表数据
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_favator_shops_f, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// mList comes from ArrayListAdapter; position must be a valid index into it.
		StoreCollVo vo = mList.get(position);

		// The loader and options sit in the holder, so each inflated row builds its own options
		// object, while recycled rows reuse theirs.
		holder.imgLoader.displayImage(vo.getStoreImg(), holder.img_shophead, holder.options);

		holder.tv_shopname.setText(vo.getName());
		holder.tv_yhui.setText(vo.getInfo());

		// A hot value of 85, for example, shows as "85%".
		holder.tv_love.setText(vo.getHot() + "%"); // 人气指数

		// 没有距离时隐藏距离显示
		if (vo.getDistance() > 0) {
			holder.tv_number.setVisibility(View.VISIBLE);
			holder.img_weizhi.setVisibility(View.VISIBLE);
			holder.tv_number.setText(vo.getDistance() + "米");
		} else {
			holder.tv_number.setVisibility(View.GONE);
			holder.img_weizhi.setVisibility(View.GONE);
		}

		if (vo.isOnlineOrder()) { // 如果在线订餐，可报餐
			holder.tv_now_xiadan.setVisibility(View.VISIBLE);
		} else {
			holder.tv_now_xiadan.setVisibility(View.GONE);
		}

		// getTip must not return null. Each tag overwrites the previous text, so a shop with tags
		// {"A","B"} shows only "B".
		String[] obj = vo.getTip();
		// Hidden first so that an empty tag array leaves the label hidden, even on a recycled row
		// that showed a tag before.
		holder.tv_shmen.setVisibility(View.GONE);
		for (int i = 0; i < obj.length; i++) { // 如果商家有标签
			holder.tv_shmen.setVisibility(View.VISIBLE);
			holder.tv_shmen.setText(obj[i]);
		}

		return convertView;
	}

	/** 列表项控件组 */
	static class ViewHolder {
		private TextView tv_shopname;
		private TextView tv_yhui;
		private TextView tv_number;
		private TextView tv_love;
		private TextView tv_now_xiadan;
		private TextView tv_shmen;

		private ImageView img_shophead;
		private ImageView img_weizhi;
		private ImageLoader imgLoader = null;
		private DisplayImageOptions options;

		public ViewHolder(View v) {
			tv_shopname = (TextView) v.findViewById(R.id.tv_shopname);
			tv_yhui = (TextView) v.findViewById(R.id.tv_yhui);
			tv_number = (TextView) v.findViewById(R.id.tv_number);
			tv_love = (TextView) v.findViewById(R.id.tv_love);
			tv_now_xiadan = (TextView) v.findViewById(R.id.tv_now_xiadan);
			tv_shmen = (TextView) v.findViewById(R.id.tv_shmen);
			img_shophead = (ImageView) v.findViewById(R.id.img_shophead);
			img_weizhi = (ImageView) v.findViewById(R.id.img_weizhi);

			imgLoader = CustomerApplication.getInstance().getImgageLoad();
			options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
					.showImageOnLoading(R.drawable.default_goods_loading_samll) // 加载中
					.showImageOnFail(R.drawable.default_goods_load_fail) // 加载失败
					.bitmapConfig(Bitmap.Config.RGB_565).build();

		}
	}
}
