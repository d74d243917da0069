/*
 * Shows one shop's details in one of three modes chosen by the "type" argument. Normal mode loads
 * the store by id and enables calling, favoriting, sharing and the image gallery. Bean mode shows
 * a ShopBaseInfoVo passed in the arguments, and preview mode fetches a preview from the server;
 * both block those actions with a toast. initView binds the views and image options, initData
 * reads the arguments and picks the load path, and initEvents routes clicks into
 * handlerViewOnClick. Background tasks call StoreParser off the main thread and write their result
 * into baseInfoVo, which the call, share, gallery and submit actions later read.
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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.handler.parser.StoreParser;
import com.bratetra.community.share.OnekeyShare;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.ShareDialog;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.ShopBaseInfoVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;

/**
 * Listens to its own views: initEvents registers this fragment as their click listener, and the
 * base class forwards clicks to handlerViewOnClick.
 */
public class ShopDetailFm extends BaseAbsFragment {
    private ImageView img_shophead,img_favorite,img_call_d;
	private TextView shop_addres,txt_shop_time,txt_kb1,txt_kb2,txt_intro,txt_youhui,txt_tel,txt_name;
	/**
	 * Holds the shop being shown. It is set from the arguments in bean mode, or replaced by a
	 * successful load in normal and preview modes. It stays null until then, which is why the
	 * call, share and gallery actions check it.
	 */
	private ShopBaseInfoVo baseInfoVo=null;
	/**
	 * Shared by all three loading or submitting tasks. Each task overwrites it in onPreExecute, so
	 * onPostExecute dismisses whichever dialog was created last.
	 */
	private Dialog loadDlg;

	private Button btn_cancel,btn_submit;
	private LinearLayout lay_preview;
	private TextView tv_imgs_number;

	/**
	 * Favorite state as "1" (favorited) or "0". It starts at "0", is set from isStoreColl after a
	 * load, and is flipped only after a successful toggle request.
	 */
	private String storeColl="0";
	/**
	 * Read from the arguments. The normal load, the preview load and the favorite toggle all use
	 * it.
	 */
	String storeId;
	public  static final String TAG = "ShopDetailFm";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_BEAN = "bean";
	public static final String EXTRA_STOREID_NO = "storeId";
	public static final String EXTRA_TYPE = "type";
	public static final String DIPLAY_TYPE_NORMAL = "type_normal";

	public static final String DIPLAY_TYPE_BEAN = "type_bean";
	public static final String DIPLAY_TYPE_ATYPE = "atype_preview";
	/**
	 * Must be non-null after initData, because every mode check calls equals on it. A value
	 * matching no constant loads nothing.
	 */
	private String type;
	private TitleBar mTitleBar;
private ImageLoader imgLoader;
	private DisplayImageOptions options;
	private PreferencesUtil pref;

String userName;
	String userTel;
	String storeImages;
	/**
	 * Packs the four values under the EXTRA_ keys that initData reads back. Bean may be null
	 * except in bean mode, where a null bean closes the activity.
	 */
	public static Fragment newInstance(String type, String title, String storId, Serializable bean ) {
		ShopDetailFm f=new ShopDetailFm();
		Bundle bundle=new Bundle();
		bundle.putString(EXTRA_TYPE, type);
		bundle.putString(EXTRA_TITLE, title);
		bundle.putString(EXTRA_STOREID_NO, storId);
		bundle.putSerializable(EXTRA_BEAN, bean);
		f.setArguments(bundle);
		return  f;
	}
	@Override
	public int getLayoutId() {
		return R.layout.fm_shop_detail;


	}

	@Override
	public void initView(View v) {
		super.initView(v);

		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);

		shop_addres = (TextView) v.findViewById(R.id.shop_addres);
		txt_shop_time = (TextView) v.findViewById(R.id.txt_shop_time);
		txt_kb1 = (TextView) v.findViewById(R.id.txt_kb1);
		txt_kb2 = (TextView) v.findViewById(R.id.txt_kb2);
		txt_intro = (TextView) v.findViewById(R.id.txt_intro);
		txt_youhui = (TextView) v.findViewById(R.id.txt_youhui);
		txt_tel = (TextView) v.findViewById(R.id.txt_tel);
		txt_name = (TextView) v.findViewById(R.id.txt_name);
		img_call_d = (ImageView) v.findViewById(R.id.img_call_d);
		lay_preview=(LinearLayout) v.findViewById(R.id.lay_preview);
		btn_cancel=(Button) v.findViewById(R.id.btn_cancel);
		btn_submit=(Button) v.findViewById(R.id.btn_submit);
		img_favorite = (ImageView) v.findViewById(R.id.img_favorite);

		//商家头像
		img_shophead = (ImageView) v.findViewById(R.id.img_shophead);

