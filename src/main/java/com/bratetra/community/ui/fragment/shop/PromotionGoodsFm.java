/*
 * Shows the detail screen for one goods item. initData reads the id, the starting quantity and the
 * login token, then runs GoodsInfoShowAsync, which fetches a GoodsVo through StoreParser and fills
 * the text views, the stock, the price and the image pager. The minus and plus images change the
 * quantity, which is kept as a string in total, between 0 and the fetched stock, and they
 * recompute the total price from the unit price. Confirm opens CommonsActivity with the quantity
 * and price, and the title bar buttons handle back, sharing and toggling the favorite.
 */
package com.bratetra.community.ui.fragment.shop;

import com.bratetra.community.conf.Constant;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.fragment.media.ImgViewPageFm;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.ShareDialog;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.GoodsVo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PromotionGoodsFm extends BaseAbsFragment implements
		View.OnClickListener {

	public final static String TAG = "PromotionGoodsFm";
	public static final String EXTRA_MAINID = "storeId";
	public static final String EXTRA_TOTAL = "toTal";

	private TitleBar mTitleBar;
	private Button btn_confirm;
	private TextView txt_name, txt_money, txt_surplus_num, txt_intro, txt_num,
			txt_card_num, txt_card_money;
	private ImageView img_goods_reduce, img_goods_add;

	private String mainID;
	private ImageView img_goods;

	/**
	 * Chosen quantity as a plain integer string with no unit; null until it comes from the
	 * arguments or a button press, and it is returned on back and forwarded on confirm.
	 */
	private String total = null;
	private ImgViewPageFm imgFm;
	private PreferencesUtil pref;
	private Dialog loadDlg;
	private String token = "";
	/**
	 * Unit price and stock (countSum) stay null until a fetch succeeds, which keeps the minus and
	 * plus buttons from changing anything.
	 */
	private String money;
	private String countSum;
	private String totalprices;
	private GoodsVo bean;
	/**
	 * Local favorite flag, "1" or "0"; it starts at "0" and flips only after a toggle request
	 * succeeds.
	 */
	private String goodColl = "0";
	private ArrayList<String> mImages = new ArrayList<String>();

	/**
	 * Arguments set here are read by initData, so the fragment must be created through this
	 * method.
	 */
	public static Fragment newInstance(String mainId, String toTal) {
		Fragment fragment = new PromotionGoodsFm();
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_MAINID, mainId);
		bundle.putString(EXTRA_TOTAL, toTal);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_goods_detail;
	}

	/***
	 * 默认分享方法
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
	 * Does nothing until a fetch has set bean; the same goods URL serves as the title link and the
	 * share link, and the first image is also used as the single image.
	 */
	void ShareSDKImpl(String platformToShare) {
		if (bean == null) {
			return;
		}
		OnekeyShare oks = new OnekeyShare();

		oks.setSilent(true);
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}
		oks.setDialogMode();
		// 关闭SSO授权
		oks.disableSSOWhenAuthorize();

		// 分享标题
		oks.setTitle(bean.getGoodsName());
		// 标题的超链接
		String url = Constant.Url.HOST + "/Home/GoodsInfo?id="
				+ bean.getMainId();
		oks.setTitleUrl(url);
		// 分享文本
		oks.setText(bean.getIntroduction());
		// 网络图片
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

	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		mTitleBar.setTitle("商品详情");

		mTitleBar.showImgFixed();
		mTitleBar.showFavoriteImg();
		mTitleBar.setImgCusFixed(R.drawable.ic_upload);

		pref = new PreferencesUtil(mContext);

		mainID = getArguments().getString(EXTRA_MAINID);
		total = getArguments().getString(EXTRA_TOTAL);
		// Token is read once here for the confirm check, while the favorite click reads the
		// preference again each time.
		token = pref.getString("token");

		// The fetch runs in the background, so money, countSum and bean are set only later, in
		// onPostExecute.
		new GoodsInfoShowAsync().execute();

		// With no starting quantity, txt_num keeps its layout text, which the minus and plus
		// handlers parse as an integer.
		if (total != null)
			txt_num.setText(total + "件");

		imgFm = (ImgViewPageFm) fragmentManager
				.findFragmentById(R.id.fm_imgview);
	}

	@Override
	public void initEvents() {
		super.initEvents();
		// Returns the current quantity and id so the calling screen can keep the chosen amount.
		mTitleBar.setOnReturnListener(new TitleBar.OnReturnClickListener() {

			@Override
			public void onClick(View view) {
				Intent mintent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("total", total);
				bundle.putString("mainid", mainID);
				mintent.putExtras(bundle);
				mActivity.setResult(Activity.RESULT_OK, mintent);
				mActivity.finish();
			}
		});
		mTitleBar.setOnRightFixedImgLisener(new TitleBar.OnRightFixedImgClickListener() {

			@Override
			public void onClick(View view) {
				handlerShare();
			}
		});
		mTitleBar.setOnFavoriteClickListener(new TitleBar.OnFavoriteClickListener() {

			@Override
			public void onClick(View view) {
				// A null token means the user is not logged in.
				if (pref.getString("token") == null) {
					showToast("亲，请先登录");
				} else {
					new GoodsCollAddOrDelAsync().execute();
				}
				System.out.println("点击了收藏");
			}
		});
		btn_confirm.setOnClickListener(this);
		img_goods_reduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String str;

				// Once total is set, the text of txt_num (which carries the 件 suffix) is never
				// parsed again, because total is used instead.
				if (total != null) {
					str = total;
				} else {
					str = txt_num.getText().toString();
				}
				int i = Integer.valueOf(str);

				// Decreases only above zero and once the price is known; for example, money "12.5"
				// and 3 going to 2 gives 12.5*2 = "25.00".
				if (i > 0 && money != null) {
					i--;
					txt_num.setText(String.valueOf(i) + "件");
					total = String.valueOf(i);

					txt_card_num.setText("共计" + total + "件");

					// The "#.00" pattern always prints two decimal places.
					DecimalFormat df = new DecimalFormat("#.00");
					double d = Double.parseDouble(money) * i;
					df.format(d);
					totalprices = String.valueOf(df.format(d));
					txt_card_money.setText("总价" + totalprices + "元");

				}

			}
		});
		img_goods_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String str;
				if (total != null) {
					str = total;
				} else {
					str = txt_num.getText().toString();
				}
				int i = Integer.valueOf(str);
				// Leaves the quantity unchanged until the stock has been fetched.
				if (countSum == null) {
					return;
				}
				int j = Integer.valueOf(countSum);
				// Increases only below the stock; with countSum "5" and quantity 5, only the stock
				// toast is shown.
				if (i < j) {
					i++;
					txt_num.setText(String.valueOf(i) + "件");
					total = String.valueOf(i);

					txt_card_num.setText("共计" + total + "件");

					DecimalFormat df = new DecimalFormat("#.00");
					double d = Double.parseDouble(money) * i;
					df.format(d);
					totalprices = String.valueOf(df.format(d));
					txt_card_money.setText("总价" + totalprices + "元");

					System.out
							.println("============================" + totalprices);
				} else {
					showToast("抱歉，该商品库存量为" + countSum);
				}

			}
		});
	}

	@Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		switch (v.getId()) {
		case R.id.btn_confirm:
			// An empty token, the field's default, is treated as not logged in.
			if (token.equals("")) {
				showToast("亲，你还没登录哦");
			} else {
				// Requires a nonzero quantity before the order screen opens.
				if (total != null && !"0".equals(total) && !"0".equals(totalprices)) {
					Intent intent = new Intent(mActivity, CommonsActivity.class);
					Bundle bundle = new Bundle();

					// CommonsActivity receives the tag string OrderCofirmFm together with the
					// quantity and the formatted total price.
					bundle.putString("tag", "OrderCofirmFm");
					bundle.putString("total", total);
					bundle.putString("totalprices", totalprices);

					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					showToast("亲，请先选择购买的数量哦");
				}
			}

			break;

		default:
			break;
		}

	}

	class GoodsInfoShowAsync extends AsyncTask<String, Void, GoodsVo> {

		@Override
		protected void onPreExecute() {
			// The loading dialog is dismissed in onPostExecute whether or not the fetch returned
			// data.
			loadDlg = BuAlertDialog.builder(getActivity(), "正在努力获取详细信息哦");
			loadDlg.show();
		}

		@Override
		protected GoodsVo doInBackground(String... params) {
			StoreParser parser = new StoreParser();
			// The parser reports through mHandler and uses this fragment as its exception
			// listener.
			parser.setHandler(mHandler);
			parser.setExceptionListener(PromotionGoodsFm.this);
			return parser.getGoodsInfoShow(mainID);
		}

		@Override
		protected void onPostExecute(GoodsVo result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			if (result != null) {

				// bean is assigned only on success, which is what enables sharing.
				bean = result;

				txt_name.setText(result.getGoodsName());
				txt_money.setText(result.getPrice() + "￥");
				result.getUnitType();

				result.getUnitTypeName();
				txt_surplus_num.setText("还剩" + result.getCountSum()
						+ result.getUnitTypeName());
				txt_intro.setText(result.getIntroduction());

				money = result.getPrice();
				countSum = result.getCountSum();

				// Image URLs are appended to mImages; with no images, the fallback img_goods is
				// shown and the pager gets whatever the list already holds.
				if (result.getGoodsImgs() != null) {
					for (String ss : result.getGoodsImgs()) {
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

	
	
	class GoodsCollAddOrDelAsync extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			StoreParser parser = new StoreParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(PromotionGoodsFm.this);
			// The same request both adds and removes the favorite; true means it succeeded.
			return parser.GoodsCollAddOrDel(mainID);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// A null or false result leaves the flag and the icon unchanged and shows no toast.
			if (result != null && result) {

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
