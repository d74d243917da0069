/*
 * Shows one goods line of an order as a row with name, price, quantity and image. The constructor
 * inflates the layout and finds the views, and the setters then write text directly or hand the
 * image URL to the app-wide ImageLoader, which loads it asynchronously. The GoodsVo is only stored
 * and returned; nothing here copies its fields into the views, so callers set the text, the image
 * and the vo separately.
 */
package com.bratetra.community.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.vo.GoodsVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 订单信息-商品信息
 *
 */
public class OrdGoodsItem extends LinearLayout {
	private Activity mActivity;
	private TextView txt_ordgoods_name;
	private TextView txt_price;
	private TextView txt_num;
	private ImageView img_storehead;
	private GoodsVo goodsVo = null;
	private View.OnClickListener onClickListener;
	private DisplayImageOptions options; // DisplayImageOption是用于设置图片显示的类
	private ImageLoader imgLoader = null; // ImageLoader图片异步加载对象，初始化的时候需要ImageLoaderConfiguration

	public OrdGoodsItem(Context context) {
		super(context);
		init(context);
	}

	public OrdGoodsItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// The context must be an Activity; any other Context makes construction throw
		// ClassCastException.
		mActivity = (Activity) context;
		LayoutInflater.from(context).inflate(R.layout.widgets_ordgoods_item, this);
		txt_ordgoods_name = (TextView) findViewById(R.id.txt_ordgoods_name);
		txt_price = (TextView) findViewById(R.id.txt_price);
		txt_num = (TextView) findViewById(R.id.txt_num);
		img_storehead = (ImageView) findViewById(R.id.img_storehead);
		imgLoader = CustomerApplication.getInstance().getImgageLoad();
		// Images are cached in memory and on disc and rotated by their EXIF data. A placeholder
		// shows while loading and a fail image shows on error. RGB_565 uses 2 bytes per pixel
		// instead of 4 for ARGB_8888, which halves bitmap memory but drops transparency.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.showImageOnLoading(R.drawable.default_goods_loading_samll).showImageOnFail(R.drawable.default_goods_load_fail_samll)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void setOrderGoodName(String name) {
		this.txt_ordgoods_name.setText(name);
	}

	public void setPrice(String price) {
		this.txt_price.setText(price);
	}

	public void setGoodsNum(String ordGoodsnum) {
		this.txt_num.setText(ordGoodsnum);
	}

	public void setGoodsImage(String goodsImage) {
		// This returns at once; the view shows the loading drawable until ImageLoader delivers the
		// bitmap or the fail drawable.
		imgLoader.displayImage(goodsImage, img_storehead, options);
	}

	public GoodsVo getGoodsVo() {
		return goodsVo;
	}

	public void setGoodsVo(GoodsVo goodsVo) {
		this.goodsVo = goodsVo;
	}

	/**
	 * The listener is kept in a field and also passed to super, so the row still registers clicks
	 * normally.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		super.setOnClickListener(onClickListener);
	}

}
