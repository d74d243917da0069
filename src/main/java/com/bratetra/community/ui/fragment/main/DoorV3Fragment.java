/*
 * Builds a community home screen and routes the user from it to shops, goods, notices and
 * services. HomeIndexAsync fetches a HomeVo in the background, and setHomeData then spreads it
 * over banner and notice pagers, a rush-sale countdown, category and promotion images, store lists
 * and a service grid. Two scheduled tasks started in onStart advance the two pagers through the
 * handler, and page listeners write the same index fields so auto-scroll resumes from wherever the
 * user swiped. Grid taps and in-page links from the embedded web view first require a saved token,
 * then store the target in gridBean and run UserHasRoomAsync, which chooses the screen by whether
 * the user has a bound room.
 */
package com.bratetra.community.ui.fragment.main;

import com.bratetra.community.conf.Constant;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.Utils.Time;
import com.bratetra.community.Utils.Utility;
import com.bratetra.community.adapter.OptGridAdapter;
import com.bratetra.community.adapter.QGAdapter;
import com.bratetra.community.adapter.StoreAdapter;
import com.bratetra.community.adapter.TypeAdapter;
import com.bratetra.community.adapter.V2HorizontalListGoodsAdapter;
import com.bratetra.community.adapter.V2StartShoppingAdapter;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.handler.parser.home.Homeparser;
import com.bratetra.community.ui.activity.BrowActivity;
import com.bratetra.community.ui.activity.ChooseCityActivity;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.activity.LoginActivity;
import com.bratetra.community.ui.activity.MoreWebActivity;
import com.bratetra.community.ui.activity.ZfNoticeActivity;
import com.bratetra.community.ui.activity.family.FamilyActivity;
import com.bratetra.community.ui.activity.me.PayBillActivity;
import com.bratetra.community.ui.activity.movie.MovieActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.BuGridView;
import com.bratetra.community.ui.widgets.HorizontalListView;
import com.bratetra.community.ui.widgets.TxWebView;
import com.bratetra.community.vo.GoodsAdvList;
import com.bratetra.community.vo.GoodsTwoVo;
import com.bratetra.community.vo.OptVo;
import com.bratetra.community.vo.StoreAdvList;
import com.bratetra.community.vo.TypeAdvList;
import com.bratetra.community.vo.ZFNoticeInfo;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Also serves as the item-click listener for the store list mStarList and as the click listener
 * for the header, notice, message and category views registered in initView and initEvents.
 */
public class DoorV3Fragment extends BaseAbsFragment implements OnClickListener,OnItemClickListener{
	private FrameLayout noticeFl;
	private DisplayImageOptions options;
	private TextView systemMsg,titleTv;
	private TextView  wuyeMsg;
	private ListView listview;
	private ViewPager zf_notice,viewpager;
	private List<ImageView> imageViews,imageViewNotices;
	private RecyclerView recyclerView;
	private RecyclerView recyclerViewType;
	private ImageView type_adv_1,type_adv_2,type_adv_3;
	private RelativeLayout qg_detail;
	private LinearLayout qg_ll,type_shop;
	private TxWebView webview;
	SmartRefreshLayout refreshLayout;
	private ImageView titleIconTv,promotion_one,promotion_two,promotion_three,message, mWebViewDefaultImg;
	List<TypeAdvList> typeAdvLists;
	private TextView time_1,time_2,time_3,time_4;
    private ImageView time_img_1,time_img_2,time_img_3,time_img_4;
    private String commId,getHasRoom;
    OptVo gridBean;
    private LinearLayout mCommunitySwich,mEmptyll;
	private ListView mStarList;
	private BuGridView mGridview;
	private TextView mPropertyContent,mMoreMessegeTv,mMessegeRedNot;
	private ImageView leftIcon;
	private RelativeLayout topRl,mRightRl,mIsShoppingRl;
	private ImageView messege;
	private HorizontalListView hlist_goods;
	
	private V2HorizontalListGoodsAdapter mAdapter;
	private V2StartShoppingAdapter startShoppingAdapter;
	private StoreAdapter storeAdapter;
	private OptGridAdapter mGridAdapter;
	private HomeVo homeVo;
	private String projectId;
	private Dialog loadDlg;
	private ScheduledExecutorService scheduledExecutorService;
	private ScheduledExecutorService scheduledExecutorServiceNoectice;
	private CountDownTimer countDownTimer;
    private int webViewHeight,viewpageHeigh;
	
	
	private int currentItem = 0; // 当前图片的索引号
	private  int  currentItemNotice=0;
	private ImageLoader imageLoader = null;
	private PreferencesUtil pref;
	private boolean isRefresh = true;
	private String applicationUrl;
	private static final int REQUEST_CODE_NOTICE = 1000;
	private static final int REQUEST_CODE_GOODSTEHUI = 1001;
	private static final int REQUEST_CODE_HOME = 1002;
	private static final int REQUEST_CODE_PAYBILL = 1003;
	private static final int REQUEST_CODE_WEBVIEW = 1004;
	
