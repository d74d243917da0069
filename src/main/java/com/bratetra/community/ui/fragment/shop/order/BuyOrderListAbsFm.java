/*
 * Shows one category of the buyer's orders as a paged list, with subclasses supplying that
 * category's values through getType, getOrderType and getChangeOrder, which initData reads before
 * it builds the adapter and starts the first load. GetOrderListAsync fetches a page for the server
 * type and the current page and appends it to the adapter; loadMore and onReFresh reuse it.
 * Adapter clicks go to handlerViewOnClick, which stores the tapped order in shared fields that the
 * confirm dialog and ChangOrderAsync read later. After a successful change the order is removed
 * from the list and the parent home fragment is asked to refresh a tab.
 */
package com.bratetra.community.ui.fragment.shop.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.shop.OrderBuyAdapter;
import com.bratetra.community.handler.parser.OrderParser;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsListFm;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.LoadMoreView;
import com.bratetra.community.vo.GetOrdersVo;

import java.util.List;

/**
 * 订单列表页面的基类
 * 
 */
public abstract class BuyOrderListAbsFm extends BaseAbsListFm {

	/**
	 * Parent screen that is asked to refresh a tab after a successful order change; subclass
	 * constructors set it.
	 */
	protected BuyOrderHomeFm orderHomeFm;

	protected OrderBuyAdapter mAdapter;
	/**
	 * Local category from getType: 0 enables cancelling, 1 confirming receipt and 2 like or
	 * dislike, and it also picks the tab index passed to the parent.
	 */
	protected int order_type = 0; // 订单类型
	/**
	 * Server type string from getOrderType, sent with every page request and used to pick the
	 * empty-state text.
	 */
	protected String type;
	/**
	 * Action identifier from getChangeOrder, passed unchanged to ChangOrder.
	 */
	protected String actionId;
	private Dialog loadDlg;
	/**
	 * Set by the most recent click and read later by ChangOrderAsync, so a newer click overwrites
	 * it.
	 */
	private String orderId;
	private String orderTel;
	private String sellName;
	/**
	 * "1" for like and "0" for dislike; cancel and confirm clicks do not reset it.
	 */
	private String evaluation;
	private GetOrdersVo orderVo;
	/**
	 * Next page to request, starting at 1; it advances only after a full page of 20 arrives.
	 */
	private int curPage = 1;
	public abstract int getType();
	public abstract String getOrderType();
	public abstract String getChangeOrder();
	private TextView tv_shopshare;
	private RelativeLayout rlay_shopshare;
	private RelativeLayout call,nocall;
	private TextView tv_sname,tv_sphone;
	@Override
	public int getLayoutId() {
		return R.layout.fm_order_list;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		rlay_shopshare = (RelativeLayout) v.findViewById(R.id.rlay_shopshare);
		tv_shopshare = (TextView) v.findViewById(R.id.tv_shopshare);
	}

	@Override
	public void initEvents() {
		super.initEvents();
		mAdapter.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		// These must be read before the adapter is created, because the adapter is built with
		// order_type.
		order_type = getType();
		type = getOrderType();
		actionId=getChangeOrder();
		mAdapter = new OrderBuyAdapter(mActivity, order_type);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		// Only this first load shows the blocking progress dialog.
		new GetOrderListAsync(true).execute();
		System.out.println("==========================");
	}

	@Override
	public BaseAdapter getAdapter() {

		mAdapter = new OrderBuyAdapter(mActivity, order_type);
		return mAdapter;
	}

