/*
 * Runs the shop basic-info form, both for opening a new shop and for editing one, as chosen by the
 * type argument. Picked images come back from sub-screens in CommonsActivity through
 * onActivityResult. Most are re-encoded with ImageUtils2, and all are uploaded. The shared taskId
 * field tells the upload callbacks which field or grid slot each returned URL belongs to. Store
 * images sit in the grid adapter's list as image items, with a plus tile at the end; nine is the
 * limit passed to the picker and checked in addInfo. addInfo validates every field and upload,
 * builds a ShopBaseInfoVo, and the title-bar buttons send it either on to the address step or back
 * to the caller.
 */
package com.bratetra.community.ui.fragment.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.ImageUtils2;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.Utils.StringUtils;
import com.bratetra.community.adapter.shop.ImgagesAdapter;
import com.bratetra.community.adapter.shop.ShopTypeAdapter;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.handler.parser.StoreParser;
import com.bratetra.community.handler.service.BizService;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseUploadPicFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.BuGridView;
import com.bratetra.community.ui.widgets.DateTimePickDialogUtil2;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.ui.widgets.TitleBar.OnNextClickListener;
import com.bratetra.community.ui.widgets.TitleBar.OnRightBtnClickListener;
import com.bratetra.community.vo.ImageVo;
import com.bratetra.community.vo.PicItemVo;
import com.bratetra.community.vo.ShopBaseInfoVo;
import com.bratetra.community.vo.StoretypeVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.upload.task.data.FileInfo;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ShopBaseInfoFm extends BaseUploadPicFragment implements
		OnClickListener, OnItemLongClickListener {

	private EditText edit_shopname, edit_linkman, edit_linkcall,
			 edit_xxjs;
	private EditText edit_starttime, edit_endtime;// 营业开始、结束
	private CheckBox check_lay_time;
	private LinearLayout layt_time_visibilt;// 营业时间布局
	private String timeType = "2";// 时间类型：1 不限营业时间，2 指定营业时间
	private ShopBaseInfoVo shopInfoVo;
	public static final String TAG = "ShopBaseInfoFm";
	/**
	 * Each request code ties a started sub-screen to its branch in onActivityResult; the two hex
	 * codes are for picking grid images and for deleting one.
	 */
	public static final int REQUEST_CODE_NEXT = 12;
	public static final int REQUEST_CODE_STORE_LOG = 123;
	public static final int REQUEST_CODE_CERTIFICATE_IMG1 = 124;
	public static final int REQUEST_CODE_CERTIFICATE_IMG2 = 125;
	public static final int REQUEST_CODE_STORE_IMGS = 0x0085;
	public static final int REQUEST_CODE_STORE_IMGS_DELETE = 0x0086;
	private boolean mItemClicked;

	private ImgagesAdapter mImgAdapter;
	private static final String ShopBaseInfoVo = null;
	private TitleBar mTitleBar;
	private BuGridView mGridView;

	private ShopTypeAdapter shopTypeAdapter;

	private TextView tv_type;

	/**
	 * myType picks the mode in initData: "kaidian" for a new shop, "EditMyStore" for editing.
	 * myStoreId is only read by MyStoreInfoAsync.
	 */
	private String myType;
	private String myStoreId;
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_STOREID = "storeId";
	public static final String EXTRA_EDITBEAN = "Editbean";
	private Dialog loadDlg;
	private ImageView img_add;
	private ListView list_type;

	// 创建带参数的fragment
	public static Fragment newInstance(String storeId, String type,
			Serializable editStore) {
		ShopBaseInfoFm f = new ShopBaseInfoFm();
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_STOREID, storeId);
		bundle.putString(EXTRA_TYPE, type);
		bundle
				.putSerializable(EXTRA_EDITBEAN,
						(Serializable) editStore);
		f.setArguments(bundle);
		return f;
	}

	public static final String SER_KEY = "shopInfo";

	private static int Index = 0;
	private PreferencesUtil pref;
	private Dialog dialog;
	private ImageView img_heard, img_camera;
	private ImageLoader imgLoader = null;
	private DisplayImageOptions options;
	/**
	 * Routes the next upload callback: 0 logo, 1 first certificate, 2 second certificate, 3 one
	 * grid image, 4 refresh only, 10 a batch from the multi-picker. It is read when the callback
	 * arrives, so it must still hold the value set before the matching onUploadStart.
	 */
	private int taskId = 0;
	private int taskImgsId = 0;
	private String initStartDateTime = "";
	private String initEndDateTime = "";

	@Override
	public int getLayoutId() {
		return R.layout.fm_shop_base_info_v2;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		mGridView = (BuGridView) v.findViewById(R.id.gridview);
		edit_starttime = (EditText) v.findViewById(R.id.edit_starttime);// 营业开始
		edit_endtime = (EditText) v.findViewById(R.id.edit_endtime);// 营业结束

		edit_shopname = (EditText) v.findViewById(R.id.edit_shopname);// 店铺名称

		edit_linkman = (EditText) v.findViewById(R.id.edit_linkman);// 联系人

		edit_linkcall = (EditText) v.findViewById(R.id.edit_linkcall);// 联系电话
		tv_type = (TextView) v.findViewById(R.id.tv_type);
		edit_xxjs = (EditText) v.findViewById(R.id.edit_xxjs);
		check_lay_time = (CheckBox) v.findViewById(R.id.check_lay_time);
		layt_time_visibilt = (LinearLayout) v
				.findViewById(R.id.layt_time_visibilt);
		img_heard = (ImageView) v.findViewById(R.id.img_heard);
		img_camera = (ImageView) v.findViewById(R.id.img_camera);
		img_add = (ImageView) v.findViewById(R.id.img_add);
		// 获取网络图片
		imgLoader = CustomerApplication.getInstance().getImgageLoad();
		// Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
		// pixel instead of four. These options serve only the remote logo and certificate images
		// shown in getbaseInfo.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.showImageOnLoading(R.drawable.default_goods_loading_samll)
				.showImageOnFail(R.drawable.default_goods_load_fail_samll)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		mTitleBar.setTitle("基本信息填写");
		mTitleBar.setTitleColor(getResources().getColor(R.color.white));
		mTitleBar.setBackground(getResources().getColor(
				R.color.top_bar_color));
		mTitleBar.setBackImg(getResources().getDrawable(R.drawable.back_icon));
		// The type argument must be present, because myType.equals below throws on null. A mode
		// other than the two handled leaves both title buttons hidden and puts no plus tile in the
		// grid.
		myType = getArguments().getString(EXTRA_TYPE);
		myStoreId = getArguments().getString(EXTRA_STOREID);
		pref = new PreferencesUtil(mContext);
		mImgAdapter = new ImgagesAdapter(mActivity);
		mGridView.setAdapter(mImgAdapter);

		BizService.getInstance().init(mActivity);
		shopTypeAdapter = new ShopTypeAdapter(mActivity);
		if (myType.equals("kaidian")) {
			// A new shop starts with a grid holding only the plus tile.
			mTitleBar.showNext();
			loadInitData();
		} else if (myType.equals("EditMyStore")) {
			// The category list loads in the background, and getbaseInfo runs on the UI thread
			// before onPostExecute can, so it cannot find the label yet. The storeType it sets is
			// matched again in LoadDataAsync.onPostExecute, which then shows the category text.
			mTitleBar.showRightBtn();
			mTitleBar.setRightBtnText("确定修改");
			// 获取店铺类别
			new LoadDataAsync().execute();
			// 填充要编辑的店铺信息
			getbaseInfo();
		}

	}

	@Override
	public void initEvents() {
		super.initEvents();
		layt_time_visibilt.setOnClickListener(this);
		img_heard.setOnClickListener(this);
		img_camera.setOnClickListener(this);
		img_add.setOnClickListener(this);
		// Each tap builds a fresh bottom dialog and replaces shopTypeAdapter with the new list's
		// adapter before starting LoadDataAsync, so the fetched categories land in the dialog that
		// is on screen.
		tv_type.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog = new Dialog(getActivity(), R.style.Base_Dialog_Iphone);
				dialog.setContentView(R.layout.list_show);
				list_type = (ListView) dialog.findViewById(R.id.list_type);
				shopTypeAdapter = new ShopTypeAdapter(mActivity);
				list_type.setAdapter(shopTypeAdapter);
				list_type.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Picking a category stores its MainID in storeType, which addInfo
						// requires to be non-empty.
						StoretypeVo bean = (StoretypeVo) list_type
								.getItemAtPosition(position);
						tv_type.setText(bean.getNameInfo());
						storeType = bean.getMainID();
						dialog.cancel();
					}
				});
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				LayoutParams p = dialog.getWindow().getAttributes();
				// The height is a fixed 500 pixels and the width fills the screen.
				p.height = 500;
				p.width = LayoutParams.FILL_PARENT;
				dialog.getWindow().setAttributes(p);
				dialog.getWindow().setGravity(Gravity.BOTTOM);
				dialog.show();
				// 异步获取店铺类别信息
				new LoadDataAsync().execute();
			}
		});
		// 营业时间复选框
		check_lay_time
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checked means unlimited hours. timeType "1" makes addInfo skip parsing
						// and comparing the start and end times.
						if (isChecked) {
							layt_time_visibilt.setVisibility(View.GONE);
							timeType = "1";
						} else {
							layt_time_visibilt.setVisibility(View.VISIBLE);
							timeType = "2";
						}

					}
				});
		mTitleBar.setOnNextClickListener(new OnNextClickListener() {

			@Override
			public void onClick(View view) {
				// Only a fully validated form moves on. The address step is started for a result,
				// so when it returns OK, onActivityResult closes this screen as well.
				if (addInfo()) {
					Intent intent = new Intent(mActivity,
							CommonsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("tag", "ShopAddressFm");
					bundle.putSerializable("bean", shopInfoVo);
					bundle.putString(EXTRA_TYPE, "kaidian");
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_CODE_NEXT);
				}
			}
		});
		// 营业时间选择器
		edit_starttime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// addInfo later parses the field text as HH:mm and shows a format error otherwise.
				DateTimePickDialogUtil2 dateTimePicKDialog = new DateTimePickDialogUtil2(
						getActivity(), initStartDateTime);
				dateTimePicKDialog.dateTimePicKDialog(edit_starttime);
			}
		});

		edit_endtime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil2 dateTimePicKDialog = new DateTimePickDialogUtil2(
						getActivity(), initEndDateTime);
				dateTimePicKDialog.dateTimePicKDialog(edit_endtime);
			}
		});
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(final AdapterView<?> parent, View view,
					int position, long id) {

				ImageVo imgbean = (ImageVo) mGridView
						.getItemAtPosition(position);
				mItemClicked = true;
				parent.showContextMenuForChild(view);
				// 添加店铺图片
				if (imgbean.isIsadd()) {
					// The plus tile opens the multi-picker with the current list and a limit of 9.
					// Any other item opens the delete screen with that item and its grid position.
					Intent intent = new Intent(mActivity,
							CommonsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("tag", "SelectImgAllFm");
					bundle.putSerializable("img_bean",
							(Serializable) mImgAdapter.getList());
					bundle.putInt("img_number", 9);
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_CODE_STORE_IMGS);
				} else {
					// 删除图片
					Intent intent = new Intent(mActivity,
							CommonsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("tag", "DeleteImgFm");
					bundle.putString("position", "1");
					bundle.putInt("position_args", position);
					bundle.putSerializable("imgBean", imgbean);
					intent.putExtras(bundle);
					startActivityForResult(intent,
							REQUEST_CODE_STORE_IMGS_DELETE);
				}
			}
		});
		mTitleBar.setOnRightBtnClickListener(new OnRightBtnClickListener() {

			@Override
			public void onClick(View view) {
				if (addInfo()) {// 校验通过，则将此对象返回给上一页
					// In edit mode the built object goes back through the activity result; nothing
					// is saved here.
					Intent mintent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("shopInfoVo", shopInfoVo);
					mintent.putExtras(bundle);
					mActivity.setResult(Activity.RESULT_OK, mintent);
					mActivity.finish();
				}
			}
		});

	}

	/**
	 * Appends the plus tile only while the list holds fewer than nine entries, so a full grid of
	 * nine images gets none. It does not look for an existing plus tile, so callers must make sure
	 * none is there yet.
	 */
	private void loadInitData() {
		if (mImgAdapter.getList().size() < 9) {
			mImgAdapter.getList().add(new ImageVo(true));
			mImgAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		if (v.getId() == R.id.img_heard) {
			Intent intent = new Intent(mActivity, CommonsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("tag", "SelectImgFm");
			intent.putExtras(bundle);

			startActivityForResult(intent, REQUEST_CODE_STORE_LOG);
		} else if (v.getId() == R.id.img_add) {
			Intent intent = new Intent(mActivity, CommonsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("tag", "SelectImgFm");
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_CODE_CERTIFICATE_IMG2);
		} else if (v.getId() == R.id.img_camera) {
			Intent intent = new Intent(mActivity, CommonsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("tag", "SelectImgFm");
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_CODE_CERTIFICATE_IMG1);
		}

	}

	@SuppressLint("SimpleDateFormat")
	private boolean addInfo() {
		boolean flag = false;
		String shopname = edit_shopname.getText().toString().trim();
		String contactPeople = edit_linkman.getText().toString().trim();
		String contactTel = edit_linkcall.getText().toString().trim();
		String storeIntroduction = edit_xxjs.getText().toString().trim();

		String beginTime = edit_starttime.getText().toString().trim();
		String endTime = edit_endtime.getText().toString().trim();

		// Colons are stripped from the stored values, so "09:30" becomes "0930". The original text
		// is what gets parsed below.
		String rebeginTime = beginTime.replaceAll(":", "");
		String rendTime = endTime.replace(":", "");

		System.out.println("开始时间：==" + rebeginTime + ";结束时间：====" + rendTime);

		// The area name and id come from the preference keys "Name" and "xqID" and replace any id
		// set by getbaseInfo.
		String localAreaname = pref.getString("Name");
		localAreaId = pref.getString("xqID");

		if (TextUtils.isEmpty(shopname)) {
			showToast("店铺名称尚未填写，请填写");
		} else if (TextUtils.isEmpty(StoreLog) && heardlogpath.equals("")) {
			showToast("头像选项尚未上传，请上传");
		} else if (TextUtils.isEmpty(StoreLog) && !heardlogpath.equals("")) {
			showToast("头像上传失败，请重新上传");
		} else if (TextUtils.isEmpty(contactTel)) {
			showToast("联系电话尚未填写，请填写");
		}
		// 店铺名称
		else if (shopname.length()<2) {
			showToast("店铺名填写要求是2-15个字请注意修改");
		} else if (TextUtils.isEmpty(storeType)) {
			showToast("店铺分类尚未选择，请选择");
		} else if ((contactPeople.length()>6)||(contactPeople.length()<2))  {
			showToast("联系人填写要求是2-6个字请注意修改");
		} else if (!StringUtils
				.isMobileNO(contactTel)) {
			showToast("请输入正确的电话号码");
		} else if ("2".equals(timeType)) {
			// With set hours both times are required and must parse as HH:mm. Both parse onto the
			// same default date, so compareTo compares time of day only. 09:00 against 18:00 gives
			// a negative result and passes, 18:00 against 09:00 is rejected as start after end,
			// and equal times are rejected too. Hours that cross midnight can never pass.
			if (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(endTime)) {
				showToast("营业时间选项尚未选择，请选择");
			} else {
				SimpleDateFormat sd = new SimpleDateFormat("HH:mm");
				Calendar c1 = Calendar.getInstance();
				Calendar c2 = Calendar.getInstance();
				try {
					c1.setTime(sd.parse(beginTime));
					c2.setTime(sd.parse(endTime));
				} catch (ParseException e) {
					System.out.println("格式不正确");
					showToast("营业时间格式不正确，请重新选择");
					return flag;
				}
				int result = c1.compareTo(c2);
				if (result == 0) {
					showToast("开始时间不能等于结束时间！");
				}
				else if (result < 0) {
					System.out.println("c1小于c2");
					// A certificate counts as missing when it has neither a URL nor a local path.
					// It counts as failed when a path exists but no URL came back. The first
					// certificate is reported before the second.
					if (TextUtils.isEmpty(CertificateImg1) && path1.equals("")
							|| TextUtils.isEmpty(CertificateImg2)
							&& path2.equals("")) {
						showToast("请上传营业执照");
					} else if (TextUtils.isEmpty(CertificateImg1)
							&& !path1.equals("")) {
						showToast("请重新上传第一张营业执照");
					} else if (TextUtils.isEmpty(CertificateImg2)
							&& !path2.equals("")) {
						showToast("请重新上传第二张营业执照");
					}

					else if (TextUtils.isEmpty(storeIntroduction)) {
						showToast("详细介绍尚未填写，请填写");
					}

					else if (storeIntroduction.length()>200) {
						showToast("详细介绍填写要求是最多200字，请注意修改");
					} else if (TextUtils.isEmpty(contactPeople)
							|| TextUtils.isEmpty(contactTel)
							|| TextUtils.isEmpty(timeType)) {

						showToast("请输入必填项");
					} else {
						// The certificate array always has two slots, first certificate then
						// second.
						String[] certificateImgs = new String[] {
								CertificateImg1, CertificateImg2 };
						// A new object is built on each call, so values from an earlier failed
						// attempt never carry over.
						shopInfoVo = new ShopBaseInfoVo();
						shopInfoVo.setStoreName(shopname);
						shopInfoVo.setContactPeople(contactPeople);
						shopInfoVo.setContactTel(contactTel);
						shopInfoVo.setStoreIntroduction(storeIntroduction);
						shopInfoVo.setStoreType(storeType);
						shopInfoVo.setBusinessTimeType(timeType);
						shopInfoVo.setBeginTime(rebeginTime);
						shopInfoVo.setEndTime(rendTime);
						shopInfoVo.setCertificateImg(certificateImgs);
						shopInfoVo.setStoreLog(StoreLog);
						shopInfoVo.setLocalArea(localAreaId);

						System.out.println("所属小区：====" + localAreaname
								+ "所属小区ID:===" + localAreaId);
						if (mImgAdapter.getList() != null
								&& mImgAdapter.getList().size() > 0) {
							// The list may include the plus tile, and this check counts it too.
							if (mImgAdapter.getList().size() > 9) {
								showToast("图片最多上传9张");
							} else {
								// The plus tile is left out, so only picture URLs end up in the
								// array.
								List<String> urls = new ArrayList<String>();
								/**
								 * 得到url图片
								 */
								for (ImageVo bean : mImgAdapter.getList()) {
									if (!bean.isIsadd()) {
										urls.add(bean.getHttpUrl());
									}
								}
								imgs = urls.toArray(new String[urls.size()]);
								// A list holding only the plus tile gives length 0 and fails here.
								// One uploaded picture gives length 1 and passes.
								if (imgs.length > 0) {
									shopInfoVo.setStoreImgs(imgs);
									flag = true;
								}
								else {
									showToast("图片介绍选项尚未上传，请上传");
								}
							}
						} else {
							showToast("图片介绍选项尚未上传，请上传");
						}
					}
				} else {
					showToast("开始时间不能大于结束时间");
				}
			}
		} else if (TextUtils.isEmpty(CertificateImg1) && path1.equals("")
				|| TextUtils.isEmpty(CertificateImg2) && path2.equals("")) {
			// This branch runs for unlimited hours (timeType "1"). It repeats the certificate,
			// introduction and image checks without any time checks, and whatever text is in the
			// time fields is still stored with its colons stripped.
			showToast("请上传营业执照");
		} else if (TextUtils.isEmpty(CertificateImg1) && !path1.equals("")) {
			showToast("请重新上传第一张营业执照");
		} else if (TextUtils.isEmpty(CertificateImg2) && !path2.equals("")) {
			showToast("请重新上传第二张营业执照");
		}

		else if (TextUtils.isEmpty(storeIntroduction)) {
			showToast("详细介绍尚未填写，请填写");
		}

		else if (storeIntroduction.length()>200) {
			showToast("详细介绍填写要求是最多200字，请注意修改");
		} else if (TextUtils.isEmpty(contactPeople)
				|| TextUtils.isEmpty(contactTel)
				|| TextUtils.isEmpty(timeType)) {

			showToast("请输入必填项");
		} else {
			String[] certificateImgs = new String[] { CertificateImg1,
					CertificateImg2 };
			shopInfoVo = new ShopBaseInfoVo();
			shopInfoVo.setStoreName(shopname);
			shopInfoVo.setContactPeople(contactPeople);
			shopInfoVo.setContactTel(contactTel);
			shopInfoVo.setStoreIntroduction(storeIntroduction);
			shopInfoVo.setStoreType(storeType);
			shopInfoVo.setBusinessTimeType(timeType);
			shopInfoVo.setBeginTime(rebeginTime);
			shopInfoVo.setEndTime(rendTime);
			shopInfoVo.setCertificateImg(certificateImgs);
			shopInfoVo.setStoreLog(StoreLog);
			shopInfoVo.setLocalArea(localAreaId);

			System.out.println("所属小区：====" + localAreaname + "所属小区ID:==="
					+ localAreaId);
			if (mImgAdapter.getList() != null && mImgAdapter.getList().size() > 0) {
				if (mImgAdapter.getList().size() > 9) {
					showToast("图片最多上传9张");
				} else {
					List<String> urls = new ArrayList<String>();
					/**
					 * 得到url图片
					 */
					for (ImageVo bean : mImgAdapter.getList()) {
						if (!bean.isIsadd()) {
							urls.add(bean.getHttpUrl());
						}
					}
					imgs = urls.toArray(new String[urls.size()]);
					if (imgs.length > 0) {
						shopInfoVo.setStoreImgs(imgs);
						flag = true;
					}
					else {
						showToast("图片介绍选项尚未上传，请上传");
					}
				}
			} else {
				showToast("图片介绍选项尚未上传，请上传");
			}
		}

		return flag;
	}

	String storeType;
	/**
	 * StoreLog and CertificateImg1/2 hold uploaded URLs written by onUploadSucceed, while
	 * heardlogpath, path1 and path2 hold the local picks. addInfo looks at both to tell "not
	 * chosen" from "upload failed".
	 */
	private String StoreLog;
	String heardlogpath = "";
	String path1 = "";
	String path2 = "";
	private String localAreaId;
	private String CertificateImg1 = "";
	private String CertificateImg2 = "";
	/**
	 * imgs carries the store image URLs. getbaseInfo loads it from the edit bean and addInfo
	 * rebuilds it from the grid.
	 */
	String[] imgs;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// When the address step reports OK, this screen also closes with OK, passing the result up
		// the chain.
		if (requestCode == REQUEST_CODE_NEXT && resultCode == Activity.RESULT_OK) {
			mActivity.setResult(Activity.RESULT_OK);
			mActivity.finish();
		}

		else if (requestCode == REQUEST_CODE_STORE_LOG
				&& resultCode == Activity.RESULT_OK) {
			// The logo is shown from the local file at once and uploaded as picked. The
			// certificate branches below re-encode the image first.
			heardlogpath = data.getExtras().getString("path");
			System.out.println("图片路径：" + heardlogpath);
			taskId = 0;
			img_heard.setImageURI(Uri.fromFile(new File(heardlogpath)));
			onUploadStart(heardlogpath);
		} else if (requestCode == REQUEST_CODE_CERTIFICATE_IMG1
				&& resultCode == Activity.RESULT_OK) {
			path1 = data.getExtras().getString("path");
			// The pick is decoded with sampling, encoded to bytes and saved through ImageUtils2.
			// The displayed and uploaded file is ImageUtils2.file after that save, while path1
			// keeps the original pick for addInfo's checks.
			Bitmap bp = ImageUtils2.decodeSampledBitmapFromPath2(path1);
			byte[] b = ImageUtils2.Bitmap2Bytes(bp);
			ImageUtils2.saveFileFromBytes(b, path1);
			File file = ImageUtils2.file;
			System.out.println("=file===" + file.getName() + "**********"
					+ file.getPath());
			img_camera.setImageURI(Uri.fromFile(new File(file.getPath())));
			taskId = 1;
			onUploadStart(file.getPath());
		} else if (requestCode == REQUEST_CODE_CERTIFICATE_IMG2
				&& resultCode == Activity.RESULT_OK) {
			path2 = data.getExtras().getString("path");
			Bitmap bp = ImageUtils2.decodeSampledBitmapFromPath2(path2);
			byte[] b = ImageUtils2.Bitmap2Bytes(bp);
			ImageUtils2.saveFileFromBytes(b, path2);
			File file = ImageUtils2.file;
			System.out.println("=file===" + file.getName() + "**********"
					+ file.getPath());
			String npath = file.getPath();

			img_add.setImageURI(Uri.fromFile(new File(npath)));
			taskId = 2;
			onUploadStart(npath);

		} else if (requestCode == REQUEST_CODE_STORE_IMGS
				&& resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			// A non-null chooseImgList means the multi-picker returned. Otherwise the single
			// "path" extra is uploaded as one grid image under taskId 3.
			chooseImg = (ArrayList) bundle.getSerializable("chooseImgList");
			if (chooseImg != null) {
				taskId = 10;
				batchRetried = false;
				// Pictures from curPic on that are already in the grid are skipped. The rest of the
				// batch is started from the upload callbacks.
				PicItemVo bean = chooseImg.get(curPic);
				while (isExist(bean.getFilePath()) && curPic < chooseImg.size() - 1) {
					bean = chooseImg.get(++curPic);
				}
				// If the skip loop reached the last chosen picture and that one is also in the
				// grid, nothing is uploaded. For example, with choices [A, B, C], curPic 0 and A
				// already in the grid, curPic moves to 1 and B is uploaded.
				if (isExist(bean.getFilePath())) {
					showToast("您选择的照片已存在");
				} else {
					String choosePath = bean.getFilePath();
					// imageVo is the grid item that onUploadSucceed fills with the URL and
					// appends. It keeps the original local path so isExist can spot the same pick
					// later.
					imageVo = new ImageVo();
					imageVo.setLocalUrl(choosePath);
					imageVo.setIsadd(false);
					Bitmap bp = ImageUtils2.decodeSampledBitmapFromPath2(choosePath);
					byte[] b = ImageUtils2.Bitmap2Bytes(bp);
					ImageUtils2.saveFileFromBytes(b, choosePath);
					File file = ImageUtils2.file;
					String npath = file.getPath();
					onUploadStart(npath);

				}
			} else {
				String path = bundle.getString("path");
				Bitmap bp = ImageUtils2.decodeSampledBitmapFromPath2(path);
				byte[] b = ImageUtils2.Bitmap2Bytes(bp);
				ImageUtils2.saveFileFromBytes(b, path);
				File file = ImageUtils2.file;
				String getpath = file.getPath();
				taskId = 3;
				onUploadStart(getpath);
				imageVo = new ImageVo();
				imageVo.setLocalUrl(path);
				imageVo.setIsadd(false);
			}
		} else if (requestCode == REQUEST_CODE_STORE_IMGS_DELETE
				&& resultCode == Activity.RESULT_OK) { // 删除图片

			Bundle bundle = data.getExtras();
			ImageVo deleteImgvo = (ImageVo) bundle
					.getSerializable("deleteImgvo");
			int position = bundle.getInt("position");
			mImgAdapter.getList().remove(deleteImgvo);
			mImgAdapter.getList().remove(position);
			curPic -= 1;// 录入有几张照片的标记
			int count = 0;
			// When the list still has eight or more entries and none of them is a plus tile, one
			// is appended so the grid can be filled again. Smaller lists are not touched here.
			if (mImgAdapter.getList().size() >= 8) {
				for (int i = 0; i < mImgAdapter.getList().size(); i++) {
					ImageVo bean = mImgAdapter.getList().get(i);
					if (bean.isIsadd()) {
						count += 1;
					}
				}
				if (count == 0) {
					mImgAdapter.getList().add(new ImageVo(true));
				}
			}

			mImgAdapter.notifyDataSetChanged();
			System.out.println(mImgAdapter.getList().size() + "============");
		}
	}

	/**
	 * Compares the local path against image items only, skipping the plus tile and items with an
	 * empty local URL. It returns a boxed Boolean, false for an empty list.
	 */
	private Boolean isExist(String path) {
		boolean flag = false;
		if (mImgAdapter.getList() != null && mImgAdapter.getList().size() > 0) {
			for (ImageVo bean : mImgAdapter.getList()) {
				if (!bean.isIsadd() && !StringUtils.isEmpety(bean.getLocalUrl())
						&& bean.getLocalUrl().equals(path)) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

	/**
	 * Finds the first item by uploaded URL with a linear search. It returns null when nothing
	 * matches or the list is empty.
	 */
	private ImageVo getImgByPath(String httpPath) {
		ImageVo uploadImg = null;
		for (ImageVo img : mImgAdapter.getList()) {
			if (!StringUtils.isEmpety(img.getHttpUrl()) && img.getHttpUrl().equals(httpPath)) {
				uploadImg = img;
				break;
			}
		}
		return uploadImg;
	}

	/**
	 * Starts empty and is replaced by LoadDataAsync. getbaseInfo searches it for the category
	 * label.
	 */
	List<StoretypeVo> listType = new ArrayList<StoretypeVo>();
	private ImageVo imageVo;
	private ArrayList<PicItemVo> chooseImg = new ArrayList<PicItemVo>();
	/**
	 * During a batch this is the index into chooseImg. getbaseInfo sets it to the grid size and
	 * each deletion lowers it by one.
	 */
	private int curPic = 0;
	/**
	 * Marks that the current batch picture has already been retried after a failure. It is cleared
	 * when a batch starts and after each batch success.
	 */
	private boolean batchRetried = false;

	@Override
	public void onUploadSucceed(FileInfo result) {
		super.onUploadSucceed(result);
		showToast("上传成功");
		if (taskId == 0) {
			StoreLog = result.url;
		} else if (taskId == 1) {
			CertificateImg1 = result.url;
		} else if (taskId == 2) {
			CertificateImg2 = result.url;
		} else if (taskId == 3) {
			imageVo.setHttpUrl(result.url);
			// The list change runs through mHandler.post, not directly inside the upload callback.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// The last entry is taken to be the plus tile. It is removed, the new image is
					// appended, and a plus tile goes back unless the list is now nine long. For
					// example, [A, +] becomes [A, B, +], and eight images plus the tile end as
					// nine images with no tile.
					mImgAdapter.getList().remove(mImgAdapter.getList().size() - 1);
					mImgAdapter.getList().add(imageVo);
					if (mImgAdapter.getList().size() != 9) {
						mImgAdapter.getList().add(new ImageVo(true));
					}
					mGridView.setAdapter(mImgAdapter);
				}
			});
		} else if (taskId == 4) {
			imageVo.setHttpUrl(result.url);
			mHandler.post(new Runnable() {

				@Override
				public void run() {

					mImgAdapter.notifyDataSetChanged();
				}
			});
		} else if (taskId == 10) {
			handlerBatchUpload(result.url);
		}
	}

	/**
	 * Appends the finished picture as in the single-image case, then advances curPic. If pictures
	 * remain, it prepares the next imageVo and starts its upload, so a batch runs one upload at a
	 * time, chained through this callback. With three chosen pictures, the third success leaves
	 * curPic at 3, which is not below 3, and the chain stops.
	 */
	private void handlerBatchUpload(String url) {
		batchRetried = false;
		imageVo.setHttpUrl(url);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mImgAdapter.getList().remove(mImgAdapter.getList().size() - 1);
				mImgAdapter.getList().add(imageVo);
				if (mImgAdapter.getList().size() != 9) {
					mImgAdapter.getList().add(new ImageVo(true));
				}
				mGridView.setAdapter(mImgAdapter);
				curPic += 1;
				if (curPic < chooseImg.size()) {
					taskId = 10;
					PicItemVo bean = chooseImg.get(curPic);
					imageVo = new ImageVo();
					imageVo.setLocalUrl(bean.getFilePath());
					imageVo.setIsadd(false);
					// 保存图片
					String imgpath=bean.getFilePath();
					Bitmap bp = ImageUtils2.decodeSampledBitmapFromPath2(imgpath);
					byte[] b = ImageUtils2.Bitmap2Bytes(bp);
					ImageUtils2.saveFileFromBytes(b, imgpath);
					File file = ImageUtils2.file;
					String filepath = file.getPath();
					onUploadStart(filepath);
				}
			}
		});
	}

	@Override
	public void onUploadFailed(int errorCode, String errorMsg) {
		showToast("上传失败");
		// Retries the picture at curPic once; a second failure in a row stops the batch. Other task
		// types are not retried, and their fields stay empty, which addInfo reports as a failed upload.
		if (taskId == 10 && curPic < chooseImg.size() && !batchRetried) {
			batchRetried = true;
			taskId = 10;
			PicItemVo bean = chooseImg.get(curPic);
			String iPath = bean.getFilePath();
			imageVo = new ImageVo();
			imageVo.setLocalUrl(iPath);
			imageVo.setIsadd(false);
			Bitmap bp = ImageUtils2.decodeSampledBitmapFromPath2(iPath);
			byte[] b = ImageUtils2.Bitmap2Bytes(bp);
			ImageUtils2.saveFileFromBytes(b, iPath);
			File file = ImageUtils2.file;
			String filepath = file.getPath();
			onUploadStart(filepath);
		}

	}

	@Override
	public void onUploadProgress(long totalSize, long sendSize) {
		super.onUploadProgress(totalSize, sendSize);
		// Float division gives the percentage: 512 of 2048 bytes sent is 100*512/2048.0 = 25. The
		// value is only printed.
		long progress = (long) (100 * sendSize / (totalSize * 1.0f));
		System.out.println("上传进度:" + progress + "%");
		if(taskId==10){
			if(curPic==0){
			}
		}
	}

	/**
	 * Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees. Any other tag value, a missing
	 * tag, or an IOException while reading the file gives 0.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface
					.getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;

	}

	/**
	 * Returns a new bitmap of the whole source rotated by angle degrees, with filtering on. For 90
	 * or 270 the width and height swap.
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 只进行图片的旋转操作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);

		return resizedBitmap;

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Returning true consumes every long press, so no further long-click handling follows.
		return true;
	}

	// 编辑我的店铺信息
	private void getbaseInfo() {
		ShopBaseInfoVo editInfoVo = (ShopBaseInfoVo) getArguments().getSerializable(
				EXTRA_EDITBEAN);
		edit_shopname.setText(editInfoVo.getStoreName());
		timeType = editInfoVo.getBusinessTimeType();
		// Entries are checked in order and each hit overwrites the label, so the last matching
		// entry wins. An entry whose MainID is "All" counts as a hit whatever the store's type.
		for (int i=0;i<listType.size();i++){
			StoretypeVo typeVo = listType.get(i);
			if (typeVo.getMainID().equals(editInfoVo.getStoreType())){
				tv_type.setText(typeVo.getNameInfo());
			}
			if(typeVo.getMainID().equals("All")){
				tv_type.setText("全部");
			}
		}
		// 未设置营业时间
		if (editInfoVo.getBeginTime().equals("null")
				|| editInfoVo.getEndTime().equals("null")) {
			// The literal string "null" for either time means no hours are set, so the checkbox is
			// ticked and timeType becomes "1".
			layt_time_visibilt.setVisibility(View.GONE);
			timeType = "1";
			check_lay_time.setChecked(true);
		} else {
			edit_starttime.setText(editInfoVo.getBeginTime());
			edit_endtime.setText(editInfoVo.getEndTime());
		}
		edit_linkman.setText(editInfoVo.getContactPeople());
		edit_linkcall.setText(editInfoVo.getContactTel());
		edit_xxjs.setText(editInfoVo.getStoreIntroduction());
		localAreaId = editInfoVo.getLocalArea();
		storeType = editInfoVo.getStoreType();
		StoreLog = editInfoVo.getStoreLog();

		if (TextUtils.isEmpty(editInfoVo.getStoreLog())) {
			img_heard.setImageResource(R.drawable.default_goods_loading_samll);
		} else {
			imgLoader.displayImage(
					editInfoVo.getStoreLog() + "/ys5", img_heard, options);
		}
		String[] cerimg = editInfoVo.getCertificateImg();
		// Each pass assigns the first two entries, so a non-empty array must hold at least two. An
		// empty array leaves both fields as they were.
		for (int i = 0; i < cerimg.length; i++) {
			CertificateImg1 = cerimg[0];
			CertificateImg2 = cerimg[1];
		}

		if (StringUtils.isEmpety(CertificateImg1)) {
			img_camera
					.setImageResource(R.drawable.default_goods_loading_samll);
		} else {
			imgLoader.displayImage(CertificateImg1 + "/ys6", img_camera, options);
		}

		if (StringUtils.isEmpety(CertificateImg2)) {
			img_add
					.setImageResource(R.drawable.default_goods_loading_samll);
		} else {
			imgLoader.displayImage(CertificateImg2 + "/ys6", img_add, options);
		}
		if (listType != null && listType.size() > 0) {
			for (int i = 0; i < listType.size(); i++) {
				String typeId = listType.get(i).getMainID();
				if (editInfoVo.getStoreType()==(listType.get(i).getMainID())) {
					tv_type.setText(listType.get(i).getNameInfo());
				}
			}
		}
		/**
		 * 显示图片
		 */
		List<ImageVo> listimg = new ArrayList<ImageVo>();
		// Each URL becomes a non-plus grid item, and loadInitData appends the plus tile after
		// them.
		imgs = editInfoVo.getStoreImgs();
		for (int i = 0; i < imgs.length; i++) {
			ImageVo bean = new ImageVo();
			bean.setHttpUrl(imgs[i]);
			bean.setIsadd(false);
			listimg.add(bean);
		}
		mImgAdapter.getList().addAll(listimg);
		curPic = mImgAdapter.getList().size();
		mImgAdapter.notifyDataSetChanged();
		// 不足9张时添加加号图标
		loadInitData();
	}

	// 获取我的店铺信息
	class MyStoreInfoAsync extends AsyncTask<String, Void, ShopBaseInfoVo> {

		/**
		 * A message dialog stays on screen while the store is fetched by id.
		 */
		protected void onPreExecute() {
			loadDlg = BuAlertDialog.builder(getActivity(),
					"正在努力获取中");
			loadDlg.show();
		};

		@Override
		protected ShopBaseInfoVo doInBackground(String... params) {
			StoreParser parser = new StoreParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(ShopBaseInfoFm.this);
			// Parser errors go to this fragment as the exception listener, and messages go through
			// mHandler.
			return parser.getMyStoreInfo(myStoreId);
		}

		protected void onPostExecute(com.bratetra.community.vo.ShopBaseInfoVo result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			// A null result only shows a toast. A non-null one refills the form through
			// getbaseInfo, which reads the Editbean argument.
			if (result != null) {
				getbaseInfo();
			} else {
				showToast("数据加载失败");
			}
		};

	}

	/**
	 * 获取店铺类别
	 *
	 */
	class LoadDataAsync extends AsyncTask<Void, Void, List<StoretypeVo>> {
		protected void onPreExecute() {
			super.onPreExecute();
			if (dialog != null && dialog.isShowing()) {
			}
		};

		@Override
		protected List<StoretypeVo> doInBackground(Void... params) {
			StoreParser parser = new StoreParser();
			parser.setHandler(mHandler);
			// Parser errors are reported to this fragment, and messages go through mHandler.
			parser.setExceptionListener(ShopBaseInfoFm.this);
			return parser.getStoreType();
		}

		@Override
		protected void onPostExecute(List<StoretypeVo> result) {
			super.onPostExecute(result);
			// If the picker dialog is open, its progress bar is hidden once loading ends, whether
			// or not it succeeded.
			if (dialog != null && dialog.isShowing()) {
				dialog.findViewById(R.id.progress_bar)
						.setVisibility(View.GONE);
			}
			// On success the adapter gets the list and the label is set from storeType. This
			// covers edit mode, where getbaseInfo ran before the list arrived. A null result keeps
			// the previous list.
			if (result != null) {
				listType = result;
				shopTypeAdapter
						.setList(listType);
				if (listType != null && listType.size() > 0) {
					for (int i = 0; i < listType.size(); i++) {
						String typeId = listType.get(i).getMainID();
						if (storeType != null && typeId.equals(storeType)) {
							tv_type.setText(listType.get(i).getNameInfo());
						}
					}
				}
			} else {
				showToast("数据加载失败");
			}
		}
	}

}
