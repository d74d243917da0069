/*
 * Shows the order confirmation screen for one store. It renders the goods passed in the arguments,
 * lets the buyer change each quantity, keeps a running total and submits the order. initData reads
 * the arguments, starts AddressDefaultAsync to prefill the receiver fields, fills the delivery
 * notes and builds one GoodsItem row per goods through loadTestData. Each row's add and reduce
 * buttons call addgoods and reduceGoods, which change the shared GoodsVo objects, orderlist and
 * the totalPrices string. The confirm button checks the total against the minimum amount,
 * odercofirm validates the form and builds orderVo, and OrderCreateAsync sends it.
 */
package com.bratetra.community.ui.fragment.shop.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.Utils.StringUtils;
import com.bratetra.community.handler.parser.OrderParser;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.GoodsItem;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.AddressDefaultVo;
import com.bratetra.community.vo.GoodsVo;
import com.bratetra.community.vo.OrderVo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单
 */
public class OrderCofirmFm extends BaseAbsFragment {

	public final static String TAG = "OrderCofirmFm";
	/**
	 * Argument keys written by newInstance and read back in initData; EXTRE_MAINID carries the
	 * store id.
	 */
	public final static String EXTRE_MAINID = "storeId";
	public final static String EXTRE_DISTYPE = "disType";
	public final static String EXTRE_TOTALPRICES = "totalprices";
	public final static String EXTRE_LESSMONEY = "lessmoney";
	public final static String EXTRE_SHOPNAME = "shopName";
	public final static String EXTRE_PAYLIST = "paylist";
	public final static String EXTRE_DESPTION = "desption";

	private TitleBar mTitleBar;
	private LinearLayout goods_viewgroup, layout_xs;
	private TextView txt_send_way, txt_shop_name,
			txt_send_memo1, txt_send_memo2, txt_send_memo3, txt_send_memo4,
			txt_send_memo5, txt_send_memo6;
	private EditText txt_order_memo, txt_receive_user, txt_receive_address,
			txt_receive_phone;
	private Button btn_confirm;

	/**
	 * Goods to order; initData replaces it with the list from the arguments, zero-quantity entries
	 * may be dropped from it, and it is sent as the order's goods.
	 */
	private List<GoodsVo> orderlist = new ArrayList<GoodsVo>();
	/**
	 * Scratch values for the row being built in loadTestData, overwritten on every iteration.
	 */
	private String number, price, sum, pmtprice = null;
	private OrderVo orderVo;
	/**
	 * Running order total as a decimal string; it starts from the arguments, is updated by
	 * addgoods and reduceGoods, and is parsed when confirming.
	 */
	private String totalPrices;
	/**
	 * Minimum order amount; the confirm click rejects totals below it.
	 */
	private String lessmoney;
	private String storeId;
	private String storeName;
	private Dialog loadDlg;
	private PreferencesUtil pref;

	/**
	 * orderlist must hold a List of GoodsVo because initData casts it back, and desption supplies
	 * the delivery notes shown in up to six memo views.
	 */
	public static Fragment newInstance(String disType, String storeId,
			String totalprices, String lessmoney, String ShopName,
			String[] desption, final Serializable orderlist) {
		OrderCofirmFm f = new OrderCofirmFm();
		Bundle b = new Bundle();
		b.putString(EXTRE_DISTYPE, disType);
		b.putString(EXTRE_MAINID, storeId);
		b.putString(EXTRE_TOTALPRICES, totalprices);
		b.putString(EXTRE_LESSMONEY, lessmoney);
		b.putString(EXTRE_SHOPNAME, ShopName);
		b.putStringArray(EXTRE_DESPTION, desption);
		b.putSerializable(EXTRE_PAYLIST, orderlist);
		f.setArguments(b);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_order_confirm;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		goods_viewgroup = (LinearLayout) v.findViewById(R.id.goods_viewgroup);
		btn_confirm = (Button) v.findViewById(R.id.btn_confirm);
		txt_send_way = (TextView) v.findViewById(R.id.txt_send_way);
		txt_total_fee = (TextView) v.findViewById(R.id.txt_total_fee);
		txt_order_memo = (EditText) v.findViewById(R.id.txt_order_memo);
		txt_receive_user = (EditText) v.findViewById(R.id.txt_receive_user);
		txt_receive_address = (EditText) v
				.findViewById(R.id.txt_receive_address);
		txt_receive_phone = (EditText) v.findViewById(R.id.txt_receive_phone);
		txt_shop_name = (TextView) v.findViewById(R.id.txt_shop_name);
		layout_xs = (LinearLayout) v.findViewById(R.id.layout_xs);
		txt_send_memo1 = (TextView) v.findViewById(R.id.txt_send_memo1);
		txt_send_memo2 = (TextView) v.findViewById(R.id.txt_send_memo2);
		txt_send_memo3 = (TextView) v.findViewById(R.id.txt_send_memo3);
		txt_send_memo4 = (TextView) v.findViewById(R.id.txt_send_memo4);
		txt_send_memo5 = (TextView) v.findViewById(R.id.txt_send_memo5);
		txt_send_memo6 = (TextView) v.findViewById(R.id.txt_send_memo6);
	}

