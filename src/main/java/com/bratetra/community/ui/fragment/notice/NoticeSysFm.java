/*
 * Lists system notices page by page and opens one when tapped. initData sets the type and runs
 * NoticeInfoAsy with a loading dialog; loadMore runs it again without the dialog, and each run
 * asks NoticeParser for page curPage and appends the result to the adapter. A tap hides the row's
 * unread marker and opens either the room-validation screen or NoticeDetailFm in CommonsActivity,
 * and a RESULT_OK from either hides the last tapped marker again.
 */
package com.bratetra.community.ui.fragment.notice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.NoticeAdapter;
import com.bratetra.community.handler.parser.NoticeParser;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.LoadMoreView;
import com.bratetra.community.vo.NoticeVo;

import java.util.List;

public class NoticeSysFm extends NoticeAbsFm implements AdapterView.OnItemClickListener{
	/**
	 * Hides the inherited public curPage; NoticeInfoAsy reads and advances this one.
	 */
	private int curPage=1;
	private NoticeVo noticeBean;
	private Dialog loadDlg;
	private static final int REQUEST_CODE_NOTICE_TZR = 5001;
	private static final int REQUEST_CODE_NOTICE_DETAIL = 5002;

	public static Fragment newInstance() {
		NoticeSysFm f = new NoticeSysFm();
		return f;
	}

	@Override
	public void initData() {
		super.initData();
		type=NOTICE_TYPE_SYS;
		new NoticeInfoAsy(true).execute();
	}

	@Override
	public void initEvents() {
		super.initEvents();
		mListView.setOnItemClickListener(this);
	}

	@Override
	public BaseAdapter getAdapter() {
		return new NoticeAdapter(mActivity);
	}

	@Override
	public void loadMore() {
		// 加载更多
		mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOADING);
		new NoticeInfoAsy(false).execute();
	}



	// 条目监听事件
	
	ImageView img_tip;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v,
			int position, long id) {
		img_tip=(ImageView) v.findViewById(R.id.img_tip);
		img_tip.setVisibility(View.GONE);
		// Notice type "15" opens the room-validation screen with the room application id; every
		// other type opens NoticeDetailFm, whose arguments are read under the keys type and bean.
		noticeBean = (NoticeVo) mListView.getItemAtPosition(position);
		if(noticeBean.getNoticeType().equals("15")){
			Intent mintent = new Intent(mActivity, CommonsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("tag", "ValidateRoomFm2");
			bundle.putString("roomApplyId", noticeBean.getRoomApplyId());
			mintent.putExtras(bundle);
			startActivityForResult(mintent, REQUEST_CODE_NOTICE_TZR);
		}else{
			Intent intent = new Intent(mActivity, CommonsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("tag", NoticeDetailFm.TAG);
			bundle.putString("type", "1");
			bundle.putSerializable("bean", noticeBean);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_CODE_NOTICE_DETAIL);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==REQUEST_CODE_NOTICE_TZR && resultCode==Activity.RESULT_OK){
			// img_tip is the marker from the last tapped row, kept in the field so the result can
			// reach it.
			img_tip.setVisibility(View.GONE);
		}else if(requestCode==REQUEST_CODE_NOTICE_DETAIL && resultCode==Activity.RESULT_OK){
			img_tip.setVisibility(View.GONE);
		}
	}
	
	// 获取系统通知列表
		class NoticeInfoAsy extends AsyncTask<Void, Void, List<NoticeVo>> {
			private boolean isShow = false;

			public NoticeInfoAsy(boolean isShow) {
				this.isShow = isShow;
			}

			@Override
			protected List<NoticeVo> doInBackground(Void... params) {
				NoticeParser parser = new NoticeParser();
				parser.setHandler(mHandler);
				parser.setExceptionListener(NoticeSysFm.this);
				return parser.getNoticeList2(curPage,type);
			}

			@Override
			protected void onPreExecute() {
				if (isShow) {
					loadDlg = BuAlertDialog.builder(mContext, "正在处理");
					loadDlg.show();
				}
			}

			@Override
			protected void onPostExecute(List<NoticeVo> result) {
				super.onPostExecute(result);
				if (loadDlg != null && loadDlg.isShowing()) {
					loadDlg.dismiss();
				}
				if (null != result) {
					if (result.size() > 0) {// 不为空时
						// A full page is 20 items: exactly 20 means there may be more, so the page
						// advances, while fewer marks the end. Example: page 1 returns 20 and
						// curPage becomes 2; page 2 returns 7, curPage stays 2 and loading stops.
						if (result.size() < 20) {
							mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
						} else {
							curPage++;
							mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_MORE);
						}
						mAdapter.addList(result);
					} else {// 为空时
						// An empty reply on the first load hides the footer; after earlier pages
						// it only marks loading finished.
						if (mAdapter.getList().size() == 0) {
							mLoadMore.setVisibility(View.GONE);
						} else {
							mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
						}
					}
					mAdapter.notifyDataSetChanged();
				} else {
					// A null reply leaves the footer as it was, so a load-more run stays in the
					// loading state.
					showToast("暂时没有消息通知");
				}
			}
		}
}
