/*
 * Shows an order confirmation screen for goods bought either directly or from the cart, and
 * submits the order. initData reads the purchase list from the fragment arguments, builds a goods
 * ID string and starts orderconfirmAsync, which fills the address, store, goods rows, running
 * total and minimum delivery amount. The plus and minus buttons on the adapter rows change counts,
 * goodsCount and goodsMoney, and compare the new total with lessmoney to enable or disable
 * checkout. The address can be replaced through screens started for a result. The checkout tap
 * builds an OrderVo from the adapter rows and the current consignee fields, and OrderCreateAsync
 * posts it. The count handlers parse lessmoney, so they rely on the confirmation load having
 * finished.
 */
package com.bratetra.community.ui.fragment.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.adapter.cart.OrderSureAdapter;
import com.bratetra.community.handler.parser.OrderParser;
import com.bratetra.community.handler.parser.cart.CartParser;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.ListViewForScrollView;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.GoodsVo;
import com.bratetra.community.vo.OrderVo;
import com.bratetra.community.vo.cart.CarStoreListVo;
import com.bratetra.community.vo.cart.OrderGoodVo;
import com.bratetra.community.vo.cart.OrderSureVo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单
 * 购物车
 */
public class OrderSureFm extends BaseAbsFragment implements View.OnClickListener {
	/**
	 * Argument keys; initData reads the same strings ("paylist", "fromType", "storeId") directly
	 * rather than through these constants.
	 */
	public static final String EXTRE_PAYLIST_SURE = "paylist";
	/**
	 * Request code for the address chooser started from the address row; onActivityResult copies
	 * the returned consignee fields.
	 */
	public static final int REQUEST_CHOOSE_ADDRESS = 2000;
	/**
	 * Request code for the add-address screen started from the no-address dialog; its result
	 * either closes this screen or reloads the confirmation data.
	 */
	public static final int REQUST_CODE_CHOOSE_ADDRESS = 2001;
	public static final String TAG = "OrderSureFm";
	public static final String EXTRE_FROMTYPE = "fromType";
	public static final String EXTRE_MAINID = "storeId";

	private TextView tv_order_name;//收货人姓名
	private TextView tv_order_tel;//收货人电话
	private TextView tv_order_address;//收货人地址
	private TextView tv_order_des;//配送方式
	private TextView tv_order_paytype;//支付方式
	private TextView tv_introduction;//配送方式介绍
	private TextView tv_order_num;//商品件数
	private TextView tv_sum_price;//合计价格
	private TextView tv_clearing;//结算价格
	private ListViewForScrollView list_order_cart;//购物车商品列表
	private EditText txt_order_memo;//备注
	private RelativeLayout rlay_address;//地址
	private TextView tv_store_name;

	private Dialog loadDlg;
	private PreferencesUtil pref;

	private OrderGoodVo orderGoodvo;
	private OrderVo orderVo;
	private TitleBar mTitleBar;

	/**
	 * Filled only on the buy-now path (formtype "2"), and later used to copy the requested
	 * quantities onto the server's goods rows.
	 */
	private List<GoodsVo> orderlist = new ArrayList<GoodsVo>();
	/**
	 * Filled only on the cart path, where it is read just to sum counts, pick storeId and build
	 * goodsIDs.
	 */
	private List<CarStoreListVo> checkedList = new ArrayList<CarStoreListVo>();
	/**
	 * Goods IDs joined with "_" and sent to the confirmation request, e.g. IDs 11, 12 and 13 give
	 * "11_12_13".
	 */
	private String goodsIDs = "";
	private String formtype;//购买类型：1，购物车；2，立即购买
	private String sumPrice = "";
	private OrderSureAdapter mAdapter = null;
	/**
	 * Collects rows whose count was raised by the plus button; a row leaves it when the minus
	 * button brings its count to zero.
	 */
	private List<OrderGoodVo> payList = new ArrayList<OrderGoodVo>();
	private String orderName = "";
	private String orderTel = "";
	private String orderAddress = "";
	/**
	 * Scratch value overwritten for every item parsed, so after a loop it holds only the last
	 * item's count.
	 */
	private int number = 0;
	/**
	 * Running total as a double: rebuilt from price times count on each confirmation load, then
	 * moved by one unit price per plus or minus tap.
	 */
	private double goodsMoney;
	/**
	 * goodsMoney formatted with "#.00", which drops a leading zero: 12.5 becomes "12.50" and 0.5
	 * becomes ".50".
	 */
	private String totalprices;
	private String storeId;
	private OrderSureVo orderSureVo = new OrderSureVo();
	private int goodsCount;
	/**
	 * Minimum order amount from the confirmation response; every threshold check compares only its
	 * whole part with the total's whole part.
	 */
	private String lessmoney;
	/**
	 * "false" from an address screen means the user still has no address, which triggers the
	 * prompt dialog or closes this screen.
	 */
	private String hasAddress = "";

