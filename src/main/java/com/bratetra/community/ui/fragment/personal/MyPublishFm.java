/*
 * Shows the user's publish page in a web view and connects its scripts to native features.
 * initData prepares the upload service and fetches the page URL through PersonalParser in the
 * background; once the page is loaded, an InJavaScript object is exposed to it as "android". Each
 * script call is posted to the main thread, where it closes the activity, opens the image picker,
 * drops uploaded images, returns the stored token and community id, or opens a share dialog.
 * Chosen images are shrunk, saved and uploaded one at a time; after each upload the full
 * '|'-joined URL list goes back to the page through albumCallBack.
 */
package com.bratetra.community.ui.fragment.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bratetra.community.R;
import com.bratetra.community.Utils.ImageUtils2;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.handler.parser.personal.PersonalParser;
import com.bratetra.community.handler.service.BizService;
import com.bratetra.community.share.OnekeyShare;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseUploadPicFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.ShareDialog;
import com.bratetra.community.ui.widgets.TxWebView;
import com.bratetra.community.vo.ImageVo;
import com.bratetra.community.vo.MyPublishVo;
import com.bratetra.community.vo.PicItemVo;
import com.tencent.upload.task.data.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyPublishFm extends BaseUploadPicFragment{

	/**
	 * Request code for the picker opened by getonAlbum; onActivityResult handles only this code.
	 */
	private static final int REQUEST_CODE_WEB_IMGS = 2001;
	private static final int REQUEST_CODE_WEBHOME = 2000;

	public static final String TAG = "MyPublishFm";


	private Dialog loadDlg;
	private TxWebView mWebView;
	/**
	 * URL of the page loaded from the server; isPublishOrigin compares the current page against it
	 * before login data is handed out.
	 */
	private String publishUrl;
	/**
	 * The four share fields are set by getFenxiang just before handlerShare, and ShareSDKImpl
	 * reads them.
	 */
	String shareTitle;
	String shareUrl;
	String shareContent;
	String shareImage;

	public static Fragment newInstance() {
		MyPublishFm fragment = new MyPublishFm();
		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_mypublish;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mWebView = (TxWebView) v.findViewById(R.id.webview_mypublish);
	}

	@Override
	public void initEvents() {
		super.initEvents();
	}

	@Override
	public void initData() {
		super.initData();
		// 上传照片前先备好上传服务，与其他上传照片的界面一样
		BizService.getInstance().init(mActivity);
		// The page URL comes only from this task; without a result nothing is loaded and no bridge
		// is added.
		new getMyPublish().execute();
	}

	/**
	 * 获取方法回调
	 *
	 */
	class getMyPublish extends AsyncTask<String, Void, MyPublishVo> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadDlg = BuAlertDialog.builder(mContext, "\u6b63\u5728\u52a0\u8f7d");
			loadDlg.show();
		}

		@Override
		protected void onPostExecute(MyPublishVo result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing())
				loadDlg.dismiss();
			if (result != null) {
				System.out.println("result.getUrl();====" + result.getUrl());
				publishUrl = result.getUrl();
				mWebView.loadByUrl(result.getUrl());
				// "android" is the object name the page's scripts use to call InJavaScript.
				mWebView.addJavascriptInterface(new InJavaScript(), "android");
			}
		}

		@Override
		protected MyPublishVo doInBackground(String... params) {
			PersonalParser parser = new PersonalParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(MyPublishFm.this);
			return parser.getMyPublish();
		}

	}

	/**
	 * 弹出分享对话框
	 */
	protected void handlerShare() {
		// Each button passes its platform's name to ShareSDKImpl, which uses whatever share fields
		// getFenxiang last stored.
		ShareDialog.builder(mActivity, new ShareDialog.OnShareClickListener() {

			@Override
			public void onClickWeChartFriends() {
				ShareSDKImpl(WechatMoments.NAME);
				System.out.println("\u70b9\u51fb\u4e86\u5fae\u4fe1\u76c6\u53cb\u5708\u5206\u4eab");
			}

			@Override
			public void onClickWeChart() {
				ShareSDKImpl(Wechat.NAME);
				System.out.println("\u70b9\u51fb\u4e86\u5fae\u4fe1\u5206\u4eab");
			}

			@Override
			public void onClickSinaWb() {
				ShareSDKImpl(SinaWeibo.NAME);
				System.out.println("\u70b9\u51fb\u4e86\u65b0\u6d6a\u5fae\u535a\u5206\u4eab");
			}

			@Override
			public void onClickQQ() {
				ShareSDKImpl(QQ.NAME);
				System.out.println("\u70b9\u51fb\u4e86qq\u5206\u4eab");
			}

			@Override
			public void onCancel() {
				System.out.println("\u70b9\u51fb\u4e86\u53d6\u6d88");
			}
		}).show();

	}

	void ShareSDKImpl(String platformToShare) {
		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(true);
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}
		oks.setDialogMode();

		oks.disableSSOWhenAuthorize();

		oks.setTitle(shareTitle);
		// The suffix is joined with "&", so shareUrl is expected to carry a query already:
		// "...?id=5" becomes "...?id=5&os=2".
		String url  = shareUrl+"&os=2";
		oks.setTitleUrl(url);// 标题的超链接
		oks.setText(shareContent);
		oks.setImageUrl(shareImage);
		oks.setUrl(url);

		oks.show(mContext);
	}

	/**
	 * Set by getThephone and read both for the dialog title and for the dial action.
	 */
	String kTel = "";

	//监听接口
	public void getThephone(final String tel) {
		// Posted through handler so the dialog is built on the main thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				kTel = tel;
				showCall();
			}
		});
	}
	private void showCall() {
		// The dialog is shown first and its window content is then replaced with the dialog_phone2
		// layout, whose views are looked up from that window.
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面
		window.setContentView(R.layout.dialog_phone2);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		RelativeLayout call = (RelativeLayout) window.findViewById(R.id.call);				//确定
		RelativeLayout nocall = (RelativeLayout) window.findViewById(R.id.nocall);			//取消
		tv_title.setText(kTel);
		call.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty number shows a toast instead of dialling; the dialog closes either way.
				if (!TextUtils.isEmpty(kTel)) {
					// ACTION_DIAL only opens the dialler with the number filled in; the user still
					// places the call.
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + kTel));
					mContext.startActivity(intent);
				}else{
					showToast("\u7535\u8bdd\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a");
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

	/**
	 * Created with the fragment on the main thread; bridge methods post to it because page calls
	 * arrive on a different thread.
	 */
	private Handler handler = new Handler();

	/**
	 * A match needs an equal scheme and host, ignoring case, and an equal port. getPort is -1 when
	 * no port is written, so a page that spells out the default port does not match one that omits
	 * it, and an http page does not match an https base.
	 */
	private boolean isPublishOrigin(String url) {
		if (url == null || publishUrl == null) {
			return false;
		}
		Uri current = Uri.parse(url);
		Uri base = Uri.parse(publishUrl);
		return base.getHost() != null
				&& base.getHost().equalsIgnoreCase(current.getHost())
				&& base.getScheme() != null
				&& base.getScheme().equalsIgnoreCase(current.getScheme())
				&& base.getPort() == current.getPort();
	}

	/**
	 * Methods the page calls; each does its work inside a Runnable posted to handler, so views and
	 * fragment state are touched only on the main thread.
	 */
	final class InJavaScript {
		@JavascriptInterface
		public void getexit() {
			handler.post(new Runnable() {
				public void run() {
					mActivity.finish();
				}
			});
		}

		@JavascriptInterface
		public void getonAlbum(final String sumImg) {
			handler.post(new Runnable() {
				public void run() {
					System.out.println("sumImg===" + sumImg);
					// sumImg must be decimal digits; a count of 0 or less opens nothing, otherwise
					// the count goes to the picker as img_number.
					imgSize = Integer.parseInt(sumImg);

					if (imgSize > 0) {
						Intent intent = new Intent(getActivity(),
								CommonsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("tag", "SelectImgAllFm");
						bundle.putInt("img_number", imgSize);
						bundle.putString("type", "webHouse");
						intent.putExtras(bundle);
						startActivityForResult(intent,REQUEST_CODE_WEB_IMGS);
					}

				}
			});
		}

		@JavascriptInterface
		public void getdelImgAllBack() {
			handler.post(new Runnable() {
				public void run() {
					// Both the uploaded list and its joined string are emptied, then the page is
					// told with an empty argument.
					listimg.clear();
					httpUrlStr = "";
					mWebView.loadByUrl("javascript:delImgAllBackCallBack('" + "')");
				}
			});

		}

		//传载本地图的下标
		@JavascriptInterface
		public void getdelImgCallBack(final int imgIndex) {
			handler.post(new Runnable() {
				public void run() {
					System.out.println("imgIndex===" + imgIndex);
					// A negative index is ignored; a non-negative one must lie inside listimg,
					// which holds images in upload order.
					if(imgIndex>=0) {
						listimg.remove(imgIndex);
						System.out.println("listimg.size()===" + listimg.size());
						String httpUrlStrdel = "";
						if (listimg.size() > 0) {
							for (int i = 0; i < listimg.size(); i++) {
								httpUrlStrdel += listimg.get(i).getHttpUrl() + "|";
							}
							// Drops the trailing '|': URLs a and b give "a|b|", then "a|b".
							httpUrlStrdel = httpUrlStrdel.substring(0, httpUrlStrdel.length() - 1);
							System.out.println("***********" + httpUrlStrdel);
							mWebView.loadByUrl("javascript:albumCallBack('" + httpUrlStrdel + "')");
						} else {
							// With no images left the page gets an empty string.
							mWebView.loadByUrl("javascript:albumCallBack('" + httpUrlStrdel + "')");
						}
					}
				}
			});
		}

		@JavascriptInterface
		public void getloginInfo() {
			handler.post(new Runnable() {
				public void run() {
					// The token is sent only when the current page shares the origin of
					// publishUrl; otherwise the page gets no callback.
					if (!isPublishOrigin(mWebView.getUrl())) {
						return;
					}
					PreferencesUtil pref = new PreferencesUtil(getActivity());
					String token = pref.getString("token");
                    String commId = pref.getString("xqID");

					// Both values travel as one argument, "token,commId", which the page has to
					// split on the comma.
					mWebView.loadByUrl("javascript:loginInfoCallBack('" + token+","+commId + "')");
				}
			});
		}

		@JavascriptInterface
		public void getFenxiang(final String url,final String title,final String content,final String image){
			handler.post(new Runnable() {
				public void run() {
					System.out.println("url===="+url+";====title******************"+title);
					// Stored before handlerShare because the share buttons read these fields only
					// later.
					shareUrl = url;
					shareTitle = title;
					shareContent = content;
					shareImage = image;
					handlerShare();
				}
			});
		}

	}
	@Override
	public void onActivityResult(final int requestCode,
									final int resultCode, final Intent data) {

			// Three outcomes: a list of picked images starts a chain of uploads, a single "path"
			// starts one upload, and neither just resends the current URL list.
			if (requestCode == REQUEST_CODE_WEB_IMGS && resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();

				chooseImg = (ArrayList<PicItemVo>) bundle
						.getSerializable("chooseImgList");
				if (chooseImg != null) { // 证明是从所有图片选图来，拍照结果为null
					// taskId 1 tells onUploadSucceed to go on through chooseImg using curPic.
					taskId = 1;
					// The first chosen image is uploaded here; onUploadSucceed goes on to the next.
					curPic = 0;
					PicItemVo bean = chooseImg.get(curPic);
					String path = bean.getFilePath();
					imageVo = new ImageVo();
					imageVo.setLocalUrl(path);
					imageVo.setIsadd(false);

					// Each image is decoded downsampled, re-encoded and written back over its own
					// path; the upload then takes the file that ImageUtils2 holds in its static
					// field after that save.
					Bitmap bp = ImageUtils2.decodeSampledBitmapFromPath2(path);
					byte[] b = ImageUtils2.Bitmap2Bytes(bp);
					ImageUtils2.saveFileFromBytes(b, path);
					File file = ImageUtils2.file;
					String filepath = file.getPath();
					onUploadStart(filepath);
				} else {
					String path = bundle.getString("path");
					if (path != null) {

						Bitmap bp = ImageUtils2
								.decodeSampledBitmapFromPath2(path);
						byte[] b = ImageUtils2.Bitmap2Bytes(bp);
						ImageUtils2.saveFileFromBytes(b, path);
						File file = ImageUtils2.file;
						String filepath = file.getPath();

						onUploadStart(filepath);

						// taskId 2 marks a single upload, so onUploadSucceed stops after it.
						taskId = 2;
						imageVo = new ImageVo();
						imageVo.setLocalUrl(path);
						imageVo.setIsadd(false);
					}else if (listimg.size()>0){
						httpUrlStr = "";
						for (int i = 0; i < listimg.size(); i++) {
							// Rebuilds httpUrlStr from listimg, starting from an empty string.
							httpUrlStr += listimg.get(i).getHttpUrl()+"|";
						}
						// Drops the trailing separator left by the loop.
						httpUrlStr = httpUrlStr.substring(0,httpUrlStr.length()-1);
						System.out.println("httpUrlStr");
						mWebView.loadByUrl("javascript:albumCallBack('" + httpUrlStr + "')");
					}else {
						// With no uploaded images, httpUrlStr is sent as it stands.
						mWebView.loadByUrl("javascript:albumCallBack('" + httpUrlStr + "')");
					}
				}
			}
	}

	// 上传完成：记下图片地址，把已传图片的全部地址告诉页面
	@Override
	public void onUploadSucceed(FileInfo result) {
		super.onUploadSucceed(result);
		// The URL is stored on the ImageVo built for the image that was just uploaded.
		imageVo.setHttpUrl(result.url);
		listimg.add(imageVo);
		// Rebuilt from scratch each time, so the page always gets the whole list: after a second
		// upload it is "u1|u2".
		httpUrlStr = "";
		for (int i = 0; i < listimg.size(); i++) {
			httpUrlStr += listimg.get(i).getHttpUrl() + "|";
		}
		httpUrlStr = httpUrlStr.substring(0, httpUrlStr.length() - 1);
		mWebView.loadByUrl("javascript:albumCallBack('" + httpUrlStr + "')");
		// Moves to the next picked image; with taskId 2, or once curPic reaches chooseImg.size(),
		// the chain ends.
		curPic++;
		if (taskId == 1 && curPic < chooseImg.size()) {// 上传下一张
			String path = chooseImg.get(curPic).getFilePath();
			imageVo = new ImageVo();
			imageVo.setLocalUrl(path);
			imageVo.setIsadd(false);
			ImageUtils2.saveFileFromBytes(ImageUtils2.Bitmap2Bytes(ImageUtils2.decodeSampledBitmapFromPath2(path)), path);
			onUploadStart(ImageUtils2.file.getPath());
		}
	}

	/**
	 * The '|'-joined upload URLs of listimg, in the form the page's albumCallBack receives.
	 */
	String httpUrlStr = "";

	private int imgSize = 0;
	/**
	 * Index in chooseImg of the image being uploaded.
	 */
	private int curPic = 0;
	private ImageVo imageVo;
	/**
	 * 0 before any pick, 1 for a chain of picked images, 2 for a single image path.
	 */
	private int taskId = 0;
	private ArrayList<PicItemVo> chooseImg = new ArrayList<PicItemVo>();
	/**
	 * Uploaded images in upload order; getdelImgCallBack removes from it by the index the page
	 * sends.
	 */
	List<ImageVo> listimg = new ArrayList<>();


}
