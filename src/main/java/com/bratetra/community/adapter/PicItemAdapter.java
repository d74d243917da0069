/*
 * Feeds a picture grid whose cell 0 is a fixed leading cell and whose other cells show the
 * PicItemVo pictures in mList, offset by one. getCount, getItem and getItemViewType all apply the
 * same shift, so any position p above zero maps to mList index p - 1. getView uses the view type
 * to pick a layout and holder for each cell. Picture cells are sized to a third of the screen
 * width when first inflated, and are bound on every call with the item's checked state and its
 * local image file.
 */
package com.bratetra.community.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bratetra.community.R;
import com.bratetra.community.Utils.StringUtils;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.vo.PicItemVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class PicItemAdapter extends ArrayListAdapter<PicItemVo> {
	private LayoutInflater mInflater; // 视图容器
	private int currentType; // 当前显示的条目type
	private ImageLoader imgLoader = null;
	private DisplayImageOptions options;

	private final int TYPE_COUNT = 2; // 数据类型总数
	private final int FIRST_TYPE = 0; // 设置条目type
	private final int OTHERS_TYPE = 1;

	public PicItemAdapter(Activity context) {
		super(context);
		this.mInflater = LayoutInflater.from(context);
		imgLoader = CustomerApplication.getInstance().getImgageLoad();
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.small_bar)
				.displayer(new RoundedBitmapDisplayer(5))
				.build();
	}

	static class OtherViewHolder {
		ImageView file_img_other;
		CheckBox check;

		public OtherViewHolder(View view) {
			this.file_img_other = (ImageView) view
					.findViewById(R.id.file_img_other);
			this.check = (CheckBox) view.findViewById(R.id.file_check);
		}
	}

	static class FirstViewHolder {
		ImageView file_img_first;

		public FirstViewHolder(View view) {
			this.file_img_first = (ImageView) view
					.findViewById(R.id.file_img_first);
		}
	}

	@Override
	public int getCount() {
		// One extra cell for the leading cell: with 4 pictures the grid has 5 cells, positions 0
		// to 4, and an empty list still gives one cell.
		return mList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 has no backing item, so callers get null there; getView never reads an item
		// for that cell.
		if (position == 0) {
			return null;
		} else {
			// Shifts past the leading cell, so position 3 reads mList index 2.
			return mList.get(position - 1);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two types let the grid recycle a cell only into a cell of the same type, which keeps the
		// getTag casts in getView valid.
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return FIRST_TYPE;
		} else {
			return OTHERS_TYPE;
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		currentType = getItemViewType(position);

		if (currentType == FIRST_TYPE) {
			FirstViewHolder firstHoder = null;

			View firstItemView = convertView;

			if (firstItemView == null) {
				// Inflated without a parent, so the root's layout params from XML are not applied;
				// the explicit params below give the cell its size.
				firstItemView = mInflater.inflate(R.layout.grid_pic_item_first,
						null);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					getDisplayWidth((Activity)mContext)/3 - StringUtils.dip2px(mContext, 5f),  StringUtils.dip2px(mContext, 100f));
				firstItemView.setLayoutParams(params);
				firstHoder = new FirstViewHolder(firstItemView);
				firstItemView.setTag(firstHoder);
			} else {
				firstHoder = (FirstViewHolder) firstItemView.getTag();
			}
			// The leading cell binds no data, so a recycled view is returned as it is.
			return firstItemView;

		} else {
			OtherViewHolder othersHolder = null;

			View otherItemView = convertView;

			if (otherItemView == null) {
				otherItemView = mInflater.inflate(R.layout.grid_pic_item, null);
				othersHolder = new OtherViewHolder(otherItemView);
				// This cast holds only while the image view's parent in grid_pic_item is a
				// RelativeLayout.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) othersHolder.file_img_other.getLayoutParams();
				// Width is set only when the cell is inflated, and recycled cells keep it; for
				// example, 1080 / 3 = 360 pixels.
				params.width = getDisplayWidth((Activity)mContext)/3;
				othersHolder.file_img_other.setLayoutParams(params);
				otherItemView.setTag(othersHolder);
			} else {
				othersHolder = (OtherViewHolder) otherItemView.getTag();
			}
			
			// Never null here because position is at least 1; state and image are set on every
			// call so that a recycled cell does not keep the previous picture's values.
			PicItemVo bean = (PicItemVo) getItem(position);
			
			System.out.println("position====="+ position);
			
			// 设置选中状态并加载本地图片
			othersHolder.check.setChecked(bean.isChecked());
			
			ImageLoader.getInstance().displayImage("file://"+bean.getFilePath(), othersHolder.file_img_other);

			return otherItemView;
		}

	}

	// 获得屏幕宽度
		private int getDisplayWidth(Activity activity) {
			// Width of the activity's default display in pixels, read again on each cell
			// inflation.
			Display display = activity.getWindowManager().getDefaultDisplay();
			int screenWidth = display.getWidth();
			return screenWidth;
		}
}
