/*
 * Base for one order-list tab: it loads orders page by page through OrderParser in background
 * tasks, appends them to an OrderShopAdapter, and shows an empty-state panel with a tab-specific
 * message when there are no rows. Subclasses supply three values, read once in initData: the page
 * index (getType), the type string sent with list requests (getOrderType) and the action id sent
 * with a status change (getActionId). On the SHOP_ORDER_TYPE_DFH page, the order button asks for
 * confirmation, sends the change, drops the item and tells the host to reload page 1; the call
 * icon offers to dial the order's owner phone. curPage, orderId and orderVo are shared between the
 * click handlers and the tasks.
 */
package com.bratetra.community.ui.fragment.shop.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.shop.OrderShopAdapter;
import com.bratetra.community.handler.parser.OrderParser;
import com.bratetra.community.ui.fragment.base.BaseAbsListFm;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.LoadMoreView;
import com.bratetra.community.vo.GetOrdersVo;

import java.util.List;

public abstract class ShopOrderListAbsFm extends BaseAbsListFm {

	protected ListView mListView;
	protected OrderShopAdapter mAdapter;
	/**
	 * Page index from getType; it is compared with the SHOP_ORDER_TYPE_* values to decide which
	 * actions apply.
	 */
	protected int order_type = 0;
	private Dialog loadDlg;
	/**
	 * 1-based page number for the next list request; it advances only after a full page and
	 * onReFresh resets it to 1.
	 */
	public int curPage = 1;
	private TextView tv_sname, tv_sphone, tv_shopshare;
	private RelativeLayout call, nocall, rlay_shopshare;
	GetOrdersVo orderVo;
	/**
	 * Host pager fragment, set by subclass constructors and used to reload a sibling page after a
	 * status change.
	 */
	protected ShopOrderHomeFm shopHomeFm;
	/**
	 * orderId is set on a button click and read by the change task; type and actionId hold the
	 * subclass values.
	 */
	private String orderId, orderTel, type, actionId, sellName;

	@Override
	public int getLayoutId() {
		return R.layout.fm_order_list;
	}

	@Override
	public void initView(View v) {
		super.initView(v);

		mListView = (ListView) v.findViewById(R.id.listview);
		rlay_shopshare = (RelativeLayout) v.findViewById(R.id.rlay_shopshare);
		tv_shopshare = (TextView) v.findViewById(R.id.tv_shopshare);

	}

	@Override
	public void initData() {
		super.initData();

		// The subclass values are read before the adapter and the first request are created,
		// because both use them.
		order_type = getType();
		type = getOrderType();

		actionId = getActionId();

		mAdapter = new OrderShopAdapter(mActivity, order_type);
		mListView.setAdapter(mAdapter);

		mAdapter.notifyDataSetChanged();

		// Only this first load shows the blocking progress dialog; loadMore and onReFresh pass
		// false.
		new GetOrderBySellAsync(true).execute();

	}

	public abstract String getOrderType();

	public abstract int getType();

	public abstract String getActionId();

	@Override
	public BaseAdapter getAdapter() {
		// Also assigns mAdapter, using whatever order_type holds at the time of the call.
		mAdapter = new OrderShopAdapter(mActivity, order_type);
		return mAdapter;
	}