	private TextView txt_total_fee;

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		mTitleBar.setTitle("确认订单");
		pref = new PreferencesUtil(mActivity);
		orderlist = (List<GoodsVo>) getArguments().getSerializable(EXTRE_PAYLIST);
		storeId = getArguments().getString(EXTRE_MAINID);
		String distype = getArguments().getString(EXTRE_DISTYPE);
		txt_send_way.setText(distype);
		storeName = getArguments().getString(EXTRE_SHOPNAME);
		lessmoney = getArguments().getString(EXTRE_LESSMONEY);
		txt_shop_name.setText("店铺名： " + storeName);
		// Runs in the background while initData continues; its result only reaches the receiver
		// fields when it is not null.
		new AddressDefaultAsync().execute();

		String[] despt = getArguments().getStringArray(EXTRE_DESPTION);
		// Note i goes to memo view i+1: the first only gets text, the others are also made
		// visible, the fourth also reveals layout_xs, and notes past six are ignored. For example,
		// three notes fill memo1 to memo3 and leave memo4 to memo6 untouched.
		for (int i = 0; i < despt.length; i++) {
			switch (i + 1) {
			case 1:
				txt_send_memo1.setText(despt[i]);
				break;
			case 2:
				txt_send_memo2.setVisibility(View.VISIBLE);

				txt_send_memo2.setText(despt[i]);
				break;
			case 3:
				txt_send_memo3.setVisibility(View.VISIBLE);

				txt_send_memo3.setText(despt[i]);
				break;
			case 4:
				layout_xs.setVisibility(View.VISIBLE);
				txt_send_memo4.setVisibility(View.VISIBLE);
				txt_send_memo4.setText(despt[i]);
				break;
			case 5:
				txt_send_memo5.setVisibility(View.VISIBLE);
				txt_send_memo5.setText(despt[i]);
				break;
			case 6:
				txt_send_memo6.setVisibility(View.VISIBLE);
				txt_send_memo6.setText(despt[i]);
				break;
			default:
				break;
			}
		}
		// totalPrices is read after the rows are built; the row listeners that parse it only run
		// on later clicks.
		loadTestData();
		totalPrices = getArguments().getString(EXTRE_TOTALPRICES);
		txt_total_fee.setText(totalPrices + "元");
	}

	/**
	 * Builds one GoodsItem row per goods. Each row shows the name, falling back to getGoodName,
	 * and the quantity. It shows the promotional price when that is set and not "0", otherwise the
	 * regular price. It also copies mainId into goodInfoId and the quantity into count for the
	 * order request.
	 */
	private void loadTestData() {
		for (int i = 0; i < orderlist.size(); i++) {
			final GoodsVo goodsVo = orderlist.get(i);
			GoodsItem gItemView = new GoodsItem(mContext);
			if (goodsVo.getGoodsName() != null) {
				gItemView.setGoodsName(goodsVo.getGoodsName());
			} else {
				gItemView.setGoodsName(goodsVo.getGoodName());
			}
			number = String.valueOf(goodsVo.getNumber());
			sum = goodsVo.getCountSum();
			price = goodsVo.getPrice();
			pmtprice = goodsVo.getPmtPrice();
			goodsVo.setGoodInfoId(goodsVo.getMainId());
			goodsVo.setCount(String.valueOf(number));
			if (!orderlist.contains(goodsVo)) {
				orderlist.add(goodsVo);
			} else {
				// A zero-quantity goods is removed from orderlist; stepping i back keeps the
				// element that shifts into slot i from being skipped.
				if (goodsVo.getNumber() == 0 && orderlist.contains(goodsVo)) {
					orderlist.remove(goodsVo);
					i--;
				}
			}
			if (pmtprice != null && !pmtprice.equals("0")) {
				gItemView.setGoodsFeeUnit(pmtprice + "元");
			} else {
				gItemView.setGoodsFeeUnit(price + "元");
			}
			gItemView.setGoodsNum(number + "件");
			gItemView.setGoods(goodsVo);
			// Each listener captures its own goodsVo, so a click adjusts only that goods.
			gItemView.setOnAddClickListener(new GoodsItem.OnAddClickListener() {

				@Override
				public void onClick(View view) {
					addgoods(goodsVo);
				}
			});
			gItemView
					.setOnReduceClickListener(new GoodsItem.OnReduceClickListener() {

						@Override
						public void onClick(View view) {
							reduceGoods(goodsVo);
						}
					});
			goods_viewgroup.addView(gItemView);
		}

	}

	@Override
	public void initEvents() {
		super.initEvents();
		btn_confirm.setOnClickListener(this);
	}

	/**
	 * Finds the row whose goods has the same mainId, raises its quantity by one and adds one unit
	 * price to the total. The unit price is the promotional price when set and not "0". Example:
	 * total "12.50" plus price "3" gives 15.5, stored as "15.50".
	 */
	private void addgoods(GoodsVo v) {
		int count = goods_viewgroup.getChildCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				GoodsItem item = (GoodsItem) goods_viewgroup.getChildAt(i);
				if (item.getGoods().getMainId().equals(v.getMainId())) {
					int number = item.getGoods().getNumber();
					int sum = Integer.valueOf(v.getCountSum());
					// getCountSum acts as the stock limit: at the limit the quantity stays as it
					// is and only the toast is shown.
					if (number < sum) {
						number++;
						v.setNumber(number);
						item.setGoodsNum(number + "件");
						v.setGoodInfoId(item.getGoods().getMainId());
						v.setCount(String.valueOf(number));
						if (!orderlist.contains(v)) {
							orderlist.add(v);
						} else {
							if (v.getNumber() == 0 && orderlist.contains(v)) {
								orderlist.remove(v);
							}
						}
						String priceString;
						if (v.getPmtPrice() != null && !v.getPmtPrice().equals("0")) {
							priceString = v.getPmtPrice();
						}else{
							priceString = v.getPrice();
						}
						// The "#.00" pattern always writes two decimals but no forced leading
						// integer digit.
						DecimalFormat df = new DecimalFormat("#.00");
						double money = Double.parseDouble(priceString);
						double total = Double.parseDouble(totalPrices);
						total = total + money;	
						totalPrices = String.valueOf(df.format(total));
						txt_total_fee.setText(totalPrices + "元");
					} else {
						showToast("您购买的数量不能大于库存");
					}
				}
			}
		}
	}

	/**
	 * Mirror of addgoods: lowers the matching row by one while it is above zero and subtracts one
	 * unit price from the total; at zero nothing changes.
	 */
	private void reduceGoods(GoodsVo v) {
		int count = goods_viewgroup.getChildCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				GoodsItem item = (GoodsItem) goods_viewgroup.getChildAt(i);
				if (item.getGoods().getMainId().equals(v.getMainId())) {
					int rnumber = item.getGoods().getNumber();
					if (rnumber != 0) {
						rnumber--;
						v.setNumber(rnumber);
						item.setGoodsNum(rnumber + "件");
						v.setGoodInfoId(item.getGoods().getMainId());
						v.setCount(String.valueOf(rnumber));
						if (!orderlist.contains(v)) {
							orderlist.add(v);
						} else {
							if (v.getNumber() == 0 && orderlist.contains(v)) {
								orderlist.remove(v);
							}
						}
						String priceString;
						if (v.getPmtPrice() != null && !v.getPmtPrice().equals("0")) {
							priceString = v.getPmtPrice();
						}else{
							priceString = v.getPrice();
						}
						DecimalFormat df = new DecimalFormat("#.00");
						double money = Double.parseDouble(priceString);
						double total = Double.parseDouble(totalPrices);
						total = total - money;
						totalPrices = String.valueOf(df.format(total));
						// A zero total formats as ".00" with this pattern, so it is rewritten to
						// "0", which odercofirm checks for an empty order. Example: "3.00" minus 3
						// gives 0.0, formatted ".00", stored as "0".
						if (totalPrices.equals(".00")) {
							totalPrices = "0";
						}
						txt_total_fee.setText(totalPrices + "元");
					}
				}
			}
		}
	}

	@Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		switch (v.getId()) {
		case R.id.btn_confirm:
			// Both strings are parsed as doubles; for example a total of 15.5 against a minimum of
			// 20 shows the toast and submits nothing.
			double sumPrice = Double.parseDouble(lessmoney);
			double orderPrice = Double.parseDouble(totalPrices);
			if (orderPrice < sumPrice) {
				showToast("您购买的商品总价还达不到起送价格，请重新购买");
				return;
			}
			odercofirm();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks, in order, that something is bought, the receiver name, a phone accepted by
	 * StringUtils.isMobileNO, the address, and a memo of at most 19 characters. It stops at the
	 * first failure with a toast, and only after all checks pass builds orderVo and starts
	 * OrderCreateAsync.
	 */
	private void odercofirm() {
		if (totalPrices.equals("0")) {
			showToast("请选择购买商品");
			return;
		}
		String beizhu = txt_order_memo.getText().toString();
		String sname = txt_receive_user.getText().toString();
		String address = txt_receive_address.getText().toString();
		String phone = txt_receive_phone.getText().toString();
		if (TextUtils.isEmpty(sname)) {
			showToast("收货人尚未填写，请填写");
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			showToast("联系电话尚未填写，请填写");
			return;
		} else {
			if (!StringUtils.isMobileNO(phone)) {
				showToast("请输入正确的电话号码");
				return;
			}
		}
		if (TextUtils.isEmpty(address)) {
			showToast("收货地址尚未填写，请填写");
			return;
		}
		if (beizhu.length() > 19) {
			showToast("订单备注要求是20字以内，请修改");
			return;
		}
		orderVo = new OrderVo();
		orderVo.setOrderDescription(beizhu);
		orderVo.setConsigneeName(sname);
		orderVo.setConsigneeAddress(address);
		orderVo.setConsigneeTel(phone);
		// The community id comes from the stored preference "xqID".
		orderVo.setCommunityId(pref.getString("xqID"));
		orderVo.setStoreMainId(storeId);
		// Rows change the same GoodsVo objects held in orderlist, so the order carries every
		// quantity change made on this screen.
		orderVo.setGoodInfos(orderlist);
		new OrderCreateAsync().execute();
	}

	/**
	 * Submits orderVo off the main thread behind a loading dialog kept in loadDlg; the parser
	 * reports through mHandler and uses this fragment as its exception listener.
	 */
	class OrderCreateAsync extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			loadDlg = BuAlertDialog.builder(mContext, "正在提交");
			loadDlg.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			OrderParser parser = new OrderParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(OrderCofirmFm.this);
			return parser.setOrderCreate(orderVo);

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			// A null result counts as failure. On success the confirm listener is removed so the
			// order cannot be sent twice, and the receiver name and address are saved. The order
			// management screen then opens on the buyer side (user type 1, order type 0), and this
			// activity finishes with RESULT_OK.
			if (result != null && result) {
				btn_confirm.setOnClickListener(null);
				pref.save("receive_user", txt_receive_user.getText().toString()
						.trim());
				pref.save("receive_address", txt_receive_address.getText()
						.toString().trim());
				Intent intent = new Intent(mActivity, CommonsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag", OrderHomeFm.TAG);
				bundle.putInt(OrderHomeFm.EXTRA_USER_TYPE, 1);
				bundle.putInt(OrderHomeFm.EXTRA_ORDER_TYPE, 0);
				intent.putExtras(bundle);
				startActivity(intent);
				mActivity.setResult(Activity.RESULT_OK);
				mActivity.finish();
			} else {
				showToast("下单失败！");
			}
		}
	}

	/**
	 * Fetches the default address in the background; a null result leaves the receiver fields as
	 * they are.
	 */
	class AddressDefaultAsync extends AsyncTask<Void, Void, AddressDefaultVo> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected AddressDefaultVo doInBackground(Void... params) {
			OrderParser parser = new OrderParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(OrderCofirmFm.this);
			return parser.setAddressDefault();

		}

		@Override
		protected void onPostExecute(AddressDefaultVo result) {
			super.onPostExecute(result);
			if (result != null) {
				txt_receive_user.setText(result.getName());
				txt_receive_address.setText(result.getAddressDefault());
				txt_receive_phone.setText(result.getPhone());
			}
		}
	}
}
