/*
 * Shows a shopping cart as an expandable list: each group row is a store taken from the groups
 * list, and its child rows are the goods found in the children map under that store's ID. Row
 * views are recycled through holders kept in each view's tag, and every bind sets the row's text,
 * image, price and check box from the value object again. Check box clicks write the new state
 * straight back into the bound GroupInfoVo or CarStoreListVo, so the caller reads selection from
 * its own data. Both collections are owned by the caller and must stay in step: every store in
 * groups is looked up in children by its ID.
 */
package com.bratetra.community.adapter.cart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.vo.cart.CarStoreListVo;
import com.bratetra.community.vo.cart.GroupInfoVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 购物车的分组适配器：组为店铺，子项为该店铺的商品。子项从children中按店铺ID取得。
 * 勾选只改店铺或商品自身的标记；CheckInterface和ModifyCountInterface由调用方实现，这里不回调。
 */
public class ShopcartExpandableListViewAdapter extends BaseExpandableListAdapter {
	/**
	 * The order of this list is the order of the store sections, and each entry's store ID is the
	 * key into children.
	 */
	private List<GroupInfoVo> groups;
	private Map<String, List<CarStoreListVo>> children;
	private Context context;
	/**
	 * Taken from the application object, so all rows share one loader and its caches.
	 */
	private ImageLoader imgLoader = null;
	private DisplayImageOptions options;

	/**
	 * Both collections are the caller's own and are read directly, so changes show after
	 * notifyDataSetChanged.
	 */
	public ShopcartExpandableListViewAdapter(List<GroupInfoVo> groups,
			Map<String, List<CarStoreListVo>> children, Context context) {
		this.groups = groups;
		this.children = children;
		this.context = context;
		imgLoader = CustomerApplication.getInstance().getImgageLoad();
		// Pictures are cached in memory and on disk, and RGB_565 stores two bytes a pixel instead
		// of four for ARGB_8888, which halves a thumbnail's memory. The placeholder covers both
		// the wait and a failed load.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.showImageOnLoading(R.drawable.default_goods_loading_samll)
				.showImageOnFail(R.drawable.default_goods_load_fail_samll)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	/**
	 * A store with no entry in children has no goods rows.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Example: a store whose ID maps to a list of three goods gives three child rows, and one
		// missing from the map gives none rather than failing.
		List<CarStoreListVo> childs = children.get(groups.get(groupPosition).getStoreID());
		return childs == null ? 0 : childs.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes the same list that getChildrenCount measured, so childPosition runs from 0 to
		// one below that count.
		return children.get(groups.get(groupPosition).getStoreID()).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions serve as IDs; because hasStableIds returns false, the list does not rely on
		// them staying with an item after the data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final GroupViewHolder gholder;
		// A new row is inflated and its views are looked up once; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shopcart_group, null);
			gholder = new GroupViewHolder(convertView);
			convertView.setTag(gholder);
		} else {
			gholder = (GroupViewHolder) convertView.getTag();
		}
		final GroupInfoVo group = (GroupInfoVo) getGroup(groupPosition);
		gholder.tv_item_shop_name.setText(group.getStoreName());
		// Setting the box from code does not write back, because only a click listener is attached
		// and setChecked does not fire it.
		gholder.chbox_shop.setChecked(group.isChoosed());
		// The store's own flag follows the box.
		gholder.chbox_shop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// By the time onClick runs the click has already toggled the box, so isChecked is
				// the new state.
				group.setChoosed(((CheckBox) v).isChecked());
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ChildViewHolder cholder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shopcart_product, null);
			cholder = new ChildViewHolder(convertView);
			convertView.setTag(cholder);
		} else {
			cholder = (ChildViewHolder) convertView.getTag();
		}
		// Captured as final so the listener set below writes to the goods this row shows now, not
		// to one it showed before it was recycled.
		final CarStoreListVo product = (CarStoreListVo) getChild(groupPosition, childPosition);
		cholder.tv_item_goods_name.setText(product.getGoodsName());
		cholder.tv_num.setText(product.getGoodsCount());
		cholder.chbox_good.setChecked(product.isChoosed());
		// Only the first "|"-separated image is shown.
		if (TextUtils.isEmpty(product.getGoodsImgs())) {
			cholder.img_cart_heard.setImageResource(R.drawable.default_goods_loading_samll);
		} else {
			// split takes a regular expression, so the bar is escaped. Example: "a.jpg|b.jpg"
			// gives "a.jpg" first. The empty check above means arrg[0] always exists.
			String[] arrg = product.getGoodsImgs().split("\\|");
			imgLoader.displayImage(arrg[0], cholder.img_cart_heard, options);
		}
		// 促销商品显示折后价，并划掉原价
		if ("true".equals(product.getIsPromotion())) {
			cholder.tv_price.setText("￥" + product.getNewPrice());
			cholder.tv_old_price.setVisibility(View.VISIBLE);
			cholder.tv_old_price.setText("￥" + product.getOldPrice());
			cholder.tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			cholder.tv_price.setText("￥" + product.getOldPrice());
			// Hiding is needed on every bind, because a recycled row may have shown the struck old
			// price of a goods on promotion.
			cholder.tv_old_price.setVisibility(View.GONE);
		}
		// Set again on every bind for the same reason as the store box: the listener must hold the
		// goods now bound to this row.
		cholder.chbox_good.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				product.setChoosed(((CheckBox) v).isChecked());
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets taps on goods rows reach the list's child click handling.
		return true;
	}

	/**
	 * Caches a store row's views so a recycled row needs no new lookups.
	 */
	static class GroupViewHolder {
		CheckBox chbox_shop;
		TextView tv_item_shop_name;

		public GroupViewHolder(View view) {
			chbox_shop = (CheckBox) view.findViewById(R.id.chbox_shop);
			tv_item_shop_name = (TextView) view.findViewById(R.id.tv_item_shop_name);
		}
	}

	/**
	 * Caches a goods row's views, including both price fields, of which the old price is shown
	 * only for goods on promotion.
	 */
	static class ChildViewHolder {
		CheckBox chbox_good;
		ImageView img_cart_heard;
		TextView tv_item_goods_name;
		TextView tv_price;
		TextView tv_old_price;
		TextView tv_num;

		public ChildViewHolder(View view) {
			chbox_good = (CheckBox) view.findViewById(R.id.chbox_good);
			img_cart_heard = (ImageView) view.findViewById(R.id.img_cart_heard);
			tv_item_goods_name = (TextView) view.findViewById(R.id.tv_item_goods_name);
			tv_price = (TextView) view.findViewById(R.id.tv_price);
			tv_old_price = (TextView) view.findViewById(R.id.tv_old_price);
			tv_num = (TextView) view.findViewById(R.id.tv_num);
		}
	}

	/**
	 * 复选框接口：店铺或商品的勾选状态改变时通知调用方
	 */
	public interface CheckInterface {
		void checkGroup(int groupPosition, boolean isChecked);

		void checkChild(int groupPosition, int childPosition, boolean isChecked);
	}

	/**
	 * 数量接口：点击加减时通知调用方，showCountView为显示数量的视图
	 */
	public interface ModifyCountInterface {
		void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

		void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);
	}
}
