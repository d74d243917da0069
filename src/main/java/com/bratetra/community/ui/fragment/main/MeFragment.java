/*
 * Shows the signed-in user's personal center and routes each entry to its screen. initData reads
 * the token, community name, hotline number and property flag from preferences, then starts
 * myInfoShow, which fills in the nickname and avatar and replaces rlist with the user's certified
 * rooms. Every tap goes through the single onClick switch. Most entries open CommonsActivity with
 * a "tag" extra that names the screen to show, and entries that need login send logged-out users
 * to LoginActivity. initEvents and initData use views bound in initView, so initView has to run
 * first.
 */
package com.bratetra.community.ui.fragment.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.handler.parser.MyInfoParser;
import com.bratetra.community.ui.activity.ChooseCityActivity;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.activity.LoginActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.CircularImage;
import com.bratetra.community.vo.CertifiedRoomVo;
import com.bratetra.community.vo.UserVo;
import com.bratetra.community.vo.home.RepairsVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */
public class MeFragment extends BaseAbsFragment implements View.OnClickListener {
	/**
	 * Avatar URL, set from the profile result or from the personal info screen's result.
	 */
	String headimg;
	private ImageLoader imgLoader;
	private DisplayImageOptions options;
	/**
	 * Current nickname; each time it changes it is also saved under "userName".
	 */
	String username;
	/**
	 * Bound again each time showxiaoqu builds its dialog.
	 */
	private TextView tv_cut,tv_no;
	private TextView tv_tuichu,tv_quxiao;
	/**
	 * Created in initData; onClick, onHiddenChanged and both tasks dereference it, so they depend
	 * on initData having run.
	 */
	private PreferencesUtil pref = null;
	// 头像、
	private CircularImage img_head;
	//编辑
	private LinearLayout img_edit;
	//退出登录
	private Button btn_quit;
	//服务热线
	private ImageView img_kcall;
	
	//小区名称
	private TextView tv_xqname;
	//用户昵称
	private TextView tv_username;
	//是否已开通物业
	private TextView tv_kaitong;
	//客服电话
	private TextView tv_ktel;
	/**
	 * Copied from the displayed hotline text when its icon is tapped; showCall reads it for the
	 * dialog and the dial intent.
	 */
	String kTel;
	
	private LinearLayout lay_dingdan,lay_favorite,lay_store,lay_fabu,goods_car;
	private RelativeLayout settingRl, lay_about,lay_wy,layout_wuye,choise_xq,right_rl;

    /**用户登录之后得到令牌*/
    private String token;
    private UserVo user = null;
    /**
     * onActivityResult reacts only to this code, and only with RESULT_OK.
     */
    public static final int REQUEST_CODE_UNAME = 1601;
    
    /**
     * Shared by all myInfoShow tasks. It is created only when isShow is true, but any finishing
     * task dismisses it if it is still showing.
     */
    private Dialog loadDlg;
	/**
	 * Starts empty, so the property entry goes to room validation until a profile load replaces
	 * this list with the user's certified rooms.
	 */
	private List<CertifiedRoomVo> rlist = new ArrayList<CertifiedRoomVo>();

