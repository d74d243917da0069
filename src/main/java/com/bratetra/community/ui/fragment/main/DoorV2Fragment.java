/*
 * Builds the home screen for the community whose id is cached in preferences under "xqID".
 * initData starts HomeIndexAsync, whose result setHomeData spreads over the store list, property
 * notice, unread badge, banner pager and promotion strip, while an embedded web page loads
 * alongside. Clicks on links inside that page either open a separate web screen or, for "life95"
 * links, go through UserHasRoomAsync, whose room-verification answer picks which screen to start.
 * A scheduled executor started in onStart and shut down in onStop advances the banner by posting
 * to a main-thread Handler, sharing currentItem with the page listener. Scrolling fades the title
 * bar in over the measured banner height.
 */
package com.bratetra.community.ui.fragment.main;

import com.bratetra.community.conf.Constant;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.adapter.V2HorizontalListGoodsAdapter;
import com.bratetra.community.adapter.V2StartShoppingAdapter;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.handler.parser.home.Homeparser;
import com.bratetra.community.ui.activity.ChooseCityActivity;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.activity.LoginActivity;
import com.bratetra.community.ui.activity.MoreWebActivity;
import com.bratetra.community.ui.activity.movie.MovieActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.HorizontalListView;
import com.bratetra.community.ui.widgets.ObservableScrollView;
import com.bratetra.community.ui.widgets.TxWebView;
import com.bratetra.community.vo.home.AdvListVo;
import com.bratetra.community.vo.home.HasRoomVo;
import com.bratetra.community.vo.home.HomeVo;
import com.bratetra.community.vo.home.IndexExtVo;
import com.bratetra.community.vo.home.MsgModelVo;
import com.bratetra.community.vo.home.ProGoodsVo;
import com.bratetra.community.vo.home.StoreListVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 首页（智能门户）
 */
