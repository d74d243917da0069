/*
 * A shopping cart row showing a goods name, unit and quantity, with add and reduce buttons that
 * only forward the clicked view to separately registered listeners. The row never changes the
 * quantity itself: callers react in the listeners and push the new count back through setGoodsNum.
 * The GoodsVo held by setGoods and getGoods is not read by this class, so keeping it in step with
 * the displayed text is the caller's job.
 */
package com.bratetra.community.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.vo.GoodsVo;

/**
 * 购物车内子选项
 *
 */
public class GoodsItem extends LinearLayout implements View.OnClickListener {
	private Activity mActivity;
	private TextView txt_goods_name;
	private TextView txt_goods_unit;
	private TextView txt_num;
	private ImageView img_goods_add;
	private ImageView img_goods_reduce;
	/**
	 * Stays null until setGoods is called.
	 */
	private GoodsVo goods = null;
	
	private OnAddClickListener onAddClickListener;
	private OnReduceClickListener onReduceClickListener;
	

	public GoodsItem(Context context) {
		super(context);
		init(context);
	}

	public GoodsItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Like CusTextView, this must be created with an Activity context or the cast throws.
		mActivity = (Activity) context;
		LayoutInflater.from(context).inflate(R.layout.widgets_goods_item, this);
		txt_goods_name = (TextView) findViewById(R.id.txt_goods_name);
		txt_goods_unit = (TextView) findViewById(R.id.txt_goods_unit);
		txt_num = (TextView) findViewById(R.id.txt_num);
		img_goods_add = (ImageView) findViewById(R.id.img_goods_add);
		img_goods_reduce = (ImageView) findViewById(R.id.img_goods_reduce);
		img_goods_add.setOnClickListener(this);
		img_goods_reduce.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each button dispatches to its own listener; a null listener makes that button do
		// nothing.
		switch (v.getId()) {
		case R.id.img_goods_add:
			if(onAddClickListener != null){
				onAddClickListener.onClick(v);
			}
			break;
		case R.id.img_goods_reduce:
			if(onReduceClickListener != null){
				onReduceClickListener.onClick(v);
			}
			break;

		}
	}

	public void setGoodsName(String name) {
		this.txt_goods_name.setText(name);
	}

	public void setGoodsFeeUnit(String feeUnit) {
		this.txt_goods_unit.setText(feeUnit);
	}

	/**
	 * Takes a string, so callers format the count themselves.
	 */
	public void setGoodsNum(String num) {
		this.txt_num.setText(num);
	}

	public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
		this.onAddClickListener = onAddClickListener;
	}
	
	public void setOnReduceClickListener(OnReduceClickListener onReduceClickListener) {
		this.onReduceClickListener = onReduceClickListener;
	}

	public interface OnAddClickListener {
		public void onClick(View view);
	}
	
	public interface OnReduceClickListener {
		public void onClick(View view);
	}

	public GoodsVo getGoods() {
		return goods;
	}

	public void setGoods(GoodsVo goods ) {
		this.goods = goods;
	}

}
