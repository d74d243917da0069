/*
 * Shows movie ticket orders from a List<OrderInfo> in rows of R.layout.item_movie_order, with
 * film, cinema, ticket count, purchase time, release time and poster. getView reuses rows through
 * a ViewHolder kept as the view tag. The order-state box gets its background and label from the
 * state code: "0" is unpaid, "1" paid and "2" exchanged. Only unpaid rows get a click handler,
 * which passes the order id to the NoPayOnClickLisner registered through setLisner. That listener
 * must be set before any unpaid row can be tapped.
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
import com.bratetra.community.listener.NoPayOnClickLisner;
import com.bratetra.community.vo.OrderInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MovieOrderApapter extends BaseAdapter {
	private List<OrderInfo> mlist;
	private Context context;
	private ImageLoader imgLoader;
	private DisplayImageOptions options;
	/**
	 * Receives the order id when an unpaid row's state box is tapped; set through setLisner and
	 * read only when the tap happens.
	 */
	private NoPayOnClickLisner lisner;


	/**
	 * The list is kept by reference; the ImageLoader is the application-wide one, and the options
	 * are built once for all rows.
	 */
	public MovieOrderApapter(Context context,List<OrderInfo> mlist) {
		super();
		this.context = context;
		this.mlist = mlist;
		imgLoader = CustomerApplication.getInstance().getImgageLoad();
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).showImageOnLoading(com.bratetra.community.R.drawable.default_bg)
				.showImageOnFail(com.bratetra.community.R.drawable.default_bg).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Can be called before or after the adapter is attached, as long as it happens before an
	 * unpaid row is tapped.
	 */
	public void setLisner(NoPayOnClickLisner lisner) {
		this.lisner = lisner;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int i) {
		return mlist.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Ids are positions, not order ids.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder vh = null;
		// Inflate and look up views only for a new row; a recycled row brings its holder in its
		// tag.
		if (view == null) {
			vh = new ViewHolder();
			view = LayoutInflater.from(context).inflate(com.bratetra.community.R.layout.item_movie_order, null);
			vh.filmName  = (TextView) view.findViewById(com.bratetra.community.R.id.filmName);
			vh.filmReleaseTime = (TextView) view.findViewById(com.bratetra.community.R.id.filmReleaseTime);
			vh.buyTime = (TextView) view.findViewById(com.bratetra.community.R.id.buyTime);
			vh.filmCount = (TextView) view.findViewById(com.bratetra.community.R.id.filmCount);
			vh.cinemaName = (TextView) view.findViewById(com.bratetra.community.R.id.cinemaName);
			vh.orderStatell = (LinearLayout) view.findViewById(com.bratetra.community.R.id.orderStatell);
			vh.orderState = (TextView) view.findViewById(com.bratetra.community.R.id.orderState);
			vh.img = (ImageView) view.findViewById(com.bratetra.community.R.id.img);
			view.setTag(vh);
		}else{
			vh = (ViewHolder) view.getTag();
		}
		final OrderInfo orderInfo = mlist.get(i);
		vh.filmCount.setText("票数："+orderInfo.getFilmCount()+"张");
		// getBuyTime must have at least 19 characters, or substring throws
		// StringIndexOutOfBoundsException. Only the first 19 characters are shown, and anything
		// after them is dropped.
		vh.buyTime.setText("购买时间："+ orderInfo.getBuyTime().substring(0, 19));
		vh.cinemaName.setText(orderInfo.getCinemaName());
		vh.filmName.setText(orderInfo.getFilmName());
		vh.filmReleaseTime.setText(orderInfo.getFilmReleaseTime()+"上映");
		imgLoader.displayImage(orderInfo.getFilmImage(), vh.img, options);
		// getOrderState must not be null, since equals is called on it.
		String state = orderInfo.getOrderState();
		// 复用的列表项不保留其他订单的支付点击
		vh.orderStatell.setOnClickListener(null);
		// Only the codes "0", "1" and "2" change the background and label.
		if(state.equals("0")){
			vh.orderStatell.setBackgroundResource(com.bratetra.community.R.drawable.state_nopay);
			vh.orderState.setText("未支付");
			vh.orderStatell.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Captures this row's final OrderInfo, so the id matches the order shown even
					// after the row is recycled and rebound.
					lisner.click(orderInfo.getOrderID());
				}
			});
		}else if(state.equals("1")){
			vh.orderStatell.setBackgroundResource(com.bratetra.community.R.drawable.state_pay);
			vh.orderState.setText("已支付");
			
		}else if(state.equals("2")){
			vh.orderStatell.setBackgroundResource(com.bratetra.community.R.drawable.state_swich);
			vh.orderState.setText("已兑换");
		}
		return view;
	}
	
	/**
	 * Child views of one order row, looked up once at inflation.
	 */
	class ViewHolder{
		TextView filmName , cinemaName ,filmCount ,buyTime ,filmReleaseTime;
		TextView orderState;
		LinearLayout orderStatell;
		ImageView img;
	}
	


}
