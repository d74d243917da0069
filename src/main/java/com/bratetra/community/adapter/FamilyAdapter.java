/*
 * Binds a list of FamilyServiceVo items to rows of R.layout.item_family in an AdapterView. getView
 * inflates a row only when no recycled one is passed in, and caches the row's child views in a
 * ViewHolder stored as the view tag. On every call it then rebinds the name, address, type, fee
 * and image of the item at that position. The list is held by reference, so changes made by the
 * caller show only after the adapter is notified. Images load asynchronously through the
 * application-wide ImageLoader, using one options object built per adapter.
 */
package com.bratetra.community.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.ui.widgets.GradeStarView;
import com.bratetra.community.vo.FamilyServiceVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FamilyAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied; getCount, getItem and getView all index into it, so a
	 * position is simply a list index.
	 */
	private List<FamilyServiceVo> list;
	private Context context;
	private ImageLoader imgLoader;
	private DisplayImageOptions options; 

	public FamilyAdapter(Context mcontext, List<FamilyServiceVo> list2) {
		this.list = list2;
		this.context = mcontext;
		imgLoader = CustomerApplication.getInstance().getImgageLoad();
		// Built once per adapter: memory and disc caching, default_bg while loading and on
		// failure, and RGB_565 to store two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).showImageOnLoading(com.bratetra.community.R.drawable.default_bg)
				.showImageOnFail(com.bratetra.community.R.drawable.default_bg).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int i) {
		return this.list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so an id stays with a position, not with an item, when
		// the list changes.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder vh = null;
		// A null view means no row is available for reuse; otherwise the holder saved as the tag
		// is reused, which skips the findViewById lookups.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(com.bratetra.community.R.layout.item_family, null);
			vh  = new ViewHolder();
			vh.movieName = (TextView) view.findViewById(com.bratetra.community.R.id.movie_name);
			vh.movieDirector = (TextView) view.findViewById(com.bratetra.community.R.id.movie_director);
			vh.movieInfo = (TextView) view.findViewById(com.bratetra.community.R.id.movie_info);
			vh.movieToStar = (TextView) view.findViewById(com.bratetra.community.R.id.movie_tostar);
			vh.buyTicketsLl = (LinearLayout) view.findViewById(com.bratetra.community.R.id.buy_tickets);
			vh.servicePay = (TextView) view.findViewById(com.bratetra.community.R.id.service_pay);
			vh.img = (ImageView) view.findViewById(com.bratetra.community.R.id.img);
			vh.ratingBar = (GradeStarView) view.findViewById(com.bratetra.community.R.id.ratingBar);
			view.setTag(vh);
		}else{
			vh= (ViewHolder) view.getTag();
		}
		// Every row shows the same rating of 5, whatever the item holds.
		vh.ratingBar.setRating(Integer.parseInt("5"));
		final FamilyServiceVo familyServiceVo = list.get(i);
		vh.movieName.setText(familyServiceVo.getServiceName());
		// Text is rewritten on every call because a recycled row still shows the previous item's
		// values.
		vh.movieToStar.setText("地址："+familyServiceVo.getAdress());
		
		vh.movieInfo.setText("类型："+familyServiceVo.getServiceType());
	
		vh.servicePay.setText("预约费用："+familyServiceVo.getServicePay()+"元");
		// Calling displayImage on a recycled ImageView replaces any earlier request for that view,
		// so a late image from an old item does not land here.
		imgLoader.displayImage(familyServiceVo.getServiceImage(), vh.img, options);
		vh.buyTicketsLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
			}
		});
		return view;
	}
	
	/**
	 * Caches one row's child views; created only when a row is inflated and reached later through
	 * the view tag.
	 */
	class ViewHolder{
		LinearLayout buyTicketsLl;
		TextView movieName , movieDirector , movieInfo ,movieToStar , servicePay;
		GradeStarView  ratingBar;
		ImageView img;
	}
	
}
