/*
 * Drives the home screen of one community. It loads the community's home data in the background
 * and fills the header, service grid, store list, promotion strip, banner pager and message badge
 * from it, then routes taps to other screens. The community name and id come from saved
 * preferences, and every request is sent with that id. HomeIndexAsync saves a few returned values
 * into preferences and then has getHomeData rebuild the lists; it runs when the view starts, when
 * the fragment is shown again and after some child screens return OK. Service tiles first check
 * for a login, then ask the server whether the user has a bound room before UserHasRoomAsync picks
 * the target screen.
 */
package com.bratetra.community.ui.fragment.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.Utils.StringUtils;
import com.bratetra.community.adapter.HorizontalListGoodsAdapter;
import com.bratetra.community.adapter.OptGridAdapter;
import com.bratetra.community.adapter.StartShopsAdapter;
import com.bratetra.community.handler.parser.home.Homeparser;
import com.bratetra.community.ui.activity.ChooseCityActivity;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.activity.LoginActivity;
import com.bratetra.community.ui.activity.me.PayBillActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.fragment.media.ImgViewPageFm;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.BuGridView;
import com.bratetra.community.ui.widgets.HorizontalListView;
import com.bratetra.community.ui.widgets.ListViewForScrollView;
import com.bratetra.community.vo.OptVo;
import com.bratetra.community.vo.home.AdvListVo;
import com.bratetra.community.vo.home.HasRoomVo;
import com.bratetra.community.vo.home.HomeVo;
import com.bratetra.community.vo.home.IndexExtVo;
import com.bratetra.community.vo.home.MsgModelVo;
import com.bratetra.community.vo.home.ProGoodsVo;
import com.bratetra.community.vo.home.StoreListVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 主界面  
 */
public class DoorFragment extends BaseAbsFragment implements View.OnClickListener,AdapterView.OnItemClickListener {

	private TextView tv_xiaoqu,tv_wuyename;
	private RelativeLayout rlay_isopen,rlayout_isopen;
	private View lay_opt;
	private LinearLayout lay_wuye;
	private RelativeLayout rlay_notice;
	private Button btn_notice;
	private LinearLayout layout_name;
	private TextView tv_news,tv_news_number;
	private ImageView img_material, img_banner;
	private ListViewForScrollView mlistView;
	private ImgViewPageFm imgFm;
	private HomeVo homeVo;//首页总数据
	private BuGridView mGridview;
	private Dialog loadDlg;
	private PreferencesUtil pref;
	/**
	 * Community id read from the "xqID" preference; every request in this fragment is sent with
	 * it.
	 */
	private String commId;
	private HorizontalListView hlist_goods;
	private ProGoodsVo mProvo;
	private OptGridAdapter mGridAdapter;
	private HorizontalListGoodsAdapter mAdapter;
	private StartShopsAdapter startAdapter;
	/**
	 * Set from the home data and required to be non-null before the materials screen opens; it
	 * stays empty until the first load finishes.
	 */
	private String projectID = "";
	/**
	 * Banner image URLs currently handed to imgFm; getHomeData treats an empty list as a first
	 * load and a non-empty one as a refresh.
	 */
	private ArrayList<String> mImages = new ArrayList<String>();
	private static final int REQUEST_CODE_NOTICE = 1000;// 通知消息返回
	/**
	 * Request codes matched in onActivityResult to decide how much of the page to refresh when a
	 * child screen returns.
	 */
	private static final int REQUEST_CODE_GOODSTEHUI=1001;
	private static final int REQUEST_CODE_HOME=1002;
	private static final int REQUEST_CODE_PAYBILL=1003;
	private static final int REQUEST_CODE_WEBVIEW=1004;