public class DoorV2Fragment extends BaseAbsFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**返回码**/
	private static final int REQUEST_CODE_NOTICE = 1000;			// 通知公告
	/**
	 * onActivityResult acts only on REQUEST_CODE_NOTICE returning RESULT_OK, where it refreshes
	 * the unread badge; the other codes start screens whose results this fragment ignores.
	 */
	private static final int REQUEST_CODE_GOODSTEHUI = 1001;	// 特惠商品
	private static final int REQUEST_CODE_HOME = 1002;			// 验证房号界面
	private static final int REQUEST_CODE_PAYBILL = 1003;		// 个人交费
	private static final int REQUEST_CODE_WEBVIEW = 1004;		// WEB界面

	/**显示对话框**/
	private Dialog loadDlg;
	/**数据缓存**/
	private PreferencesUtil pref;
	/**imageLoader**/
	private ImageLoader imageLoader = null;
	/**广告轮播**/
	private ViewPager viewpager;
	/**viewpager的高度**/
	private int viewpageHeigh;
	/**webView的高度**/
	private int webViewHeight;
	/**WEBVIEW**/
	private TxWebView webview;
	/**左侧icon**/
	private ImageView leftIcon;
	/**中间title**/
	private TextView titleTv;
	private ImageView titleIconTv;
	/**小区切换**/
	private LinearLayout mCommunitySwich;
	/**消息**/
	private TextView mMessegeRedNot;
	private TextView mMoreMessegeTv;
	private ImageView messege;
	/**商铺数据**/
	private ListView mStarList;
	private V2StartShoppingAdapter startShoppingAdapter;
	/**物业信息**/
	private TextView mPropertyContent;
	/**热卖商品**/
	private HorizontalListView hlist_goods;
	private V2HorizontalListGoodsAdapter mAdapter;
	private RelativeLayout topRl;			// 消息、设置等
	private RelativeLayout mRightRl;
	private RelativeLayout mIsShoppingRl;	// 也想被逛
	private ObservableScrollView scrollView;
	/**
	 * Written by ScrollTask on the executor thread and by MyPageChangeListener on the main thread;
	 * the handler reads it to move the pager, so manual swipes and auto-advance continue from the
	 * same page.
	 */
	private int currentItem = 0; 							// 当前页面，默认0
	/**
	 * One ImageView per banner ad, created on the first load and cleared and refilled on later
	 * ones; MyAdapter's count and ScrollTask's modulo both use its size.
	 */
	private List<ImageView> imageViews; 					// 滑动的图片集合
	/** 周边商戶集合对象*/
	List<StoreListVo> storeList = new ArrayList<StoreListVo>();
	/**
	 * Read once in initData and sent with every server request and with the embedded page URL.
	 */
	private String commId;									// 小区ID
	private HomeVo homeVo;									// 首页接口
	/**
	 * Stays true until the first page finish swaps the placeholder image for the web view; later
	 * page loads leave visibility alone.
	 */
	private boolean isRefresh = true;						// WEBVIEW是否加载完毕
	private DisplayImageOptions options;
	/**
	 * The "life95" URL clicked in the web page, stored before UserHasRoomAsync starts and read
	 * again in its onPostExecute to choose the target screen.
	 */
	private String applicationUrl;
	/**
	 * "true" when the server reports room flag "1", otherwise "false"; null until the first room
	 * check finishes.
	 */
	private String getHasRoom;
	private ImageView mWebViewDefaultImg;
	private LinearLayout mEmptyll;
	/**
	 * Set from the home result; while it is still null the left icon shows a toast instead of
	 * opening property material.
	 */
	private String projectId;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_door_s;
	}

	@Override
	public void initView(View v) {
		super.initView(v);

		scrollView = (ObservableScrollView) v.findViewById(R.id.scrollview);
		viewpager = (ViewPager) v.findViewById(R.id.viewpager);
		topRl = (RelativeLayout)v.findViewById(R.id.top_rl);
		messege = (ImageView)v.findViewById(R.id.messege);
		webview = (TxWebView)v.findViewById(R.id.webview);

		leftIcon = (ImageView)v.findViewById(R.id.left_icon);
		titleTv = (TextView)v.findViewById(R.id.title);
		titleIconTv = (ImageView)v.findViewById(R.id.title_icon);
		mCommunitySwich = (LinearLayout)v.findViewById(R.id.community_swich);
		mStarList = (ListView)v.findViewById(R.id.star_list);
		mPropertyContent = (TextView)v.findViewById(R.id.property_content);
		mMoreMessegeTv = (TextView)v.findViewById(R.id.more_messege);
		mRightRl = (RelativeLayout)v.findViewById(R.id.right_rl);
		mMessegeRedNot = (TextView)v.findViewById(R.id.messege_red_not);

		hlist_goods = (HorizontalListView)v.findViewById(R.id.list_goods);
		mIsShoppingRl = (RelativeLayout)v.findViewById(R.id.is_shopping);
		mWebViewDefaultImg = (ImageView)v.findViewById(R.id.web_default_bg_img);

		mEmptyll = (LinearLayout)v.findViewById(R.id.empty_ll);
	}

	@Override
	public void initData() {
		super.initData();

		// Preferences, the loader and both adapters must exist before the home request below,
		// because its result handler writes to pref and setHomeData fills these adapters.
		pref = new PreferencesUtil(getActivity()); // 缓存数据
		imageLoader = CustomerApplication.getInstance().getImgageLoad(); // 图片缓存

		// 初始化图片显示对象
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.showImageOnLoading(R.drawable.default_goods_loading)
		.showImageOnFail(R.drawable.default_goods_load_fail)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED) // 设置图片以如何的编码方式显示
		.considerExifParams(true) 				//是否考虑JPEG图像EXIF参数（旋转，翻转）
		.bitmapConfig(Bitmap.Config.RGB_565)	// 设置图片的解码类型
		.build();

		// The title shows the community name cached under "Name".
		titleTv.setText(pref.getString("Name"));
		commId = pref.getString("xqID");

		// 适配器
		startShoppingAdapter = new V2StartShoppingAdapter(mContext);
		mStarList.setAdapter(startShoppingAdapter);

		mAdapter = new V2HorizontalListGoodsAdapter(mActivity);
		hlist_goods.setAdapter(mAdapter);

		// 首页接口
		new HomeIndexAsync(true).execute();

		// The web view stays hidden behind a default image until its first page finishes, so a
		// blank or half-drawn page is not shown.
		webview.setVisibility(View.GONE);
		mWebViewDefaultImg.setVisibility(View.VISIBLE);
		// WebView
		webview.loadByUrl(String.format(Constant.Url.HOST + "/AppDoor/Index?communityID=%s", commId));
		// This client decides visibility, error handling and where every link tapped inside the
		// page goes.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Only the first finished page toggles visibility; isRefresh is cleared so later
				// loads do not repeat it.
				if (isRefresh) {
					isRefresh = false;
					webview.setVisibility(View.VISIBLE);
					mWebViewDefaultImg.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedError(
					WebView view, int errorCode, String description, String failingUrl) {
				// Any load error replaces the page with a bundled local HTML page.
				webview.loadByUrl("file:///android_asset/html/app_html_false.html");
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.contains("life95") == false) {
					Intent mintent = new Intent(mActivity, MoreWebActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("WebURL", url);
					bundle.putString("commid", commId);
					mintent.putExtras(bundle);
					startActivity(mintent);
				} else {
					if (pref.getString("token") == null) {
						getlogin();
					} else {
						applicationUrl = url;
						new UserHasRoomAsync().execute();
					}
                }
				// Returning true means the embedded view never navigates to a tapped link itself;
				// every tap is handled above.
				return true;
			}
		});
	}

	@Override
	public void initEvents() {
		super.initEvents();
		leftIcon.setOnClickListener(this);
		mCommunitySwich.setOnClickListener(this);
		mMoreMessegeTv.setOnClickListener(this);
		mRightRl.setOnClickListener(this);
		mStarList.setOnItemClickListener(this);

		// viewpager
		ViewTreeObserver vto = viewpager.getViewTreeObserver();
		// The pager has no height until it is laid out, so the scroll listener is installed only
		// once layout has happened and viewpageHeigh is known.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Removing the listener first makes this block run once, not on every later layout
				// pass.
				viewpager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				viewpageHeigh = viewpager.getHeight();

				// 根据滚动距离渐变标题栏
				scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
					@Override
					public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
							int oldx, int oldy) {
						// At the top the bar is fully transparent with white icons and a white
						// title over the banner.
						if (y <= 0) {
							topRl.setBackgroundColor(Color.argb((int) 0, 255, 255, 255));
	                		messege.setImageDrawable(getResources().getDrawable(R.drawable.messege_icon));
	                		leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.left_icon));
                			titleIconTv.setImageDrawable(getResources().getDrawable(R.drawable.top_arrow));
	                		titleTv.setTextColor(getResources().getColor(R.color.white));
						}else if (y > 0 && y <= viewpageHeigh) {
							// Alpha grows linearly across the banner height: with a height of 400
							// and y of 100, scale is 0.25 and alpha 63.75, cast to 63.
							float scale = (float) y / viewpageHeigh;
	                		float alpha = (255 * scale);
	                		topRl.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
	                		messege.setImageDrawable(getResources().getDrawable(R.drawable.messege_icon));
	                		leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.left_icon));
                			titleIconTv.setImageDrawable(getResources().getDrawable(R.drawable.top_arrow));
	                		titleTv.setTextColor(getResources().getColor(R.color.white));
						} else {
							// Once scrolled past the banner the bar is opaque white and the icons
							// and title switch to dark variants so they stay visible.
							topRl.setBackgroundColor(Color.argb((int) 255, 255, 255, 255));
	                		messege.setImageDrawable(getResources().getDrawable(R.drawable.messege_icon_click));
	                		leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.left_icon_click));
                			titleIconTv.setImageDrawable(getResources().getDrawable(R.drawable.top_arrow_click));
	                		titleTv.setTextColor(getResources().getColor(R.color.title_black));
						}
					}
				});
			}
		});

		hlist_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Items without a goods ID do nothing on click; the others open the promotion
				// goods detail for a result.
				ProGoodsVo bean = (ProGoodsVo)hlist_goods.getItemAtPosition(position);
				Intent intent = new Intent(mActivity, CommonsActivity.class);
				Bundle bundle = new Bundle();
				if (bean.getGoodsID() != null) {
					bundle.putString("tag", "GoodsDetailFm2");
					bundle.putString("storeId", bean.getGoodsID());
					bundle.putString("type", "type_promot");
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_CODE_GOODSTEHUI);
				}
			}
		});
	}

	/**
	 * 商铺列表点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null store id or null order flag shows a toast. Flag "true" opens the ordering screen,
		// with audit type "02" as type_normal2 and any other type as type_rest. Flag "false" opens
		// the plain shop detail, and any other flag value does nothing.
		StoreListVo storeBean = (StoreListVo)mStarList.getItemAtPosition(position);
		String onorder = storeBean.getIsOpenOrder(); // 是否开通订单
		Intent intent = new Intent(mActivity, CommonsActivity.class);
		Bundle bundle = new Bundle();
		if(storeBean.getStoreID() == null || onorder == null) {
			showToast("店铺推荐招商中...");
		} else {
			if (onorder.equals("true") && storeBean.getStoreID() != null) {
				if (storeBean.getAuditType().equals("02")) { // 其他
					bundle.putString("tag", "ShopGoodsDetailFm");
					bundle.putString("title", storeBean.getStoreName());
					bundle.putString("storeId", storeBean.getStoreID());
					bundle.putString("type", "type_normal2");
					intent.putExtras(bundle);
					startActivity(intent);
				} else { // 餐饮
					// 商铺名称
					bundle.putString("tag", "ShopGoodsDetailFm");
					bundle.putString("title", storeBean.getStoreName());
					bundle.putString("storeId", storeBean.getStoreID());
					bundle.putString("type", "type_rest");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} else if (onorder.equals("false") && storeBean.getStoreID() != null) {
				Intent mintent = new Intent(mActivity, CommonsActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putString("tag", "ShopDetailFm");
				bundle2.putString("storeId", storeBean.getStoreID());
				bundle2.putString("title", storeBean.getStoreName());
				bundle2.putString("type", "type_normal");
				mintent.putExtras(bundle2);
				startActivity(mintent);
			}
		}
	}

	@Override
	public void handlerViewOnClick(View v) {
		// Dispatches by view id. The more-messages and notice entries need a saved token, and the
		// login screen opens instead when it is missing.
		switch(v.getId()) {
		case R.id.community_swich: // 小区切换
			Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("type", "door");
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		case R.id.left_icon: // 物业资料
			if (projectId != null) {
				Intent mintent = new Intent(mActivity, CommonsActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putString("tag", "WyMaterialFm");
				bundle2.putString("ProjectID", projectId);
				mintent.putExtras(bundle2);
				startActivity(mintent);
			} else {
				showToast("物业资料信息失联！");
			}
			break;

		case R.id.more_messege: // 更多消息
			if (pref.getString("token") == null) { // 登录
				getlogin();
			} else {
				Intent mintent = new Intent(mActivity, CommonsActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putString("tag", "NoticeHomeFm");
				// More-messages opens the notice list with type 1; the notice icon below uses type
				// 0 and is started for a result so returning can refresh the badge.
				bundle2.putInt("type", 1);
				mintent.putExtras(bundle2);
				startActivity(mintent);
			}
			break;

		case R.id.right_rl: // 消息通知公告
			if (pref.getString("token") == null) { // 登录
				getlogin();
			} else {
				Intent mintent = new Intent(mActivity, CommonsActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putString("tag", "NoticeHomeFm");
				bundle2.putInt("type", 0);
				mintent.putExtras(bundle2);
				startActivityForResult(mintent, REQUEST_CODE_NOTICE);
			}
			break;
		}
	}

	/**
	 * 局部赋值操作
	 */
	private void setHomeData(HomeVo data) {
		// 商铺
		startShoppingAdapter.addList(data.getStoreList());
		// Stores are handed to the list adapter first so the height measurement below sees the new
		// rows.
		startShoppingAdapter.notifyDataSetChanged();
		// Fewer than six stores shows the extra invitation banner; six or more hide it.
		if (data.getStoreList().size() < 6) { // 少于六个时显示
			mIsShoppingRl.setVisibility(View.VISIBLE);
		} else {
			mIsShoppingRl.setVisibility(View.GONE);
		}
		// The list sits inside a scroll view, so it gets a fixed height covering every row and
		// shows in full instead of scrolling itself.
		setListViewHeightBasedOnChildren(mStarList);

		// 物业信息
		MsgModelVo modelVo = data.getMbean();
		// A missing notice model or empty content shows the fallback text rather than a blank
		// field.
		if (modelVo == null || TextUtils.isEmpty(modelVo.getNoticeContent())) {
			mPropertyContent.setText("暂无物业通知！");
		} else {
			mPropertyContent.setText(data.getMbean().getNoticeContent());
		}
		// 消息数
		if (data.getMsgCount() != null && data.getMsgCount().equals("0") == false) {
			// The red dot shows for any count other than null or "0", e.g. "3" shows it and "0"
			// hides it.
			mMessegeRedNot.setVisibility(View.VISIBLE);
		} else {
			mMessegeRedNot.setVisibility(View.GONE);
		}

		// 轮播广告
		List<AdvListVo> advListVos = data.getAdvList();
		// The existing list is reused and cleared, so ScrollTask and MyAdapter keep reading the
		// same object after a reload.
		if (imageViews == null) {
			imageViews = new ArrayList<ImageView>();
		} else{
			imageViews.clear();
		}

		// An empty ad list shows a static banner background; a null list adds no images and leaves
		// the background unchanged.
		if (advListVos != null && advListVos.size() == 0) {
			viewpager.setBackgroundDrawable(getResources().getDrawable(R.drawable.banner));
		}
		// The null check in the loop condition lets a null ad list skip the loop entirely.
		for (int i = 0; advListVos != null && i < advListVos.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			imageLoader.displayImage(advListVos.get(i).getImgSrc(), imageView);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(imageView);
		}
		// 设置帮定
		viewpager.setOnPageChangeListener(new MyPageChangeListener());
		// A fresh adapter is bound to this ad list, so click positions line up with the images
		// just built.
		viewpager.setAdapter(new MyAdapter(advListVos));

		// The count is taken before proList is cleared below, so it keeps the number of promotion
		// goods the server returned.
		int index = data.getPromotionGoodsList() == null ? 0 : data.getPromotionGoodsList().size();

		// 热买商品列表
		List<ProGoodsVo> proList = data.getPromotionGoodsList();
		if (proList != null && proList.size() > 0) {
			mAdapter.clearAll();
			mAdapter.addList(proList);
			mAdapter.notifyDataSetChanged();
			proList.clear();
		}

		if (index == 0) {
			mEmptyll.setVisibility(View.VISIBLE);
			hlist_goods.setVisibility(View.GONE);
		} else {
			mEmptyll.setVisibility(View.GONE);
			hlist_goods.setVisibility(View.VISIBLE);
			// 判断，如果小于四个，显示悬浮效果
			List<ProGoodsVo> proList2 = new ArrayList<ProGoodsVo>();
			// Pads the strip to four tiles with image-only placeholders: with two goods, i = 2 and
			// 3 add two placeholders; with four or more, none are added.
			for (int i = 0; i < 4; i++) {
				if (i >= index) {
					if (index == 0) {
						mAdapter.clearAll();
					}
					ProGoodsVo xBean = new ProGoodsVo();
					xBean.setIsImg(true);
					proList2.add(xBean);
				}
			}
			mAdapter.addList(proList2);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from the notice list with RESULT_OK re-reads the unread count so the badge
		// reflects messages just read.
		if(requestCode == REQUEST_CODE_NOTICE && resultCode == Activity.RESULT_OK) {
			// 获取消息
			new MessegeNumAsync().execute();
		}
	}

	/**
	 * 异步加载，判断用户是否验证了小区
	 */
	class UserHasRoomAsync extends AsyncTask<String, Void, HasRoomVo> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected HasRoomVo doInBackground(String... params) {
			Homeparser homeparser = new Homeparser();
			// The parser reports failures back to this fragment and uses mHandler for its
			// messages.
			homeparser.setExceptionListener(DoorV2Fragment.this);
			homeparser.setHandler(mHandler);
			// 传入小区ID，返回是否业主
			return homeparser.getUserHasRoom(commId);
		}

		@Override
		protected void onPostExecute(HasRoomVo result) {
			super.onPostExecute(result);
			// An answer that comes after the screen was left opens nothing.
			if (!isAdded()) {
				return;
			}
			// A null result or missing room flag shows a network-failure toast and opens nothing.
			if (result != null && result.getHasRoom() != null) {
				// ------------------判断是否是业主-------------------
				// 1 已经验证 0 未验证
				if (result.getHasRoom().equals("1")) {
					getHasRoom = "true";
				} else {
					getHasRoom = "false";
				}

				// Web links with isNeed=1 open the house web page only for verified users and send
				// others to room validation; links without it open directly. hasRoom comes from
				// the cached home result when loaded, otherwise from this check.
				if (applicationUrl.indexOf("life95://web?") > -1) {
					if (applicationUrl.contains("isNeed=1")) { // web界面是否需要验证才能进入

						if (getHasRoom != null && getHasRoom.equals("true")) {
							Intent intent = new Intent(mActivity, CommonsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("tag", "HouseWebFm");
							bundle.putString("WebURL", applicationUrl);
							bundle.putString("hasRoom", homeVo != null ? homeVo.getHasRoom() : result.getHasRoom());
							intent.putExtras(bundle);
							startActivityForResult(intent, REQUEST_CODE_WEBVIEW);
						} else {
							Intent mintent = new Intent(mActivity, CommonsActivity.class);
							Bundle bundle2 = new Bundle();
							bundle2.putString("tag", "ValidateRoomFm");
							mintent.putExtras(bundle2);
							startActivityForResult(mintent, REQUEST_CODE_HOME);
						}

					} else {
						Intent intent = new Intent(mActivity, CommonsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("tag", "HouseWebFm");
						bundle.putString("WebURL", applicationUrl);
						bundle.putString("hasRoom", homeVo != null ? homeVo.getHasRoom() : result.getHasRoom());
						intent.putExtras(bundle);
						startActivityForResult(intent, REQUEST_CODE_WEBVIEW);
					}
				}
				// ------------------客户端本地功能-------------------
				if(applicationUrl.equals("life95://service/bill")) { // 个人交费
					if (pref.getString("token") == null) {
						getlogin();
					} else {
						Intent intent = new Intent(mActivity, MovieActivity.class);
						intent.putExtra("id", commId);
						startActivity(intent);
					}
				} else if(applicationUrl.equals("life95://service/repair")) { // 个人报修
					if (pref.getString("token") == null) {
						getlogin();
					} else {
						Intent intent = new Intent(mActivity, CommonsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("tag", "RepairHomeFm");
						bundle.putInt("type", 0);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				} else if(applicationUrl.equals("life95://service/meter")) { // 自助抄表
					if (pref.getString("token") == null) {
						getlogin();
					} else {
						// Meter reading also needs a verified room; unverified users go to room
						// validation.
						if (getHasRoom != null && getHasRoom.equals("true")) {
							Intent intent = new Intent(mActivity, CommonsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("tag", "AutoReadDataFm");
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							Intent intent = new Intent(mActivity, CommonsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("tag", "ValidateRoomFm");
							intent.putExtras(bundle);
							startActivityForResult(intent, REQUEST_CODE_HOME);
						}
					}
				} else if(applicationUrl.equals("life95://service/advice")) { // 投诉建议
					if (pref.getString("token") == null) {
						getlogin();
					} else {
						Intent intent = new Intent(mActivity, CommonsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("tag", "ComplainOpinionHomeFm");
						bundle.putInt("type", 0);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			} else {
				showToast("数据获取失败，请检查网络连接！");
			}
		}
	}

	/**
	 * listview加载完毕后，重画到合适的位置显示完全
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();

		// Without an adapter the list height is left unchanged.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// Each row is built without a recycled view and measured unconstrained, since
			// measure(0, 0) passes UNSPECIFIED for both dimensions.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Total height is all rows plus the gaps between them: three rows of 100 px with a 2 px
		// divider give 300 + 2 × 2 = 304.
		params.height = (listView.getDividerHeight()* (listAdapter.getCount() - 1))+ totalHeight;
		listView.setLayoutParams(params);
	}

	@Override
	public void onStart() {
		// 显示后，每十秒钟切换一次图片显示
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first switch happens after 2 seconds and then every 10 seconds; a new executor is
		// made on each start because one that has been shut down cannot be scheduled again.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 2, 10, TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// 不可见的时候停止切换
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	/**
	 * 换行切换任务
	 */
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			// This runs off the main thread, so it only computes the next index and posts message
			// 100; the page change itself happens in the handler on the main thread.
			synchronized (viewpager) {
				// 广告尚未加载或为空时跳过，避免定时任务异常终止
				if (imageViews == null || imageViews.isEmpty()) {
					return;
				}
				// Wraps to the first page: with three images and currentItem 2, the next index is
				// 0.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage(100).sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	/**
	 * 定时轮播，不可见时停止
	 */
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * 换行切换
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				// Message 100 moves the pager to the index ScrollTask just computed.
				viewpager.setCurrentItem(currentItem);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * ViewPager的监听器
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// A manual swipe updates currentItem, so the next auto-advance continues from the page
			// the user chose.
			currentItem = position;
		}
	}

	/**
	 * ViewPager适配器
	 */
	private class MyAdapter extends PagerAdapter {
		/**
		 * Kept so a tapped image reads the ad at the same position it was built from.
		 */
		private List<AdvListVo> advListVos;
		public MyAdapter(List<AdvListVo> advListVos) {
			this.advListVos = advListVos;
		}

		@Override
		public int getCount() {
			// The page count follows imageViews, which setHomeData fills before this adapter is
			// set.
			return imageViews.size();
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			((ViewPager) container).addView(imageViews.get(position));
			// Link type "1" opens a store and "3" opens a web page with the ad's link; other types
			// do nothing on tap.
			imageViews.get(position).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AdvListVo advListVo = advListVos.get(position);
					String linkType = advListVo.getLinkType();
					// 1为商铺，3为Web
					if (linkType.equals("1")) {
						String isOpenOrder = advListVo.getIsOpenOrder();
						Intent intent = new Intent(mActivity, CommonsActivity.class);
						Bundle bundle = new Bundle();
						// An ad store with ordering open uses the ordering detail; any other flag
						// opens the plain shop detail.
						if (isOpenOrder.equals("true")) { // 是否开通订单
							bundle.putString("tag", "ShopGoodsDetailFm");
							bundle.putString("storeId", advListVo.getLinkSrc());
							bundle.putString("type", "type_normal2");
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							Bundle bundle2 = new Bundle();
							bundle2.putString("tag", "ShopDetailFm");
							bundle2.putString("storeId", advListVo.getLinkSrc());
							bundle2.putString("type", "type_normal");
							intent.putExtras(bundle2);
							startActivity(intent);
						}
					} else if (linkType.equals("3")) {
						Intent intent = new Intent(mActivity, CommonsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("tag", "HouseWebFm");
						bundle.putString("WebURL", advListVo.getLinkSrc());
						intent.putExtras(bundle);
						startActivity(intent);
					}
                }
			});
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the image views themselves, so identity comparison matches a page to its
			// key.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved; pages are rebuilt from imageViews on each load.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	/**
	 * 首页接口加载
	 */
	class HomeIndexAsync extends AsyncTask<String, Void, HomeVo> {
		/**
		 * Set from the constructor; when true a loading dialog covers the screen until the result
		 * arrives.
		 */
		private boolean isShow = false;

		public HomeIndexAsync(boolean iisShow) {
			this.isShow = iisShow;
		}

		@Override
		protected void onPreExecute() {
			if(isShow) {
				loadDlg = BuAlertDialog.builder(getActivity(),"正在加载中");
				loadDlg.show();
			}
		}

		@Override
		protected HomeVo doInBackground(String... params) {
			Homeparser homeparser = new Homeparser();
			homeparser.setExceptionListener(DoorV2Fragment.this);
			homeparser.setHandler(mHandler);
			return  homeparser.gethomeIndex(commId);
		}

		@Override
		protected void onPostExecute(HomeVo result) {
			super.onPostExecute(result);
			// The dialog is dismissed before the result is checked, so it closes on failure too.
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			if (result != null) {
				// Both "mywuye" and "isOpen" get the same open flag, along with the contact
				// numbers and room flag read elsewhere.
				pref.save("mywuye", result.getIsOpen()); // 保存是否是物业按钮显示状态
				pref.save("isOpen", result.getIsOpen());
				pref.save("customerPhone", result.getCustomerPhone());
				pref.save("cooperationPhone", result.getCooperationPhone());
				pref.save("getHasRoom", result.getHasRoom());

				homeVo = new HomeVo();
				homeVo = result;
				// The project id enables the left icon's property-material screen.
				projectId = homeVo.getProjectID();
				setHomeData(homeVo);
			} else {
				showToast("亲、数据失联，请稍后加载~");
			}
		}
	}

	/**
	 * 消息数目
	 */
	class MessegeNumAsync extends AsyncTask<String, Void, IndexExtVo>{
		@Override
		protected IndexExtVo doInBackground(String... params) {
			Homeparser homeparser = new Homeparser();
			homeparser.setExceptionListener(DoorV2Fragment.this);
			homeparser.setHandler(mHandler);
			return homeparser.getIndexExt(commId);
		}

		@Override
		protected void onPostExecute(IndexExtVo result) {
			super.onPostExecute(result);
			if (result != null) {
				// The same rule as on the home load: any count other than null or "0" shows the
				// dot, and a failed request hides it.
				if (result.getMsgCount() != null && result.getMsgCount().equals("0") == false) {
					mMessegeRedNot.setVisibility(View.VISIBLE);
				} else {
					mMessegeRedNot.setVisibility(View.GONE);
				}
			} else {
				mMessegeRedNot.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Opens the login screen as a plain start, so an action that needed login has to be tapped
	 * again afterwards.
	 */
	private void getlogin() {
		Intent mintent = new Intent(mActivity, LoginActivity.class);
		Bundle bundle2 = new Bundle();
		bundle2.putString("type", "type_login");
		mintent.putExtras(bundle2);
		startActivity(mintent);
	}
}
