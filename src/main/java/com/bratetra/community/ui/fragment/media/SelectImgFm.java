/*
 * Lets the user pick a device image from a grid or take a new photo, and returns the chosen path
 * to the calling activity. initData reads the caller's local and remote paths from the arguments
 * and starts LoadImgsAsync, which fills mCache with image lists grouped by key, collects the keys
 * in kes and flattens every list into mList for the first grid. Tapping the drop-down list shows
 * the keys in a popup and swaps the grid to that group. A pick, or a finished camera shot handled
 * in onActivityResult, ends the activity with RESULT_OK and the extras path, localpath and
 * httpPath.
 */
package com.bratetra.community.ui.fragment.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.FileUtils;
import com.bratetra.community.adapter.PicItemAdapter;
import com.bratetra.community.handler.parser.MediaStoreParser;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuPopWindow;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.PicItemVo;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

public class SelectImgFm extends BaseAbsFragment{
	public static final String TAG = SelectImgFm.class.getSimpleName();
	
	private static final int CWJ_HEAP_SIZE = 6291456;
	private TitleBar mTitleBar;
	private View dropView;
	private GridView mGridView;
	private PicItemAdapter mAdapter;
	private TextView textList;

	public static final String EXTRA_LOCAL_PATH = "local_path";
	public static final String EXTRA_HTTP_PATH = "http_path";
	public static final int REQUEST_CODE_CAMERA=10010;
	/**
	 * Image groups read from the media store, filled on the background thread and null until
	 * LoadImgsAsync has run, so the popup is offered only once kes is non-empty.
	 */
	private Map<String,ArrayList<PicItemVo>> mCache=null;
	private ArrayList<PicItemVo> mList=new ArrayList<PicItemVo>();
	/**
	 * Group keys in mCache's iteration order, used as the popup entries.
	 */
	private ArrayList<String> kes=new ArrayList<String>();
	private String local_path="";
	private String http_path="";

	@Override
	public int getLayoutId() {
		return R.layout.fm_media_grid;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		mTitleBar = (TitleBar)view.findViewById(R.id.title_bar);
		dropView = view.findViewById(R.id.drop_list);
		mGridView = (GridView)view.findViewById(R.id.grid);
		textList = (TextView)view.findViewById(R.id.list_text);
	}

	/**
	 * Both paths are passed back unchanged in every result, and local_path is also the image the
	 * user may not pick again.
	 */
	public static Fragment newInstance(String local_path,String http_path) {
		SelectImgFm f = new SelectImgFm();
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_LOCAL_PATH, local_path);
		bundle.putString(EXTRA_HTTP_PATH, http_path);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		mTitleBar.setTitle("图片");
		textList.setText("所有图片");
		mAdapter=new PicItemAdapter(mActivity);
		mGridView.setAdapter(mAdapter);
		local_path=getArguments().getString(EXTRA_LOCAL_PATH, "");
		http_path=getArguments().getString(EXTRA_HTTP_PATH, "");
		
		new LoadImgsAsync().execute();
	}

	@Override
	public void initEvents() {
		super.initEvents();
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A null item is treated as the camera cell: the shot goes to a timestamped file
				// under the upload directory, and that path is kept in fileName for
				// onActivityResult.
				PicItemVo bean=(PicItemVo) mGridView.getItemAtPosition(position);
				//camera photograph
				if(bean==null){
					 fileName = FileUtils.getImgUploadPath() + File.separator + System.currentTimeMillis() + ".jpg"; 
					 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					 intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(fileName)));  
					 intent.putExtra("return-data", true);
					 startActivityForResult(intent,REQUEST_CODE_CAMERA);
				}else if(bean.getFilePath().equals(local_path)){
					showToast("您不能选择一样的照片");
				}else{
					Intent intent = new Intent();
					Bundle bd=new Bundle();
					bd.putString("path", bean.getFilePath());
					bd.putString("localpath", local_path);
					bd.putString("httpPath", http_path);
					intent.putExtras(bd);
					mActivity.setResult(Activity.RESULT_OK, intent);
					mActivity.finish();
				}
			}
		});
		dropView.setOnClickListener(this);
	}
	/**
	 * Set just before the camera starts and read back when its result arrives, since the camera
	 * result is built from this path.
	 */
	private String fileName;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code or a cancelled shot leaves the screen open with no result set.
		if(requestCode==REQUEST_CODE_CAMERA && resultCode==Activity.RESULT_OK){
			Intent intent = new Intent();
			Bundle bd=new Bundle();
			bd.putString("path", fileName);
			bd.putString("localpath", local_path);
			bd.putString("httpPath", http_path);
			intent.putExtras(bd);
			mActivity.setResult(Activity.RESULT_OK, intent);
			mActivity.finish();
		}
	}

	@Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		switch (v.getId()) {
		case R.id.drop_list:
			//弹出选择框
			if(kes!=null&&kes.size()>0){
				BuPopWindow.builderUpWindow(mActivity, v,kes , true, new BuPopWindow.OnViewClickListener() {
					@Override
					public void onClick(String key) {
						// The popup reports a key from kes; a key with no list in mCache leaves
						// the grid unchanged.
						ArrayList<PicItemVo> list=mCache.get(key);
						if(list!=null){
							mAdapter.setList(list);
						}
					}
				});
			}
			break;
		}
	}
	class LoadImgsAsync extends AsyncTask<Void, Void,Map<String,ArrayList<PicItemVo>>>{

		@Override
		protected Map<String, ArrayList<PicItemVo>> doInBackground(Void... params) {
			// Runs off the UI thread, so kes and mList are filled here and handed to the adapter
			// only in onPostExecute.
			mCache = MediaStoreParser.getPicsFromMedia(mContext);
			if(null != mCache&&mCache.size()>0){
				kes.addAll(mCache.keySet());
				for (String key : mCache.keySet()) {
					mList.addAll(mCache.get(key));
				}
			}
			return mCache;
		}
		@Override
		protected void onPostExecute(Map<String, ArrayList<PicItemVo>> result) {
			super.onPostExecute(result);
			// When no images were found the adapter keeps its empty list.
			if(null != mList&&mList.size()>0){
				mAdapter.setList(mList);
			}
		}
	}

	/****
	 * 
	 * @param context
	 *            上下文
	 * @param resId
	 *            资源编号
	 * @return 资源图片
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		// RGB_565 uses two bytes per pixel instead of four, so a 100x100 resource takes 20000
		// bytes rather than 40000.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	/*
	 * 获取保存图片的目录
	 */
	public static File getFilePath(String filePath, String fileName) {
		// The name is appended with no separator, so filePath must end with one: "/a/b/" and
		// "c.jpg" give /a/b/c.jpg, while "/a/b" gives /a/bc.jpg.
		File file = null;

		makeRootDirectory(filePath);
		try {
			file = new File(filePath + fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * mkdir creates only the last directory in the path, so its parent must already exist; a
	 * failure or exception is ignored and the caller is not told.
	 */
	public static void makeRootDirectory(String filePath) {
		File file = null;
		try {
			file = new File(filePath);
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
		}
	}
	
}