	private String getHasRoom=null;//是否为已绑定房的业主
	boolean isroom = false;
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_door;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		tv_xiaoqu = (TextView) v.findViewById(R.id.tv_xiaoqu); //小区  
		btn_notice=(Button)v.findViewById(R.id.btn_notice);//+小区 
		img_material = (ImageView) v.findViewById(R.id.img_material); //智慧物业 
		layout_name = (LinearLayout) v.findViewById(R.id.layout_name);
		hlist_goods = (HorizontalListView)v.findViewById(R.id.list_goods);//特惠 
		mlistView=(ListViewForScrollView) v.findViewById(R.id.list_startshops);
		tv_news=(TextView)v.findViewById(R.id.tv_news);//通知内容  
		rlay_isopen=(RelativeLayout)v.findViewById(R.id.rlay_isopen);//业主证 
		rlayout_isopen=(RelativeLayout)v.findViewById(R.id.rlayout_isopen);
		lay_wuye=(LinearLayout)v.findViewById(R.id.lay_wuye);//业主证 
		tv_wuyename=(TextView)v.findViewById(R.id.tv_wuyename);//物业名 
		tv_news_number=(TextView)v.findViewById(R.id.tv_news_number);//消息数目显示 
		rlay_notice=(RelativeLayout)v.findViewById(R.id.rlay_notice);//小区通知单击 
		img_banner= (ImageView) v.findViewById(R.id.img_banner);//图片 
		mGridview= (BuGridView) v.findViewById(R.id.opt_grid);
		lay_opt=v.findViewById(R.id.lay_opt);
	}

	@Override
	public void initData() {
		super.initData();
		// Preferences hold the selected community and the login token; a null token is treated as
		// logged out throughout.
		pref = new PreferencesUtil(getActivity());
		tv_xiaoqu.setText(pref.getString("Name"));
		commId = pref.getString("xqID");
		System.out.println("======="+commId);
		if(pref.getString("getHasRoom")!=null){
			getHasRoom=pref.getString("getHasRoom");
		}else{
			getHasRoom=null;
		}
		mAdapter =new HorizontalListGoodsAdapter(mActivity);
		hlist_goods.setAdapter(mAdapter);
		startAdapter =new StartShopsAdapter(mActivity);
        mlistView.setAdapter(startAdapter);
        startAdapter.notifyDataSetChanged();
         
		// Starts the first load with the loading dialog. Its onPostExecute runs on the main thread
		// after this method returns, so imgFm and mGridAdapter, assigned below, are ready when
		// getHomeData uses them.
		new HomeIndexAsync(true).execute();
		imgFm = (ImgViewPageFm) fragmentManager.findFragmentById(R.id.fm_door_imgview);//动态引入图 
		
		mGridAdapter = new OptGridAdapter(mActivity);
		mGridview.setAdapter(mGridAdapter);
	}

	@Override
	public void initEvents() {
		super.initEvents();
		tv_xiaoqu.setOnClickListener(this);
		btn_notice.setOnClickListener(this);
		img_material.setOnClickListener(this);
		layout_name.setOnClickListener(this);
		// The default banner stays visible until advertisement images arrive.
		img_banner.setVisibility(View.VISIBLE);
		rlay_notice.setOnClickListener(this);
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows come from the store adapter, including any placeholder row that getHomeData
				// appends.
				StoreListVo storeBean = (StoreListVo) mlistView.getItemAtPosition(position);
				String onorder=storeBean.getIsOpenOrder();
				Intent intent = new Intent(mActivity, CommonsActivity.class);
				Bundle bundle = new Bundle();
				// Both the store id and the order flag must be present; otherwise the row is
				// treated as an empty slot and only a toast is shown.
				if(storeBean.getStoreID()!=null&&onorder!=null){
				// Stores that take online orders open the goods list; audit type "02" selects
				// type_normal2 and any other value selects type_rest.
				if(onorder.equals("true")&&storeBean.getStoreID()!=null){//可以在线下单
					if(storeBean.getAuditType().equals("02")){
						bundle.putString("tag", "ShopGoodsDetailFm");
						bundle.putString("title", storeBean.getStoreName());
						bundle.putString("storeId", storeBean.getStoreID());//个人商铺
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
				}else if(onorder.equals("false")&&storeBean.getStoreID()!=null){//不可以在线下单
					// Stores without online ordering open the shop detail page instead; a flag
					// other than "true" or "false" opens nothing.
					Intent mintent = new Intent(mActivity, CommonsActivity.class);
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
		});
		hlist_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The goods id is passed under the storeId key; the screen opens for a result so
				// that an OK return reloads the page.
				ProGoodsVo bean = (ProGoodsVo) hlist_goods.getItemAtPosition(position);
				Intent intent = new Intent(mActivity, CommonsActivity.class);
				Bundle bundle = new Bundle();
				if(bean.getGoodsID()!=null){
					bundle.putString("tag", "GoodsDetailFm2");
					bundle.putString("storeId", bean.getGoodsID());
					bundle.putString("type", "type_promot");
					bundle.putString("goodsName", bean.getGoodsName());
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_CODE_GOODSTEHUI);
				}
			}
		});
		
		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
		    // Without a token the login screen opens; otherwise the tapped tile is kept in
		    // gridBean for UserHasRoomAsync, which decides where to go once the room check
		    // answers.
		    if(pref.getString("token")==null){
				getlogin();
			}else{
				gridBean = (OptVo) mGridview.getItemAtPosition(position);
				new UserHasRoomAsync().execute();
		      }
			}	
		});
		
	}

	@Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		switch (v.getId()) {
		case R.id.tv_xiaoqu://选择小区切换地址  
			Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("type", "door");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.layout_name://选择小区 端点作用 
			// Opens the same city chooser as the community name, with type "door".
			Intent mIntent = new Intent(getActivity(), ChooseCityActivity.class);
			Bundle mbundle = new Bundle();
			mbundle.putString("type", "door");
			mIntent.putExtras(mbundle);
			startActivity(mIntent);

			break;
		case R.id.img_material://智慧物业 
			// projectID is null only when the home data returned none; before the first load it is
			// empty and the tap still opens the screen.
			if (projectID != null) {// 物料购买
				Intent mintent = new Intent(mActivity, CommonsActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putString("tag", "WyMaterialFm");
				bundle2.putString("ProjectID", projectID);
				mintent.putExtras(bundle2);
				startActivity(mintent);
			}
			break;
		case R.id.btn_notice:
			// Notice list type 0 is opened for a result; an OK return refreshes only the message
			// badge through IndexExtAsync.
			Intent mintent = new Intent(mActivity, CommonsActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString("tag", "NoticeHomeFm");
			bundle2.putInt("type", 0);
			mintent.putExtras(bundle2);
			startActivityForResult(mintent, REQUEST_CODE_NOTICE);
			break;
		case R.id.rlay_notice:
			// The notice bar needs a login and opens notice list type 1 without waiting for a
			// result.
			if (pref.getString("token") == null) {
			    getlogin();
			} else {
				Intent mintent2 = new Intent(mActivity, CommonsActivity.class);
				Bundle bundle3 = new Bundle();
				bundle3.putString("tag", "NoticeHomeFm");
				bundle3.putInt("type", 1);
				mintent2.putExtras(bundle3);
				startActivity(mintent2);
			}
			break;
		}
	}
	
	//跳到登陆页 
	private void getlogin() {
		Intent mintent = new Intent(mActivity, LoginActivity.class);
		Bundle bundle2 = new Bundle();
		bundle2.putString("type", "type_login");
		mintent.putExtras(bundle2);
		startActivity(mintent);
	}
	
	/**
	 * Tile tapped last in the service grid; it is set just before UserHasRoomAsync starts and read
	 * in that task's onPostExecute.
	 */
	OptVo gridBean;
	/**
	 * 首页数据
	 */ 
	class HomeIndexAsync extends AsyncTask<String, Void, HomeVo> {

		/**
		 * True only for the load started in initData, so later silent refreshes show no dialog.
		 */
		private boolean isShow = false;

		public HomeIndexAsync(boolean flag) {
			this.isShow = flag;
		}
		@Override
		protected void onPreExecute() {
			if (isShow) {
				// The dialog is kept in the shared loadDlg field, which both this task and
				// IndexExtAsync dismiss.
				loadDlg = BuAlertDialog.builder(getActivity(), "正在加载中");
				loadDlg.show();
			}
		}
		@Override
		protected HomeVo doInBackground(String... params) {
			Homeparser homeparser = new Homeparser();
			homeparser.setExceptionListener(DoorFragment.this);
			homeparser.setHandler(mHandler);
			// Runs on a worker thread; errors go to the fragment's exception listener and handler,
			// and a null result is handled as a failed request.
			return homeparser.gethomeIndex(commId);
		}
		@Override
		protected void onPostExecute(HomeVo result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			if (result != null) {
				// These values are kept in preferences; getHasRoom is read back from them the next
				// time initData runs.
				pref.save("isOpen", result.getIsOpen());
				pref.save("customerPhone", result.getCustomerPhone());
				pref.save("cooperationPhone", result.getCooperationPhone());
				pref.save("getHasRoom", result.getHasRoom());
				homeVo = new HomeVo();
				homeVo = result;
				projectID = homeVo.getProjectID();
				tv_wuyename.setText(homeVo.getPropertyName());
				getHomeData(homeVo);
			} else {
				showToast("数据获取失败，请检查网络连接");
				// After a failure the notice bar stops responding until a later load finds the
				// community open and restores it in getHomeData.
				rlay_notice.setOnClickListener(null);
			}
		}

	}
	
	/**
	 * Full service list from the last load; the grid shows at most seven of these, and the ALL
	 * tile passes the whole list on.
	 */
	private List<OptVo> tempServerList;
	/**
	 * 数据首页数据
	 * @param homeBean
	 */
	private void getHomeData(HomeVo homeBean) {
		// Rebuilds every section from one home response. A closed community hides the service grid
		// and shows the owner card; an open one fills the grid.
		if (homeBean != null) {
			//业主证数据api 
			pref.save("mywuye", homeBean.getIsOpen());
			// When the community is closed, the materials and notice taps are removed and the
			// owner card replaces the service area; the open branch restores only the notice tap.
			if (homeBean.getIsOpen().equals("false")) {  
				img_material.setOnClickListener(null);
				rlay_notice.setOnClickListener(null);
				rlayout_isopen.setVisibility(View.GONE);//呈现业主证 
				rlay_isopen.setVisibility(View.VISIBLE);
				lay_opt.setVisibility(View.GONE);
			} else {
				rlay_isopen.setVisibility(View.GONE);
				rlay_notice.setOnClickListener(this);
				rlayout_isopen.setVisibility(View.VISIBLE);
				lay_opt.setVisibility(View.VISIBLE);
				tempServerList=homeBean.getServiceList();
				int size = homeBean.getServiceList().size();
				List<OptVo> tempList = new ArrayList<OptVo>();
				// Copies the first seven services, and at index seven adds an ALL tile in place of
				// the eighth. With 10 services the grid gets 7 copies plus ALL, 8 tiles; with 8 it
				// also gets 8, the eighth service reachable only through ALL; with 5 it gets 5.
				for (int i = 0; i < size; i++) {
                    OptVo bean = new OptVo();
					if (i < 7) {
						bean.setImage(homeBean.getServiceList().get(i).getImage());
						bean.setTitle(homeBean.getServiceList().get(i).getTitle());
						bean.setUrl(homeBean.getServiceList().get(i).getUrl());
						tempList.add(bean);
					} else if (i == 7) {
						if(tempServerList.size()>=8){
						OptVo voAll = new OptVo();
						voAll.setUrl("ALL");
						voAll.setImage("");
						voAll.setTitle("全 部");
						tempList.add(voAll);
						}
					}
				}
				System.out.println("*******"+tempList.size());
				// 新增数据、刷新列表UI
				mGridAdapter.setList(tempList);
				mGridAdapter.notifyDataSetChanged();
			}
			
		   // The server's room flag replaces the value initData read from preferences.
		   getHasRoom=homeBean.getHasRoom(); 
		   //热门推荐数据商铺  
		   int s=homeBean.getStoreList().size();
		   List<StoreListVo> storeList=homeBean.getStoreList();
		   // Real stores replace the whole list. The count s is taken before storeList is cleared,
		   // so the placeholder check below still sees the original size.
		   if(storeList!=null&&storeList.size()>0){
			   startAdapter.clearAll();
			   startAdapter.addList(storeList);
			   startAdapter.notifyDataSetChanged();
			   storeList.clear();
		   }
	       List<StoreListVo> storeList1=new ArrayList<StoreListVo>();
		   // Fewer than six stores appends one placeholder row marked by isImg. With 3 stores the
		   // list shows 3 stores and 1 placeholder; with none it is cleared first and holds only
		   // the placeholder; with 6 or more nothing is added.
		   if(s<6){
			   if(s==0){
				   startAdapter.clearAll();
			   }
		   StoreListVo sBean=new StoreListVo();
		   sBean.setIsImg(true);//待推荐标识
		   storeList1.add(sBean);
		   }
		   startAdapter.addList(storeList1);
		   startAdapter.notifyDataSetChanged();
		   
			// A missing count or a count of "0" hides the badge.
			if (homeBean.getMsgCount() == null||homeBean.getMsgCount().equals("0")) {
				tv_news_number.setVisibility(View.GONE);
			} else {
				tv_news_number.setVisibility(View.VISIBLE);
				tv_news_number.setText(homeBean.getMsgCount());
			}
			List<AdvListVo> advListVos=new ArrayList<AdvListVo>();
			AdvListVo advListVo=new AdvListVo();
			int adv=homeBean.getAdvList().size();
			advListVos=homeBean.getAdvList();
			// On a refresh where banner images are already loaded, the new banner URLs are compared
			// with mImages. When they differ, mImages is replaced and the full new list is passed
			// to imgFm.
			if(mImages.size()>0){//如果已有图片 
				ArrayList<String> newImages=new ArrayList<String>();
				for(AdvListVo vo:advListVos){
					newImages.add(vo.getImgSrc());
				}
				if(!newImages.equals(mImages)){
					mImages=newImages;
					imgFm.initIamges(mImages);
				}
		   }else{
		       // On the first load the default image is hidden and every ad URL is collected and
		       // passed to imgFm; with no ads the default image is shown instead.
		       if(advListVos!=null&&advListVos.size()>0){//如果没有图片	
			        img_banner.setVisibility(View.GONE);
			        for(int i=0;i<adv;i++){
					advListVo = homeBean.getAdvList().get(i);
					String img = advListVo.getImgSrc();
					mImages.add(img);
				     }
					imgFm.initIamges(mImages);
		      }else{
		    	  img_banner.setVisibility(View.VISIBLE);//显示默认图   
		      }
		   }
			
			String news = homeBean.getMsgModel();
			// The brief line changes only when StringUtils.isEmpety reports that the message model
			// is not empty; otherwise the previous text stays.
			if (!StringUtils.isEmpety(news)) {
				MsgModelVo bean = homeBean.getMbean();
				tv_news.setText(bean.getBriefIntroduction());
			}
			
			//热门推荐数据商品
			int index=homeBean.getPromotionGoodsList().size();
			List<ProGoodsVo> proList=homeBean.getPromotionGoodsList();
			// Real promotion goods replace the strip; index keeps the original count for the
			// padding loop below.
			if(proList!=null&&proList.size()>0){ 
			  mAdapter.clearAll();
			  mAdapter.addList(proList);
			  mAdapter.notifyDataSetChanged();
			  proList.clear();
			}
			List<ProGoodsVo> proList1=new ArrayList<ProGoodsVo>();
			// Pads the strip to four items, adding an isImg placeholder for each slot past index.
			// With 1 good, 3 placeholders are added; with 4 or more, none; with 0 the adapter is
			// cleared and holds 4 placeholders.
			for(int i=0;i<4;i++){
		    if(i<index){
		   }else{
			   if(index==0){//没有数据
				  mAdapter.clearAll();
			   }
		    ProGoodsVo xBean=new ProGoodsVo();
		    xBean.setIsImg(true);
		    proList1.add(xBean);
		    }			   
		  }
		 mAdapter.addList(proList1);
		 mAdapter.notifyDataSetChanged();	
		 
		 	
		}
	}

	/**
	 * 通知
	 */
	class IndexExtAsync extends AsyncTask<String, Void, IndexExtVo> {
		@Override
		protected void onPreExecute() {

		}
		@Override
		protected IndexExtVo doInBackground(String... params) {
			// Fetches only the extended index data for the current community, which is used to
			// refresh the unread badge after the notice list returns.
			Homeparser homeparser = new Homeparser();
			homeparser.setExceptionListener(DoorFragment.this);
			homeparser.setHandler(mHandler);
			return homeparser.getIndexExt(commId);
		}
		@Override
		protected void onPostExecute(IndexExtVo result) {
			super.onPostExecute(result);
			// Dismisses the shared loading dialog in case a first load is still showing it.
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			if (result != null) {
				result.getMsgCount();
				// Same badge rule as in getHomeData: a null count or "0" hides it.
				if (result.getMsgCount() == null||result.getMsgCount().equals("0")) {
					tv_news_number.setVisibility(View.GONE);
				} else {
					tv_news_number.setVisibility(View.VISIBLE);
					tv_news_number.setText(result.getMsgCount());
				}
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A notice return refreshes only the badge; goods, bill and web returns reload the page
		// silently; a return from room binding does nothing.
		if (requestCode == REQUEST_CODE_NOTICE && resultCode == Activity.RESULT_OK) {
			new IndexExtAsync().execute();

		}else if (requestCode == REQUEST_CODE_GOODSTEHUI && resultCode == Activity.RESULT_OK) {
			new HomeIndexAsync(false).execute();
		}
		else if (requestCode == REQUEST_CODE_HOME && resultCode == Activity.RESULT_OK) {//绑定房之后返回，不用刷新数据 
		}
		else if (requestCode == REQUEST_CODE_PAYBILL && resultCode == Activity.RESULT_OK) {
			new HomeIndexAsync(false).execute();
		}
		else if (requestCode == REQUEST_CODE_WEBVIEW&& resultCode == Activity.RESULT_OK) {
			new HomeIndexAsync(false).execute();
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Each time the fragment becomes visible again, the page reloads without the dialog.
			new HomeIndexAsync(false).execute();
		}
	}
	
	private static final int CMWAP = 2;
	private static final int CMNET = 3;
	private static final int WIFI = 1;
	/**
	 * Last network type found; it stays -1 until a network is seen.
	 */
	private int netType = -1;

	/**
	 * Maps the active connection to WIFI 1, CMNET 3 or CMWAP 2. With no active network it returns
	 * netType unchanged, which is -1 if nothing was found before; a connection that is neither
	 * mobile nor Wi-Fi also returns the previous value.
	 */
	public int getAPNType(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		if (networkInfo == null) {
			return netType;
		}

		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			Log.e("networkInfo.getExtraInfo()", "networkInfo.getExtraInfo() is " + networkInfo.getExtraInfo());
			// A mobile connection whose extra info is "cmnet", in any letter case, counts as
			// CMNET; any other mobile connection, including one with null extra info, counts as
			// CMWAP.
			if (networkInfo.getExtraInfo() != null && networkInfo.getExtraInfo().toLowerCase().equals("cmnet")) {
				netType = CMNET;
			} else {
				netType = CMWAP;
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = WIFI;
		}
		return netType;
	}
	
	/**
	 * 获取是否绑定房
	 */
	class UserHasRoomAsync extends AsyncTask<String, Void, HasRoomVo> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected HasRoomVo doInBackground(String... params) {
			Homeparser homeparser = new Homeparser();
			homeparser.setExceptionListener(DoorFragment.this);
			homeparser.setHandler(mHandler);
			// Asks the server whether the user has a bound room in the current community.
			return homeparser.getUserHasRoom(commId);
		}

		@Override
		protected void onPostExecute(HasRoomVo result) {
			super.onPostExecute(result);
			// An answer that comes after the screen was left opens nothing.
			if (!isAdded()) {
				return;
			}
			// A reply of "1" means a room is bound and stores "true" in getHasRoom; any other
			// non-null value stores "false".
			if (result != null&&result.getHasRoom()!=null) {
				if(result.getHasRoom().equals("1")){
					getHasRoom="true";
				}else{
				    getHasRoom="false";
				}
				
				// The ALL tile built in getHomeData opens MoreListFm with the full service list
				// and the home data as serializable extras.
				if(gridBean.getUrl()=="ALL"){
					Intent mintent = new Intent(mActivity, CommonsActivity.class);
					Bundle bundle2 = new Bundle();
					bundle2.putString("tag", "MoreListFm");
					Serializable beanList=(Serializable)tempServerList;
					bundle2.putSerializable("bean", beanList);
					Serializable mvo=(Serializable)homeVo;
					bundle2.putSerializable("homeVo", mvo);
					mintent.putExtras(bundle2);
					startActivity(mintent);
				}else{
				// URLs with the web scheme open HouseWebFm for a result; when the URL contains
				// isNeed=1 the user must have a room, and otherwise room binding opens.
				if(gridBean.getUrl().indexOf("life95://web?")>-1){
                   if(gridBean.getUrl().contains("isNeed=1")){//需要绑定房 
                	   if(getHasRoom!=null&&getHasRoom.equals("true")){//有房 
            				Intent intent = new Intent(mActivity, CommonsActivity.class);
       						Bundle bundle = new Bundle();
       						bundle.putString("tag", "HouseWebFm");
       						bundle.putString("WebURL", gridBean.getUrl());
       						bundle.putString("hasRoom", homeVo.getHasRoom());
       						intent.putExtras(bundle);
       						startActivityForResult(intent, REQUEST_CODE_WEBVIEW);
                	   }else{//无房 
                		   	Intent mintent = new Intent(mActivity, CommonsActivity.class);
            				Bundle bundle2 = new Bundle();
            				bundle2.putString("tag", "ValidateRoomFm");//绑定房 
            				mintent.putExtras(bundle2);
            				startActivityForResult(mintent,REQUEST_CODE_HOME);
                	   }
                   }else{//不需要绑定房 
                	    Intent intent = new Intent(mActivity, CommonsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("tag", "HouseWebFm");
						bundle.putString("WebURL", gridBean.getUrl());
						bundle.putString("hasRoom", homeVo.getHasRoom());
						intent.putExtras(bundle);
						startActivityForResult(intent, REQUEST_CODE_WEBVIEW);
                   }
				}
				
				// Fixed service URLs are checked as well, and each needs a token. Bill and meter
				// also need a bound room and fall back to room binding, while repair and
				// complaints need only a login.
				if(gridBean.getUrl().equals("life95://service/bill")){
				if(pref.getString("token")==null){//未登录 
					getlogin();
				}else{
	                  	  if(getHasRoom!=null&&getHasRoom.equals("true")){
		   					Intent intent = new Intent(mActivity, PayBillActivity.class);
		   					intent.putExtra("type", "type_no");
		   					startActivityForResult(intent, REQUEST_CODE_PAYBILL);
	                  	  }else{
	                  		Intent intent = new Intent(mActivity, CommonsActivity.class);
	        				Bundle bundle = new Bundle();
	        				bundle.putString("tag", "ValidateRoomFm");
	        				intent.putExtras(bundle);
	        				startActivityForResult(intent,REQUEST_CODE_HOME);
	                  	  }
				}
				}else if(gridBean.getUrl().equals("life95://service/repair")){//报修
					if(pref.getString("token")==null){//未登录 
						getlogin();
					}else{
						Intent mintent = new Intent(mActivity, CommonsActivity.class);
						Bundle bundle4 = new Bundle();
						bundle4.putString("tag", "RepairHomeFm");
						bundle4.putInt("type", 0);
						mintent.putExtras(bundle4);
						startActivity(mintent);
					}
				}else if(gridBean.getUrl().equals("life95://service/meter")){//抄表
					if(pref.getString("token")==null){//未登录 
						getlogin();
					}else{
	                  	  if(getHasRoom!=null&&getHasRoom.equals("true")){
	                  		Intent intent = new Intent(mActivity, CommonsActivity.class);
	       					Bundle bundle = new Bundle();
	       					bundle.putString("tag", "AutoReadDataFm");
	       					intent.putExtras(bundle);
	       					startActivity(intent);
	                  	  }else{
	                  		Intent mintent = new Intent(mActivity, CommonsActivity.class);
	        				Bundle bundle2 = new Bundle();
	        				bundle2.putString("tag", "ValidateRoomFm");
	        				mintent.putExtras(bundle2);
	        				startActivityForResult(mintent,REQUEST_CODE_HOME);
	                  	  }
					}
				}else if(gridBean.getUrl().equals("life95://service/advice")){//业主投诉 
					if(pref.getString("token")==null){//未登录 
						getlogin();
					}else{
						Intent mintent = new Intent(mActivity, CommonsActivity.class);
						Bundle bundle5 = new Bundle();
						bundle5.putString("tag", "ComplainOpinionHomeFm");
						bundle5.putInt("type", 0);
						mintent.putExtras(bundle5);
						startActivity(mintent);
					}
				}
			  }
			} else {
				// A failed request or a missing room flag only shows a toast, and the tile opens
				// nothing.
				showToast("数据获取失败，请检查网络连接！");
			}
		}
	}
}