	/**
	 * Moves a pager on the main thread for the background scroll tasks: what 100 shows banner page
	 * currentItem and what 200 shows notice page currentItemNotice, both indices already advanced
	 * by the task that posted the message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				viewpager.setCurrentItem(currentItem);
				break;
			case 200:
				zf_notice.setCurrentItem(currentItemNotice);
				break;
			}
		};
	};

	@Override
	public int getLayoutId() {
		return R.layout.fragment_door_s3;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		viewpager = (ViewPager) v.findViewById(R.id.viewpager);
		topRl = (RelativeLayout) v.findViewById(R.id.top_rl);
		messege = (ImageView) v.findViewById(R.id.messege);
		webview = (TxWebView) v.findViewById(R.id.webview);
		leftIcon = (ImageView) v.findViewById(R.id.left_icon);
		titleTv = (TextView) v.findViewById(R.id.title);
		titleIconTv = (ImageView) v.findViewById(R.id.title_icon);
		mCommunitySwich = (LinearLayout) v.findViewById(R.id.community_swich);
		mStarList = (ListView) v.findViewById(R.id.star_list);
		mPropertyContent = (TextView) v.findViewById(R.id.property_content);
		mMoreMessegeTv = (TextView) v.findViewById(R.id.more_messege);
		mRightRl = (RelativeLayout) v.findViewById(R.id.right_rl);
		mMessegeRedNot = (TextView) v.findViewById(R.id.messege_red_not);
		hlist_goods = (HorizontalListView) v.findViewById(R.id.list_goods);
		mIsShoppingRl = (RelativeLayout) v.findViewById(R.id.is_shopping);
		mWebViewDefaultImg = (ImageView) v.findViewById(R.id.web_default_bg_img);
		mEmptyll = (LinearLayout) v.findViewById(R.id.empty_ll);
		mGridview = (BuGridView) v.findViewById(R.id.opt_grid);
		// The rush-sale block: qg_ll is shown or hidden by setHomeData, and the four time views
		// and their separator images form the countdown display whose leading cells are hidden as
		// the remaining time shrinks.
		qg_ll=v.findViewById(R.id.qg_ll);
		qg_detail=v.findViewById(R.id.qg_detail);
		qg_detail.setOnClickListener(this);
		time_1=v.findViewById(R.id.time_1);
		time_2=v.findViewById(R.id.time_2);
		time_3=v.findViewById(R.id.time_3);
		time_4=v.findViewById(R.id.time_4);
		time_img_1=v.findViewById(R.id.time_img_1);
		time_img_2=v.findViewById(R.id.time_img_2);
		time_img_3=v.findViewById(R.id.time_img_3);
		time_img_4=v.findViewById(R.id.time_img_4);
		systemMsg = (TextView) v.findViewById(R.id.system_msg);
		wuyeMsg = (TextView) v.findViewById(R.id.wuye_msg);
		noticeFl = (FrameLayout) v.findViewById(R.id.notice_fl);
		listview = (ListView) v.findViewById(R.id.listview);
		refreshLayout = (SmartRefreshLayout) v.findViewById(R.id.refreshLayout);
		promotion_one=v.findViewById(R.id.promotion_one);
		promotion_two=v.findViewById(R.id.promotion_two);
		promotion_three=v.findViewById(R.id.promotion_three);
		zf_notice = (ViewPager) v.findViewById(R.id.zf_notice);
		message=v.findViewById(R.id.message);

		type_adv_1=v.findViewById(R.id.type_adv_1);
		type_adv_2=v.findViewById(R.id.type_adv_2);
		type_adv_3=v.findViewById(R.id.type_adv_3);
		type_adv_1.setOnClickListener(this);
		type_adv_2.setOnClickListener(this);
		type_adv_3.setOnClickListener(this);
		message.setOnClickListener(this);


		type_shop=v.findViewById(R.id.type_shop);

		// Both recycler views scroll horizontally; their adapters are only set later in
		// setHomeData, once rush goods and category entries are known.
		recyclerView = (RecyclerView) v.findViewById(R.id.recycler);
		LinearLayoutManager ms = new LinearLayoutManager(getContext());
		ms.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(ms);

		recyclerViewType=v.findViewById(R.id.recyclerType);
		LinearLayoutManager ms1 = new LinearLayoutManager(getContext());
		ms1.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerViewType.setLayoutManager(ms1);

		noticeFl.setOnClickListener(this);
		titleTv.setOnClickListener(this);
		mActivity = getActivity();
		mGridAdapter = new OptGridAdapter(mActivity);
		mGridview.setAdapter(mGridAdapter);

		// Each row of the store advertisement list opens the store page in BrowActivity, with the
		// saved login token appended to the URL's query string.
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

				StoreAdvList storeAdvList = (StoreAdvList) adapterView.getItemAtPosition(i);
				Intent intent = new Intent(getContext(), BrowActivity.class);
				intent.putExtra("WebURL",Constant.Url.HOST2 + "/APPH5/store/list/" + storeAdvList.getStoreID() + "?token=" + pref.getString("token"));
				intent.putExtra("title", "店铺");
				startActivity(intent);
			}
		});


		//刷新相关
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				//调用接口，刷新加载首页数据
				new HomeIndexAsync(true).execute();
			}
		});
	}

	/**
	 * Sets up preferences, image options and adapters before the first load, so pref, imageLoader
	 * and the adapters exist by the time HomeIndexAsync delivers its result to setHomeData.
	 */
	@Override
	public void initData() {
		super.initData();
		pref = new PreferencesUtil(getActivity());
		imageLoader = CustomerApplication.getInstance().getImgageLoad();
		// Images are cached in memory and on disc, show placeholder drawables while loading or on
		// failure, are stretched to fill their views, and are decoded as RGB_565.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).showImageOnLoading(R.drawable.default_goods_loading)
				.showImageOnFail(R.drawable.default_goods_load_fail).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		titleTv.setText(pref.getString("Name"));
		// commId is the community ID used by every background request and by the web view URL
		// below; it is read once here, so a community change takes effect only when this fragment
		// initialises again.
		commId = pref.getString("xqID");
		
		startShoppingAdapter = new V2StartShoppingAdapter(mContext);
		mStarList.setAdapter(startShoppingAdapter);
		mAdapter = new V2HorizontalListGoodsAdapter(mActivity);
		hlist_goods.setAdapter(mAdapter);
		// The shown constructor argument turns on the loading dialog for this first load.
		new HomeIndexAsync(true).execute();
		// The web view stays hidden while mWebViewDefaultImg shows a placeholder; the first
		// finished page load hides that placeholder through isRefresh.
		webview.setVisibility(View.GONE);

		mWebViewDefaultImg.setVisibility(View.VISIBLE);

		webview.loadByUrl(String.format(Constant.Url.HOST2 + "/AppDoor/Index?communityID=%s",commId));
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// isRefresh starts true, so only the first finished page hides the placeholder;
				// later page loads leave views unchanged.
				if (isRefresh) {
					isRefresh = false;
					mWebViewDefaultImg.setVisibility(View.GONE);

				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Any load error replaces the page with the bundled asset page rather than leaving
				// the failed content.
				webview.loadByUrl("file:///android_asset/html/app_html_false.html");
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// URLs without the marker tested here open in MoreWebActivity together with the
				// community ID; URLs containing it are treated as in-app service links and go
				// through the login and room check.
				if (!url.contains("life95")) {
					Intent mintent = new Intent(mActivity, MoreWebActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("WebURL", url);
					bundle.putString("commid", commId);
					mintent.putExtras(bundle);
					startActivity(mintent);
				} else {
					// A missing token sends the user to login; otherwise the URL is wrapped in a
					// fresh OptVo as gridBean, the field that UserHasRoomAsync reads when its
					// answer arrives.
					if (pref.getString("token") == null) {

						getlogin();
					} else {
						applicationUrl = url;
						gridBean = new OptVo();
						gridBean.setUrl(applicationUrl);
						new UserHasRoomAsync().execute();

					}
				}

				// Returning true for every URL means the embedded view itself never navigates;
				// each link is handled by one of the two branches above.
				return true;
			}
		});
		// Fills the system and property notice titles independently of the main home load.
		new MessegeNumAsync().execute();
		// A grid tap needs a token; with one, the tapped OptVo becomes gridBean and the room check
		// decides which screen opens.
		mGridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (pref.getString("token") == null) {

					getlogin();
				} else {

					gridBean = (OptVo) mGridview.getItemAtPosition(position);
					new UserHasRoomAsync().execute();

				}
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
		
