/*
 * Gives JavaScript in a WebView a way to open image pickers, the camera and an image preview
 * through the hosting HouseWebActivity. Each method posts a Runnable to the given Handler, so the
 * Android work runs on that Handler's thread and not on the JavaScript bridge thread. The album,
 * camera and select calls first pass the comma-split params to the activity through setParamsJS.
 * They then start an activity for result with one of the three request codes below, so the
 * activity can tell the results apart. Preview starts a plain activity and expects no result.
 */
package com.bratetra.community.ui.widgets;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.bratetra.community.Utils.FileUtils;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.activity.HouseWebActivity;

import java.io.File;
import java.util.ArrayList;

public class JSInterfaceCamera {
	public Handler mHandler;
	public HouseWebActivity mContext;
	// 选择图片
	public static final int REQUEST_CODE_SELECT_PICKTURE = 10000;
	// 调用照相机
	public static final int REQUEST_CODE_CAMERA = 10001;
	// 调用本地选择相册图片
	public static final int REQUEST_CODE_PIC_CAMERA = 10002;

	public JSInterfaceCamera(HouseWebActivity context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}
	
	@JavascriptInterface
    public void showInfoFromJs(final  String hasRoom) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, "js调用了这个方法==" + hasRoom, Toast.LENGTH_SHORT).show();
                System.out.println("hasRoom==============" +hasRoom);
            }
        });
    }

	// 选择相册
	@JavascriptInterface
	public void request_albums(final String params) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mContext.setParamsJS(params.split(","));
				Intent intent;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					intent = new Intent(Intent.ACTION_PICK);
				} else {
					intent = new Intent(Intent.ACTION_GET_CONTENT);
				}
				intent.setType("image/*");
				intent.putExtra("return-data", true);
				// The chooser wraps the intent, so the result still arrives under
				// REQUEST_CODE_SELECT_PICKTURE (10000) whichever app the user picks.
				mContext.startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CODE_SELECT_PICKTURE);
			}
		});
	}

	// 立即拍照
	@JavascriptInterface
	public void request_camera(final String params) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mContext.setParamsJS(params.split(","));
				// The name is the upload folder plus the current time in milliseconds, for example
				// 1500000000000.jpg. Two captures in the same millisecond would share a path.
				String fileName = FileUtils.getImgUploadPath() + File.separator + System.currentTimeMillis() + ".jpg";
				// The path is kept on the activity because the camera writes the photo to the
				// EXTRA_OUTPUT file rather than returning it, and the path must outlive this
				// Runnable.
				mContext.fileName = fileName;
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra("return-data", true);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileName)));
				mContext.startActivityForResult(intent, REQUEST_CODE_CAMERA);
			}
		});
	}

	// 选择照片
	@JavascriptInterface
	public void request_select(final  String params) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mContext.setParamsJS(params.split(","));
				Intent intent = new Intent(mContext, CommonsActivity.class);
				Bundle bundle = new Bundle();
				// Select and preview both open CommonsActivity, and only this "tag" value sets the
				// two launches apart.
				bundle.putString("tag", "SelectImgFm");
				intent.putExtras(bundle);
				mContext.startActivityForResult(intent, REQUEST_CODE_PIC_CAMERA);
			}
		});
	}

	// 预览图片
	@JavascriptInterface
	public void request_preview(final String urls) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				ArrayList<String> urlList = new ArrayList<String>();
				String[] ss = urls.split(",");
				// split drops trailing empty strings, so an empty string gives one empty element
				// and the preview still opens. The toast is reached only when urls holds nothing
				// but commas, for example ",,".
				if (ss.length > 0) {
					for (String url : ss) {
						urlList.add(url);
					}

					Intent intent = new Intent(mContext, CommonsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("tag", "ImagePreviewFm");
					bundle.putStringArrayList("urls", urlList);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				} else {
					Toast.makeText(mContext, "您传入的参数不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
