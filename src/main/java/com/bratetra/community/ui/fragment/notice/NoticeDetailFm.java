/*
 * Shows one notice in full, using the serialized NoticeVo from the list only for its id and
 * fetching the detail again in NoticeDetailInfoAsy. onPreExecute shows a loading dialog,
 * doInBackground asks NoticeParser for the detail by the bean's main id, and onPostExecute
 * dismisses the dialog and either fills the title, time and HTML body through initDetail or shows
 * a toast and closes. The return button ends the activity with RESULT_OK, which NoticeSysFm uses
 * to hide the row's unread marker.
 */
package com.bratetra.community.ui.fragment.notice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.handler.parser.NoticeParser;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.NoticeVo;
import com.bratetra.community.vo.property.NoticeDetailVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;

public class NoticeDetailFm extends BaseAbsFragment {
	public static final String TAG = NoticeDetailFm.class.getSimpleName();
	
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_BEAN = "bean";
	
	private TitleBar mTitleBar;
	private String type;
	private TextView txt_property_name,txt_title,txt_time;
	private WebView wv_content;
	private NoticeVo bean;
	private ImageLoader imgLoader;
	private DisplayImageOptions options;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute whether or not the fetch worked.
	 */
	private Dialog loadDlg;
	private NoticeDetailVo detailBean;
	

	/**
	 * The bean must be a NoticeVo, since initData casts it back and the fetch needs its main id.
	 */
	public static Fragment newInstance(String type,Serializable bean) {
		NoticeDetailFm f = new NoticeDetailFm();
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_TYPE, type);
		bundle.putSerializable(EXTRA_BEAN, bean);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_notice_detail;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar)v.findViewById(R.id.title_bar);
		txt_property_name=(TextView)v.findViewById(R.id.txt_property_name);
		txt_title=(TextView)v.findViewById(R.id.txt_title);
		txt_time=(TextView)v.findViewById(R.id.txt_time);
		wv_content=(WebView)v.findViewById(R.id.wv_content);
	}

	@Override
	public void initData() {
		super.initData();
		type = getArguments().getString(EXTRA_TYPE);
		bean = (NoticeVo) getArguments().getSerializable(EXTRA_BEAN);
		mTitleBar.showBack();
		mTitleBar.setTitle("通知详情");
		imgLoader = CustomerApplication.getInstance().getImgageLoad();
		options = new DisplayImageOptions.Builder() 
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) 
				.showImageOnLoading(R.drawable.icon) // 设置图片下载期间显示的图片
				.showImageOnFail(R.drawable.icon) // 设置图片加载或解码过程中发生错误显示的图片
				.showImageForEmptyUri(R.drawable.icon)// 设置图片Uri为空或是错误的时候显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// Started only after bean is read, because doInBackground calls bean.getMainId().
		new NoticeDetailInfoAsy().execute();
	}

	@Override
	public void initEvents() {
		super.initEvents();
		mTitleBar.setOnReturnListener(new TitleBar.OnReturnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mintent = new Intent();
				mActivity.setResult(Activity.RESULT_OK, mintent);
				mActivity.finish();
			}
		});
	}
	
	class NoticeDetailInfoAsy extends AsyncTask<Void, Void, NoticeDetailVo>{

		@Override
		protected NoticeDetailVo doInBackground(Void... params) {
			NoticeParser parser = new NoticeParser();
			// Errors are reported to this fragment through its handler and exception listener; a
			// null result is what onPostExecute treats as failure.
			parser.setHandler(mHandler);
			parser.setExceptionListener(NoticeDetailFm.this);
			return parser.getDetailByID(bean.getMainId());
		}
		@Override
		protected void onPostExecute(NoticeDetailVo result) {
			super.onPostExecute(result);
			if(null != loadDlg && loadDlg.isShowing()){
				loadDlg.dismiss();
			}
			if(null != result){
				detailBean=result;
				initDetail();
			}else{
				showToast("数据加载失败");
				mActivity.finish();
			}
		}
		@Override
		protected void onPreExecute() {
			loadDlg = BuAlertDialog.builder(mContext, "正在加载");
			loadDlg.show();
		}
	}
	
	private void initDetail(){
		txt_property_name.setText(detailBean.getTitle());
		txt_time.setText(detailBean.getSendTrueTime());
		txt_title.setText(detailBean.getNoticeTitle());
		// With a null base URL the HTML is loaded as about:blank, so relative links in the content
		// have nothing to resolve against; the MIME type and encoding keep non-ASCII text intact.
		wv_content.loadDataWithBaseURL(null, detailBean.getNoticeContent(), "text/html; charset=UTF-8", "UTF-8", null);
	}
	
}