		tv_imgs_number = (TextView) v.findViewById(R.id.tv_imgs_number);
		imgLoader = CustomerApplication.getInstance().getImgageLoad();
		// Caches images in memory and on disk, shows default_avatar while loading or on failure,
		// and decodes to RGB_565 (two bytes per pixel) to save memory.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.showImageOnLoading(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		pref=new PreferencesUtil(mContext);
		String title=getArguments().getString(EXTRA_TITLE);
		storeId=getArguments().getString(EXTRA_STOREID_NO);//获取storeId
		baseInfoVo = (ShopBaseInfoVo) getArguments().getSerializable(EXTRA_BEAN);//获取baseInfoVo

		type=getArguments().getString(EXTRA_TYPE);

		// An empty or missing title falls back to the fixed shop-name label.
		if (TextUtils.isEmpty(title)){
			mTitleBar.setTitle("店铺名");
		}else {
			mTitleBar.setTitle(title);
		}



			// Chooses the load path by mode. Normal and preview start a background fetch, while
			// bean mode fills the views at once from the passed object.
			if (type.equals(DIPLAY_TYPE_NORMAL)){

				// In normal mode the lay_preview row with the cancel and submit buttons is hidden.
				lay_preview.setVisibility(View.INVISIBLE);//加载店铺信息不显示支持,取消,评论

			new StoreInfoAsync(storeId).execute();




  }else if (type.equals(DIPLAY_TYPE_BEAN)){

				// Bean mode has nothing to show without the passed object, so it shows a toast and
				// closes the activity.
				if (baseInfoVo==null){
					showToast("");
					mActivity.finish();
				}else {
					getStoreInfo();

				}
			}else if(type.equals(DIPLAY_TYPE_ATYPE)){

				// Preview mode also hides the lay_preview row before fetching.
				lay_preview.setVisibility(View.INVISIBLE);//取消

				new GetStorePreviewAsync().execute();
			}

	}

	/**
	 * Fills the views from the passed bean. A business time type of "1" shows the all-day label;
	 * any other value shows the begin and end times joined by "--", for example "09:00--21:00".
	 */
	private void getStoreInfo() {//获取收藏店铺信息

			shop_addres.setText(baseInfoVo.getAddress());
			// getBusinessTimeType must be non-null here, since equals is called on it.
			if(baseInfoVo.getBusinessTimeType().equals("1")){
				txt_shop_time.setText("全天");
			}else{
				txt_shop_time.setText(baseInfoVo.getBeginTime() +"--"+ baseInfoVo.getEndTime());
			}
			txt_kb1.setText(baseInfoVo.getGoodCount());
			txt_kb2.setText(baseInfoVo.getBadCount());
			txt_youhui.setText(baseInfoVo.getPreferential());
			txt_intro.setText(baseInfoVo.getStoreIntroduction());
			txt_tel.setText(baseInfoVo.getContactTel());
			txt_name.setText(baseInfoVo.getContactPeople());
			if (baseInfoVo.getStoreLog()!=null){
				imgLoader.displayImage(baseInfoVo.getStoreLog(), img_shophead, options);
			}else {
				img_shophead.setBackgroundResource(R.drawable.default_avatar);
			}
			// The image count is hidden in bean mode, so the gallery cannot be opened.
			tv_imgs_number.setVisibility(View.GONE);//type为bean时，隐藏店铺图片
		}

	@Override
	public void initEvents() {
		super.initEvents();
		tv_imgs_number.setOnClickListener(this);
		img_call_d.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		img_favorite.setOnClickListener(this);
		// The title bar's right image triggers sharing, but only in normal mode.
		mTitleBar.setOnRightFixedImgLisener(new TitleBar.OnRightFixedImgClickListener() {
			@Override
			public void onClick(View view) {

				//分享
				if (type.equals(DIPLAY_TYPE_BEAN) || type.equals(DIPLAY_TYPE_ATYPE)){
					showToast("预览状态下不可操作");
				}else{
					handlerShare();

				}

			}
		});

	}

	@Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		if(v.getId() == R.id.img_call_d){

			//拨打电话
			if (type.equals(DIPLAY_TYPE_BEAN) || type.equals(DIPLAY_TYPE_ATYPE)){
				showToast("预览状态下不可操作");
			}else{
				// Stores the number and name in fields so that showCall's dialog and its call
				// listener can read them. Both are null if no shop has loaded yet.
				userTel = baseInfoVo == null ? null : baseInfoVo.getContactTel();
				userName = baseInfoVo == null ? null : baseInfoVo.getContactPeople();

				if (!TextUtils.isEmpty(userTel)){

					showCall();

				}else {

					showToast("电话号码不能为空");
				}
			}
		}else if(v.getId() == R.id.btn_submit){
			//发布
			new StoreEditAddAsy().execute();

		}else if(v.getId() == R.id.btn_cancel){
			//取消
			mActivity.finish();
		}else if (v.getId() == R.id.img_favorite) {//收藏
			// A missing "token" preference means the user is not logged in. This is checked before
			// the mode, so a logged-out user always gets the login toast.
			if (pref.getString("token")==null){
				showToast("亲，请先登录");
			}else {
				if (type.equals(DIPLAY_TYPE_BEAN) || type.equals(DIPLAY_TYPE_ATYPE)){
					showToast("预览状态下不可操作");
				}else{
					new StoreCollAddOrDelAsync().execute();

				}
			}

			System.out.println("点击了收藏");

		}else if (v.getId() == R.id.tv_imgs_number) {//图片

				if (type.equals(DIPLAY_TYPE_BEAN) || type.equals(DIPLAY_TYPE_ATYPE)){
					showToast("预览状态下不可操作");
				}else if (baseInfoVo != null){
					Intent intent=new Intent(mActivity, CommonsActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("tag","ShopImagesFm");
					bundle.putStringArray("Images", baseInfoVo.getStoreImgs());
					intent.putExtras(bundle);
					startActivity(intent);
				}

		}
	}



	/**
	 * Returns without a dialog if no shop data is loaded. Each button passes the matching ShareSDK
	 * platform name to ShareSDKImpl.
	 */
	protected void handlerShare() {
		if (baseInfoVo == null) {
			return;
		}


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
	 * Builds a silent OnekeyShare for the chosen platform with SSO disabled. It needs a non-null
	 * baseInfoVo, which handlerShare guarantees.
	 */
	void ShareSDKImpl(String platformToShare){

		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(true);

		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}

		oks.setDialogMode();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(baseInfoVo.getStoreName());
		// The same link serves as title link and content link. For example, main id 42 gives HOST
		// + "/Home/StoreInfo?id=42&os=2".
		String url=Constant.Url.HOST + "/Home/StoreInfo?id="+baseInfoVo.getMainID()+"&os=2";
		oks.setTitleUrl(url);
		oks.setText(baseInfoVo.getStoreIntroduction());
		oks.setImageUrl(baseInfoVo.getStoreLog());
		oks.setUrl(url);

		oks.show(mContext);



	}
	//拨打电话窗口
	private void showCall() {
		// The dialog is shown first and its window content is then replaced with dialog_phone, so
		// the custom layout is what appears.
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_phone);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		TextView tv_sname = (TextView) window.findViewById(R.id.tv_sname);
		TextView tv_sphone = (TextView) window.findViewById(R.id.tv_sphone);
		RelativeLayout call = (RelativeLayout)window.findViewById(R.id.call);
		RelativeLayout nocall = (RelativeLayout)window.findViewById(R.id.nocall);
		tv_title.setText("确定拨打商家电话？");
		tv_sname.setText(userName);
		tv_sphone.setText(userTel);

		call.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in; the user still places
				// the call.
				if (!TextUtils.isEmpty(userTel)) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					Uri data = Uri.parse("tel:" + userTel);
					intent.setData(data);
					mContext.startActivity(intent);

				}else{

					showToast("电话号码不能为空");

				}
				// The dialog closes whether or not a number was present.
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
	 * Normal-mode loader. It fetches the store by the id given to its constructor and fills every
	 * view, the image count and the favorite icon.
	 */
	class StoreInfoAsync extends AsyncTask<String, Void, ShopBaseInfoVo>{//获取店铺信息异步任务
		private String storeID;
		public StoreInfoAsync(String storeId){
					storeID=storeId;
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
					parser.setExceptionListener(ShopDetailFm.this);
					// A null result counts as failure. Parser errors go to this fragment as
					// exception listener and to mHandler.
					return  parser.getStoreListInfo(storeID);

			}

			@Override
			protected void onPostExecute(ShopBaseInfoVo result) {
				super.onPostExecute(result);
				if (loadDlg != null && loadDlg.isShowing()) {
					loadDlg.dismiss();
				}
				if (result!=null){

					// Replacing baseInfoVo lets the later share, call and gallery actions use the
					// fetched data.
					baseInfoVo=new ShopBaseInfoVo();
					baseInfoVo=result;

					shop_addres.setText(result.getAddress());
					// This path puts the raw business time type text into the time view.
					txt_shop_time.setText(result.getBusinessTimeType());
					txt_kb1.setText(result.getGoodCount());
					txt_kb2.setText(result.getBadCount());
					txt_intro.setText(result.getStoreIntroduction());
					txt_youhui.setText(result.getPreferential());
					txt_tel.setText(result.getContactTel());
					txt_name.setText(result.getContactPeople());
					if (result.getStoreLog()!=null){

						imgLoader.displayImage(result.getStoreLog(), img_shophead, options);
					}else {
						img_shophead.setBackgroundResource(R.drawable.default_avatar);
					}
					// getStoreImgs must be non-null here. Three images show "3", and tapping the
					// count opens the gallery.
					int nub=result.getStoreImgs().length;
					storeImages=String.valueOf(nub);
					tv_imgs_number.setText(storeImages);
					// "true" marks the store as favorited and any other non-null value as not. A
					// null value leaves storeColl and the icon unchanged.
					if (result.getIsStoreColl()!=null){
							if (result.getIsStoreColl().equals("true")){
								storeColl="1";
								img_favorite.setBackgroundResource(R.drawable.shoucang_on);
							}else{
								storeColl="0";
								img_favorite.setBackgroundResource(R.drawable.ic_shop_favorite_off);
							}
					}
				}else{
					showToast("数据加载失败");
				}

			}
		}
	
	/**
	 * Preview-mode loader. It fetches through StoreInfoPwNo using the fragment's storeId.
	 */
	class GetStorePreviewAsync extends AsyncTask<String, Void, ShopBaseInfoVo>{//店铺预览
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
				parser.setExceptionListener(ShopDetailFm.this);
				return  parser.StoreInfoPwNo(storeId);

			}

			@Override
			protected void onPostExecute(ShopBaseInfoVo result) {
				super.onPostExecute(result);
				if (loadDlg != null && loadDlg.isShowing()) {
					loadDlg.dismiss();
				}
				if (result!=null){
					baseInfoVo=new ShopBaseInfoVo();
					baseInfoVo=result;

					shop_addres.setText(result.getAddress());
					txt_shop_time.setText(result.getBusinessTimeType());
					txt_kb1.setText(result.getGoodCount());
					txt_kb2.setText(result.getBadCount());
					txt_intro.setText(result.getStoreIntroduction());
					txt_youhui.setText(result.getPreferential());
					txt_tel.setText(result.getContactTel());
					txt_name.setText(result.getContactPeople());

					int nub=result.getStoreImgs().length;//为多张店铺图片赋值
					storeImages=String.valueOf(nub);
					tv_imgs_number.setText(storeImages);
					// The preview header image comes from getLogo, not getStoreLog as in the
					// normal loader.
					if (result.getLogo()!=null){

						imgLoader.displayImage(result.getLogo(), img_shophead, options);
					}else {
						img_shophead.setBackgroundResource(R.drawable.default_avatar);
					}

					if (result.getIsStoreColl()!=null){
						if (result.getIsStoreColl().equals("true")){
							storeColl="1";
							img_favorite.setBackgroundResource(R.drawable.shoucang_on);
						}else{
							storeColl="0";
							img_favorite.setBackgroundResource(R.drawable.ic_shop_favorite_off);
						}
					}



				}else{
					showToast("数据加载失败");
				}

			}
		}
	/**
	 * Submits the current baseInfoVo. On success it sets RESULT_OK and finishes, so the calling
	 * activity can react to the change.
	 */
	class StoreEditAddAsy extends AsyncTask<Void, Void, Boolean> {//店铺信息提交
		@Override
		protected void onPreExecute() {
			loadDlg = BuAlertDialog.builder(mContext, "正在提交,请稍候");
			loadDlg.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			StoreParser parser = new StoreParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(ShopDetailFm.this);
			return parser.setStoreadd(baseInfoVo);

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			// A null or false result shows the failure toast and keeps the page open for another
			// try.
			if (result != null && result ) {
				showToast("提交成功");
				mActivity.setResult(Activity.RESULT_OK);
				mActivity.finish();
			} else {
				showToast("提交失败");

			}
		}


	}
	
	/**
	 * Toggles the favorite without a loading dialog.
	 */
	class StoreCollAddOrDelAsync extends AsyncTask<Void, Void, Boolean>{//店铺收藏
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			StoreParser parser = new StoreParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(ShopDetailFm.this);
			// The same request is sent whether adding or removing. Only the local storeColl value
			// decides which way the icon flips afterwards.
			return parser.setCollAddOrDel(storeId);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// On success storeColl and the icon flip, for example "1" becomes "0" with the off
			// icon. On failure both stay unchanged and no toast is shown.
			if (result != null && result) {
				if (storeColl.equals("1")){//点击收藏，已经被选择

					storeColl="0";
					img_favorite.setBackgroundResource(R.drawable.ic_shop_favorite_off);
					showToast("已取消收藏");
				}else{
					storeColl="1";//点击收藏，该店铺未被收藏

					img_favorite.setBackgroundResource(R.drawable.shoucang_on);
					showToast("收藏成功");
				}
			}
		}
	}
	
}