	@Override
	public int getLayoutId() {
		return R.layout.fragment_mecenter_v2;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		img_edit = (LinearLayout)v.findViewById(R.id.img_edit);
		btn_quit = (Button)v.findViewById(R.id.btn_quit);
		tv_xqname = (TextView)v.findViewById(R.id.tv_xqname);
		layout_wuye = (RelativeLayout)v.findViewById(R.id.layout_wuye);
		
		img_head = (CircularImage)v.findViewById(R.id.img_head);
		tv_username = (TextView)v.findViewById(R.id.tv_username);
		lay_dingdan = (LinearLayout)v.findViewById(R.id.lay_dingdan);
		lay_favorite = (LinearLayout)v.findViewById(R.id.lay_favorite);
		lay_store = (LinearLayout)v.findViewById(R.id.lay_store);
		lay_about = (RelativeLayout)v.findViewById(R.id.lay_about);
		lay_fabu = (LinearLayout)v.findViewById(R.id.lay_fabu);
		//客服电话
		img_kcall = (ImageView)v.findViewById(R.id.img_kcall);
		tv_kaitong = (TextView)v.findViewById(R.id.tv_kaitong);
		lay_wy = (RelativeLayout)v.findViewById(R.id.lay_wy);
		tv_ktel = (TextView)v.findViewById(R.id.tv_ktel);
		choise_xq = (RelativeLayout)v.findViewById(R.id.choise_xq);
		goods_car = (LinearLayout)v.findViewById(R.id.goods_car);
		settingRl = (RelativeLayout)v.findViewById(R.id.setting);
		right_rl = (RelativeLayout)v.findViewById(R.id.right_rl);
		
		
		//物业是否开通
		tv_kaitong.setVisibility(View.GONE);
		imgLoader = CustomerApplication.getInstance().getImgageLoad();
		
		
		// The default avatar shows while loading and on failure. RGB_565 uses 2 bytes per pixel
		// instead of ARGB_8888's 4.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.showImageOnLoading(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public void initEvents() {
		super.initEvents();
		
		// Every view shares this fragment's onClick, which tells them apart by view id.
		img_edit.setOnClickListener(this);
		btn_quit.setOnClickListener(this);
		tv_xqname.setOnClickListener(this);
		layout_wuye.setOnClickListener(this);
		goods_car.setOnClickListener(this);
		lay_dingdan.setOnClickListener(this);
		lay_favorite.setOnClickListener(this);
		lay_store.setOnClickListener(this);
		lay_about.setOnClickListener(this);
		img_kcall.setOnClickListener(this);
		lay_fabu.setOnClickListener(this);
		lay_wy.setOnClickListener(this);
		choise_xq.setOnClickListener(this);
		settingRl.setOnClickListener(this);
		right_rl.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		
		pref = new PreferencesUtil(mContext);
		// With no stored token there is nothing to log out of, so the quit button is hidden.
		if(pref.getString("token") == null){
			btn_quit.setVisibility(View.GONE);
		}
		tv_xqname.setText(pref.getString("Name"));
		// A missing phone falls back to a fixed non-empty text. Because of this, the hotline tap
		// reaches showCall unless the stored phone is empty or only spaces.
		if (pref.getString("customerPhone") == null) {
			tv_ktel.setText("000-0000000");
		}else {
			tv_ktel.setText(pref.getString("customerPhone"));
		}
		if(pref.getString("token") == null){
			tv_username.setText("未登录");
		}else{
			token = pref.getString("token");
			// Only this first load passes true and shows the loading dialog; later refreshes load
			// quietly.
			new myInfoShow(token,true).execute();
		}
		
		// The null check comes before equals so a missing key cannot throw. Any value other than
		// "true" shows "暂未开通". This runs before the profile task finishes, so that task can still
		// hide the label if the user has certified rooms.
		if(pref.getString("mywuye")!=null && pref.getString("mywuye").equals("true")){
			tv_kaitong.setVisibility(View.GONE);
		}else{
			tv_kaitong.setVisibility(View.VISIBLE);
			tv_kaitong.setText("暂未开通");
		}
	}

