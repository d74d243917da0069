/*
 * Hosts a web page in a TxWebView and bridges it to native features through a JavaScript object
 * named "android": exit, login info, picking and uploading photos, deleting them, dialing a phone
 * and sharing. Photo uploads go through the base class's onUploadStart; results come back through
 * onUploadSucceed or onUploadFailed, which use taskId to tell gallery batches (1) from single
 * camera shots (2). Uploaded URLs collect in listimg, and every change is pushed back to the page
 * as a "|"-joined string via albumCallBack. Bridge calls are posted to handler before they touch
 * views, the activity or the shared fields.
 */
package com.bratetra.community.ui.fragment.webview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

import com.baidu.location.LocationClient;
import com.bratetra.community.R;
import com.bratetra.community.Utils.ImageUtils2;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.handler.service.BizService;
import com.bratetra.community.share.OnekeyShare;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseUploadPicFragment;
import com.bratetra.community.ui.widgets.ShareDialog;
import com.bratetra.community.ui.widgets.TxWebView;
import com.bratetra.community.vo.ImageVo;
import com.bratetra.community.vo.PicItemVo;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.upload.task.data.FileInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RepairsWebFm extends BaseUploadPicFragment{

    public static final String TAG = "RepairsWebFm";
	public static final String REPAIRS_WEBURL = "Repairs_Url";
	public static final String EXTRE_WEBHOUSE = "WebHouse";
	private static final int REQUEST_CODE_WEBHOME = 2000;
	private static final int REQUEST_CODE_WEB_IMGS = 2001;

	/**
	 * The URL is stored under REPAIRS_WEBURL and read back in initData, so a fragment built any
	 * other way has no page to load.
	 */
	public static Fragment newInstance(String webUrl){
		RepairsWebFm f = new RepairsWebFm();
		Bundle bundle = new Bundle();
		bundle.putString(REPAIRS_WEBURL, webUrl);
		f.setArguments(bundle);
		return f;
	}

	public String fileName;
    private String weburl;
    /**
     * Set either by setParamsJSroom or from the REQUEST_CODE_WEBHOME result extra "hasRoom".
     */
    private String hasRoom = null;
    private Handler handler = new Handler();
    private String[] paramsJS;
    String kTel;
    private TxWebView mWebview;
    LocationClient mLocClient;
    private Dialog loadDlg;
	String shareUrl,shareTitle,shareContent,shareImage;

	private ArrayList<PicItemVo> chooseImg = new ArrayList<PicItemVo>();
	private int imgSize = 0;

	@Override
	public int getLayoutId() {
		return R.layout.activity_repairsview;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
        mWebview = (TxWebView) v.findViewById(R.id.webview_repairs);
    }

	@Override
	public void initEvents() {
		super.initEvents();
	}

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

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void initData() {
		super.initData();
        // The JavaScript object is added before the first load so that the page's scripts can
        // reach "android" as soon as they run.
        weburl = getArguments().getString(REPAIRS_WEBURL);
        BizService.getInstance().init(getActivity());
        WebSettings setting = mWebview.getSettings();
        mWebview.addJavascriptInterface(new InJavaScript(), "android");
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("UTF-8");
        setting.setAllowFileAccess(true);
        mWebview.loadByUrl(weburl);
    }
	/**
	 * 1 while a gallery batch is uploading one image at a time, 2 for a single camera photo; the
	 * upload callbacks branch on it.
	 */
	private int taskId = 0;

	//分享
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
	 * A null platform leaves the platform unset. The same URL, with "&os=2" appended, is used both
	 * as the title link and as the shared link; the title, text and image come from the fields
	 * that getFenxiang filled.
	 */
	void ShareSDKImpl(String platformToShare){
		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(true);
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}
		oks.setDialogMode();
		// 关闭SSO授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(shareTitle);

		String url = shareUrl +"&os=2";
		oks.setTitleUrl(url);
		oks.setText(shareContent);

		oks.setImageUrl(shareImage);
		oks.setUrl(url);
		// 启动 "转发和分享" 对话框
		oks.show(mContext);
	}

	//电话
	private void showCall() {
		// The custom layout is set on the dialog's window only after show(), so it replaces the
		// default content that show() installs.
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_phone2);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		RelativeLayout call = (RelativeLayout)window.findViewById(R.id.call);
		RelativeLayout nocall = (RelativeLayout)window.findViewById(R.id.nocall);
		tv_title.setText(kTel);
		call.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!TextUtils.isEmpty(kTel)) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + kTel));
					mContext.startActivity(intent);
				} else {
					showToast("电话号码不能为空");
				}
				dlg.cancel();
			}
		});
		nocall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dlg.cancel();
			} 
		});
	}

	public void setParamsJSroom(String paramsRoom) {
		hasRoom = paramsRoom;
	}

	public void setParamsJS(String[] paramsJS) {
		this.paramsJS = paramsJS;
	}
	private ImageVo imageVo;
	List<ImageVo> listimg = new ArrayList<ImageVo>(); 
	String httpUrlStr = "";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result from the house screen: hasRoom is taken from the extras and the page is reloaded
		// so it can pick up the new value.
		if (requestCode == REQUEST_CODE_WEBHOME && resultCode == mActivity.RESULT_OK) {
			hasRoom = data.getExtras().getString("hasRoom");
			System.out.println("传过来的hasRoom="+hasRoom);
			mWebview.reload();
		} else if(requestCode == REQUEST_CODE_WEB_IMGS && resultCode == mActivity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			// A "chooseImgList" extra means gallery images were picked; without it the result
			// carries a camera "path", or nothing at all.
			chooseImg = (ArrayList<PicItemVo>) bundle.getSerializable("chooseImgList");

			if (chooseImg != null) {//从系统图库选多张图片
				taskId = 1;
				// The batch starts at curPic, which is back at 0 only after an earlier batch ran
				// to its end.
				PicItemVo bean = (PicItemVo) chooseImg.get(curPic);
				String iPath = bean.getFilePath();

				imageVo = new ImageVo();
				imageVo.setLocalUrl(iPath);
				imageVo.setIsadd(false);

				// Each image is decoded, re-encoded and saved before upload; the path sent to
				// onUploadStart is then read from ImageUtils2.file, so the save has to happen
				// first.
				Bitmap bp = ImageUtils2.decodeSampledBitmapFromPath2(iPath);
				byte[] b = ImageUtils2.Bitmap2Bytes(bp);
				ImageUtils2.saveFileFromBytes(b, iPath);

				File file = ImageUtils2.file;
				String filepath = file.getPath();

				onUploadStart(filepath);
			} else {//自己拍照
				String path = bundle.getString("path");

				if(path != null) {
					Bitmap bp = ImageUtils2.decodeSampledBitmapFromPath2(path);
					byte[] b = ImageUtils2.Bitmap2Bytes(bp);
					ImageUtils2.saveFileFromBytes(b,path);

					File file = ImageUtils2.file;
					String filepath = file.getPath();

					onUploadStart(filepath);
					// Set after onUploadStart here, so onUploadSucceed sees 2 only if the upload
					// completes after this line.
					taskId = 2;

					imageVo = new ImageVo();
					imageVo.setLocalUrl(path);
					imageVo.setIsadd(false);

				} else {
					// Without a path, the current list is still sent to the page; an empty list
					// sends an empty string.
					httpUrlStr = "";
					if (listimg.size() > 0) {
						for (int i = 0; i < listimg.size(); i++) {
							httpUrlStr = httpUrlStr + listimg.get(i).getHttpUrl() + "|";
						}
						// Drops the trailing separator, so URLs "a" and "b" build "a|b|" and are
						// sent as "a|b".
						httpUrlStr = httpUrlStr.substring(0, httpUrlStr.length() - 1);
						System.out.println("httpUrlStr");
						mWebview.loadByUrl("javascript:albumCallBack('" + httpUrlStr + "')");

					} else {
						mWebview.loadByUrl("javascript:albumCallBack('" + httpUrlStr + "')");
					}
				}
			}
		}
	}

	@Override
	public void onUploadSucceed(final FileInfo result) {
		super.onUploadSucceed(result);
		if (taskId == 1) {
			handlerBatchUpload(result.url);

		}else if(taskId == 2) {
			// Single photo: the URL goes onto imageVo, and the list is updated on mHandler's
			// thread.
			imageVo.setHttpUrl(result.url);

			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// The photo is appended only while listimg.size() differs from imgSize, the
					// count the page asked for: with imgSize 3 and three entries already stored,
					// the new one is dropped but the list is still sent.
					if(listimg.size() != imgSize) {
						listimg.add(imageVo);
					}

					httpUrlStr = "";
					if (listimg.size() > 0) {

						for (int i = 0; i < listimg.size(); i++) {
							httpUrlStr = httpUrlStr + listimg.get(i).getHttpUrl() + "|";
						}

						httpUrlStr = httpUrlStr.substring(0, httpUrlStr.length() - 1);
						System.out.println("httpUrlStr");
						mWebview.loadByUrl("javascript:albumCallBack('" + httpUrlStr + "')");
					}
				}
			});

		}
	}
	
	/**
	 * Index into chooseImg of the image now uploading; it advances on both success and failure.
	 */
	private int curPic = 0;
	@Override
	public void onUploadFailed(int errorCode, String errorMsg) {
		showToast("上传失败");

		// Only batch uploads go on after a failure; the failed image is skipped and the next one
		// starts. A failed single photo shows only the toast.
		if (taskId == 1) {
			curPic++;

			// After the last image, the URLs stored so far are sent to the page and curPic goes
			// back to 0 for the next batch.
			if (curPic == chooseImg.size()) {
				String httpUrlStr = "";
				if (listimg.size() > 0) {

					for (int i = 0; i < listimg.size(); i++) {
						httpUrlStr = httpUrlStr + listimg.get(i).getHttpUrl() + "|";
					}
					httpUrlStr = httpUrlStr.substring(0, httpUrlStr.length() - 1);
					System.out.println("httpUrlStr");
					mWebview.loadByUrl("javascript:albumCallBack('" + httpUrlStr + "')");
				}
				curPic = 0;
			} else {
			    taskId = 1;
				PicItemVo bean = (PicItemVo) chooseImg.get(curPic);
				String iPath = bean.getFilePath();

				imageVo = new ImageVo();
				imageVo.setLocalUrl(iPath);
				imageVo.setIsadd(false);

				Bitmap bp = ImageUtils2.decodeSampledBitmapFromPath2(iPath);
				byte[] b = ImageUtils2.Bitmap2Bytes( bp);
				ImageUtils2.saveFileFromBytes( b, iPath);

				File file = ImageUtils2.file;
				String filepath = file.getPath();

				onUploadStart(filepath);
			}
		}
	}
	
	/**
	 * Records the uploaded URL, then on mHandler adds the image and advances curPic. With three
	 * picked images, successes at indexes 0, 1 and 2 bring curPic to 3, which equals
	 * chooseImg.size(), so the joined list is sent and curPic resets; otherwise the next image is
	 * prepared and uploaded in the same way.
	 */
	private void handlerBatchUpload(final String url) {
		imageVo.setHttpUrl(url);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listimg.add(imageVo);
				curPic++;

				if (curPic == chooseImg.size()) {
					String httpUrlStr = "";
					if (listimg.size() > 0) {

						for (int i = 0; i < listimg.size(); i++) {
							httpUrlStr = httpUrlStr + listimg.get(i).getHttpUrl() + "|";
						}
						httpUrlStr = httpUrlStr.substring(0, httpUrlStr.length() - 1);
						System.out.println("httpUrlStr");
						mWebview.loadByUrl("javascript:albumCallBack('" + httpUrlStr + "')");

						// The list cannot be empty here, because an image was just added, so this
						// reset always runs once a batch finishes.
						curPic = 0;
					}
				} else {
					taskId = 1;
					PicItemVo bean = (PicItemVo) chooseImg.get(curPic);
					String iPath = bean.getFilePath();

					imageVo = new ImageVo();
					imageVo.setLocalUrl(iPath);
					imageVo.setIsadd(false);
					System.out.println("=============="+"listimg.size()="+listimg.size());

					Bitmap bp = ImageUtils2.decodeSampledBitmapFromPath2(iPath);
					byte[] b = ImageUtils2.Bitmap2Bytes( bp);
					ImageUtils2.saveFileFromBytes( b, iPath);

					File file = ImageUtils2.file;
					String filepath = file.getPath();
					onUploadStart(filepath);
				}
			}
		});
	}

	/**
	 * Walks dir recursively and deletes each entry whose lastModified() is below numDays,
	 * returning how many deletions succeeded. Subdirectories are visited before the check on
	 * themselves, so a directory can only be deleted once its contents are gone. Any exception
	 * stops the walk for that level and is printed.
	 */
	private int clearCacheFolder(File dir, long numDays) {
		int deletedFiles = 0;
		if (dir!= null && dir.isDirectory()) {
			try {
				for (File child:dir.listFiles()) {
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, numDays);
					}
					if (child.lastModified() < numDays) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}

		}
		return deletedFiles;
	}


	/***
	 * JavaScript js与Java交互接口
	 */

	final class InJavaScript {
        @JavascriptInterface
        public void getexit() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    weburl = "";
                    mActivity.setResult(mActivity.RESULT_OK);
                    mActivity.finish();
                }
            });
        }

		@JavascriptInterface
		public void getloginInfo() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Replies only when the page now shown has the same host as the starting
					// weburl; a null URL or a different host returns without calling back.
					String pageUrl = mWebview.getUrl();
					if (pageUrl == null || weburl == null
							|| !TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(weburl).getHost())) {
						return;
					}
					PreferencesUtil pref = new PreferencesUtil(
							getActivity());
					String token = pref.getString("token");
					String commId = pref.getString("xqID");

					// The reply is a single "token,commId" string read from preferences keys
					// "token" and "xqID".
					mWebview.loadByUrl("javascript:loginInfoCallBack('" +
							token+","+commId
							+"')");
				}
			});
		}

		@JavascriptInterface
		public void getonAlbum(final String sumImg) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					System.out.println("sumImg==="+sumImg);

					// sumImg must be a decimal integer or parseInt throws. It is kept as imgSize,
					// the cap used for camera photos, and it is passed to the picker as
					// "img_number"; zero or less opens nothing.
					imgSize = Integer.parseInt(sumImg);
					if (imgSize > 0) {
						Intent intent = new Intent(getActivity(), CommonsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("tag", "SelectImgAllFm");
						bundle.putInt("img_number", imgSize);
						bundle.putString("type", EXTRE_WEBHOUSE);
						intent.putExtras(bundle);
						startActivityForResult(intent, REQUEST_CODE_WEB_IMGS);
					}
				}
			});
		}

		@JavascriptInterface
		public void getdelImgCallBack(final int imgIndex) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					System.out.println("imgIndex==="+imgIndex);
					// A negative index is ignored; any other index must lie inside listimg or
					// remove() throws. After a removal the remaining URLs, or an empty string, are
					// sent back through albumCallBack.
					if(imgIndex >= 0) {
						listimg.remove(imgIndex);
						System.out.println("listimg.size()==="+listimg.size());

						String httpUrlStrdel="";
						if (listimg.size() > 0) {

							for (int i = 0; i < listimg.size(); i++) {
								httpUrlStrdel = httpUrlStrdel + listimg.get(i).getHttpUrl() + "|";
							}
							httpUrlStrdel = httpUrlStrdel.substring(0, httpUrlStrdel.length() - 1);
							System.out.println("***********"+httpUrlStrdel);
							mWebview.loadByUrl("javascript:albumCallBack('" + httpUrlStrdel + "')");

						} else {
							mWebview.loadByUrl("javascript:albumCallBack('" + httpUrlStrdel + "')");
						}
					}
				}
			});
		}

		@JavascriptInterface
		public void getdelImgAllBack() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Empties both the list and the joined string, then confirms to the page with
					// an empty delImgAllBackCallBack.
					listimg.clear();
					httpUrlStr = "";
					mWebview.loadByUrl("javascript:delImgAllBackCallBack('" + "" + "')");

				}
			});
		}

		@JavascriptInterface
		public void getimagePostSuccess() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Clears the stored URLs after the page has posted them, without any callback
					// to the page.
					listimg.clear();

				}
			});
		}

		@JavascriptInterface
		public void getThephone(final String tel) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// kTel has to be set before showCall, which shows it in the dialog title and
					// dials it.
					kTel = tel;
					showCall();

				}
			});
		}
		@JavascriptInterface
		public void getFenxiang(final String url,final String title,final String content,final String image) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					System.out.println("url===="+url+";====title******************"+title);
					// All four share fields are stored before the dialog opens, because
					// ShareSDKImpl reads them only once a platform is chosen.
					shareUrl = url;
					shareTitle = title;
					shareContent = content;
					shareImage = image;
					handlerShare();
				}
			});
		}

	}
}
