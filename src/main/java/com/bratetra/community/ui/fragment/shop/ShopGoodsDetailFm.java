/*
 * Shows one store's page: a header with store details, a paged grid of its goods and a local
 * shopping-cart tally with a minimum-order check. initData reads the arguments and picks a display
 * type, which decides which layout blocks show and which AsyncTask loads data. StoreInfoAsync or
 * GetStorePreviewAsync then fill baseInfo, lessmoney, hasAddress, the favorite flag and the first
 * page of goods, and GoodsGridmoreAsync appends later pages using pageNum. Plus and minus taps in
 * grid cells, and results from the goods-detail screen, update goodsCount, goodsMoney and payList,
 * which decide whether the confirm button appears; confirm hands payList to the order screen. Most
 * click handlers dereference baseInfo, so they depend on the bean argument or a finished load
 * having set it.
 */
package com.bratetra.community.ui.fragment.shop;

import com.bratetra.community.conf.Constant;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.adapter.shop.GoodsGridAdapter;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.handler.parser.StoreParser;
import com.bratetra.community.share.OnekeyShare;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.activity.LoginActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.PullToRefreshView;
import com.bratetra.community.ui.widgets.ShareDialog;
import com.bratetra.community.ui.widgets.StickyLayout;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.GoodsVo;
import com.bratetra.community.vo.ShopBaseInfoVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 商品详情 界面
 */