	@Override
	public void onClick(View v) {
		// Each login-only case reads the token at tap time rather than using the token field, so a
		// logout done elsewhere is seen at once.
		switch (v.getId()) {
		//编辑页面，用户信息
		case R.id.img_edit:
			if(pref.getString("token") == null){//未登录
				getlogin();
				
			}else{
				Intent intent = new Intent(getActivity(), CommonsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag", "PersonalInfoFm");
				intent.putExtras(bundle);
				// Started for a result so onActivityResult can pick up the edited nickName and
				// headImg.
				startActivityForResult(intent, REQUEST_CODE_UNAME);
			}
			
			break;
			
			//退出登录
		case R.id.btn_quit:
			showAtaver();
			break;
			
			//切换小区
		case R.id.choise_xq:
			showxiaoqu();
			break;
	
			//购物车
		case R.id.goods_car:
			Intent intent7 = new Intent(mActivity, CommonsActivity.class);
			Bundle bundle7 = new Bundle();
	        bundle7.putString("tag","ShoppingCartFm");
	        bundle7.putString("storeID","");
	        intent7.putExtras(bundle7);
			startActivity(intent7);
			
			break;
			
			//订单
		case R.id.lay_dingdan:
			
			if(pref.getString("token") == null){//未登录
				getlogin();
			}else{
				Intent intent2 = new Intent(mActivity, CommonsActivity.class);
				Bundle bundle2 = new Bundle();
		        bundle2.putString("tag","OrderHomeFm");
		        bundle2.putInt("user_type", 1);
		        bundle2.putInt("order_type", 0);
		        intent2.putExtras(bundle2);
				startActivity(intent2);
			}
			break;
			
			//收藏夹
		case R.id.lay_favorite:
			if(pref.getString("token") == null){//未登录
				getlogin();
			}else{
				Intent intent3 = new Intent(getActivity(), CommonsActivity.class);
				Bundle bundle3 = new Bundle();
		        bundle3.putString("tag","MyFavoriteHomeFm");
		        bundle3.putInt("favorite_type", 0);
		        intent3.putExtras(bundle3);
				startActivity(intent3);
			}
			
			break;
			
			//我的服务
		case R.id.lay_store:
			if(pref.getString("token") == null){//未登录
				getlogin();
			}else{
				Intent intent4 = new Intent(getActivity(), CommonsActivity.class);
				Bundle bundle4 = new Bundle();
		        bundle4.putString("tag","MyStoreFm");
		        intent4.putExtras(bundle4);
				startActivity(intent4);
			}
			
			break;
			
			//关于
		case R.id.lay_about:
			Intent intent5 = new Intent(getActivity(), CommonsActivity.class);
			Bundle bundle5 = new Bundle();
	        bundle5.putString("tag","AboutFm");
	        intent5.putExtras(bundle5);
			startActivity(intent5);
			break;
			
			//我的发布
		case R.id.lay_fabu:
			if(pref.getString("token") == null){//未登录
				getlogin();
			}else{
				Intent intent6 = new Intent(getActivity(), CommonsActivity.class);
				Bundle bundle6 = new Bundle();
		        bundle6.putString("tag","MyPublishFm");
		        intent6.putExtras(bundle6);
				startActivity(intent6);
			}
			break;

			//设置
		case R.id.setting:
			Intent intent8 = new Intent(getActivity(), CommonsActivity.class);
			Bundle bundle8 = new Bundle();
	        bundle8.putString("tag","SettingsFm");
	        intent8.putExtras(bundle8);
			startActivity(intent8);
			break;
			
			//消息
		case R.id.right_rl:
			// Unlike getlogin, the messages entry opens login with type "type_login".
			if(pref.getString("token") == null){
				Intent intent8888 = new Intent(mActivity, LoginActivity.class);
				Bundle bundle88 = new Bundle();
				bundle88.putString("type", "type_login");
				intent8888.putExtras(bundle88);
				startActivity(intent8888);
			}else{
				Intent intent88 = new Intent(mActivity, CommonsActivity.class);
		        Bundle bundle9 = new Bundle();
		        bundle9.putString("tag","NoticeHomeFm");
		        bundle9.putInt("type", 0);
		        intent88.putExtras(bundle9);
		        startActivity(intent88);
			}
	        
			break;
			
			//客服电话
		case R.id.img_kcall:
			// The number comes from the displayed text, not from preferences, so whatever initData
			// showed is what gets checked and dialed.
			kTel = tv_ktel.getText().toString().trim();
			if (TextUtils.isEmpty(kTel)) {
				showToast("电话号码不能为空");
			}else{
				showCall();
			}
			
			break;
		
			//物业
		case R.id.layout_wuye:
			// With the flag set, a non-empty rlist opens the property screen. An empty list, for
			// example before the profile has loaded, opens room validation instead.
			if (pref.getString("mywuye")!=null && pref.getString("mywuye").equals("true")) {
				
				if (rlist != null && rlist.size() > 0) {
					Intent i1 = new Intent(getActivity(), CommonsActivity.class);
					Bundle b1 = new Bundle();
					b1.putString("tag","MyWuyeFm");
					i1.putExtras(b1);
					startActivity(i1);
				}else{
					//房屋认证
					Intent intent9 = new Intent(mActivity, CommonsActivity.class);
					Bundle bundle9 = new Bundle();
			        bundle9.putString("tag","ValidateRoomFm");
			        intent9.putExtras(bundle9);
					startActivity(intent9);
				}
				
			}else {
				// Shows the label again even if the profile load hid it; the label keeps whatever
				// text it last had.
				tv_kaitong.setVisibility(View.VISIBLE);
			}
			
			
			break;
			
		case R.id.lay_wy://物业缴费
			// 请求结束前禁止重复点击
			lay_wy.setClickable(false);
			// RepairsAsync makes lay_wy clickable again when it finishes.
			new RepairsAsync().execute();
			break;

		default:
			break;
		}
		
		
		
	}
	
	/**
	 * Login screen used by every login-only entry, opened with type "type_normal".
	 */
	private void getlogin(){
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("type", "type_normal");
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	//切换小区
	@SuppressWarnings("deprecation")
	private void showxiaoqu(){
		// show() comes before setContentView so the custom layout replaces the content the
		// AlertDialog builds when it is shown; findViewById then searches that layout.
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_cuthouse);
		tv_cut = (TextView) window.findViewById(R.id.tv_cut);
		tv_cut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens city selection with type "door"; the dialog closes after the activity is
				// started.
				Intent cutIntent = new Intent(getActivity(),ChooseCityActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("type", "door");
				cutIntent.putExtras(bundle1);
				startActivity(cutIntent);
				dlg.cancel();
			}
		});
		tv_no = (TextView) window.findViewById(R.id.tv_no);
		tv_no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	};
	
	
	
	//打电话
	@SuppressWarnings("deprecation")
	private void showCall(){
		// Confirmation dialog for the hotline, reusing the phone dialog layout with the
		// customer-service title, label and number.
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_phone);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		TextView tv_sname = (TextView) window.findViewById(R.id.tv_sname);
		TextView tv_sphone = (TextView) window.findViewById(R.id.tv_sphone);
		
		RelativeLayout call = (RelativeLayout) window.findViewById(R.id.call);
		RelativeLayout nocall = (RelativeLayout) window.findViewById(R.id.nocall);
		RelativeLayout relayou_call = (RelativeLayout) window.findViewById(R.id.relayou_call);
		
		relayou_call.setVisibility(View.VISIBLE);
		
		tv_title.setText("电话联系客服？");
		tv_sname.setText("客服电话");
		tv_sphone.setText(kTel);
		
		call.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// kTel is checked again because the dialog reads the field when tapped, not when
				// built.
				if (!TextUtils.isEmpty(kTel)) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// places the call.
					intent.setData(Uri.parse("tel:" + kTel));
					mContext.startActivity(intent);
				}else{
					showToast("电话号码不能为空");
				}
				dlg.cancel();
			}
		});
		
		nocall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	};
	

	//退出登录
	@SuppressWarnings("deprecation")
	private void showAtaver(){
		// Logout confirmation; choosing cancel only closes the dialog.
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.item_exit);
		tv_tuichu = (TextView) window.findViewById(R.id.tv_tuichu);
		tv_tuichu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
				// The token is cleared before leaving so that any screen checking for a null token
				// treats the user as logged out; the saved password goes too, or the next start
				// would log in again with it.
				pref.save("token", null);
				pref.save("password", null);
				Intent logIntent = new Intent(getActivity(),LoginActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "type_normal");
				logIntent.putExtras(bundle);
				startActivity(logIntent);
				// Finishes the hosting activity so pressing Back from login does not return to
				// this screen.
				getActivity().finish();
				pref.save("token", null);
				dlg.cancel();
			}
		});
		tv_quxiao = (TextView) window.findViewById(R.id.tv_quxiao);
		tv_quxiao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE_UNAME && resultCode == Activity.RESULT_OK) {
			// Takes the edited nickname and avatar from the result extras and shows them at once,
			// before the quiet reload.
			Bundle bundle = data.getExtras();
			username = bundle.getString("nickName");
			headimg = bundle.getString("headImg");
			tv_username.setText(username);
			pref.save("userName", username);
			// The avatar is shown from the returned URL with "/ys7" appended.
			imgLoader.displayImage(headimg +"/ys7", img_head, options);
			// Uses the token field, last set in initData or onHiddenChanged, and reloads without
			// the loading dialog.
			new myInfoShow(token,false).execute();
			
			System.out.println("++++++++++++带过来的HeadImg="+headimg);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if(pref.getString("token") == null){
				tv_username.setText("未登录");
			}else{
				token = pref.getString("token");
				new myInfoShow(token,false).execute();
			}
		}
	};


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only delegates; visibility refresh is handled in onHiddenChanged.
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	/*******************************异步加载******************************/
	/**************************个人信息开始*************************/
	class myInfoShow extends AsyncTask<String, Void, UserVo> {

		
		String token;
		boolean isShow;
		
		myInfoShow(String token,boolean falg) {
			this.token = token;
			this.isShow = falg;
		}

		@Override
		protected void onPreExecute() {
			if (isShow) {
				loadDlg = BuAlertDialog.builder(getActivity(), "正在努力加载中");
				loadDlg.show();
			}
		}

		@Override
		protected UserVo doInBackground(String... params) {
			// Runs off the main thread; parser errors go to mHandler and to this fragment as
			// exception listener.
			MyInfoParser parser = new MyInfoParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(MeFragment.this);
			return parser.getmyInfo(token);
		}

		@Override
		protected void onPostExecute(UserVo result) {
			super.onPostExecute(result);
			
			// Any task that finishes closes the shared dialog, even one started with the flag off.
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}

			if (result != null) {
				username = result.getUserName();
				// Saved so the name is kept under "userName", as onActivityResult also does.
				pref.save("userName", username);
				
				headimg = result.getHeadImg();
				imgLoader.displayImage(result.getHeadImg(), img_head, options);
				tv_username.setText(result.getUserName());
				
				// Replaces rlist with the result's room list, which decides the property entry's
				// target. Certified rooms hide the label, but nothing here shows it again.
				rlist = result.getCertifiedRoomInfos();
				if (rlist.size() > 0) {
					tv_kaitong.setVisibility(View.GONE);
				}
				
			} else {
				// A null result counts as a failed load and shows the network error toast.
				showToast("获取个人信息失败，请检查网络连接!");
			}

		}

		

	}
	/***************************个人信息结束************************/
	
	/**************************物业缴费**************************/
	class RepairsAsync extends AsyncTask<String, Void, RepairsVo> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected RepairsVo doInBackground(String... params) {
			MyInfoParser parser = new MyInfoParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(MeFragment.this);
			// The request takes no token; the parser gets the same handler and exception listener
			// as the profile load.
			return parser.getRepairs();
		}

		@Override
		protected void onPostExecute(RepairsVo result) {
			super.onPostExecute(result);
			// lay_wy is made clickable again before the result is checked, so a null result still
			// allows another try.
			lay_wy.setClickable(true);
			if (result != null) {
				// A result of "1" opens the web page with the URL from the response; any other
				// non-null result opens house authentication.
				if (result.getResult().equals("1")) {
					Intent intent = new Intent(getActivity(), CommonsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("tag", "RepairsWebFm");
					bundle.putString("Repairs_Url", result.getUrl());
					intent.putExtras(bundle);
					startActivity(intent);
				}else {
					//房屋认证
					Intent mintent = new Intent(mActivity, CommonsActivity.class);
					Bundle bundle = new Bundle();
			        bundle.putString("tag","AuthenticationFm");
			        mintent.putExtras(bundle);
					startActivity(mintent);
				}
			}

		}

		

	}
	/**************************物业缴费结束**************************/

}