	@Override
	public void loadMore() {
		// 3: loading
		mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOADING);
		// Requests curPage, which the previous task advanced if it received a full page.
		new GetOrderBySellAsync(false).execute();
	}

	@Override
	public void initEvents() {
		super.initEvents();

		// Item buttons report to handlerViewOnClick through this fragment, so mAdapter must
		// already be assigned at this point.
		mAdapter.setOnClickListener(this);

	}

	@Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		if (v.getId() == R.id.btn_order) {
			if (order_type == ShopOrderHomeFm.SHOP_ORDER_TYPE_DFH) {// 发货
				// The item's GetOrdersVo travels as the view's tag; it is kept in orderVo so the
				// confirm dialog can hand it to ChangOrderBySellAsync.
				orderVo = (GetOrdersVo) v.getTag();
				if (orderVo != null) {
					orderId = orderVo.getOrder();
				}
				showSure();
			}

		}

		if (v.getId() == R.id.img_call) {

			// Name and phone are stored in fields because showCall and its dial listener read them
			// later.
			orderVo = (GetOrdersVo) v.getTag();
			if (orderVo != null) {
				orderTel = orderVo.getOwnerPhone();
				sellName = orderVo.getOwnerName();
				System.out.println("orderTel:===" + orderTel + "======"
						+ orderTel);
				showCall();
			}
		}
	}

	/**
	 * Builds a custom two-button dialog on the window after showing it; call opens the dialer with
	 * the stored phone, or shows a toast when the phone is empty, and both buttons close the
	 * dialog.
	 */
	private void showCall() {

		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_phone);
		tv_sname = (TextView) window.findViewById(R.id.tv_sname);
		tv_sphone = (TextView) window.findViewById(R.id.tv_sphone);
		call = (RelativeLayout) window.findViewById(R.id.call);
		nocall = (RelativeLayout) window.findViewById(R.id.nocall);
		tv_sname.setText(sellName);
		tv_sphone.setText(orderTel);

		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(orderTel)) {
					// ACTION_DIAL only fills in the dialer; the user still places the call.
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + orderTel));
					mContext.startActivity(intent);
				} else {
					showToast("电话号码不能为空");
				}
				dlg.cancel();
			}
		});
		nocall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});

	}

	/**
	 * Fetches page curPage for the current type and appends the rows; the flag only controls the
	 * progress dialog.
	 */
	class GetOrderBySellAsync extends AsyncTask<Void, Void, List<GetOrdersVo>> {
		private boolean isShow = false;

		public GetOrderBySellAsync(boolean isShow) {
			this.isShow = isShow;
		}

		@Override
		protected void onPreExecute() {
			if (isShow) {
				loadDlg = BuAlertDialog.builder(getActivity(), "正在获取中");
				loadDlg.show();
			}
		}

		@Override
		protected List<GetOrdersVo> doInBackground(Void... params) {
			OrderParser parser = new OrderParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(ShopOrderListAbsFm.this);
			return parser.getOrderbySell(type, curPage);
		}

		@Override
		protected void onPostExecute(List<GetOrdersVo> result) {
			// loadDlg is shared by both tasks, so this closes whichever progress dialog was shown
			// last.
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}

			// A null result with no loaded rows shows the empty-state panel; an empty non-null list changes nothing,
			// leaving the load-more status as set before.
			if (result != null) {
				if (result.size() > 0) {
					// fewer than a full page (20) means there is nothing more to load
					if (result.size() < 20) {
						mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
					} else {
						// For example, 20 rows on page 1 set curPage to 2 for the next loadMore,
						// while 7 rows leave it at 1 and mark loading as finished.
						curPage = curPage + 1;
						mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_MORE);
					}
					// Rows are appended rather than replaced, so onReFresh clears the adapter
					// before it reloads page 1.
					mAdapter.getList().addAll(result);
					mAdapter.notifyDataSetChanged();
					mListView.setVisibility(View.VISIBLE);
					rlay_shopshare.setVisibility(View.GONE);

				}
			} else if (mAdapter.getList().isEmpty()) {
				mListView.setVisibility(View.GONE);
				rlay_shopshare.setVisibility(View.VISIBLE);
				// The message is chosen by the request type string; any other type leaves the text
				// as it was.
				if (type == "1") {
					tv_shopshare.setText("你还没有待发货订单，可分享店铺尝试方式，增加订单");
				} else if (type == "3") {
					tv_shopshare.setText("你还没有已发货订单，可分享店铺尝试方式，增加订单");
				} else if (type == "5") {
					tv_shopshare.setText("你还没有已交货订单，可分享店铺尝试方式，增加订单");
				}
			}

		}
	}

	/**
	 * Confirmation dialog that reuses the phone-dialog ids for its buttons: call confirms and
	 * starts the change task with the current orderVo, and nocall only closes the dialog.
	 */
	private void showSure() {

		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_content);
		RelativeLayout relayou_title = (RelativeLayout) window
				.findViewById(R.id.relayou_title);
		relayou_title.setVisibility(View.VISIBLE);
		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);

		tv_sname = (TextView) window.findViewById(R.id.tv_sname);
		tv_sphone = (TextView) window.findViewById(R.id.tv_sphone);
		call = (RelativeLayout) window.findViewById(R.id.call);
		TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
		nocall = (RelativeLayout) window.findViewById(R.id.nocall);

		tv_sure.setText("确定");
		tv_title.setText("确认发货？");
		tv_content.setText("确认发货后订单将无法取消，如不能完成订单将影响您店铺的评价，请确认是否发货");
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				new ChangOrderBySellAsync(orderVo).execute();
				dlg.cancel();
			}
		});
		nocall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});

	}

	/**
	 * Sends the status change for orderId with the subclass actionId; on success it removes the
	 * captured item from the list and updates the empty state.
	 */
	class ChangOrderBySellAsync extends AsyncTask<Void, Void, Boolean> {

		private GetOrdersVo getOrdersVo;

		public ChangOrderBySellAsync(GetOrdersVo ordersVo) {
			this.getOrdersVo = ordersVo;
		}

		@Override
		protected void onPreExecute() {
			loadDlg = BuAlertDialog.builder(getActivity(), "正在执行操作中");
			loadDlg.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			OrderParser parser = new OrderParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(ShopOrderListAbsFm.this);
			// The request uses the orderId field, while the removal uses the item captured at
			// construction; both come from the same click.
			return parser.ChangOrderBySell(orderId, actionId);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			if (result != null && result) {
				showToast("操作成功");

				if (mAdapter.getList().contains(getOrdersVo)) {

					mAdapter.getList().remove(getOrdersVo);

					mAdapter.notifyDataSetChanged();

				}
				// Only the SHOP_ORDER_TYPE_DFH page does this: it asks the host to reload position
				// 1, so that page fetches its list again.
				if (order_type == 0) {
					shopHomeFm.onReFresh(order_type + 1);
				}

				// After the removal an empty list switches to the same empty-state panel that the
				// list task uses.
				if (mAdapter.getList().size() == 0) {
					mListView.setVisibility(View.GONE);
					rlay_shopshare.setVisibility(View.VISIBLE);
					if (type == "1") {
						tv_shopshare.setText("你还没有待发货订单，可分享店铺尝试方式，增加订单");
					} else if (type == "3") {
						tv_shopshare.setText("你还没有已发货订单，可分享店铺尝试方式，增加订单");
					} else if (type == "5") {
						tv_shopshare.setText("你还没有已交货订单，可分享店铺尝试方式，增加订单");
					}
				}
			}

		}
	}

	/**
	 * Clears the rows and restarts at page 1 without the progress dialog;
	 * ShopOrderHomeFm.onReFresh calls this.
	 */
	public void onReFresh() {
		mAdapter.clearAll();
		curPage = 1;
		new GetOrderBySellAsync(false).execute();
	}
}
