/*
 * Hosts a web page in a TxWebView and gives it a bridge object named "android", whose methods post
 * their work to the main-thread handler and answer by loading a javascript: URL that calls a page
 * callback. Room verification and picture selection open CommonsActivity screens for a result.
 * onActivityResult feeds what they return back in: a new hasRoom value reloads the page, and
 * chosen pictures start uploads through the inherited onUploadStart. Upload callbacks walk curPic
 * through chooseImg one file at a time and collect uploaded ImageVo entries in listimg. They then
 * send every URL, joined by "|", to albumCallBack. listimg, curPic, taskId and imageVo are shared
 * fields changed in place, so two upload sequences running together would interleave.
 */
package com.bratetra.community.ui.fragment.house;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;

import com.baidu.location.LocationClient;
import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.handler.service.BizService;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseUploadPicFragment;
import com.bratetra.community.ui.widgets.JSInterfaceCamera;
import com.bratetra.community.ui.widgets.TxWebView;
import com.bratetra.community.vo.ImageVo;
import com.bratetra.community.vo.PicItemVo;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.upload.task.data.FileInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HouseWebFm extends
		BaseUploadPicFragment {
	/**
	 * onActivityResult uses these codes to tell the room-verification result (2000) from the
	 * picture-selection result (2001).
	 */
	private final static int REQUEST_CODE_WEBHOME = 2000;
	private final static int REQUEST_CODE_WEB_IMGS = 2001;

	private Button btn_back;
	private TxWebView mWebview;
	public static final String TAG = "HouseWebFm";
	public static final String EXTRE_WEBURL = "WebURL";
	public static final String EXTRE_HASROOM = "hasRoom";

	private ImageVo imageVo;
	private String httpweburl;
	public String fileName;
	private String[] paramsJS;
	private String weburl;
	/**
	 * Only the exact string "true" counts as verified; null or any other value is reported to the
	 * page as '0'.
	 */
	private String hasRoom = null;
	private Handler handler = new Handler();
	private ArrayList<PicItemVo> chooseImg = new ArrayList<PicItemVo>();
	/**
	 * imgSize is the count the page passed to getonAlbum; curPic is the index of the next
	 * chooseImg entry to upload; taskId 1 marks an album batch and 2 a single captured photo, and
	 * picks the branch in the upload callbacks.
	 */
	private int imgSize = 0;
	private int curPic = 0;
	private int taskId = 0;
	/**
	 * Uploaded images in upload order; the order of URLs sent to albumCallBack and the index
	 * getdelImgCallBack removes by both follow this list.
	 */
	List<ImageVo> listimg = new ArrayList<ImageVo>();
	String httpUrlStr = "";
	private Dialog loadDlg;

	public static Fragment newInstance(String weburl, String hasroom) {
		Fragment f = new HouseWebFm();
		Bundle bundle = new Bundle();
		bundle.putString(EXTRE_HASROOM, hasroom);
		bundle.putString(EXTRE_WEBURL, weburl);
		f.setArguments(bundle);
        
		return f;
	}

	private JSInterfaceCamera jsInterfaceCamera;

	@Override
	public int getLayoutId() {
		return R.layout.activity_housewebview;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mWebview = (TxWebView) v.findViewById(R.id.webview_house);
	}

	@Override
	public void initEvents() {
		super.initEvents();

	}
    LocationClient mLocClient;
    @Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(getActivity());

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(getActivity());

	}

	@SuppressWarnings("static-access")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initData() {
		super.initData();
		weburl = getArguments().getString(EXTRE_WEBURL);
		hasRoom = getArguments().getString(EXTRE_HASROOM);
		String[] httpweburl = weburl.split("=");
		System.out.println("后面部分" + httpweburl[1]);

		BizService.getInstance().init(getActivity());
		WebSettings setting = mWebview.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setDefaultTextEncodingName("UTF-8");

		setting.setAllowFileAccess(true);
		mWebview.loadByUrl("http://" + httpweburl[1]);

		mWebview.addJavascriptInterface(new InJavaScript(), "android");
	}

	/**
	 * js调用android的类
	 * 
	 */
	final class InJavaScript {
		/**
		 * Each bridge method only posts a Runnable to handler, so WebView calls and field changes
		 * run on the thread that created the fragment.
		 */
		@JavascriptInterface
		public void getisVerifiedRoom() {
			handler.post(new Runnable() {
				public void run() {
					if (hasRoom != null && hasRoom.equals("true")) {
						mWebview.loadByUrl("javascript:isVerifiedRoomCallBack('1')");
					} else {
						mWebview.loadByUrl("javascript:isVerifiedRoomCallBack('0')");
					}
				}
			});
		}

		@JavascriptInterface
		public void getverifyRoom(final String value) {
			handler.post(new Runnable() {
				public void run() {
					System.out.println("str=" + value);
					if (hasRoom != null && hasRoom.equals("true")) {
						mWebview.loadByUrl("javascript:verifyRoomCallBack('1')");
					} else {
						mWebview.loadByUrl("javascript:verifyRoomCallBack('0')");
						// 进入验证房间号界面
						Intent intent = new Intent(getActivity(),
								CommonsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("tag", "ValidateRoomFm");
						bundle.putString("type", "type_web_house");
						intent.putExtras(bundle);
						startActivityForResult(intent, REQUEST_CODE_WEBHOME);
					}
				}
			});
		}

		@JavascriptInterface
		public void getloginInfo() {
			handler.post(new Runnable() {
				public void run() {
					String pageUrl = mWebview.getUrl();
					// The token and community id are sent only when the current page's host equals
					// the host built from weburl; a null page URL or weburl ends the call with no
					// callback.
					if (pageUrl == null || weburl == null || !TextUtils.equals(Uri.parse(pageUrl).getHost(),
							Uri.parse("http://" + weburl.split("=")[1]).getHost())) {
						return;
					}
					PreferencesUtil pref = new PreferencesUtil(getActivity());
					final String token = pref.getString("token");
					final String commId = pref.getString("xqID");
					// Both values share one quoted argument split by a comma: token "ab" and id
					// "7" give loginInfoCallBack('ab,7').
					mWebview.loadByUrl("javascript:loginInfoCallBack('" + token
							+ "," + commId + "')");
				}
			});
		}

		@JavascriptInterface
		public void getonAlbum(final String sumImg) {
			handler.post(new Runnable() {
				public void run() {
					System.out.println("sumImg===" + sumImg);
					// sumImg must parse as a decimal integer or parseInt throws; zero or a
					// negative count opens no picker.
					imgSize = Integer.parseInt(sumImg);
					if (imgSize > 0) {
						Intent intent = new Intent(getActivity(),
								CommonsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("tag", "SelectImgAllFm");
						// 图片数量
						bundle.putInt("img_number", imgSize);
						intent.putExtras(bundle);
						startActivityForResult(intent, REQUEST_CODE_WEB_IMGS);
					}
				}
			});
		}

		@JavascriptInterface
		public void getdelImgCallBack(final int imgIndex) {
			handler.post(new Runnable() {
				public void run() {
					System.out.println("imgIndex===" + imgIndex);
					// Negative indexes are ignored; an index at or past listimg.size() makes
					// remove throw.
					if (imgIndex >= 0) {
						listimg.remove(imgIndex);
						System.out.println("listimg.size()===" + listimg.size());
						String httpUrlStrdel = "";
						if (listimg.size() > 0) {
							for (int i = 0; i < listimg.size(); i++) {
								String url = listimg.get(i).getHttpUrl() + "|";
								httpUrlStrdel += url;
							}
							// Drops the trailing "|": URLs a and b build "a|b|" and end as "a|b".
							// An emptied list still sends albumCallBack('') so the page sees no
							// images.
							httpUrlStrdel = httpUrlStrdel.substring(0,
									httpUrlStrdel.length() - 1);
							System.out.println("***********" + httpUrlStrdel);
							// 返回页面
							mWebview.loadByUrl("javascript:albumCallBack('"
									+ httpUrlStrdel + "')");
						} else {
							mWebview.loadByUrl("javascript:albumCallBack('"
									+ httpUrlStrdel + "')");
						}
					}
				}
			});
		}

		// 提交插入
		@JavascriptInterface
		public void getsaveRoomInfoByNo() {
			handler.post(new Runnable() {
				public void run() {
					// 讲所有内容清空
					listimg.clear();
					// Resets the collected uploads so the next album session starts from an empty
					// list.
					httpUrlStr = "";
				}
			});
		}

		@JavascriptInterface
		public void exit() {
			handler.post(new Runnable() {
				public void run() {
					// mActivity comes from the base fragment; finishing with RESULT_OK closes the
					// hosting screen.
					mActivity.setResult(Activity.RESULT_OK);
					mActivity.finish();
				}
			});
		}

		public void imagePostSuccess() {
			handler.post(new Runnable() {
				public void run() {
					listimg.clear();
				}
			});
		}

	}

	public void setParamsJSroom(String paramsRoom) {
		// Bridge answers read hasRoom on every call, so a new value applies from the next page
		// query on.
		hasRoom = paramsRoom;
	}

	public void setParamsJS(String[] paramsJS) {
		this.paramsJS = paramsJS;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_WEBHOME
				&& resultCode == Activity.RESULT_OK) {
			hasRoom = data.getExtras().getString("hasRoom");
			System.out.println("传过来的hasRoom=" + hasRoom);
			// Reloading re-runs the page, so its later bridge calls see the hasRoom returned by
			// the verification screen.
			mWebview.reload();
		} else if (requestCode == REQUEST_CODE_WEB_IMGS
				&& resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			// The album picker returns "chooseImgList"; without it the result is handled as a
			// single captured photo under "path".
			chooseImg = (ArrayList<PicItemVo>) bundle.getSerializable("chooseImgList");
			// 选取图库图片
			if (chooseImg != null) {
				// 批量上传
				taskId = 1;
				// 先讲图片路径添加进去
				PicItemVo bean = chooseImg.get(curPic);
				imageVo = new ImageVo();
				imageVo.setLocalUrl(bean.getFilePath());
				imageVo.setIsadd(false);

				onUploadStart(bean.getFilePath());
			} else {
				// 拍摄
				String path = bundle.getString("path");
				onUploadStart(path);
				taskId = 2;
				// 先讲图片路径添加进去
				imageVo = new ImageVo();
				imageVo.setLocalUrl(path);
				imageVo.setIsadd(false);
			}
		}
	}

	@Override
	public void onUploadSucceed(FileInfo result) {
		super.onUploadSucceed(result);
		showToast("上传成功");
		if (taskId == 1) {
			// taskId chooses between continuing the batch chain and the single-photo path.
			handlerBatchUpload(result.url);
		} else if (taskId == 2) {
			imageVo.setHttpUrl(result.url);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// The photo is added only when listimg's size differs from imgSize. At the
					// page's count it is uploaded but not listed, and the existing list is sent
					// again.
					if (listimg.size() != imgSize) {
						listimg.add(imageVo);
					}
					if (listimg.size() > 0) {
						httpUrlStr = "";
						for (int i = 0; i < listimg.size(); i++) {
							String url = listimg.get(i).getHttpUrl() + "|";
							httpUrlStr += url;
						}
						httpUrlStr = httpUrlStr.substring(0,
								httpUrlStr.length() - 1);
						System.out.println("httpUrlStr");
						// 返回页面
						mWebview.loadByUrl("javascript:albumCallBack('"
								+ httpUrlStr + "')");
					}
				}
			});
		}
	}

	@Override
	public void onUploadFailed(int errorCode, String errorMsg) {
		showToast("上传失败");
		// In a batch a failed file is skipped: curPic advances without adding to listimg, and the
		// next file starts. After the last file, whatever did upload is reported, or nothing is
		// sent if listimg is empty.
		if (taskId == 1) {
			curPic++;
			if (curPic == chooseImg.size()) {
				curPic = 0;
				// 全部上传完毕，返回结果
				String httpUrlStr = "";
				if (listimg.size() > 0) {
					for (int i = 0; i < listimg.size(); i++) {
						String url = listimg.get(i).getHttpUrl() + "|";
						httpUrlStr += url;
					}
					httpUrlStr = httpUrlStr.substring(0,
							httpUrlStr.length() - 1);
					System.out.println("httpUrlStr");

					// 返回页面
					mWebview.loadByUrl("javascript:albumCallBack('"
							+ httpUrlStr + "')");
				}
			} else {
				// 再次递归上传
				taskId = 1;
				// 先讲图片路径添加进去
				PicItemVo bean = chooseImg.get(curPic);
				imageVo = new ImageVo();
				imageVo.setLocalUrl(bean.getFilePath());
				imageVo.setIsadd(false);

				onUploadStart(bean.getFilePath());
			}
		}
	}

	/**
	 * 批量上传需要递归
	 */
	private void handlerBatchUpload(String httpUrl) {
		// 如果是批量上传
		imageVo.setHttpUrl(httpUrl);
		// The URL is stored on the current imageVo before posting; the Runnable appends it,
		// advances curPic, then either reports or starts the next file, so files upload one after
		// another. With three chosen, uploads run at curPic 0, 1 and 2. After the third, curPic
		// reaches 3, every URL in listimg goes to albumCallBack, and curPic resets to 0.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listimg.add(imageVo);
				curPic++;
				if (curPic == chooseImg.size()) {
					// 全部上传完毕，返回结果
					String httpUrlStr = "";
					if (listimg.size() > 0) {
						for (int i = 0; i < listimg.size(); i++) {
							String url = listimg.get(i).getHttpUrl() + "|";
							httpUrlStr += url;
						}
						httpUrlStr = httpUrlStr.substring(0,
								httpUrlStr.length() - 1);
						System.out.println("httpUrlStr");

						// 返回页面
						mWebview.loadByUrl("javascript:albumCallBack('"
								+ httpUrlStr + "')");
						curPic = 0;
					}
				} else {
					// 再次递归上传
					taskId = 1;
					// 先讲图片路径添加进去
					PicItemVo bean = chooseImg.get(curPic);
					imageVo = new ImageVo();
					imageVo.setLocalUrl(bean.getFilePath());
					imageVo.setIsadd(false);
					System.out.println("==============listimg.size()="
							+ listimg.size());
					onUploadStart(bean.getFilePath());
				}
			}
		});
	}
}
