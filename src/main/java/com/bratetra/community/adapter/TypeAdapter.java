/*
 * Feeds a RecyclerView with the home page's category pictures. Each bound item loads its picture
 * through the application-wide image loader and gets a click listener. That listener opens
 * BrowActivity on the category's store list page, passing the page address and a title as extras.
 * The user token read from preferences is added to the address when the item is tapped.
 */
package com.bratetra.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.conf.Constant;
import com.bratetra.community.ui.activity.BrowActivity;
import com.bratetra.community.vo.TypeAdvList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页类目横向列表：每项一张类目图，点击打开该类目的店铺列表页。
 */
public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.ViewHolder> {

	private Context context;
	/**
	 * The caller's list is held as given, and getItemCount reads its size on every call, so the
	 * list must not be null.
	 */
	private List<TypeAdvList> list = null;
	private PreferencesUtil pref = null;
	private ImageLoader imageLoader = null;

	public TypeAdapter(Context context, List<TypeAdvList> list) {
		this.context = context;
		this.list = list;
		imageLoader = CustomerApplication.getInstance().getImgageLoad();
		pref = new PreferencesUtil(context);
	}

	@Override
	public TypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.item_type, null);
		return new TypeAdapter.ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(TypeAdapter.ViewHolder holder, int position) {
		final TypeAdvList typeAdv = list.get(position);
		imageLoader.displayImage(typeAdv.getPicURL(), holder.type_img);
		// Opens the same store list page as the three large category pictures above the list.
		holder.type_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BrowActivity.class);
				// Example: StoreID 7 and token abc give HOST2 + "/APPH5/store/index/7?token=abc".
				// Because the token is read at tap time, a login made after binding is picked up.
				intent.putExtra("WebURL", Constant.Url.HOST2 + "/APPH5/store/index/" + typeAdv.getStoreID() + "?token=" + pref.getString("token"));
				intent.putExtra("title", "店铺列表");
				context.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		ImageView type_img;

		public ViewHolder(View itemView) {
			super(itemView);
			type_img = (ImageView) itemView.findViewById(R.id.type_img);
		}
	}
}
