package com.bratetra.community;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.community.adapter.ArrayListAdapter;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.vo.OrderInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Lists family service orders: home, service, picture, time, amount and the pay state. A row tap
 * is handled by the list's item click.
 */
public class FamilyOrderApapter extends ArrayListAdapter<OrderInfo> {
	private ImageLoader imgLoader;
	private DisplayImageOptions options;

	public FamilyOrderApapter(Context context, List<OrderInfo> mlist) {
		super(context);
		setList(mlist);
		imgLoader = CustomerApplication.getInstance().getImgageLoad();
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).showImageOnLoading(R.drawable.default_bg)
				.showImageOnFail(R.drawable.default_bg).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder vh = null;
		if (view == null) {
			vh = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_family_order, null);
			vh.homeName = (TextView) view.findViewById(R.id.homeName);
			vh.serviceName = (TextView) view.findViewById(R.id.serviceName);
			vh.buyTime = (TextView) view.findViewById(R.id.buyTime);
			vh.money = (TextView) view.findViewById(R.id.money);
			vh.orderState = (TextView) view.findViewById(R.id.orderState);
			vh.img = (ImageView) view.findViewById(R.id.img);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		OrderInfo orderInfo = mList.get(i);
		vh.homeName.setText(orderInfo.getHomeName());
		vh.serviceName.setText("服务名称:" + orderInfo.getServiceName());
		vh.buyTime.setText("下单时间:" + orderInfo.getBuyTime());
		vh.money.setText(orderInfo.getMoney() + "元");
		imgLoader.displayImage(orderInfo.getServiceImage(), vh.img, options);
		// Same codes as the order detail screen: "0" unpaid, "1" paid. Other values show no label.
		String state = orderInfo.getOrderState();
		if ("0".equals(state)) {
			vh.orderState.setText("未支付");
			vh.orderState.setBackgroundResource(R.drawable.state_1bg);
		} else if ("1".equals(state)) {
			vh.orderState.setText("已支付");
			vh.orderState.setBackgroundResource(R.drawable.state_bg);
		} else {
			vh.orderState.setText("");
			vh.orderState.setBackgroundResource(0);
		}
		return view;
	}

	class ViewHolder {
		TextView homeName, serviceName, buyTime, money, orderState;
		ImageView img;
	}
}