		// A horizontal goods item opens its detail screen only when it carries a goods ID; items
		// without one do nothing.
		hlist_goods.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ProGoodsVo bean = (ProGoodsVo) hlist_goods.getItemAtPosition(position);
				Intent intent = new Intent(mActivity,CommonsActivity.class);
				Bundle bundle = new Bundle();
				if(bean.getGoodsID()!=null){
					bundle.putString("tag", "GoodsDetailFm2");
					bundle.putString("storeId", bean.getGoodsID());
					bundle.putString("type", "type_promot");
					intent.putExtras(bundle);
					startActivityForResult(intent,REQUEST_CODE_GOODSTEHUI);
				}
			}
		});
	}

	/**
	 * Picks a store screen from the row's order flag: "true" opens the goods screen, using
	 * type_normal2 when the audit type is "02" and type_rest otherwise; "false" opens the plain
	 * shop detail; any other flag value opens nothing. A null store ID or flag shows the
	 * recruiting toast instead.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		StoreListVo storeBean = (StoreListVo) mStarList.getItemAtPosition(position);
		String onorder=storeBean.getIsOpenOrder();
		Intent intent = new Intent(mActivity,CommonsActivity.class);
		Bundle bundle = new Bundle();
		if(storeBean.getStoreID()!=null && onorder!=null){
			if(onorder.equals("true") && storeBean.getStoreID()!=null){
				// getAuditType is compared without a null check, so a store that has ordering open
				// must carry an audit type.
				if(storeBean.getAuditType().equals("02")){
					bundle.putString("tag", "ShopGoodsDetailFm");
					bundle.putString("title", storeBean.getStoreName());
					bundle.putString("storeId", storeBean.getStoreID());
					bundle.putString("type", "type_normal2");
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					bundle.putString("tag", "ShopGoodsDetailFm");
					bundle.putString("title", storeBean.getStoreName());
					bundle.putString("storeId", storeBean.getStoreID());
					bundle.putString("type", "type_rest");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}else if(onorder.equals("false") && storeBean.getStoreID()!=null){
				Intent mintent = new Intent(mActivity,CommonsActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putString("tag", "ShopDetailFm");
				bundle2.putString("storeId", storeBean.getStoreID());
				bundle2.putString("title", storeBean.getStoreName());
				bundle2.putString("type", "type_normal");
				mintent.putExtras(bundle2);
				startActivity(mintent);
			}
		}else{
			showToast("店铺推荐招商中...");
		}
	}


	/**
	 * Dispatches clicks for the views this fragment registered; several need a saved token and
	 * send the user to login without one.
	 */
	@Override
	public void handlerViewOnClick(View v) {
		switch (v.getId()) {
		case R.id.left_icon://物业
			// projectId comes from the last successful home load, so the property info screen
			// opens only after data has arrived.
			if(projectId!=null){
				Intent intent = new Intent(mActivity,CommonsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag", "WyMaterialFm");
				bundle.putString("ProjectID", projectId);
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				showToast("物业资料信息失联！");
			}
			break;
		case R.id.title://切换小区
			Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("type", "door");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.more_messege://通知更多
			if (pref.getString("token") == null) {
				getlogin();
			}else{
				Intent mintent = new Intent(mActivity,CommonsActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putString("tag", "NoticeHomeFm");
				bundle2.putInt("type", 1);
				mintent.putExtras(bundle2);
				startActivity(mintent);
			}
			
			break;
		// The right header area, the message icon and the notice frame share one action; it is
		// started for a result so that a RESULT_OK return refreshes the message titles through
		// onActivityResult.
		case R.id.right_rl://通知
		case R.id.message:
		case R.id.notice_fl:
			if (pref.getString("token") == null) {
				getlogin();
			}else{
				Intent mintent = new Intent(mActivity,CommonsActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putString("tag", "NoticeHomeFm");
				bundle2.putInt("type",0);
				mintent.putExtras(bundle2);
				startActivityForResult(mintent, REQUEST_CODE_NOTICE);
			}
			break;
		case R.id.qg_detail:
			Intent intent1 = new Intent(getContext(), BrowActivity.class);
			intent1.putExtra("WebURL",Constant.Url.HOST2 + "/APPH5/hot/1?token=" + pref.getString("token"));
			intent1.putExtra("title", "抢购列表");
			startActivity(intent1);
			break;
		// The three category images map to indexes 0, 1 and 2 of typeAdvLists, so a tap expects
		// setHomeData to have stored a list with at least that many entries.
		case R.id.type_adv_1:
			Intent intent2 = new Intent(getContext(), BrowActivity.class);
			intent2.putExtra("WebURL",Constant.Url.HOST2 + "/APPH5/store/index/" + typeAdvLists.get(0).getStoreID() + "?token=" + pref.getString("token"));
			intent2.putExtra("title", "店铺列表");
			startActivity(intent2);
			break;
		case R.id.type_adv_2:
			Intent intent3 = new Intent(getContext(), BrowActivity.class);
			intent3.putExtra("WebURL",Constant.Url.HOST2 + "/APPH5/store/index/" + typeAdvLists.get(1).getStoreID() + "?token=" + pref.getString("token"));
			intent3.putExtra("title", "店铺列表");
			startActivity(intent3);
			break;
		case R.id.type_adv_3:
			Intent intent4 = new Intent(getContext(), BrowActivity.class);
			intent4.putExtra("WebURL",Constant.Url.HOST2 + "/APPH5/store/index/" + typeAdvLists.get(2).getStoreID() + "?token=" + pref.getString("token"));
			intent4.putExtra("title", "店铺列表");
			startActivity(intent4);
			break;
		default:
			break;
		}
		
	}

	
	/**
	 * Renders one home payload; it runs on the main thread from HomeIndexAsync.onPostExecute and
	 * may run again on each refresh, so it clears the reused view lists and replaces adapters
	 * instead of adding to them.
	 */
	private void setHomeData(HomeVo homeVo){
		final List<GoodsAdvList> gList=homeVo.getGoodsAdvList();
		// Only the first three goods ads are shown, one per promotion image; each click listener
		// captures its own entry, so later taps use that ad's store ID.
		if(gList.size()>0){
			for (int i = 0; i <gList.size() ; i++) {
				final GoodsAdvList goodsAdvList=gList.get(i);
				if(i==0){
					imageLoader.displayImage(goodsAdvList.getPicURL(), promotion_one);
					promotion_one.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getContext(), BrowActivity.class);
							intent.putExtra("WebURL",Constant.Url.HOST2 + "/APPH5/store/details/" + goodsAdvList.getStoreID() + "?token=" + pref.getString("token"));
							intent.putExtra("title", "商品详情");
							startActivity(intent);
						}
					});


				}else if(i==1){
					imageLoader.displayImage(goodsAdvList.getPicURL(), promotion_two);
					promotion_two.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getContext(), BrowActivity.class);
							intent.putExtra("WebURL",Constant.Url.HOST2 + "/APPH5/store/details/" + goodsAdvList.getStoreID() + "?token=" + pref.getString("token"));
							intent.putExtra("title", "商品详情");
							startActivity(intent);
						}
					});
				}else if(i==2){
					imageLoader.displayImage(goodsAdvList.getPicURL(), promotion_three);

					promotion_three.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getContext(), BrowActivity.class);
							intent.putExtra("WebURL",Constant.Url.HOST2 + "/APPH5/store/details/" + goodsAdvList.getStoreID() + "?token=" + pref.getString("token"));
							intent.putExtra("title", "商品详情");
							startActivity(intent);
						}
					});

				}

			}

		}
		// The list is reused across refreshes, and the notice pager adapter and ScrollNoticeTask
		// both read it, so it is emptied instead of replaced.
		if (imageViewNotices == null)
			imageViewNotices = new ArrayList<ImageView>();
		else
			imageViewNotices.clear();

		final List<ZFNoticeInfo> zfNoticeInfoList = homeVo.getZfNoticeInfo();

		// An empty notice list hides the notice pager; a null list leaves its visibility unchanged
		// and the loop below adds nothing.
		if(zfNoticeInfoList!=null){
			if(zfNoticeInfoList.size()==0){
				zf_notice.setVisibility(View.GONE);
			}
		}

		for (int i = 0; zfNoticeInfoList != null && i < zfNoticeInfoList.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			imageLoader.displayImage(zfNoticeInfoList.get(i).getNoticeImg(), imageView); // 下载图片
			imageView.setScaleType(ScaleType.FIT_XY);
			imageViewNotices.add(imageView);
		}

		// A new adapter is installed on every call, so the pager count matches the freshly built
		// imageViewNotices.
		zf_notice.setOnPageChangeListener(new MyPageChangeNoticeListener());
		zf_notice.setAdapter(new MyNticeAdapter(zfNoticeInfoList));

		// diffTime is a count of seconds sent as a string, and the timer below is given it in
		// milliseconds with one tick per second; when no rush model is present, the rush block is
		// hidden.
		if(homeVo.getRushModel()!=null){
			String diffTime = homeVo.getRushModel().getDiffTime();
			String ss = Time.formatDateTime(Long.parseLong(diffTime));
			System.out.println(ss);
			countDownTimer = new CountDownTimer(Long.parseLong(diffTime)*1000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {

					// Worked example: 90061 seconds left gives days 1, hours (90061 mod 86400) /
					// 3600 = 1, minutes (90061 mod 3600) / 60 = 1 and seconds 1, so all four cells
					// show 1.
					String value = String.valueOf((int) (millisUntilFinished/1000));

					long mss = Long.parseLong(value);
					long days = mss / ( 60 * 60 * 24);
					long hours = (mss % (60 * 60 * 24)) / (60 * 60);
					long minutes = (mss % (60 * 60)) /60;
					long seconds =  mss % 60;

					// Leading cells are hidden once they reach zero: with 3599 seconds left, days
					// and hours are 0, so the day and hour cells and their images are hidden and
					// minutes 59 and seconds 59 remain.
					if(days>0) {
						time_1.setText(""+days);
						time_2.setText(""+hours);
						time_3.setText(""+minutes);
						time_4.setText(""+seconds);
					}else{
						if(hours>0){
							time_1.setVisibility(View.GONE);
							time_img_1.setVisibility(View.GONE);
							time_2.setText(""+hours);
							time_3.setText(""+minutes);
							time_4.setText(""+seconds);
						}else{
							if(minutes>0){
								time_1.setVisibility(View.GONE);
								time_img_1.setVisibility(View.GONE);
								time_2.setVisibility(View.GONE);
								time_img_2.setVisibility(View.GONE);
								time_3.setText(""+minutes);
								time_4.setText(""+seconds);
							}else{
								time_1.setVisibility(View.GONE);
								time_img_1.setVisibility(View.GONE);
								time_2.setVisibility(View.GONE);
								time_img_2.setVisibility(View.GONE);
								time_3.setVisibility(View.GONE);
								time_img_3.setVisibility(View.GONE);
								time_4.setText(""+seconds);
							}
						}
					}


				}

				@Override
				public void onFinish() {

				}
			};
			// The rush goods list is shown only when it has entries; with a rush model but no
			// goods, qg_ll keeps its current visibility.
			countDownTimer.start();
			List<GoodsTwoVo> goodsTwoVos=homeVo.getRushModel().getGoodsTwoVos();
			if(goodsTwoVos.size()>0){
				qg_ll.setVisibility(View.VISIBLE);
				QGAdapter qgAdapter=new QGAdapter(getContext(),goodsTwoVos);
				recyclerView.setAdapter(qgAdapter);
			}

		}else{
			qg_ll.setVisibility(View.GONE);
		}
		// 类目
		if(typeAdvLists!=null){
			// typeAdvLists is then replaced by the new payload's list, which is the one the
			// category clicks in handlerViewOnClick read.
			typeAdvLists.clear();
		}

		typeAdvLists=homeVo.getTypeAdvList();
		// The first three category entries fill the fixed category images, and the full list also
		// feeds the horizontal category recycler; an empty list hides the whole category section.
		if(typeAdvLists.size()>0){
			imageLoader.displayImage(typeAdvLists.get(0).getPicURL(),type_adv_1);
			if(typeAdvLists.size()>1){
				imageLoader.displayImage(typeAdvLists.get(1).getPicURL(),type_adv_2);
			}
			if(typeAdvLists.size()>2){
				imageLoader.displayImage(typeAdvLists.get(2).getPicURL(),type_adv_3);
			}
			TypeAdapter typeAdapter=new TypeAdapter(getContext(),typeAdvLists);
			recyclerViewType.setAdapter(typeAdapter);
		}else{
			type_shop.setVisibility(View.GONE);
		}
		// addList is followed by notifyDataSetChanged so the store list redraws before its height
		// is measured at setListViewHeightBasedOnChildren below.
		startShoppingAdapter.addList(homeVo.getStoreList());
		startShoppingAdapter.notifyDataSetChanged();
		
		storeAdapter = new StoreAdapter(mActivity,homeVo.getStoreAdvList());

		listview.setAdapter(storeAdapter);
		// The store ad list and the store list are each resized to their full content height,
		// since they sit inside the scrolling home layout.
		Utility.setListViewHeightBasedOnChildren(listview);
		
		// With fewer than six stores the mIsShoppingRl block is shown under the list; with six or
		// more it is hidden.
		if(homeVo.getStoreList().size()<6){
			mIsShoppingRl.setVisibility(View.VISIBLE);
		}else{
			mIsShoppingRl.setVisibility(View.GONE);
		}
		
		setListViewHeightBasedOnChildren(mStarList);
		
		// Without a property notice, or with an empty one, a fixed placeholder text is shown.
		MsgModelVo modelVo = homeVo.getMbean();
		if(modelVo!=null && !TextUtils.isEmpty(modelVo.getNoticeContent())){
			mPropertyContent.setText(homeVo.getMbean().getNoticeContent());
		}else{
			mPropertyContent.setText("暂无物业通知！");
		}

		// The red dot shows for any message count other than null or "0".
		if(homeVo.getMsgCount() !=null && !homeVo.getMsgCount().equals("0")){

			mMessegeRedNot.setVisibility(View.VISIBLE);

		}else{

			mMessegeRedNot.setVisibility(View.GONE);

		}

		final List<AdvListVo> advListVos = homeVo.getAdvList();
		if (imageViews == null)
			imageViews = new ArrayList<ImageView>();
		else
			imageViews.clear();

		// An empty banner list puts a default background on the pager; the loop below then adds no
		// pages.
		if(advListVos!=null){
			if(advListVos.size()==0){
				viewpager.setBackgroundDrawable(getResources().getDrawable(R.drawable.bannar_default));

			}
		}

		for (int i = 0; i < advListVos.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			imageLoader.displayImage(advListVos.get(i).getImgSrc(), imageView); // 下载图片
			imageView.setScaleType(ScaleType.FIT_XY);
			imageViews.add(imageView);
		}

		// The adapter's count comes from imageViews and its click handling from advListVos, so
		// both lists must stay in the same order and length, which this loop keeps by adding one
		// view per entry.
		viewpager.setOnPageChangeListener(new MyPageChangeListener());
		viewpager.setAdapter(new MyAdapter(advListVos));
		// Promotion goods are bound after the goods ads above, so when present they replace the
		// first one or two promotion images and their click listeners, which then open the goods
		// detail screen.
		final List<ProGoodsVo> proList=homeVo.getPromotionGoodsList();
		if(proList!=null){
			if(proList.size()>0 && proList.size()<2){
				imageLoader.displayImage(proList.get(0).getGoodsImg(),promotion_one);
				promotion_one.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ProGoodsVo bean = proList.get(0);
						Intent intent = new Intent(mActivity,CommonsActivity.class);
						Bundle bundle = new Bundle();
						if(bean.getGoodsID()!=null){
							bundle.putString("tag", "GoodsDetailFm2");
							bundle.putString("storeId", bean.getGoodsID());
							bundle.putString("type", "type_promot");
							intent.putExtras(bundle);
							startActivityForResult(intent,REQUEST_CODE_GOODSTEHUI);
						}
					}
				});

			}
			if(proList.size()>=2){
				imageLoader.displayImage(proList.get(0).getGoodsImg(),promotion_one);
				promotion_one.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ProGoodsVo bean = proList.get(0);
						Intent intent = new Intent(mActivity,CommonsActivity.class);
						Bundle bundle = new Bundle();
						if(bean.getGoodsID()!=null){
							bundle.putString("tag", "GoodsDetailFm2");
							bundle.putString("storeId", bean.getGoodsID());
							bundle.putString("type", "type_promot");
							intent.putExtras(bundle);
							startActivityForResult(intent,REQUEST_CODE_GOODSTEHUI);
						}
					}
				});

				imageLoader.displayImage(proList.get(1).getGoodsImg(),promotion_two);
				promotion_two.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ProGoodsVo bean = proList.get(1);
						Intent intent = new Intent(mActivity,CommonsActivity.class);
						Bundle bundle = new Bundle();
						if(bean.getGoodsID()!=null){
							bundle.putString("tag", "GoodsDetailFm2");
							bundle.putString("storeId", bean.getGoodsID());
							bundle.putString("type", "type_promot");
							intent.putExtras(bundle);
							startActivityForResult(intent,REQUEST_CODE_GOODSTEHUI);
						}
					}
				});

			}

		}

	}

	/**
	 * Only the notice request code is handled: a RESULT_OK return reloads the notice titles, and
	 * the other request codes started by this fragment have no effect here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==REQUEST_CODE_NOTICE && resultCode==Activity.RESULT_OK){
			new MessegeNumAsync().execute();
		}
	}
	

	
	/**
	 * Forces a ListView to the height of all its rows so it does not scroll on its own inside a
	 * scrolling parent; it does nothing when no adapter is set.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		// Each row is built and measured unconstrained to obtain its natural height.
		for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows: three rows of 100 px with a 2 px divider
		// give 300 + 2 × 2 = 304 px.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * New executors are created on each start because onStop shuts the previous ones down, and a
	 * shut-down executor cannot take new tasks.
	 */
	@Override
	public void onStart() {
		// 显示后延迟两秒开始，每四秒钟切换一次图片显示
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 2, 4, TimeUnit.SECONDS);


		scheduledExecutorServiceNoectice=Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorServiceNoectice.scheduleAtFixedRate(new ScrollNoticeTask(),2,4,TimeUnit.SECONDS);

		super.onStart();
	}

	/**
	 * Stopping both executors halts auto-scroll while the fragment is not visible; onStart starts
	 * new ones.
	 */
	@Override
	public void onStop() {
		scheduledExecutorService.shutdown();
		scheduledExecutorServiceNoectice.shutdown();
		super.onStop();
	}

	// ==================================================================================
	// ViewPager
	// ================================================================================
	/**
	 * 轮播图切换任务
	 */
	private class ScrollTask implements Runnable {

		/**
		 * Runs on the executor thread, so it only advances the index and posts what 100; the pager
		 * itself is moved on the main thread in handler.
		 */
		public void run() {
			synchronized (viewpager) {
				// 数据未加载或为空时跳过，避免异常中止定时任务
				if (imageViews == null || imageViews.isEmpty()) {
					return;
				}
				// The index wraps around: with three banners, index 2 becomes (2 + 1) mod 3 = 0,
				// back to the first page.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage(100).sendToTarget(); // 通过Handler切换图片
			}
		}

	}

	/**
	 * Advances the notice pager the same way as ScrollTask, with its own index and what 200; an
	 * empty notice list skips the tick.
	 */
	private class ScrollNoticeTask implements  Runnable{

		@Override
		public void run() {

			synchronized (zf_notice) {
				if (imageViewNotices == null || imageViewNotices.isEmpty()) {
					return;
				}
				currentItemNotice=(currentItemNotice+1)% imageViewNotices.size();
				handler.obtainMessage(200).sendToTarget();
			}

		}
	}

	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 */
	private class MyPageChangeListener implements OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Keeps currentItem in step with manual swipes, so the next automatic step continues from
		 * the page the user chose.
		 */
		public void onPageSelected(int arg0) {

			currentItem = arg0;

		}

	}

	private class MyPageChangeNoticeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Keeps currentItemNotice in step with manual swipes on the notice pager.
			currentItemNotice=arg0;
		}
	}

	/**
	 * 填充ViewPager页面的适配器
	 */
	private class MyAdapter extends PagerAdapter {

		/**
		 * Banner entries in the same order as imageViews; a page's position indexes both lists.
		 */
		private List<AdvListVo> advListVos;

		public MyAdapter(List<AdvListVo> advListVos) {
			super();
			this.advListVos = advListVos;
		}

		@Override
		public int getCount() {

			return imageViews.size();

		}

		/**
		 * Adds the prebuilt ImageView for this position and returns the view itself as the page
		 * key, which isViewFromObject compares by identity.
		 */
		@Override
		public Object instantiateItem(View arg0, final int position) {

			((ViewPager) arg0).addView(imageViews.get(position));

			// The click reads the entry at the captured position: link type "1" opens a store by
			// the ID in its link source, "3" opens that link source in the web screen, and any
			// other type does nothing.
			imageViews.get(position).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AdvListVo advListVo = advListVos.get(position);
					String linkType = advListVo.getLinkType();
					//内链
					if(linkType.equals("1")){
						String isOpenOrder = advListVo.getIsOpenOrder();
						Intent intent = new Intent(mActivity,CommonsActivity.class);
						Bundle bundle = new Bundle();
						// An open-order flag of "true" opens the store's goods screen; any other
						// value opens the shop detail screen, reusing the same intent with a
						// second bundle.
						if(isOpenOrder.equals("true")){
							bundle.putString("tag", "ShopGoodsDetailFm");
							bundle.putString("storeId", advListVo.getLinkSrc());
							bundle.putString("type", "type_normal2");
							intent.putExtras(bundle);
							startActivity(intent);
						}else{
							Bundle bundle2 = new Bundle();
							bundle2.putString("tag", "ShopDetailFm");
							bundle2.putString("storeId", advListVo.getLinkSrc());
							bundle2.putString("type", "type_normal");
							intent.putExtras(bundle2);
							startActivity(intent);
						}
					}
					//外链
					if(linkType.equals("3")){
						Intent intent = new Intent(mActivity,CommonsActivity.class);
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

		/**
		 * Removes the page view that instantiateItem added, so the same ImageView can be attached
		 * again when its page comes back.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {

			((ViewPager) arg0).removeView((View) arg2);

		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			return arg0 == arg1;

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		/**
		 * Returning null saves no pager state, so pages are rebuilt from the lists after
		 * recreation.
		 */
		@Override
		public Parcelable saveState() {

			return null;

		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void finishUpdate(View arg0) {

		}

	}

	/**
	 * Pager adapter for the notice images, paired with imageViewNotices in the same way MyAdapter
	 * is paired with imageViews.
	 */
	private class MyNticeAdapter extends PagerAdapter{

		private List<ZFNoticeInfo> advListVos;

		public MyNticeAdapter(List<ZFNoticeInfo> advListVos) {
			super();
			this.advListVos = advListVos;
		}

		@Override
		public int getCount() {
			return imageViewNotices.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}


		@Override
		public Object instantiateItem(View container, final int position) {
			((ViewPager) container).addView(imageViewNotices.get(position));
			imageViewNotices.get(position).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Notice type "1" opens its URL in BrowActivity and type "2" shows its text in
					// ZfNoticeActivity; other types do nothing.
					ZFNoticeInfo advListVo = advListVos.get(position);
					String type = advListVo.getNoticeType();
					if(type.equals("1")){
						Intent intent=new Intent(getContext(), BrowActivity.class);
						String url=advListVo.getNoticeUrl();
						intent.putExtra("WebURL",url);
						startActivity(intent);
					}else if(type.equals("2")){
						Intent intent=new Intent(getContext(), ZfNoticeActivity.class);
						String content=advListVo.getNoticeContent();
						intent.putExtra("content",content);
						startActivity(intent);
					}
				}
			});

			return imageViewNotices.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
	}


	/**
	 * Loads the home payload for commId in the background and applies it on the main thread; the
	 * constructor flag chooses whether a loading dialog is shown meanwhile.
	 */
	class HomeIndexAsync extends AsyncTask<String, Void, HomeVo> {
		private boolean isShow = false;


		public HomeIndexAsync(boolean flag) {
			isShow = flag;
		}


		@Override
		protected void onPreExecute() {
			if (isShow) {
				loadDlg = BuAlertDialog.builder(getActivity(), "正在加载中");
				loadDlg.show();
			}
		}


		/**
		 * Runs off the main thread; the parser gets this fragment as its exception listener and
		 * the base class's mHandler, so failures are reported through those rather than thrown
		 * here.
		 */
		@Override
		protected HomeVo doInBackground(String... params) {
			Homeparser homeparser = new Homeparser();
			homeparser.setExceptionListener(DoorV3Fragment.this);
			homeparser.setHandler(mHandler);

			return homeparser.gethomeIndex(commId);
		}


		@Override
		protected void onPostExecute(HomeVo result) {
			super.onPostExecute(result);
			// The refresh indicator and dialog are cleared before checking the result, so a failed
			// load still ends both.
			refreshLayout.finishRefresh();
			if(loadDlg!=null && loadDlg.isShowing()){
				loadDlg.dismiss();
			}

			// A successful load saves the open, phone and room flags to preferences, keeps
			// projectId for the property screen, renders the payload, and rebuilds the service
			// grid.
			if (result != null) {
				pref.save("mywuye", result.getIsOpen());
				pref.save("isOpen", result.getIsOpen());
				pref.save("customerPhone", result.getCustomerPhone());
				pref.save("cooperationPhone", result.getCooperationPhone());
				pref.save("getHasRoom",result.getHasRoom());

				homeVo = new HomeVo();
				homeVo = result;
				projectId=homeVo.getProjectID();
				setHomeData(homeVo);

				// Service entries are copied into new OptVo objects carrying image, title and URL,
				// which are the fields the grid adapter and the room check read.
				List<OptVo> tempList = new ArrayList<OptVo>();
				int size = homeVo.getServiceList().size();
				for (int i = 0; i < size; i++) {
					OptVo bean = new OptVo();
					bean.setImage(homeVo.getServiceList().get(i).getImage());
					bean.setTitle(homeVo.getServiceList().get(i).getTitle());
					bean.setUrl(homeVo.getServiceList().get(i).getUrl());
					tempList.add(bean);
				}
				mGridAdapter.setList(tempList);
				mGridAdapter.notifyDataSetChanged();
			} else {
				showToast("亲、数据失联，请稍后加载~");
			}
		}
	}

	/**
	 * Asks whether the user has a bound room and then opens the screen for the URL in gridBean,
	 * which the caller must have set before execute.
	 */
	class UserHasRoomAsync extends AsyncTask<String, Void, HasRoomVo> {
		
		@Override
		protected void onPreExecute() {
			
		}
		
		@Override
		protected HasRoomVo doInBackground(String... params) {
			Homeparser homeparser = new Homeparser();
			homeparser.setExceptionListener(DoorV3Fragment.this);
			homeparser.setHandler(mHandler);
			
			return homeparser.getUserHasRoom(commId);
		}
		
		@Override
		protected void onPostExecute(HasRoomVo result) {
			super.onPostExecute(result);
			// An answer that comes after the screen was left opens nothing.
			if (!isAdded()) {
				return;
			}
			// A room flag of "1" counts as bound; any other non-null value counts as not bound,
			// and a missing result shows the network-failure toast.
			if(result!=null &&result.getHasRoom()!=null){
				if (result.getHasRoom().equals("1")) {
					getHasRoom="true";
				} else {
					getHasRoom="false";
				}
				
				// Web service links open HouseWebFm, except when they contain isNeed=1 and no room
				// is bound, in which case the room validation screen opens first.
				if (gridBean.getUrl().indexOf("life95://web?") > -1) {
					//判断是否需要绑定房产
					if(gridBean.getUrl().contains("isNeed=1")){
						if (getHasRoom!=null && getHasRoom.equals("true")) {
							Intent intent = new Intent(mActivity, CommonsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("tag", "HouseWebFm");
							bundle.putString("WebURL", gridBean.getUrl());
							bundle.putString("hasRoom", homeVo.getHasRoom());
							intent.putExtras(bundle);
							startActivityForResult(intent,REQUEST_CODE_WEBVIEW);
						} else {
							Intent mintent = new Intent(mActivity, CommonsActivity.class);
							Bundle bundle2 = new Bundle();
							bundle2.putString("tag", "ValidateRoomFm");
							mintent.putExtras(bundle2);
							startActivityForResult(mintent,REQUEST_CODE_HOME);
						}
					}else{
						Intent intent = new Intent(mActivity, CommonsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("tag", "HouseWebFm");
						bundle.putString("WebURL", gridBean.getUrl());
						bundle.putString("hasRoom", homeVo.getHasRoom());
						intent.putExtras(bundle);
						startActivityForResult(intent,REQUEST_CODE_WEBVIEW);
					}
				}
				
				// The exact service URLs below are matched independently of the web-link check
				// above; bill and meter also require a bound room, and each branch checks the
				// token again in case it changed since the tap.
				if (gridBean.getUrl().equals("life95://service/bill")) {

					if (pref.getString("token") == null) {

						getlogin();
					} else {
						if (getHasRoom!=null && getHasRoom.equals("true")) {
							Intent intent = new Intent(mActivity, PayBillActivity.class);
							intent.putExtra("type", "type_no");
							startActivityForResult(intent,REQUEST_CODE_PAYBILL);
						} else {
							Intent intent = new Intent(mActivity, CommonsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("tag", "ValidateRoomFm");
							intent.putExtras(bundle);
							startActivityForResult(intent,REQUEST_CODE_HOME);
						}
					}
				} else if (gridBean.getUrl().equals("life95://service/movie")) {
					if (pref.getString("token") == null) {
						getlogin();
					} else {
						Intent intent = new Intent(mActivity, MovieActivity.class);
						intent.putExtra("id", commId);
						startActivity(intent);
					}
				} else if (gridBean.getUrl().equals("life95://service/housekeeping")) {
					if (pref.getString("token") == null) {
						getlogin();
					} else {
						Intent intent = new Intent(mActivity, FamilyActivity.class);
						intent.putExtra("id", commId);
						startActivity(intent);
					}
				} else if (gridBean.getUrl().equals("life95://service/repair")) {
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
				} else if (gridBean.getUrl().equals("life95://service/meter")) {

					if (pref.getString("token") == null) {
						getlogin();
					} else {
						if (getHasRoom!=null && getHasRoom.equals("true")) {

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
							startActivityForResult(intent,REQUEST_CODE_HOME);
						}
					}
				} else if (gridBean.getUrl().equals("life95://service/advice")) {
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
			}else{
				showToast("数据获取失败，请检查网络连接！");
			}
		}
	}
	
	/**
	 * Loads the titles for the system and property notices; either field is left unchanged when
	 * its part of the result is missing.
	 */
	class MessegeNumAsync extends AsyncTask<String, Void, IndexExtVo> {

		
		@Override
		protected IndexExtVo doInBackground(String... params) {
				Homeparser homeparser = new Homeparser();
				homeparser.setExceptionListener(DoorV3Fragment.this);
				homeparser.setHandler(mHandler);
			
				return homeparser.getIndexExt(commId);
		}
		
		@Override
		protected void onPostExecute(IndexExtVo result) {
			super.onPostExecute(result);
			if(result!=null){
				if(result.getMsgModelbean()!=null){
					systemMsg.setText(result.getMsgModelbean().getNoticeTitle());
				}
				if(result.getMbean()!=null){
					wuyeMsg.setText(result.getMbean().getNoticeTitle());
				}
			}
		}
	}

	/**
	 * Opens the login screen with the login type marker; the caller's action is not retried
	 * afterwards.
	 */
	private void getlogin() {
		Intent mintent = new Intent(mActivity, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("type", "type_login");
		mintent.putExtras(bundle);
		startActivity(mintent);
	}
	
	/**
	 * Returns true when today, as a yyyy-MM-dd string, equals the begin or end date or falls
	 * strictly between them, and false otherwise.
	 */
	public boolean dateCompare(String activitybeginTimeString,String activityendTimeString) {
        boolean flag = true;
        // Comparing only the formatted day lets the equality check above treat the begin and end
        // days as inside the range.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            String nowtimeString = sdf.format(new Date());
            //当前日期
            Date nowtimeTimeDate = sdf.parse(nowtimeString);
            //活动开始时间
            Date beginTimeDate = sdf.parse(activitybeginTimeString);
            //活动结束时间
            Date endTimeDate = sdf.parse(activityendTimeString);

            System.out.println("活动开始时间" + beginTimeDate);
            System.out.println("活动结束时间" + endTimeDate );
            System.out.println("当前时间" + nowtimeTimeDate);
            
            if(nowtimeString.equals(activitybeginTimeString)||nowtimeString.equals(activityendTimeString)){
            	flag=true;
            }else{
            	if(nowtimeTimeDate.before(endTimeDate) && nowtimeTimeDate.after(beginTimeDate)) {
            		//在活动期间内
            		System.out.println("活动期内");
            		flag=true;
            	}else{
            		//在活动期外
            		System.out.println("活动期外");
            		flag=false;
            	}
            }
        } catch (Exception e) {
            // Any parse failure, such as a null or differently formatted date string, makes the
            // result false.
            flag = false;
        }
        return flag;
    }
	
}