	/**
	 * paylist must be a List<GoodsVo> when formtype is "2" and a List<CarStoreListVo> otherwise,
	 * because initData casts it by that rule.
	 */
	public static Fragment newInstance(String formtype, String storeId, Serializable paylist) {
		OrderSureFm f = new OrderSureFm();
		Bundle b = new Bundle();
		b.putString(EXTRE_FROMTYPE, formtype);
		b.putString(EXTRE_MAINID, storeId);
		b.putSerializable(EXTRE_PAYLIST_SURE, paylist);
		f.setArguments(b);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_order_sure;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		tv_order_name = (TextView) v.findViewById(R.id.tv_order_name);
		tv_order_tel = (TextView) v.findViewById(R.id.tv_order_tel);
		tv_order_address = (TextView) v.findViewById(R.id.tv_order_address);
		tv_order_des = (TextView) v.findViewById(R.id.tv_order_des);
		tv_order_paytype = (TextView) v.findViewById(R.id.tv_order_paytype);
		tv_introduction = (TextView) v.findViewById(R.id.tv_introduction);
		tv_order_num = (TextView) v.findViewById(R.id.tv_order_num);
		tv_sum_price = (TextView) v.findViewById(R.id.tv_sum_price);
		list_order_cart = (ListViewForScrollView) v.findViewById(R.id.list_order_cart);
		rlay_address = (RelativeLayout) v.findViewById(R.id.rlay_address);
		tv_store_name = (TextView) v.findViewById(R.id.tv_store_name);
		tv_clearing = (TextView) v.findViewById(R.id.tv_clearing);
		txt_order_memo = (EditText) v.findViewById(R.id.txt_order_memo);
	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		mTitleBar.setTitle("确认订单");
		pref = new PreferencesUtil(mActivity);

		formtype = getArguments().getString("fromType");
		// Any value other than "2" takes the cart branch here, while orderconfirmAsync treats only
		// "1" as the cart.
		if (formtype.equals("2")) {//立即购买
			storeId = getArguments().getString("storeId");
			orderlist = (List<GoodsVo>) getArguments().getSerializable("paylist");
			// goodsCount becomes the sum of all quantities, e.g. items with numbers 2 and 3 give
			// 5.
			for (int i = 0; i < orderlist.size(); i++) {
				number = orderlist.get(i).getNumber();
				goodsCount = goodsCount + orderlist.get(i).getNumber();
			}
			int _len = orderlist.size();
			// The separator is appended to every item except the last (where _len - i is 1), so no
			// trailing "_" is produced.
			for (int i = 0; i < _len; i++) {
				if ((_len - i) == 1) {
					goodsIDs = goodsIDs + orderlist.get(i).getMainId();
				} else {
					goodsIDs = goodsIDs + orderlist.get(i).getMainId() + "_";
				}
			}
		} else {//购物车
			checkedList = (List<CarStoreListVo>) getArguments().getSerializable("paylist");
			// Counts arrive as strings; Integer.valueOf throws NumberFormatException on a
			// non-numeric count, and storeId ends as the store of the last entry.
			for (int i = 0; i < checkedList.size(); i++) {
				String numb = checkedList.get(i).getGoodsCount();
				number = Integer.valueOf(numb);
				goodsCount = goodsCount + number;
				storeId = checkedList.get(i).getStoreID();
			}
			int _len = checkedList.size();
			for (int i = 0; i < _len; i++) {
				if ((_len - i) == 1) {
					goodsIDs = goodsIDs + checkedList.get(i).getGoodsID();
				} else {
					goodsIDs = goodsIDs + checkedList.get(i).getGoodsID() + "_";
				}
			}
		}

		// The adapter starts empty; orderconfirmAsync fills it.
		mAdapter = new OrderSureAdapter(getActivity());
		list_order_cart.setAdapter(mAdapter);
		//获取默认收货地址
		new orderconfirmAsync().execute();
	}