	@Override
	public void loadMore() {
		// GetOrderListAsync later switches the footer to finished or load-more.
		mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOADING);
		new GetOrderListAsync(false).execute();
	}

	@Override
	public void handlerViewOnClick(View v) {

		// 取消订单
		if (v.getId() == R.id.btn_order && order_type == 0) {
			// The adapter tags the button with its order; orderId is replaced only when a tag is
			// present.
			orderVo = (GetOrdersVo) v.getTag();
			if (orderVo != null) {
				orderId = orderVo.getOrder();
			}
			showSure();

		}
		//确认收货
		if (v.getId() == R.id.btn_order && order_type == 1) {
			orderVo = (GetOrdersVo) v.getTag();
			if (orderVo != null) {
				orderId = orderVo.getOrder();
			}
			showSure();
		}

		// 给卖家打电话
		if (v.getId() == R.id.img_call) {
			orderVo = (GetOrdersVo) v.getTag();
			if (orderVo != null) {
				orderTel = orderVo.getOwnerPhone();
				sellName = orderVo.getOwnerName();
				System.out.println("orderTel:===" + orderTel + "======"
						+ orderTel);
				showCall();
			}
		}
		//点赞
		if (v.getId() == R.id.btn_zan && order_type==2) {
			orderVo = (GetOrdersVo) v.getTag();
			if (orderVo != null) {
				orderId = orderVo.getOrder();
			}
			// Set before the task starts, because doInBackground reads the field rather than a
			// captured value.
			evaluation="1";
			new ChangOrderAsync(orderVo).execute();
		}
		//踩
		if (v.getId() == R.id.btn_cai && order_type==2) {
			orderVo = (GetOrdersVo) v.getTag();
			if (orderVo != null) {
				orderId = orderVo.getOrder();
			}
			evaluation="0";
			new ChangOrderAsync(orderVo).execute();
		}
		// Opens the store's goods page, passing the store name as the title and the store id in
		// the bundle.
		if(v.getId() == R.id.relay_store){
			orderVo = (GetOrdersVo) v.getTag();
			if (orderVo != null) {
				String StoreName=orderVo.getStoreName();
				String storeId=orderVo.getStoreId();
				Intent intent = new Intent(mActivity, CommonsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag", "ShopGoodsDetailFm");
				bundle.putString("title", StoreName);
				bundle.putString("storeId", storeId);
				bundle.putString("type", "type_normal");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}

	}
	//拨打电话的弹窗
	private void showCall(){
		// The custom layout is set after show(), once the dialog window exists.
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_phone);
		tv_sname=(TextView) window.findViewById(R.id.tv_sname);
		tv_sphone=(TextView) window.findViewById(R.id.tv_sphone);
		call=(RelativeLayout) window.findViewById(R.id.call);
		nocall=(RelativeLayout) window.findViewById(R.id.nocall);
		tv_sname.setText(sellName);
		tv_sphone.setText(orderTel);
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dial intent only opens the dialer with the number filled in; an empty number
				// shows a toast instead, and the dialog closes either way.
				if (!TextUtils.isEmpty(orderTel)) {
					Intent intent = new Intent("android.intent.action.DIAL");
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
			public void onClick(View arg0) {
				dlg.cancel();
			}
		});
	}
	//弹出确定弹窗
	private void showSure() {
		// Reuses the call and nocall ids as the confirm and cancel buttons.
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
		if (order_type == 0) {
			tv_title.setText("取消订单？");
			tv_content.setText("取消的订单将无法恢复，您确认要取消吗？");

		} else if (order_type == 1) {
			tv_title.setText("确认收货？");
			tv_content.setText("确认收货后订单将完成，请确认是否已收到货物？");

		}

		// Both branches run the same change task; any order_type other than 0 or 1 runs nothing.
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (order_type == 0) {
					new ChangOrderAsync(orderVo).execute();

				} else if (order_type == 1) {
					new ChangOrderAsync(orderVo).execute();
				}
				dlg.cancel();
			}
		});
		nocall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dlg.cancel();
			}
		});
	}

	// 获取订单
	class GetOrderListAsync extends AsyncTask<Void, Void, List<GetOrdersVo>> {
		/**
		 * Chooses whether a progress dialog covers the load.
		 */
		private boolean isShow = false;

		public GetOrderListAsync(boolean isShow) {
			this.isShow = isShow;
		}

		@Override
		protected void onPreExecute() {
			// 显示预加载条
			if (isShow) {
				loadDlg = BuAlertDialog.builder(getActivity(), "正在获取订单");
				loadDlg.show();
			}
		}

		@Override
		protected List<GetOrdersVo> doInBackground(Void... params) {
			OrderParser parser = new OrderParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(BuyOrderListAbsFm.this);
			// Fetches one page for the given server type. A null result with no loaded orders goes
			// to the empty-state branch.
			return parser.getorder(type, curPage);
		}

		@Override
		protected void onPostExecute(List<GetOrdersVo> result) {
			// 取消预加载条
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			if (result != null) {
				mListView.setVisibility(View.VISIBLE);
				rlay_shopshare.setVisibility(View.GONE);
				// For example, 20 results move curPage from 1 to 2 and the footer offers more,
				// while 7 results end paging and leave curPage unchanged.
				if (result.size() < 20) {
					mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
				} else {
					curPage += 1;
					mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_MORE);
				}
				// Results are appended rather than replacing the list, so a reload must clear the
				// adapter first.
				mAdapter.getList().addAll(result);
				mAdapter.notifyDataSetChanged();

			}else if (mAdapter.getList().isEmpty()){
				// A null result with no loaded orders hides the list and shows the share prompt,
				// with text chosen by the server type.
				mListView.setVisibility(View.GONE);
				rlay_shopshare.setVisibility(View.VISIBLE);
				// Types other than "1", "3", "5" and "6" leave the existing text.
				if(type=="1"){
					tv_shopshare.setText("你还没有待发货订单，可分享店铺尝试方式，增加订单");
				}else if(type=="3"){
					tv_shopshare.setText("你还没有待收货订单，可分享店铺尝试方式，增加订单");
				}else if(type=="5"){
					tv_shopshare.setText("你还没有待评价订单，可分享店铺尝试方式，增加订单");
				}else if(type=="6"){
					tv_shopshare.setText("你还没有已评价订单，可分享店铺尝试方式，增加订单");
				}
			}else{
				// A null result while orders are already shown only ends paging.
				mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
			}
		}
	}

	// 取消 or 收货 or 点赞 or 踩
	class ChangOrderAsync extends AsyncTask<Void, Void, Boolean> {
		private GetOrdersVo getOrdersVo;

		public ChangOrderAsync(GetOrdersVo ordersVo) {
			this.getOrdersVo = ordersVo;
		}

		@Override
		protected void onPreExecute() {
			// 显示预加载条

			loadDlg = BuAlertDialog.builder(getActivity(), "正在执行操作中");
			loadDlg.show();

		}

		@Override
		protected Boolean doInBackground(Void... params) {
			OrderParser parser = new OrderParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(BuyOrderListAbsFm.this);
			// Uses the field values at run time, not the ones present at click time.
			return parser.ChangOrder(orderId, actionId, evaluation);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// 取消预加载条
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}

			// A null or false result only dismisses the dialog.
			if (result != null && result) {

					showToast("操作成功");
					// Removes the order object that was tapped, so the list shrinks without a
					// reload.
					if (mAdapter.getList().contains(getOrdersVo)) {
						mAdapter.getList().remove(getOrdersVo);
						mAdapter.notifyDataSetChanged();
					}
					if(mAdapter.getList().size() == 0){
						mListView.setVisibility(View.GONE);
						rlay_shopshare.setVisibility(View.VISIBLE);
						if(type=="1"){
							tv_shopshare.setText("你还没有待发货订单，可分享店铺尝试方式，增加订单");
						}else if(type=="3"){
							tv_shopshare.setText("你还没有待收货订单，可分享店铺尝试方式，增加订单");
						}else if(type=="5"){
							tv_shopshare.setText("你还没有待评价订单，可分享店铺尝试方式，增加订单");
						}else if(type=="6"){
							tv_shopshare.setText("你还没有已评价订单，可分享店铺尝试方式，增加订单");
						}
					}
					// Maps order_type 0, 1 and 2 to tab 1, 2 and 3 of the parent.
					if (order_type == 0) {
						orderHomeFm.onReFresh(1);
					}
					else if (order_type == 1){
						orderHomeFm.onReFresh(2);						
					}
					else if (order_type == 2){
						orderHomeFm.onReFresh(3);						
					}
					

			}

		}
	}

	/**
	 * 清空并从第一页重新加载订单列表
	 */
	public void onReFresh() {
		// Clearing and resetting curPage together make the reload start again from page 1.
		mAdapter.clearAll();
		curPage = 1;
		new GetOrderListAsync(false).execute();
	}

}
