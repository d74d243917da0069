/*
 * Loads and shows one product's details, in one of two modes chosen by a fragment argument, and
 * lets the user pick a quantity, favourite the product, share it and go on to order confirmation.
 * initData reads the arguments and starts one of two AsyncTasks. When a task finishes, its
 * onPostExecute fills the views and sets the shared fields bean, money and countSum (the sale task
 * also sets lessmoney, storeName and storeID), which the quantity buttons and the confirm handler
 * then read. The quantity lives in total as a String, kept in step with txt_num and copied into
 * bean's number. Leaving the screen hands total and the main id back to the caller as an activity
 * result.
 */
package com.bratetra.community.ui.fragment.shop;

import com.bratetra.community.conf.Constant;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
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
import com.bratetra.community.handler.parser.StoreParser;
import com.bratetra.community.share.OnekeyShare;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.activity.LoginActivity;
import com.bratetra.community.ui.fragment.base.BackHandledFragment;
import com.bratetra.community.ui.fragment.media.ImgViewPageFm;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.ShareDialog;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.GoodsVo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public class GoodsDetailFm extends BackHandledFragment implements
		View.OnClickListener {
	private ImageView img_goods, img_goods_reduce, img_goods_add, img_phone_th;
	private Button btn_confirm;
	private TextView txt_name, txt_money, txt_surplus_num, txt_intro, txt_num,
			bottom_line, txt_card_num, txt_card_money, tv_old_money, txt_store,
			txt_tips;
	private RelativeLayout relayout_store, relayout_old_money;
	private LinearLayout layout_info, lay_card;

	/**
	 * Quantity as text. It is null until it comes from the arguments or from a quantity tap, and
	 * it is returned to the caller on exit.
	 */
	private String total = null;
	private TitleBar mTitleBar;
	public static final String TAG = GoodsDetailFm.class.getSimpleName(),
			EXTRA_TYPE = "type", EXTRA_MAINID = "storeId",
			EXTRA_ISGOODCOLL = "IsGoodColl", EXTRA_TOTAL = "toTal";
	/**
	 * Read once in initData, but the login checks below read the preference again rather than this
	 * field.
	 */
	private String token = "";
	private GoodsVo bean;
	// 商品收藏控制
	private String goodColl = "0";
	private ImgViewPageFm imgFm;
	// 商品图片
	private ArrayList<String> mImages = new ArrayList<String>();
	private String mainID, goodstype, isgoodColl;
	private PreferencesUtil pref;
	/**
	 * Carries bean to order confirmation. It is cast to Serializable when put in the bundle, which
	 * ArrayList satisfies.
	 */
	private List<GoodsVo> payList = new ArrayList<GoodsVo>();
	private RelativeLayout lay_bottom;
	// 单价及总价
	private String money, totalprices;
	// 商品最大库存量
	private String countSum;
	public static final String DIPLAY_TYPE_NORMAL = "type_normal",
			DIPLAY_TYPE_PROMOT = "type_promot";
	private Dialog loadDlg;
	String storeName, storeID;
	/**
	 * Minimum order amount. Only the sale task sets it, so in normal mode it stays null and the
	 * minimum-order checks are skipped.
	 */
	private String lessmoney = null;

	/**
	 * The keys written here are the ones initData reads back. In normal mode initData calls equals
	 * on isgoodColl, so it must be non-null there.
	 */
	public static Fragment newInstance(String type, String mainId,
			String toTal, String isgoodColl) {
		GoodsDetailFm f = new GoodsDetailFm();
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_TYPE, type);
		bundle.putString(EXTRA_MAINID, mainId);
		bundle.putString(EXTRA_TOTAL, toTal);
		bundle.putString(EXTRA_ISGOODCOLL, isgoodColl);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_goods_detail;
	}

	@SuppressWarnings("deprecation")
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

			@SuppressWarnings("deprecation")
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
	 * ShareSDK实现分享到各个平台
	 * 
	 * @param platformToShare
	 */
	void ShareSDKImpl(String platformToShare) {
		// Sharing does nothing until a load task has stored bean.
		if (bean == null) {
			return;
		}
		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(true);
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}

		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		// 分享标题
		oks.setTitle(bean.getGoodsName());
		// 标题的网络链接
		String url = Constant.Url.HOST2 + "/Home/GoodsInfo?id="
				+ bean.getMainId() + "&os=2";
		oks.setTitleUrl(url);
		// 分享文本
		oks.setText(bean.getIntroduction());
		// The first image becomes the main share image and the full array is passed too. An absent
		// or empty array adds no image.
		if (bean.getGoodsImgs() != null && bean.getGoodsImgs().length > 0) {
			oks.setImageUrl(bean.getGoodsImgs()[0]);
			oks.setImageArray(bean.getGoodsImgs());
		}
		oks.setUrl(url);
		// 启动分享GUI
		oks.show(mContext);
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		// Every view used later is bound here, so this must run before initData touches them.
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		btn_confirm = (Button) v.findViewById(R.id.btn_confirm);
		txt_name = (TextView) v.findViewById(R.id.txt_name);
		txt_money = (TextView) v.findViewById(R.id.txt_money);
		txt_surplus_num = (TextView) v.findViewById(R.id.txt_surplus_num);
		txt_intro = (TextView) v.findViewById(R.id.txt_intro);
		img_goods_reduce = (ImageView) v.findViewById(R.id.img_goods_reduce);
		img_goods_add = (ImageView) v.findViewById(R.id.img_goods_add);
		txt_num = (TextView) v.findViewById(R.id.txt_num);
		txt_card_num = (TextView) v.findViewById(R.id.txt_card_num);
		txt_card_money = (TextView) v.findViewById(R.id.txt_card_money);
		img_goods = (ImageView) v.findViewById(R.id.img_goods);
		img_phone_th = (ImageView) v.findViewById(R.id.img_phone_th);
		lay_bottom = (RelativeLayout) v.findViewById(R.id.lay_bottom);
		relayout_store = (RelativeLayout) v.findViewById(R.id.relayout_store);
		relayout_old_money = (RelativeLayout) v
				.findViewById(R.id.relayout_old_money);
		layout_info = (LinearLayout) v.findViewById(R.id.layout_info);
		lay_card = (LinearLayout) v.findViewById(R.id.lay_card);
		tv_old_money = (TextView) v.findViewById(R.id.tv_old_money);
		txt_store = (TextView) v.findViewById(R.id.txt_store);
		bottom_line = (TextView) v.findViewById(R.id.bottom_line);
		txt_tips = (TextView) v.findViewById(R.id.txt_tips);
	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		pref = new PreferencesUtil(mContext);

		// Type defaults to normal when the argument is absent. A value matching neither constant
		// starts no task, so money, countSum and bean stay null.
		goodstype = getArguments().getString(EXTRA_TYPE, DIPLAY_TYPE_NORMAL);
		mainID = getArguments().getString(EXTRA_MAINID);
		token = pref.getString("token");
		if (goodstype.equals(DIPLAY_TYPE_NORMAL)) {
			mTitleBar.setTitle("商品详情");
			mTitleBar.showFavoriteImg();

			layout_info.setVisibility(View.VISIBLE);
			txt_intro.setVisibility(View.VISIBLE);
			relayout_store.setVisibility(View.GONE);
			img_phone_th.setVisibility(View.GONE);
			// The incoming quantity is only displayed here. The subtotal and txt_card_num are not
			// computed until a quantity button is tapped.
			total = getArguments().getString(EXTRA_TOTAL);
			lay_bottom.setVisibility(View.VISIBLE);
			tv_old_money.setVisibility(View.GONE);
			lay_card.setVisibility(View.GONE);
			bottom_line.setVisibility(View.GONE);
			if (total != null) {
				txt_num.setText(total);
			}

			isgoodColl = getArguments().getString(EXTRA_ISGOODCOLL);
			// The string "true" selects the filled icon and goodColl "1". Any other value selects
			// the outline icon and "0".
			if (isgoodColl.equals("true") || isgoodColl == "true") {

				goodColl = "1";
				mTitleBar.setFavoriteImg(R.drawable.shoucang_on);
			} else {
				goodColl = "0";
				mTitleBar.setFavoriteImg(R.drawable.ic_shop_favorite_off);
			}
			// Normal mode loads through GoodsInfoShowAsync, which sets money from the price shown.
			new GoodsInfoShowAsync().execute();
		} else if (goodstype.equals(DIPLAY_TYPE_PROMOT)) {
			mTitleBar.setTitle("手机专享特惠");
			lay_bottom.setVisibility(View.VISIBLE);
			img_phone_th.setVisibility(View.GONE);
			tv_old_money.setVisibility(View.VISIBLE);
			new GoodsInfoSaleAsync().execute();
		}

		// onPostExecute of the task just started runs in a later main-thread message, so imgFm is
		// assigned before the task uses it.
		imgFm = (ImgViewPageFm) fragmentManager.findFragmentById(R.id.fm_imgview);
	}

	@Override
	public void initEvents() {
		super.initEvents();
		// The return button puts the same result extras as onBackPressed and then finishes the
		// activity itself.
		mTitleBar.setOnReturnListener(new TitleBar.OnReturnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent mintent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("total", total);
				bundle.putString("mainid", mainID);
				mintent.putExtras(bundle);
				mActivity.setResult(Activity.RESULT_OK, mintent); // 返回页面的时候设置意图
				mActivity.finish();
			}
		});
		// The right-hand fixed image in the title bar opens the share dialog.
		mTitleBar.setOnRightFixedImgLisener(new TitleBar.OnRightFixedImgClickListener() {
			
			@Override
			public void onClick(View view) {
				handlerShare();
				
			}
		});
		mTitleBar.setOnFavoriteClickListener(new TitleBar.OnFavoriteClickListener() {
			
			@Override
			public void onClick(View view) {
				// 添加或取消收藏
				if (pref.getString("token") == null) {
					showToast("亲，请先登录");
				} else {
					// The favourite task runs only when a token exists. Otherwise only a toast is
					// shown.
					new GoodsCollAddOrDelAsync().execute();
				}
				System.out.println("点击了收藏");
			}
		});
		btn_confirm.setOnClickListener(this);

		img_goods_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = null;
				// Counting starts from total when it is set, and falls back to the number
				// currently on screen. Integer.valueOf throws if that text is not numeric.
				if (total != null && total != "0") {
					str = total;
				} else {
					str = txt_num.getText().toString();
				}
				int i = Integer.valueOf(str);
				// The quantity never drops below 0. At 0 a tap changes nothing.
				if (i > 0) {
					i--;
					txt_num.setText(String.valueOf(i));
					total = String.valueOf(i);
					txt_card_num.setText("共计" + total + "件");
					// Subtotal is the unit price times the quantity, formatted with two decimals.
					// For example money "12.5" and i=3 give 37.5, shown as "37.50". Values under 1
					// lose the leading zero: 0.5 gives ".50". This needs money set by a finished
					// load task.
					DecimalFormat df = new DecimalFormat("#.00");
					double d = Double.parseDouble(money) * i;
					df.format(d);
					totalprices = String.valueOf(df.format(d));
					txt_card_money.setText("总价" + totalprices + "元");
					// Both amounts are truncated to int before comparing. For example lessmoney
					// "20.0" and totalprices "15.80" give a=20 and b=15, so c=5 and the screen
					// shows "还差5元起送" with confirm hidden.
					if (lessmoney != null) {
						double lmoney = Double.parseDouble(lessmoney);
						int a = (int) lmoney;
						double tt = Double.parseDouble(totalprices);
						int b = new Double(tt).intValue();
						int c = (int) (a - b);
						String cc = String.valueOf(c);
						if (c > 0) {
							txt_tips.setVisibility(View.VISIBLE);
							txt_tips.setText("还差" + cc + "元起送");
							btn_confirm.setVisibility(View.GONE);
						} else {
							txt_tips.setVisibility(View.GONE);
							btn_confirm.setVisibility(View.VISIBLE);
						}

						// b >= a is the same condition as c <= 0, so this block ends on the same
						// visibility that the block above chose.
						if (b > a || b == a) {
							txt_tips.setVisibility(View.GONE);
							btn_confirm.setVisibility(View.VISIBLE);
						} else {
							txt_tips.setVisibility(View.VISIBLE);
							btn_confirm.setVisibility(View.GONE);
						}

					}
					// bean's number mirrors the quantity, so order confirmation receives it
					// through payList.
					int count = Integer.parseInt(total);
					bean.setNumber(count);
				}
			}
		});
		img_goods_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = null;
				if (total != null && total != "0") {
					str = total;
				} else {
					str = txt_num.getText().toString();

				}
				int i = Integer.valueOf(str);
				// Adding is ignored until a load task has supplied the stock count.
				if (countSum == null) {
					return;
				}
				int j = Integer.valueOf(countSum);
				// Stock is the upper bound. For example, with countSum "5" and a quantity of 5,
				// the tap only shows the stock toast.
				if (i < j) {
					i++;
					txt_num.setText(String.valueOf(i));
					total = String.valueOf(i);
					txt_card_num.setText("共计" + total + "件");
					DecimalFormat df = new DecimalFormat("#.00");
					double d = Double.parseDouble(money) * i;
					df.format(d);
					totalprices = String.valueOf(df.format(d));
					txt_card_money.setText("总价" + totalprices + "元");
					System.out.println("============================"
							+ totalprices);
					if (lessmoney != null) {
						double lmoney = Double.parseDouble(lessmoney);
						int a = (int) lmoney;
						double tt = Double.parseDouble(totalprices);
						int b = new Double(tt).intValue();
						int c = (int) (a - b);
						String cc = String.valueOf(c);
						if (c > 0) {
							txt_tips.setVisibility(View.VISIBLE);
							txt_tips.setText("还差" + cc + "元起送");
							btn_confirm.setVisibility(View.GONE);
						} else {
							txt_tips.setVisibility(View.GONE);
							btn_confirm.setVisibility(View.VISIBLE);
						}

						if (b > a || b == a) {
							txt_tips.setVisibility(View.GONE);
							btn_confirm.setVisibility(View.VISIBLE);
						} else {
							txt_tips.setVisibility(View.VISIBLE);
							btn_confirm.setVisibility(View.GONE);
						}

					}
					int count = Integer.parseInt(total);
					bean.setNumber(count);
				} else {
					showToast("抱歉，该商品库存量为" + countSum);
				}
			}
		});
		relayout_store.setOnClickListener(this);
	}

	@Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		switch (v.getId()) {
		case R.id.btn_confirm:
			// With no stored token, confirm opens the login screen in type_login mode instead of
			// ordering.
			if (pref.getString("token") == null) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				Bundle b = new Bundle();
				b.putString("type", "type_login");
				intent.putExtras(b);
				startActivity(intent);
			} else {
				// countSum is null until loading succeeds, so a tap before the data arrives does
				// nothing here.
				if (countSum == null) {
					break;
				}
				// A stock of exactly "0" is reported as sold out before the quantity is checked.
				if (countSum.equals("0")) {
					showToast("该商品已销售完");
				}  else if (total != null&&totalprices!=null&&!total.equals("0")) {
					// contains relies on GoodsVo's equals. Repeated confirms therefore add bean
					// only once, and the list shares that same object whose number the buttons
					// update.
					if (!payList.contains(bean)) {
						payList.add(bean);
					} else {
						if (bean.getNumber() == 0 && payList.contains(bean)) {
							payList.remove(bean);
						}
					}

					// Order confirmation gets the subtotal, the minimum amount, store identity,
					// distribution type, descriptions and the product list. storeId and shopName
					// are only set in sale mode.
					Intent intent = new Intent(mActivity,
							CommonsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("tag", "OrderCofirmFm");
					bundle.putString("totalprices", totalprices);
					bundle.putString("lessmoney", lessmoney);
					bundle.putString("storeId", storeID);
					bundle.putString("shopName", storeName);
					bundle.putString("disType", bean.getDistribution());
					bundle.putStringArray("desption", bean.getDescriptions());
					bundle.putSerializable("paylist", (Serializable) payList);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					showToast("亲，请先选择购买的数量哦");
				}
			}
			break;
		// The store row opens that store's page. Its title and id come from the sale task, so they
		// are null in normal mode.
		case R.id.relayout_store:
			// 到店铺信息
			Intent intent = new Intent(mActivity, CommonsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("tag", "ShopGoodsDetailFm");
			bundle.putString("title", storeName);
			bundle.putString("storeId", storeID);
			bundle.putString("type", DIPLAY_TYPE_NORMAL);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onBackPressed() {
		Intent mintent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("total", total);
		bundle.putString("mainid", mainID);
		mintent.putExtras(bundle);
		mActivity.setResult(Activity.RESULT_OK, mintent); // 返回页面的时候设置意图
		return false;
	}

	// 添加或者取消收藏
	class GoodsCollAddOrDelAsync extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The server call gets only mainID, with no add or remove flag. The local icon is
			// flipped from goodColl once the call reports success.
			StoreParser parser = new StoreParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(GoodsDetailFm.this);
			return parser.GoodsCollAddOrDel(mainID);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// A null or false result leaves goodColl and the icon unchanged.
			if (result != null) {
				if (result) {
					if (goodColl.equals("1")) {
						goodColl = "0";
						mTitleBar.setFavoriteImg(R.drawable.ic_shop_favorite_off);
						showToast("已取消收藏");
						
					} else {
						goodColl = "1";
						mTitleBar.setFavoriteImg(R.drawable.shoucang_on);
						showToast("收藏成功");
					}
				}
			}
		}
	}

	// 手机专享商品详情：显示促销价格
	class GoodsInfoSaleAsync extends AsyncTask<String, Void, GoodsVo> {
		/**
		 * The loading dialog is kept in the shared loadDlg field so that onPostExecute can dismiss
		 * it.
		 */
		@Override
		protected void onPreExecute() {
			loadDlg = BuAlertDialog.builder(getActivity(), "正在努力获取详细信息哦");
			loadDlg.show();
		}

		@Override
		protected GoodsVo doInBackground(String... params) {
			StoreParser parser = new StoreParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(GoodsDetailFm.this);
			return parser.getGoodsInfoSale(mainID);
		}

		@Override
		protected void onPostExecute(GoodsVo result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			if (result != null) {
				bean = result;
				// mainId is filled from the goods id here, so the share URL built in ShareSDKImpl
				// has an id in sale mode.
				bean.setMainId(result.getGoodsID());
				txt_name.setText(result.getGoodName());

				txt_money.setText("¥" + result.getPmtPrice());
				String typename = result.getUnitType();
				typename = result.getUnitName();

				tv_old_money.setText("¥" + result.getPrice());
				tv_old_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				txt_surplus_num.setText("还剩" + result.getCountSum()
						+ result.getUnitName());
				txt_intro.setText(result.getIntroduction());

				txt_store.setText(result.getStoreName());
				storeName = result.getStoreName();
				storeID = result.getStoreID();
				// In sale mode the promotion price is always the unit price used for subtotals.
				money = result.getPmtPrice();
				countSum = result.getCountSum();
				
				
				lessmoney = result.getLessMoney();
				// Only the exact text "0.0" counts as no minimum. Any other value shows the full
				// minimum as still missing and hides confirm until a quantity tap recomputes it.
				if (lessmoney != null&&!lessmoney.equals("0.0")) {
					txt_tips.setVisibility(View.VISIBLE);
					btn_confirm.setVisibility(View.GONE);
					txt_tips.setText("还差"+lessmoney+"元起送");
				}else{
					txt_tips.setVisibility(View.GONE);
					btn_confirm.setVisibility(View.VISIBLE);
				}
				// Images are appended to mImages, which is never cleared. When the image list is
				// absent, the fallback img_goods view is shown, and imgFm still gets the list.
				if (result.getGoodsImgs() != null) {
					String[] goodsImgs = result.getGoodsImgs();
					for (String ss : goodsImgs) {
						mImages.add(ss);
					}

				} else {
					img_goods.setVisibility(View.VISIBLE);
				}
				imgFm.initIamges(mImages);
			} else {
				showToast("数据加载失败");
			}
		}
	}
	// 查看某个商品的商品详情

	class GoodsInfoShowAsync extends AsyncTask<String, Void, GoodsVo> {
		@Override
		protected void onPreExecute() {
			loadDlg = BuAlertDialog.builder(getActivity(), "正在努力获取详细信息哦");
			loadDlg.show();
		}

		@Override
		protected GoodsVo doInBackground(String... params) {
			StoreParser parser = new StoreParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(GoodsDetailFm.this);
			return parser.getGoodsInfoShow(mainID);
		}

		@Override
		protected void onPostExecute(GoodsVo result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			// On success bean, money and countSum are set. The store fields and lessmoney are left
			// untouched in this mode.
			if (result != null) {
				bean = result;
				txt_name.setText(result.getGoodsName());

				// A promotion price counts only when it is present and not exactly "0". Values
				// such as "0.0" still show as a promotion. The subtotal is based on the price
				// shown.
				if (result.getPmtPrice() != null
						&& !result.getPmtPrice().equals("0")) {

					txt_money.setText("¥" + result.getPmtPrice());
					tv_old_money.setVisibility(View.VISIBLE);
					tv_old_money.setText("¥" + result.getPrice());
					tv_old_money.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
					money = result.getPmtPrice();

				} else {
					txt_money.setText("¥" + result.getPrice());
					money = result.getPrice();
				}
				String typename = result.getUnitType();
				typename = result.getUnitTypeName();

				// The stock line here uses getUnitTypeName, while the sale task uses getUnitName.
				txt_surplus_num.setText("还剩" + result.getCountSum()
						+ result.getUnitTypeName());
				txt_intro.setText(result.getIntroduction());

				// countSum gates both the add button and confirm, so neither does anything until
				// this assignment has run.
				countSum = result.getCountSum();
				if (result.getGoodsImgs() != null) {
					String[] goodsImgs = result.getGoodsImgs();
					for (String ss : goodsImgs) {
						mImages.add(ss);
					}

				} else {
					// With no image list the static img_goods view is shown. The pager below still
					// receives the list.
					img_goods.setVisibility(View.VISIBLE);
				}
				imgFm.initIamges(mImages);
			} else {
				showToast("数据加载失败");
			}
		}
	}
}