	@Override
	public void initEvents() {
		super.initEvents();
		/**
		 * 地址点击事件
		 */
		rlay_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the address chooser inside CommonsActivity, selected by the "tag" extra;
				// the result comes back under REQUEST_CHOOSE_ADDRESS.
				Intent mIntent = new Intent(getActivity(), CommonsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag", "ChooseShopAddressFm");
				mIntent.putExtras(bundle);
				startActivityForResult(mIntent, REQUEST_CHOOSE_ADDRESS);
			}
		});
		/**
		 * 列表item点击事件，进入详情页
		 */
		list_order_cart.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked row's goods ID is passed under the "storeId" key; lessmoney is null
				// if the confirmation load has not finished yet.
				OrderGoodVo orderGvo = (OrderGoodVo) list_order_cart.getItemAtPosition(position);
				Intent i = new Intent(mActivity, CommonsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag", "GoodsDetailFm2");
				bundle.putString("type", "type_normal");
				bundle.putString("storeId", orderGvo.getGoodsID());
				bundle.putString("goodsName", orderGvo.getGoodsName());
				bundle.putString("toTal", String.valueOf(goodsCount));
				bundle.putString("Lessmoney", lessmoney);
				bundle.putString("IsGoodColl", orderGvo.getIsColl());
				i.putExtras(bundle);
				startActivity(i);
			}

		});

		// The adapter's plus/minus buttons and the checkout button all report to this fragment as
		// listener, and handlerViewOnClick tells them apart by view id.
		mAdapter.setOnClickListener(this);
		tv_clearing.setOnClickListener(this);
	}

	@Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		if (v.getId() == R.id.img_order_add) {
			// Each plus/minus button carries its row's OrderGoodVo as its view tag.
			orderGoodvo = (OrderGoodVo) v.getTag();
			if (orderGoodvo != null) {
				int count = Integer.valueOf(orderGoodvo.getGoodsCount());//购买量
				int sum = Integer.valueOf(orderGoodvo.getCountSum());//总库存
				// A count is raised only while below stock, e.g. count 3 with stock 3 shows the
				// stock toast and changes nothing.
				if (count < sum) {
					count++;
					orderGoodvo.setGoodsCount(count + "");

					if (!payList.contains(orderGoodvo)) {
						payList.add(orderGoodvo);
					}
					//价格
					goodsCount++;//增加件数
					tv_order_num.setText("共计" + goodsCount + "件");
					String priceString;
					// The price is picked by getIsPromotion, as the initial total does, so both
					// select the same price and the running total stays consistent.
					if (orderGoodvo.getIsPromotion().equals("true")) {
						priceString = orderGoodvo.getNewPrice();
					} else {
						priceString = orderGoodvo.getOldPrice();
					}
					DecimalFormat df = new DecimalFormat("#.00");
					double money = Double.parseDouble(priceString);
					// One tap adds exactly one unit price, e.g. a total of 20.00 with price 4.50
					// becomes 24.50.
					goodsMoney = goodsMoney + money;
					totalprices = String.valueOf(df.format(goodsMoney));
					tv_sum_price.setText("合计：￥" + totalprices);
					// Only the integer parts are compared: lessmoney 30.8 gives a = 30; a total of
					// 29.90 gives b = 29, so c = 1 and checkout stays disabled, while 30.20 gives
					// b = 30 and enables it.
					double lmoney = Double.parseDouble(lessmoney);
					int a = (int) lmoney;
					double tt = Double.parseDouble(totalprices);
					Double aa = new Double(tt);
					int b = aa.intValue();
					int c = a - b;
					String d = String.valueOf(c);
					if (c > 0) {
						showToast("您购买的商品还没达到起送的价格");
					}
					// Checkout is enabled by swapping the click listener here, as the initial
					// load also does; both paths must agree or the button can
					// look red yet do nothing, or look gray yet still submit.
					if (b > a || b == a) {
						tv_clearing.setBackgroundResource(R.color.red);
						tv_clearing.setOnClickListener(OrderSureFm.this);
					} else {
						tv_clearing.setBackgroundResource(R.color.gray_8F8F8F);
						tv_clearing.setOnClickListener(null);
					}
				} else {
					showToast("您购买的数量不能大于库存");
				}

				// Runs even when stock blocks the increase, so the rows are always redrawn.
				mAdapter.notifyDataSetChanged();
			}
		} else if (v.getId() == R.id.img_order_reduce) {
			orderGoodvo = (OrderGoodVo) v.getTag();
			if (orderGoodvo != null) {
				int num = Integer.valueOf(orderGoodvo.getGoodsCount());
				// A row already at zero ignores the minus button, so counts and totals never go
				// below what the rows hold.
				if (num != 0) {
					num--;
					// A row reduced to zero stays in the adapter list and is still sent at
					// checkout with count "0".
					if (num == 0) {
						if (payList.contains(orderGoodvo)) {
							payList.remove(orderGoodvo);
						}
					}
					goodsCount--;
					orderGoodvo.setGoodsCount(num + "");
					//减少价格
					String priceString;
					if (orderGoodvo.getIsPromotion().equals("true")) {
						priceString = orderGoodvo.getNewPrice();
					} else {
						priceString = orderGoodvo.getOldPrice();
					}
					DecimalFormat df = new DecimalFormat("#.00");
					double money = Double.parseDouble(priceString);
					goodsMoney = goodsMoney - money;
					totalprices = String.valueOf(df.format(goodsMoney));
					// "#.00" renders zero as ".00", so it is rewritten to "0" for display; other
					// values below one keep the ".50" form.
					if (totalprices.equals(".00")) {
						totalprices = "0";
					}
					tv_order_num.setText("共计" + goodsCount + "件商品");
					tv_sum_price.setText("合计：￥" + totalprices);
					double lmoney = Double.parseDouble(lessmoney);
					int a = (int) lmoney;
					double tt = Double.parseDouble(totalprices);
					// Same whole-unit threshold as the plus path, but here the toast and the
					// disabling always happen together.
					int b = (int) tt;
					int c = a - b;
					String d = String.valueOf(c);
					if (c > 0) {
						showToast("您购买的商品还没达到起送的价格");
						tv_clearing.setBackgroundResource(R.color.gray_8F8F8F);
						tv_clearing.setOnClickListener(null);
					} else {
						tv_clearing.setBackgroundResource(R.color.red);
						tv_clearing.setOnClickListener(OrderSureFm.this);
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		} else if (v.getId() == R.id.tv_clearing) {//点击确认购买按钮后
			// Builds one GoodsVo per adapter row with its goods ID and current count, so the order
			// reflects every plus/minus change made on this screen.
			String beizhu = txt_order_memo.getText().toString();
			List<GoodsVo> mlist = new ArrayList<GoodsVo>();
			for (int i = 0; i < mAdapter.getList().size(); i++) {
				GoodsVo bean = new GoodsVo();
				String goodInfoId = mAdapter.getList().get(i).getGoodsID();
				String Count = mAdapter.getList().get(i).getGoodsCount();
				bean.setGoodInfoId(goodInfoId);
				bean.setCount(Count);
				mlist.add(bean);
			}
			orderVo = new OrderVo();
			orderVo.setOrderDescription(beizhu);
			// The consignee is the address shown: the default one, or the one chosen since.
			orderVo.setConsigneeName(orderName);
			orderVo.setConsigneeAddress(orderAddress);
			orderVo.setConsigneeTel(orderTel);
			// The community ID comes from preferences under "xqID".
			orderVo.setCommunityId(pref.getString("xqID"));
			orderVo.setStoreMainId(storeId);
			orderVo.setFromTo(formtype);
			// Fixed version marker sent with every order.
			orderVo.setV("1.1");//用来判断版本号
			orderVo.setGoodInfos(mlist);
			// orderVo is fully built before the task starts, since doInBackground reads the field
			// directly.
			new OrderCreateAsync().execute();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CHOOSE_ADDRESS && resultCode == Activity.RESULT_OK) {
			// The chooser returns the consignee under "orderCName", "orderCTel" and
			// "orderCAddress"; when name or phone is null the labels are cleared to their
			// prefixes.
			Bundle bundle = data.getExtras();
			hasAddress = bundle.getString("hasAddress");
			orderName = bundle.getString("orderCName");
			orderTel = bundle.getString("orderCTel");
			orderAddress = bundle.getString("orderCAddress");
			if (orderName != null && orderTel != null) {
				tv_order_tel.setText(orderTel);
				tv_order_name.setText("收货人：" + orderName);
				tv_order_address.setText("收货地址：" + orderAddress);
			} else {
				tv_order_tel.setText("");
				tv_order_name.setText("收货人：");
				tv_order_address.setText("收货地址：");
			}
			if (hasAddress.equals("false")) {
				showAddress();
			}
		} else if (requestCode == REQUST_CODE_CHOOSE_ADDRESS && resultCode == Activity.RESULT_OK) {
			// After adding an address, "false" closes the screen; otherwise the rows are cleared
			// and the confirmation is reloaded, which also resets the totals and the default
			// address.
			hasAddress = data.getExtras().getString("hasAddress");
			if (hasAddress.equals("false")) {
				mActivity.finish();
			} else {
				mAdapter.clearAll();
				new orderconfirmAsync().execute();
			}
		}
	}

	//自动弹出来的增加收货地址的框的代码编辑
	private void showAddress() {
		// The dialog is shown before its content is replaced, so the custom layout is set on a
		// window that already exists.
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		// 设置要显示的自定义布局
		window.setContentView(R.layout.dialog_phone);

		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);//标题
		TextView view1 = (TextView) window.findViewById(R.id.tv_sname);
		TextView view2 = (TextView) window.findViewById(R.id.tv_sphone);
		RelativeLayout relayou_call = (RelativeLayout) window.findViewById(R.id.relayou_call);

		RelativeLayout relayou_title = (RelativeLayout) window.findViewById(R.id.relayou_title);
		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
		RelativeLayout call = (RelativeLayout) window.findViewById(R.id.call);
		RelativeLayout nocall = (RelativeLayout) window.findViewById(R.id.nocall);
		TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);

		tv_title.setText("提  示");
		relayou_call.setVisibility(View.GONE);
		relayou_title.setVisibility(View.VISIBLE);
		tv_content.setVisibility(View.VISIBLE);

		tv_content.setText("您还没有默认的收货地址，请设置收货地址");
		tv_sure.setText("确认");

		// Confirming opens the add-address form under REQUST_CODE_CHOOSE_ADDRESS and closes the
		// dialog.
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mActivity, CommonsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag", "AddNewAddressFm");
				bundle.putString("type", "type_add");
				mIntent.putExtras(bundle);
				startActivityForResult(mIntent, REQUST_CODE_CHOOSE_ADDRESS);
				dlg.cancel();
			}
		});

		// Declining closes the dialog, returns hasAddress to the caller with RESULT_OK and
		// finishes the hosting activity.
		nocall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.cancel();
				Intent mintent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("hasAddress", hasAddress);
				mintent.putExtras(bundle);
				mActivity.setResult(Activity.RESULT_OK, mintent);
				mActivity.finish();
			}
		});
	}

	/**
	 * Posts orderVo in the background while a progress dialog is shown; a null or false result
	 * counts as failure.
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
			parser.setExceptionListener(OrderSureFm.this);
			return parser.setOrderCreate(orderVo);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			if (result != null && result) {
				// On success the checkout listener is removed before leaving, so another tap
				// cannot submit the same order again.
				tv_clearing.setOnClickListener(null);
				showToast("提交成功！");
				Intent intent = new Intent(mActivity, CommonsActivity.class);
				Bundle bundle = new Bundle();
				// Opens the order list in CommonsActivity with the user and order type extras,
				// then finishes this screen.
				bundle.putString("tag", "OrderHomeFm");//发起订单列表标志
				bundle.putInt("user_type", 1);
				bundle.putInt("order_type", 0);
				intent.putExtras(bundle);
				startActivity(intent);
				mActivity.finish();
			} else {
				showToast("下单失败！");
			}
		}
	}

	/**
	 * 获取确认订单数据
	 */
	class orderconfirmAsync extends AsyncTask<String, Void, OrderSureVo> {
		@Override
		protected void onPreExecute() {
			loadDlg = BuAlertDialog.builder(getActivity(), "正在努力获取");
			loadDlg.show();
		}

		@Override
		protected OrderSureVo doInBackground(String... params) {
			CartParser parser = new CartParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(OrderSureFm.this);
			return parser.getorderconfirm(storeId, formtype, goodsIDs);
		}

		@Override
		protected void onPostExecute(OrderSureVo result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			if (result != null) {
				orderSureVo = result;
				// The default address is copied into the consignee fields that checkout submits,
				// until the address chooser replaces them.
				orderName = result.getName();
				orderTel = result.getPhone();
				orderAddress = result.getAddressDef();
				tv_store_name.setText(result.getStoreName());
				tv_order_tel.setText(result.getPhone());
				tv_order_name.setText("收货人：" + orderName);
				tv_order_address.setText("收货地址：" + result.getAddressDef());
				tv_order_des.setText(result.getDistribution());
				tv_order_num.setText("共" + goodsCount + "件商品");
				lessmoney = result.getLessMoney();
				// Cart rows come from the server as they are; for buy-now rows the count is
				// overwritten with the requested number where the goods ID equals a GoodsVo
				// mainId, e.g. row 11 with orderlist item 11 of number 2 shows "2".
				if (formtype.equals("1")) {//购物车
					mAdapter.setList(result.getGoodsList());
					mAdapter.notifyDataSetChanged();
				} else {//其它提交
					List<OrderGoodVo> zlist = result.getGoodsList();
					System.out.println(orderlist);
					for (int i = 0; i < zlist.size(); i++) {//遍历所有商品列表
						for (int j = 0; j < orderlist.size(); j++) {//被勾选的商品列表
							if (zlist.get(i).getGoodsID().equals(orderlist.get(j).getMainId())) {
								zlist.get(i).setGoodsCount(orderlist.get(j).getNumber() + "");
							}
						}
					}
					mAdapter.setList(zlist);
					mAdapter.notifyDataSetChanged();
				}
				// 重新加载时从零开始累计总价
				goodsMoney = 0;
				totalprices = "0";
				// Total is the sum of unit price times count, the price being chosen by the
				// promotion flag, e.g. 2 × 4.50 + 1 × 10 gives "19.00".
				for (int i = 0; i < mAdapter.getList().size(); i++) {
					String price;
					if (mAdapter.getList().get(i).getIsPromotion().equals("true")) {
						price = mAdapter.getList().get(i).getNewPrice();
					} else {
						price = mAdapter.getList().get(i).getOldPrice();
					}
					String num = mAdapter.getList().get(i).getGoodsCount();
					number = Integer.valueOf(num);
					DecimalFormat df = new DecimalFormat("#.00");
					double d = Double.parseDouble(price) * number;
					df.format(d);
					goodsMoney = goodsMoney + d;
					// totalprices starts at "0" before the loop, so an empty goods list shows a
					// zero total.
					totalprices = String.valueOf(df.format(goodsMoney));
				}
				tv_sum_price.setText("合计：￥" + totalprices);
				// Same whole-unit threshold as the count handlers; here clickability is also
				// toggled along with the listener.
				double lmoney = Double.parseDouble(lessmoney);
				int a = (int) lmoney;
				double tt = Double.parseDouble(totalprices);
				int b = (int) tt;
				int c = a - b;
				String d = String.valueOf(c);
				if (c > 0) {
					tv_clearing.setBackgroundResource(R.color.gray_8F8F8F);
					tv_clearing.setOnClickListener(null);
					tv_clearing.setClickable(false);
				} else {
					tv_clearing.setBackgroundResource(R.color.red);
					tv_clearing.setOnClickListener(OrderSureFm.this);
					tv_clearing.setClickable(true);
				}
				// Any missing or empty consignee field, or a failed load, opens the prompt to add
				// an address.
				if (orderAddress == null || orderAddress.equals("") || orderName == null || orderName.equals("") || orderTel == null || orderTel.equals("")) {
					showAddress();
				}
			} else {
				showAddress();
			}
		}
	}
}