public class ShopGoodsDetailFm extends BaseAbsFragment implements
		StickyLayout.OnGiveUpTouchEventListener, View.OnClickListener,
		PullToRefreshView.OnFooterRefreshListener {
	/** 请求码 **/
	private static final int REQUEST_CODE_GOODSINFO = 1212;
	/**
	 * 请求码,
	 **/
	public static final int REQUST_CODE_ORDERSURE = 1214;
	public static final int REQUST_CODE_STORE = 1211;
	/**
	 * Used when the missing-address dialog opens the add-address screen; onActivityResult reads
	 * "hasAddress" back from that screen's result under this code.
	 */
	public static final int REQUST_CODE_SUMADDRESS = 1213;
	public static final String TAG = "ShopGoodsDetailFm";

	/**
	 * Display type for the user's own store: the cart bar is shown, the tips text is forced
	 * visible and the confirm button hidden, then store info loads as in the normal type.
	 */
	public static final String TYPE_MYSTORE = "type_mystore";
	/** 显示的形式 **/
	public static final String DIPLAY_TYPE_NORMAL = "type_normal";

	/**
	 * Second normal type; initData treats it exactly like DIPLAY_TYPE_NORMAL, showing the cart bar
	 * and loading store info.
	 */
	public static final String DIPLAY_TYPE_NORMAL2 = "type_normal2";
	/** 普通状态下，预览 **/
	public static final String DIPLAY_TYPE_PREVIEW = "type_preview";
	/**
	 * 是我要开店 设置店铺里面预览的
	 **/
	public static final String DIPLAY_TYPE_ATYPE = "atype_preview";

	/**
	 * Rest type: the rest block is shown on top of the cart bar, and store info still loads, so
	 * goods stay visible.
	 */
	public static final String DIPLAY_TYPE_REST = "type_rest";

	/**
	 * Argument key for the title bar text; an empty or missing title falls back to a placeholder
	 * store-name label.
	 */
	public static final String EXTRA_TITLE = "title";

	/**
	 * Argument key for the display type; the login intents also reuse this key to pass
	 * "type_login".
	 */
	public static final String EXTRA_TYPE = "type";
	/** 店铺编号 **/
	public static final String EXTRA_STOREID = "storeId";

	/**
	 * Argument key for a ShopBaseInfoVo; the preview type reads its header and goods only from
	 * this bean.
	 */
	public static final String EXTRE_BEAN = "bean";
	/** 商品信息 **/
	public static final String EXTRE_GOODS_BEAN = "goodsbean";

	/**
	 * Chosen once in initData, defaulting to DIPLAY_TYPE_NORMAL when the argument is missing;
	 * click listeners compare against it to block actions in preview types.
	 */
	private String displayType;

	private TitleBar mTitleBar;

	private GridView mGridView;

	private StickyLayout stickyLayout;

	/**
	 * goodsMoney formatted with two decimals; it is parsed back into a double for the
	 * minimum-order comparisons and for the check made when confirm is tapped.
	 */
	private String totalprices;
	/**
	 * The goods behind the last plus or minus tap, taken from the tapped view's tag set by the
	 * adapter.
	 */
	private GoodsVo goods;
	private TextView txt_kb1;
	private TextView txt_kb2;
	private ImageView shop_img;
	private TextView shop_addres;
	private TextView txt_shop_time;
	private TextView tv_shmensong, tv_shmensong2;
	private TextView txt_shop_intro;
	private TextView txt_card_num;
	private TextView txt_card_money;
	private TextView txt_card_money2;
	private TextView tv_imgs_number;
	private View lay_card;
	private View lay_rest;
	private View lay_preview;

	private ImageView img_call;

	private ImageView img_shophead;
	private Button btn_confirm, btn_cancel;
	private Button btn_confirm_sure;
	private PullToRefreshView pullview;
	private TextView txt_tips;
	private TextView tv_more;// 点击加载更多
	private GoodsGridAdapter mAdapter;
	/**
	 * Starts as the bean argument and is replaced whenever a store load succeeds; share, call,
	 * gallery and confirm all read it.
	 */
	private ShopBaseInfoVo baseInfo = null;
	private String phone;
	private String sellName;
	// 店铺图片数量
	private String storeImages;
	private RelativeLayout nocall;
	private RelativeLayout call;
	private TextView tv_sname;
	private TextView tv_sphone;

	private String[] desption;
	/**
	 * hasAddress stays "" until StoreInfoAsync or an activity result sets it; the order path with
	 * a minimum only proceeds on exactly "true".
	 */
	private String type, hasAddress = "";
	private String storeId;
	// 起送价
	private String lessmoney;
	private PreferencesUtil pref;
	private ImageLoader imgLoader;
	private DisplayImageOptions options;
	private Dialog loadDlg;
	private ImageView img_ding;
	// 购物车
	private ImageView img_shopping_cart;
	// 购物车商品个数
	private TextView tv_cart_number;
	private FrameLayout framelay_cart;
	/**
	 * Units in the cart across all goods: plus adds 1, minus subtracts 1, and a detail-screen
	 * result swaps the old quantity of one goods for the new one.
	 */
	private int goodsCount;
	/**
	 * goodsMoney is the running cart total in doubles, built by adding or subtracting one unit
	 * price per tap; less holds the numeric minimum from getLessMoney2.
	 */
	private double goodsMoney, less;

	// 是否收藏
	private String storeColl = "0";

	/**
	 * Goods with a quantity above zero, in the order first added; cast to Serializable and sent to
	 * the order screen on confirm.
	 */
	private List<GoodsVo> payList = new ArrayList<GoodsVo>();
	// 分页
	private int pageNum = 1;

	/**
	 * Packs title, display type, store id and an optional store bean into the arguments that
	 * initData reads back.
	 */
	public static Fragment newInstance(String title, String type,
			String storeId, Serializable bean) {
		ShopGoodsDetailFm f = new ShopGoodsDetailFm();
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_TITLE, title);
		bundle.putString(EXTRA_TYPE, type);
		bundle.putString(EXTRA_STOREID, storeId);
		bundle.putSerializable(EXTRE_BEAN, bean);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_shop_detail_goods;
	}

	@Override
	public void initView(View v) {
		super.initView(v);

		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		stickyLayout = (StickyLayout) v.findViewById(R.id.sticky_layout);
		pullview = (PullToRefreshView) v.findViewById(R.id.pullToRefreshView);
		mGridView = (GridView) v.findViewById(R.id.gridView);

		shop_img = (ImageView) v.findViewById(R.id.shop_img);
		img_call = (ImageView) v.findViewById(R.id.img_call);
		tv_shmensong = (TextView) v.findViewById(R.id.tv_shmensong);
		// 起送价价和店铺满足该金额免费配送
		tv_shmensong2 = (TextView) v.findViewById(R.id.tv_shmensong2);
		shop_addres = (TextView) v.findViewById(R.id.shop_addres);
		txt_shop_time = (TextView) v.findViewById(R.id.txt_shop_time);
		txt_kb1 = (TextView) v.findViewById(R.id.txt_kb1);
		txt_kb2 = (TextView) v.findViewById(R.id.txt_kb2);
		txt_shop_intro = (TextView) v.findViewById(R.id.txt_shop_intro);
		txt_card_num = (TextView) v.findViewById(R.id.txt_card_num);
		txt_card_money = (TextView) v.findViewById(R.id.txt_card_money);
		txt_card_money2 = (TextView) v
				.findViewById(R.id.txt_card_money2);
		txt_tips = (TextView) v.findViewById(R.id.txt_tips);

		lay_card = v.findViewById(R.id.lay_card);
		lay_rest = v.findViewById(R.id.lay_rest);
		lay_preview = v.findViewById(R.id.lay_preview);
		btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
		btn_confirm = (Button) v.findViewById(R.id.btn_confirm);
		btn_confirm_sure = (Button) v.findViewById(R.id.btn_confirm_sure);
		tv_more = (TextView) v.findViewById(R.id.tv_more);
		img_shophead = (ImageView) v.findViewById(R.id.img_shophead);
		tv_imgs_number = (TextView) v.findViewById(R.id.tv_imgs_number);
		imgLoader = CustomerApplication.getInstance().getImgageLoad();
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.showImageOnLoading(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		img_ding = (ImageView) v.findViewById(R.id.img_ding);
		img_shopping_cart = (ImageView) v
				.findViewById(R.id.img_shopping_cart);
		tv_cart_number = (TextView) v.findViewById(R.id.tv_cart_number);
		framelay_cart = (FrameLayout) v.findViewById(R.id.framelay_cart);

	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();

		mTitleBar.showFavoriteImg();

		pref = new PreferencesUtil(mContext);
		String title = getArguments().getString(EXTRA_TITLE);
		storeId = getArguments().getString(EXTRA_STOREID);
		System.out.println("店铺编号：====" + storeId);
		displayType = getArguments().getString(EXTRA_TYPE, DIPLAY_TYPE_NORMAL);
		baseInfo = (ShopBaseInfoVo) getArguments().getSerializable(EXTRE_BEAN);
		pref = new PreferencesUtil(mActivity);
		mAdapter = new GoodsGridAdapter(mActivity, displayType);
		mGridView.setAdapter(mAdapter);
		if (TextUtils.isEmpty(title)) {
			mTitleBar.setTitle("店铺名");
		} else {
			mTitleBar.setTitle(title);
		}
		// Normal type: show the cart bar and request store details for storeId.
		if (displayType.equals(ShopGoodsDetailFm.DIPLAY_TYPE_NORMAL)) {// 普通状态
			showNormalLay();

			if (pref.getString("token") == null) {
				new StoreInfoAsync(storeId).execute();
			} else {
				new StoreInfoAsync(storeId).execute();
			}
			ShareSDK.initSDK(mContext);
		} else if (displayType
				.equals(ShopGoodsDetailFm.DIPLAY_TYPE_NORMAL2)) {
			showNormalLay();

			if (pref.getString("token") == null) {
				new StoreInfoAsync(storeId).execute();
			} else {
				new StoreInfoAsync(storeId).execute();
			}
			ShareSDK.initSDK(mContext);

		}

		else if (displayType.equals("type")) {
			if (baseInfo == null) {
				showToast("");
				mActivity.finish();
			}
		}

		else if (displayType.equals(ShopGoodsDetailFm.DIPLAY_TYPE_PREVIEW)) {// 预览
			// The preview reads everything from the passed bean. A missing bean finishes the
			// activity and leaves this call.
			if (baseInfo == null) {
				showToast("");
				mActivity.finish();
				return;
			}
			// Preview fills the header and grid from the bean with no network call and no paging.
			mGridView.setOnItemClickListener(null);
			getStoreInfo();
			showPreviewLay();
			initPreviewData();

		}
		// 休息状态
		else if (displayType.equals(ShopGoodsDetailFm.DIPLAY_TYPE_REST)) {// 休息
			// Rest mode still shows the cart bar and loads details, adding only the rest notice.
			showRestLay();
			showNormalLay();
			new StoreInfoAsync(storeId).execute();
		}
		// 自己店铺状态
		else if (displayType.equals(ShopGoodsDetailFm.TYPE_MYSTORE)) {
			showNormalLay();
			txt_tips.setVisibility(View.VISIBLE);
			btn_confirm_sure.setVisibility(View.GONE);
			new StoreInfoAsync(storeId).execute();
		}
		// 我要开店状态
		else if (displayType.equals(ShopGoodsDetailFm.DIPLAY_TYPE_ATYPE)) {
			// "Open a store" preview: favorite, share and grid clicks are disabled and the store
			// is fetched through the preview endpoint with storeId.
			mTitleBar.hiddenFavoriteImg();
			mTitleBar.hiddenImgFixed();
			mTitleBar.setOnFavoriteClickListener(null);
			txt_tips.setVisibility(View.VISIBLE);
			btn_confirm_sure.setVisibility(View.GONE);
			mGridView.setOnItemClickListener(null);
			new GetStorePreviewAsync().execute();
		}

		ShareSDK.initSDK(mContext);

	}

	/**
	 * Copies the bean's address, hours, delivery text, intro and logo into the header; a
	 * business-time type of "1" shows all-day text, otherwise "begin--end" from the bean.
	 */
	private void getStoreInfo() {
		shop_addres.setText(baseInfo.getAddress());
		if (baseInfo.getBusinessTimeType().equals("1")) {
			txt_shop_time.setText("全天");
		} else {
			txt_shop_time.setText(baseInfo.getBeginTime() + "--"
					+ baseInfo.getEndTime());
		}

		tv_shmensong.setText(baseInfo.getDistribution());
		tv_shmensong2.setText(baseInfo.getDistribution());
		txt_shop_intro.setText(baseInfo.getStoreIntroduction());

		if (baseInfo.getStoreLog() != null) {
			// The logo URL gets a fixed suffix appended before loading; without a logo the default
			// avatar is set as background instead.
			imgLoader.displayImage(baseInfo.getStoreLog() + "/ys8",
					img_shophead, options);
		} else {
			img_shophead.setBackgroundResource(R.drawable.default_avatar);
		}
	}

	/**
	 * 初始化预览数据
	 */
	private void initPreviewData() {
		// Appends the bean's goods to whatever the adapter already holds and redraws; calling it
		// twice would list them twice.
		mAdapter.getList().addAll(baseInfo.getGoodsList());
		mAdapter.notifyDataSetChanged();

	}

	@Override
	public void initEvents() {
		super.initEvents();
		tv_imgs_number.setOnClickListener(this);
		stickyLayout.setOnGiveUpTouchEventListener(this);
		img_call.setOnClickListener(this);
		mTitleBar.setOnReturnListener(new TitleBar.OnReturnClickListener() {

			@Override
			public void onClick(View view) {
				// Back sets RESULT_OK with an empty extras bundle before finishing, so the caller
				// always gets an OK result from this path.
				Intent mintent = new Intent();
				Bundle bundle = new Bundle();
				mintent.putExtras(bundle);
				mActivity.setResult(Activity.RESULT_OK, mintent);
				mActivity.finish();

			}
		});

		pullview.setOnFooterRefreshListener(this);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 普通状态下，预览
				if (!displayType.equals(ShopGoodsDetailFm.DIPLAY_TYPE_PREVIEW)
						&& !displayType
								.equals(ShopGoodsDetailFm.DIPLAY_TYPE_ATYPE)) {
					GoodsVo bean = (GoodsVo) mGridView
							.getItemAtPosition(position);

					Intent intent = new Intent(mActivity,
							CommonsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("tag", "GoodsDetailFm2");
					bundle.putString("type", "type_normal");
					bundle.putString("storeId",
							bean.getMainId());
					bundle.putString("goodsName", bean.getGoodsName());
					// 已选数量
					String stock = String.valueOf(bean.getNumber());
					bundle.putString("toTal", stock);

					// 商品是否收藏
					String scollet = bean.getIsGoodColl();
					bundle.putString("IsGoodColl", scollet);
					bundle.putString("Lessmoney", lessmoney);
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_CODE_GOODSINFO);

				}
			}
		});
		btn_cancel.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);// 提交店铺
		mAdapter.setOnClickListener(this);
		btn_confirm_sure.setOnClickListener(this);
		mTitleBar
				.setOnRightFixedImgLisener(new TitleBar.OnRightFixedImgClickListener() {

					@Override
					public void onClick(View view) {
						// 预览状态下
						if (displayType.equals(ShopGoodsDetailFm.DIPLAY_TYPE_ATYPE)
								|| displayType
										.equals(ShopGoodsDetailFm.DIPLAY_TYPE_PREVIEW)
								|| displayType
										.equals(ShopGoodsDetailFm.DIPLAY_TYPE_PREVIEW)) {
							showToast("预览状态下不可操作");
						} else {
							handlerShare();
						}
					}
				});

		tv_more.setOnClickListener(this);

		mTitleBar
				.setOnFavoriteClickListener(new TitleBar.OnFavoriteClickListener() {

					@Override
					public void onClick(View view) {
						// Favorite needs a stored token; with one, and outside preview types, the
						// add-or-remove request runs and its result flips storeColl.
						if (pref.getString("token") == null) {
							showToast("亲，请先登录");
						} else {
							// 预览状态下
							if (displayType.equals(ShopGoodsDetailFm.DIPLAY_TYPE_ATYPE)
									|| displayType
											.equals(ShopGoodsDetailFm.DIPLAY_TYPE_PREVIEW)
									|| displayType
											.equals(ShopGoodsDetailFm.DIPLAY_TYPE_PREVIEW)) {
								showToast("预览状态下不可操作");
							} else {
								new StoreCollAddOrDelAsync().execute();
							}

						}
						System.out.println("点击了收藏");
					}

				});

		img_ding.setOnClickListener(this);

		img_shopping_cart.setOnClickListener(this);

		framelay_cart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 预览状态下
				if (displayType.equals(ShopGoodsDetailFm.DIPLAY_TYPE_ATYPE)
						|| displayType
								.equals(ShopGoodsDetailFm.DIPLAY_TYPE_PREVIEW)
						|| displayType
								.equals(ShopGoodsDetailFm.DIPLAY_TYPE_PREVIEW)) {
					showToast("预览状态下不可操作");
				} else {
					if (pref.getString("token") == null) {
						Intent intent = new Intent(getActivity(),
								LoginActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString(EXTRA_TYPE,
								"type_login");
						intent.putExtras(bundle);
						startActivity(intent);
					} else {

						Intent intent = new Intent(mActivity,
								CommonsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("tag", "ShoppingCartFm");
						bundle.putString("cartNum", String.valueOf(goodsCount));
						bundle.putString("storeID", storeId);
						intent.putExtras(bundle);
						startActivity(intent);

					}

				}
			}
		});
	}

	@Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		// 预览状态
		if (displayType.equals(ShopGoodsDetailFm.DIPLAY_TYPE_ATYPE)) {
			// 商品不可点击
			if (v.getId() == R.id.tv_imgs_number
					|| v.getId() == R.id.img_shophead) {
				Intent intent = new Intent(mActivity, CommonsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag", "ShopImagesFm");
				bundle.putStringArray("Images", baseInfo.getStoreImgs());
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				showToast("预览状态下不可任何操作");
			}

		}

		else if (v.getId() == R.id.img_goods_add) {
			goods = (GoodsVo) v.getTag();
			if (goods != null) {
				int count = Integer.valueOf(goods.getNumber());

				int sum = Integer.valueOf(goods.getCountSum());
				if (count < sum) {
					count = count + 1;
					goods.setNumber(count);
					// contains keeps a goods from being listed twice when its quantity goes from 1
					// to 2 and beyond.
					if (!payList.contains(goods)) {
						payList.add(goods);
					} // 购物车数目
					goodsCount = goodsCount + 1;
					String priceString;
					// 是否有优惠
					if (goods.getIsPreferential().equals("true")) {
						priceString = goods.getPmtPrice();// 有优惠取优惠价格
					} else {
						priceString = goods.getPrice();
					}
					DecimalFormat df = new DecimalFormat("##0.00");

					double money = Double.parseDouble(priceString);

					goodsMoney = goodsMoney + money;
					// 商品总价
					totalprices = String.valueOf(df.format(goodsMoney));

					txt_card_money.setText("总价" + totalprices + "元");
					txt_card_money2.setText("￥" + totalprices);

					// 差价，起送价减去购物车的价格
					double lmoney = lessmoney != null ? Double.parseDouble(lessmoney) : 0;
					double tt = Double.parseDouble(totalprices);
					double c = lmoney - tt;
					String cc = String.valueOf(df.format(c));

					if (c > 0) {

						txt_tips.setVisibility(View.VISIBLE);
						txt_tips.setText("还差" + cc + "元起送");
						btn_confirm_sure.setVisibility(View.GONE);
					} else {
						txt_tips.setVisibility(View.GONE);
						btn_confirm_sure.setVisibility(View.VISIBLE);
					}
					// This comparison sets the same visibility as the one above it, so confirm
					// ends visible exactly when the total is at or above the minimum.
					if (tt > lmoney || tt == lmoney) {
						txt_tips.setVisibility(View.GONE);
						btn_confirm_sure.setVisibility(View.VISIBLE);
					} else {
						txt_tips.setVisibility(View.VISIBLE);
						btn_confirm_sure.setVisibility(View.GONE);
					}

				} else {
					showToast("您购买的数量不能大于库存");
				}

				mAdapter.notifyDataSetChanged();
			}
		} else if (v.getId() == R.id.img_goods_reduce) {
			goods = (GoodsVo) v.getTag();
			if (goods != null) {
				// Minus on a zero quantity changes nothing; reaching zero drops the goods from
				// payList so it is not sent with the order.
				int num = goods.getNumber();
				if (num != 0) {
					num = num - 1;
					if (num == 0) {
						if (payList.contains(goods)) {
							payList.remove(goods);
						}
					}
					// 购物车数目
					goodsCount = goodsCount - 1;
					goods.setNumber(num);
					String priceString;
					if (goods.getIsPreferential().equals("true")) {
						priceString = goods.getPmtPrice();// 有优惠取优惠价格
					} else {
						priceString = goods.getPrice();
					}

					DecimalFormat df = new DecimalFormat("##0.00");

					double money = Double.parseDouble(priceString);

					// Subtracts one unit price, mirroring the plus branch, so goodsMoney should
					// return to 0 once all units are removed.
					goodsMoney = goodsMoney - money;
					// 商品总价
					totalprices = String.valueOf(df.format(goodsMoney));

					// 判断 使用.00 时，
					if (totalprices.equals(".00")) {
						totalprices = "0";
					}
					txt_card_money.setText("总价" + totalprices + "元");
					txt_card_money2.setText("￥" + totalprices);

					// 差价，起送价减去购物车的价格
					double lmoney = lessmoney != null ? Double.parseDouble(lessmoney) : 0;
					double tt = Double.parseDouble(totalprices);
					double c = lmoney - tt;
					String cc = String.valueOf(df.format(c));

					if (c > 0) {
						txt_tips.setVisibility(View.VISIBLE);
						// With an empty cart (tt 0) the gap equals the minimum, so the text shows
						// the minimum itself, e.g. lessmoney "30" gives 30.00; otherwise it shows
						// the amount still missing.
						if (tt > 0) {
							txt_tips.setText("还差" + df.format(c) + "元起送");
						} else {
							txt_tips.setText("起送价" + df.format(c) + "元");
						}

						btn_confirm_sure.setVisibility(View.GONE);
					} else {
						txt_tips.setVisibility(View.GONE);
						btn_confirm_sure.setVisibility(View.VISIBLE);
					}

					if (tt > lmoney || tt == lmoney) {
						txt_tips.setVisibility(View.GONE);
						btn_confirm_sure.setVisibility(View.VISIBLE);
					} else {
						txt_tips.setVisibility(View.VISIBLE);
						btn_confirm_sure.setVisibility(View.GONE);
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		}

		else if (v.getId() == R.id.btn_confirm) {// 提交
			// Submits the previewed store (baseInfo) to the server; needs a stored token.
			if (pref.getString("token") == null) {
				showToast("亲，请先登录");
			} else {
				new StoreEditAddAsy().execute();
			}

		} else if (v.getId() == R.id.btn_cancel) {// 取消
			mActivity.finish();

		}

		else if (v.getId() == R.id.btn_confirm_sure) {// 确认
			// Checks in order: login, not the user's own store, cart not empty, minimum reached,
			// default address present; only then does payList go to the order screen.
			if (pref.getString("token") == null) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(EXTRA_TYPE, "type_login");
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				if (baseInfo.getIsSelfStore().equals("true")
						&& !baseInfo.getIsSelfStore().equals(null)) {
					showToast("您不能购买自己店铺的商品");
				} else {
					if (goodsCount == 0) {
						showToast("亲，请先选择购买的商品及数量");
					}

					else {
						// 有起送价
						if (lessmoney != null) {
							// Example: lessmoney "30" and totalprices "25.00" give yuemoney 5, so
							// the order is refused; "30.00" gives 0 and continues to the address
							// check.
							double lmoney = Double.parseDouble(lessmoney);
							double tt = Double.parseDouble(totalprices);
							double yuemoney = lmoney - tt;
							if (yuemoney > 0) {
								showToast("您购买的商品还没达到起送的价格");
							} else {
								if (!hasAddress.equals("true")) {
									showAddress();
								} else {
									Intent intent = new Intent(mActivity,
											CommonsActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("tag",
											"OrderSureFm");
									bundle.putString("fromType", "2");
									bundle.putString("storeId",
											baseInfo.getMainID());
									bundle.putSerializable("paylist",
											(Serializable) payList);
									intent.putExtras(bundle);
									startActivityForResult(intent,
											REQUST_CODE_ORDERSURE);

								}

							}

						}
						else {

							// Without a minimum the address dialog appears only when hasAddress is
							// exactly "false"; any other value, including the initial "", goes
							// straight to order confirmation.
							if (!hasAddress.equals("true")
									&& hasAddress.equals("false")) {
								showAddress();
							} else {

								Intent intent = new Intent(mActivity,
										CommonsActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("tag",
										"OrderSureFm");
								bundle.putString("fromType", "2");
								bundle.putString("storeId", baseInfo.getMainID());
								bundle.putSerializable("paylist",
										(Serializable) payList);
								intent.putExtras(bundle);
								startActivityForResult(intent,
										REQUST_CODE_ORDERSURE);

							}

						}

					}
				}

			}

		}

		else if (v.getId() == R.id.img_call) {
			// 商家电话
			if (!TextUtils.isEmpty(baseInfo.getContactTel())) {
				// Phone and contact name are kept in fields because the dialog built by showCall
				// reads them there.
				phone = baseInfo.getContactTel();
				sellName = baseInfo.getContactPeople();
				System.out.println("phone:===" + baseInfo.getContactTel()
						+ "======");

				showCall();
			} else {
				showToast("电话号码不能为空");
			}

		} else if (v.getId() == R.id.tv_more) {
			// The "more" text loads the page in pageNum and appends it.
			new GoodsGridmoreAsync(true, storeId).execute();

		}
		// 查看店铺图片
		else if (v.getId() == R.id.tv_imgs_number
				|| v.getId() == R.id.img_shophead) {
			// Opens the gallery with the store's image URLs from baseInfo.
			Intent intent = new Intent(mActivity, CommonsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("tag", "ShopImagesFm");
			bundle.putStringArray("Images", baseInfo.getStoreImgs());
			intent.putExtras(bundle);
			startActivity(intent);

		}
	}

	// 加载更多
	class GoodsGridmoreAsync extends AsyncTask<String, Void, List<GoodsVo>> {
		private String storeID;
		private boolean isShow = false;

		public GoodsGridmoreAsync(boolean isShow, String storeid) {
			this.isShow = isShow;
			this.storeID = storeid;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<GoodsVo> doInBackground(String... params) {

			StoreParser parser = new StoreParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(ShopGoodsDetailFm.this);
			return parser.getGoodsMorelist(storeID, pageNum);
		}

		@Override
		protected void onPostExecute(List<GoodsVo> result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.size() > 0) {

					// Fewer than 10 items counts as the last page: the footer listener is swapped
					// for one that only ends the refresh, so further pulls request nothing.
					// Example: page 1 returns 10, pageNum becomes 2; page 2 returns 4, which are
					// appended and paging stops.
					if (result.size() < 10) {
						// 已无更多数据，上拉只结束刷新
						pullview.onFooterRefreshComplete();
						pullview.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
							@Override
							public void onFooterRefresh(PullToRefreshView view) {
								pullview.onFooterRefreshComplete();
							}
						});
					} else {
						pageNum = pageNum + 1;
						pullview.onFooterRefreshComplete();
					}
					mAdapter.getList().addAll(result);

				}

				else {
					// An empty page hides the "more" text whether or not goods are already listed;
					// a null result leaves the grid and pageNum untouched.
					if (mAdapter.getList().size() == 0) {
						tv_more.setVisibility(View.GONE);
					} else {
						tv_more.setVisibility(View.GONE);
					}
				}
				mAdapter.notifyDataSetChanged();

			}
		}

	}

	/**
	 * Opens the share dialog and maps each platform button to its ShareSDK platform name; cancel
	 * does nothing beyond logging.
	 */
	protected void handlerShare() {

		ShareDialog.builder(mActivity, new ShareDialog.OnShareClickListener() {
			@Override
			public void onClickWeChartFriends() {
				ShareSDKImpl(WechatMoments.NAME);
				System.out.println("点击了微信盆友圈分享");

			}

			@Override
			public void onClickWeChart() {
				ShareSDKImpl(Wechat.NAME);
				System.out.println("点击了微信分享");
			}

			@Override
			public void onClickSinaWb() {
				ShareSDKImpl(SinaWeibo.NAME);
				System.out.println("点击了新浪微博分享");

			}

			@Override
			public void onClickQQ() {
				ShareSDKImpl(QQ.NAME);
				System.out.println("点击了qq分享");
			}

			@Override
			public void onCancel() {
				System.out.println("点击了取消");
			}
		}).show();
	}

	/**
	 * Builds a silent one-platform share whose title is the store name and whose link is built
	 * from the app host and the store's main id; the logo is the image. Requires baseInfo to be
	 * loaded.
	 */
	void ShareSDKImpl(String platformToShare) {

		// 设置分享内容
		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(true);
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(baseInfo.getStoreName());
		String url=Constant.Url.HOST + "/Home/StoreInfo?id="+baseInfo.getMainID()+"&os=2";
		oks.setTitleUrl(url);
		oks.setText(getString(R.string.shop_share_content1)+"“"+baseInfo.getStoreName()+"”，"+getString(R.string.shop_share_content2));
		oks.setImageUrl(baseInfo.getStoreLog());
		oks.setUrl(url);
		// 启动分享GUI
		oks.show(mContext);
	}

	// 电话
	private void showCall() {
		// Reuses the phone dialog layout: the content text is hidden and the call row shows the
		// contact name and number.
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_phone);

		tv_sname = (TextView) window.findViewById(R.id.tv_sname);
		tv_sphone = (TextView) window.findViewById(R.id.tv_sphone);
		call = (RelativeLayout) window.findViewById(R.id.call);
		nocall = (RelativeLayout) window.findViewById(R.id.nocall);

		RelativeLayout relayou_call = (RelativeLayout) window
				.findViewById(R.id.relayou_call);
		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
		tv_content.setVisibility(View.GONE);
		relayou_call.setVisibility(View.VISIBLE);

		tv_sname.setText(sellName);
		tv_sphone.setText(phone);
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(phone)) {
					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// places the call. Either button closes the dialog.
					Intent intent = new Intent(Intent.ACTION_DIAL); // 跳转到拨号界面，同时传递电话号码
					Uri data = Uri.parse("tel:" + phone);
					intent.setData(data);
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

	// 预览
	private void showPreviewLay() {

		// These helpers only make blocks visible; nothing shown here hides them again, so a type
		// that shows two blocks keeps both.
		lay_preview.setVisibility(View.VISIBLE);

	}

	private void showNormalLay() {
		lay_card.setVisibility(View.VISIBLE);

	}

	private void showRestLay() {
		lay_rest.setVisibility(View.VISIBLE);

	}

	@Override
	public boolean giveUpTouchEvent(MotionEvent event) {
		boolean b = true;
		if (mAdapter != null && mAdapter.getList().size() > 0) {
			if (mGridView.getFirstVisiblePosition() == 0) {
				View view = mGridView.getChildAt(0);
				if (view == null || view.getTop() < 0) {
					b = false;
				}
			} else {
				b = false;
			}
		}
		return b;
	}

	/**
	 * 
	 * @方法说明：添加地址
	 */

	private void showAddress() {
		// Same dialog layout in prompt form: the call row is hidden and a title and message shown;
		// confirm opens the add-address screen for a result under REQUST_CODE_SUMADDRESS.
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_phone);

		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);

		TextView view1 = (TextView) window.findViewById(R.id.tv_sname);
		TextView view2 = (TextView) window.findViewById(R.id.tv_sphone);
		RelativeLayout relayou_call = (RelativeLayout) window
				.findViewById(R.id.relayou_call);
		RelativeLayout relayou_title = (RelativeLayout) window
				.findViewById(R.id.relayou_title);
		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
		RelativeLayout call = (RelativeLayout) window.findViewById(R.id.call);
		RelativeLayout nocall = (RelativeLayout) window
				.findViewById(R.id.nocall);
		// 确认
		TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
		tv_title.setText("提  示");

		relayou_call.setVisibility(View.GONE);
		relayou_title.setVisibility(View.VISIBLE);
		tv_content.setVisibility(View.VISIBLE);
		tv_content.setText("您还没有默认的收货地址，请设置收货地址");
		tv_sure.setText("确认");
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, CommonsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag", "AddNewAddressFm");
				bundle.putString("type", "type_add");
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUST_CODE_SUMADDRESS);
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

	// 店铺提交
	class StoreEditAddAsy extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			loadDlg = BuAlertDialog.builder(mContext, "正在提交,请勿连续操作");
			loadDlg.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			StoreParser parser = new StoreParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(ShopGoodsDetailFm.this);
			return parser.setStoreadd(baseInfo);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			if (result != null && result) {
				showToast("店铺提交成功");
				mActivity.setResult(Activity.RESULT_OK);
				mActivity.finish();
			} else {
				showToast("提交失败！");
			}
		}
	}

	// 收藏
	class StoreCollAddOrDelAsync extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			StoreParser parser = new StoreParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(ShopGoodsDetailFm.this);
			return parser.setCollAddOrDel(storeId);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (result != null && result) {
				if (storeColl.equals("1")) {
					storeColl = "0";
					mTitleBar.setFavoriteImg(R.drawable.ic_shop_favorite_off);
					showToast("已取消收藏");
				} else {
					storeColl = "1";
					mTitleBar.setFavoriteImg(R.drawable.shoucang_on);
					showToast("收藏成功");
				}

			}
		}
	}

	// 预览
	class GetStorePreviewAsync extends
			AsyncTask<String, Void, ShopBaseInfoVo> {
		/**
		 * The request below uses the fragment's storeId, not this field.
		 */
		private String storeID;

		@Override
		protected void onPreExecute() {
			loadDlg = BuAlertDialog.builder(getActivity(), "正在努力获取中");
			loadDlg.show();
		}

		@Override
		protected ShopBaseInfoVo doInBackground(String... params) {
			StoreParser parser = new StoreParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(ShopGoodsDetailFm.this);
			return parser.StoreInfoPw(storeId);
		}

		@Override
		protected void onPostExecute(ShopBaseInfoVo result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			if (result != null) {
				baseInfo = result;

				// Both images go to the same view, so when a logo is present it replaces the store
				// picture loaded just before.
				if (baseInfo.getStoreLog() != null) {
					imgLoader.displayImage(baseInfo.getStoreLog(), img_shophead,
							options);
				} else {
					img_shophead.setBackgroundResource(R.drawable.default_avatar);
				}
				if (baseInfo.getLogo() != null) {
					imgLoader.displayImage(baseInfo.getLogo(), img_shophead,
							options);
				} else {
					img_shophead.setBackgroundResource(R.drawable.default_avatar);
				}

				// The header shows the number of store images; a null image array here would
				// throw.
				int nub = baseInfo.getStoreImgs().length;
				storeImages = String.valueOf(nub);
				tv_imgs_number.setText(storeImages);
				shop_addres.setText(result.getAddress());

				// Business time, good and bad counts are shown as returned, without the all-day
				// mapping used by getStoreInfo.
				txt_shop_time.setText(result.getBusinessTimeType());
				txt_kb1.setText(result.getGoodCount());
				txt_kb2.setText(result.getBadCount());

				if (result.getDistribution() != null) {
					tv_shmensong2.setVisibility(View.VISIBLE);
				}
				tv_shmensong.setText(result.getDistribution());
				tv_shmensong2.setText(result.getDistribution());
				txt_shop_intro.setText(result.getStoreIntroduction());
				// 起送价
				lessmoney = result.getLessMoney();
				// In this preview the tips show the raw minimum string and confirm stays hidden
				// whenever a minimum exists.
				if (lessmoney == null) {
					txt_tips.setVisibility(View.GONE);
					btn_confirm_sure.setVisibility(View.VISIBLE);
				} else {

					txt_tips.setVisibility(View.VISIBLE);
					btn_confirm_sure.setVisibility(View.GONE);
					txt_tips.setText(lessmoney);
				}

				if (result.getIsStoreColl().equals("true")) {// 1表示收藏,0没有收藏
					storeColl = "1";
					mTitleBar.setFavoriteImg(R.drawable.shoucang_on);
				} else {
					storeColl = "0";
					mTitleBar.setFavoriteImg(R.drawable.ic_shop_favorite_off);
				}

				// Preview paging uses the "more" text instead of pull-up: a full page of 10 or
				// more shows it and advances pageNum.
				if (result.getGoodsList().size() > 0) {
					if (result.getGoodsList().size() < 10) {
						tv_more.setVisibility(View.GONE);
					} else {
						pageNum = pageNum + 1;
						tv_more.setVisibility(View.VISIBLE);
					}
					mAdapter.getList().addAll(result.getGoodsList());

				}

				else {
					if (mAdapter.getList().size() == 0) {
						tv_more.setVisibility(View.GONE);
					} else {
						tv_more.setVisibility(View.GONE);
					}
				}
				mAdapter.notifyDataSetChanged();

			} else {
				showToast("数据加载失败");
			}
		}
	}

	// 店铺 详情
	class StoreInfoAsync extends AsyncTask<String, Void, ShopBaseInfoVo> {
		private String storeID;

		public StoreInfoAsync(String storeID) {
			this.storeID = storeID;
		}

		@Override
		protected void onPreExecute() {
			loadDlg = BuAlertDialog.builder(getActivity(), "正在努力获取中");
			loadDlg.show();
		}

		@Override
		protected ShopBaseInfoVo doInBackground(String... params) {
			StoreParser parser = new StoreParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(ShopGoodsDetailFm.this);
			return parser.getStoreListInfo(storeID);
		}

		@Override
		protected void onPostExecute(ShopBaseInfoVo result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			if (result != null) {
				baseInfo = result;
				hasAddress = result.getHasAddress();
				mTitleBar.setTitle(baseInfo.getStoreName());
				if (baseInfo.getStoreLog() != null) {
					imgLoader.displayImage(baseInfo.getStoreLog(), img_shophead,
							options);
				} else {
					img_shophead.setBackgroundResource(R.drawable.default_avatar);
				}
				if (baseInfo.getIsIntermission().equals("true")) {

				}

				int nub = baseInfo.getStoreImgs().length;
				storeImages = String.valueOf(nub);
				tv_imgs_number.setText(storeImages);
				// 购物车数目
				if ((result.getSumCount() != null)
						&& !result.getSumCount().equals("0")) {

					txt_card_num.setText(result.getSumCount());

				} else {

					txt_card_num.setVisibility(View.GONE);
				}

				shop_addres.setText(result.getAddress());

				txt_shop_time.setText(result.getBusinessTimeType());
				txt_kb1.setText(result.getGoodCount());
				txt_kb2.setText(result.getBadCount());

				if (result.getDistribution() != null) {
					tv_shmensong2.setVisibility(View.VISIBLE);
				}
				tv_shmensong.setText(result.getDistribution());
				tv_shmensong2.setText(result.getDistribution());
				txt_shop_intro.setText(result.getStoreIntroduction());
				// 起送价 转成 String类型
				less = result.getLessMoney2();
				String lmoney = String.valueOf(less);
				lessmoney = result.getLessMoney();
				// A minimum of null or "0.0" counts as none and shows confirm right away;
				// otherwise tips show the minimum and confirm waits for the cart total.
				if (lessmoney == null || lmoney == null
						|| lessmoney.equals("0.0")) {
					txt_tips.setVisibility(View.GONE);
					btn_confirm_sure.setVisibility(View.VISIBLE);
				} else {
					txt_tips.setVisibility(View.VISIBLE);
					btn_confirm_sure.setVisibility(View.GONE);
					txt_tips.setText("起送价" + lessmoney + "元");

				}

				// Store favorite arrives as "true"/other and is stored locally as "1"/"0" for the
				// toggle task.
				if (result.getIsStoreColl().equals("true")) {// 1表示收藏,0没有收藏
					storeColl = "1";
					mTitleBar.setFavoriteImg(R.drawable.shoucang_on);
				} else {
					storeColl = "0";
					mTitleBar.setFavoriteImg(R.drawable.ic_shop_favorite_off);
				}

				// Same page rule as GoodsGridmoreAsync: under 10 items disables further pulls; 10
				// or more advances pageNum.
				if (result.getGoodsList().size() > 0) {
					if (result.getGoodsList().size() < 10) {
						// 已无更多数据，上拉只结束刷新
						pullview.onFooterRefreshComplete();
						pullview.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
							@Override
							public void onFooterRefresh(PullToRefreshView view) {
								pullview.onFooterRefreshComplete();
							}
						});
					} else {
						pageNum = pageNum + 1;
						pullview.onFooterRefreshComplete();
					}
					mAdapter.getList().addAll(result.getGoodsList());
					mAdapter.notifyDataSetChanged();

				}

				else {
					// With no goods returned, pulls are disabled whether or not the grid already
					// has goods.
					if (mAdapter.getList().size() == 0) {
						pullview.onFooterRefreshComplete();
						pullview.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
							@Override
							public void onFooterRefresh(PullToRefreshView view) {
								pullview.onFooterRefreshComplete();
							}
						});
					} else {
						pullview.onFooterRefreshComplete();
						pullview.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
							@Override
							public void onFooterRefresh(PullToRefreshView view) {
								pullview.onFooterRefreshComplete();
							}
						});
					}
				}
				mAdapter.notifyDataSetChanged();
			} else {
				showToast("数据加载失败");
			}
		}
	}

	/**
	 * A goods-detail result replaces that goods' old quantity with the returned total. Example:
	 * price 8, old number 2, goodsCount 5, goodsMoney 40 gives 3 and 24 after removal; total "4"
	 * then gives 7 and 56, shown as "56.00".
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 返回商品编号 、商品数量、信息
		if (requestCode == REQUEST_CODE_GOODSINFO
				&& resultCode == Activity.RESULT_OK) {
			String total = data.getExtras().getString("total");
			String mainId = data.getExtras().getString("mainid");
			GoodsVo bean = getGoodsById(mainId);

			String priceString;
			// Unlike the plus and minus buttons, this picks the discounted price whenever it is
			// non-null and not "0", ignoring getIsPreferential.
			if ((bean.getPmtPrice() == null)|| (bean.getPmtPrice().equals("0"))) {
				priceString = bean.getPrice();
			} else {
				priceString = bean.getPmtPrice();// 有优惠取优惠价格

			}
			int nub = bean.getNumber();
			if (nub > 0) {
				double money = Double.parseDouble(priceString) * nub;
				goodsCount = goodsCount - nub;
				goodsMoney = goodsMoney - money;

			}

			int count = Integer.parseInt(total);
			goodsCount = goodsCount + count;
			goodsMoney = goodsMoney + count * Double.parseDouble(priceString);

			bean.setNumber(count);
			mAdapter.notifyDataSetChanged();
			if (total != null) {
				DecimalFormat df = new DecimalFormat("##0.00");

				totalprices = String.valueOf(df.format(goodsMoney));

				if (totalprices.equals(".00")) {
					totalprices = "0";
				}
				txt_card_money.setText("总价" + totalprices + "元");
				txt_card_money2.setText("￥" + totalprices);

			}

			// 差价，起送价减去购物车的价格
			double lmoney = lessmoney != null ? Double.parseDouble(lessmoney) : 0;
			// This minimum check truncates both sides to int: lessmoney "30.5" and total 30.2 give
			// a = 30, b = 30, c = 0, so confirm shows.
			int a = Integer.valueOf(((int) lmoney));
			double tt = Double.parseDouble(totalprices);
			int b = new Double(tt).intValue();

			int c = a - b;
			String cc = String.valueOf(c);

			if (c > 0) {

				txt_tips.setVisibility(View.VISIBLE);
				txt_tips.setText("起送" + cc + "元");
				btn_confirm_sure.setVisibility(View.GONE);
			} else {
				txt_tips.setVisibility(View.GONE);
				btn_confirm_sure.setVisibility(View.VISIBLE);
			}
			if (b > a || b == a) {
				txt_tips.setVisibility(View.GONE);
				btn_confirm_sure.setVisibility(View.VISIBLE);
			} else {
				txt_tips.setVisibility(View.VISIBLE);
				btn_confirm_sure.setVisibility(View.GONE);
			}
			// Keeps payList in step with the new quantity: added when it rises above zero, removed
			// when it becomes zero.
			if (!payList.contains(bean) && bean.getNumber() > 0) {
				payList.add(bean);
			} else {
				if (bean.getNumber() == 0) {
					if (payList.contains(bean)) {
						payList.remove(bean);
					}
				}
			}

		}
		// 选择收货地址
		else if (requestCode == REQUST_CODE_SUMADDRESS
				&& resultCode == Activity.RESULT_OK) {
			// The add-address screen reports whether a default address now exists.
			hasAddress = data.getExtras().getString("hasAddress");

		}
		// 提交订单
		else if (requestCode == REQUST_CODE_ORDERSURE
				&& resultCode == Activity.RESULT_OK) {
			hasAddress = data.getExtras().getString("hasAddress");

		} else if (requestCode == REQUST_CODE_ORDERSURE) {
			mAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Linear search of the adapter's goods by main id; returns null for an empty list or no match.
	 */
	private GoodsVo getGoodsById(String mainId) {
		if (this.mAdapter != null && this.mAdapter.getList() != null
				&& this.mAdapter.getList().size() > 0) {
			Iterator<GoodsVo> iterator = this.mAdapter.getList().iterator();
			while (iterator.hasNext()) {
				GoodsVo vo = iterator.next();
				if (vo.getMainId().equals(mainId)) {
					return vo;
				}
			}
		}
		return null;
	}

	/**
	 * Logs on back and returns true for every key code.
	 */
	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Log.d("NoticeHomeFm事件", "OK");

		}
		return true;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After a one-second delay, starts the next page load and ends the refresh at once; the
		// task's own onPostExecute ends it again when the page arrives.
		pullview.postDelayed(new Runnable() {

			@Override
			public void run() {
				new GoodsGridmoreAsync(true, storeId).execute();
				pullview.onFooterRefreshComplete();
			}
		}, 1000);

	}
}
