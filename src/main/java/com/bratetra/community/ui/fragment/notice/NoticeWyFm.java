/*
 * Shows a paged list of notices of type 2, fetched in the background, and opens a detail screen
 * when one is tapped. initData reads two preference values and starts the first fetch with a
 * progress dialog, while loadMore starts later fetches without one. Each fetch passes the shared
 * curPage, the preference values and type to the parser. onPostExecute appends rows and advances
 * curPage only when a full page came back. The tapped row's tip icon is kept in img_tip so
 * onActivityResult can hide it again.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.handler.parser.NoticeParser;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.LoadMoreView;
import com.bratetra.community.vo.NoticeVo;

import java.util.List;

public class NoticeWyFm extends NoticeAbsFm implements OnItemClickListener {

    /**
     * Tip icon of the most recently tapped row; set in onItemClick and read again in
     * onActivityResult.
     */
    ImageView img_tip;

    private Dialog loadDlg;

    private String communityId;

    private String isProject;

    private PreferencesUtil pref = null;


    /**
     * Request code that ties the detail screen started in onItemClick to the check in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_NOTICEWY = 5000;

    public static Fragment newInstance() {
        NoticeWyFm f = new NoticeWyFm();
        return f;
    }

    @Override
    public void initData() {
        super.initData();
        // Set after super.initData() and before the first fetch starts, because doInBackground
        // passes type to the parser.
        this.type = 2;

        pref = new PreferencesUtil(mContext);
        // Both preference values are read once here and reused by every later fetch, including
        // those started by loadMore.
        communityId = pref.getString("xqID");
        isProject = pref.getString("mywuye");

        NoticeInfoAsy asy = new NoticeInfoAsy(true);
        asy.execute();
    }

    @Override
    public void initEvents() {
        super.initEvents();
        mListView.setOnItemClickListener(this);
    }

    @Override
    public BaseAdapter getAdapter() {
        return null;
    }

    @Override
    public void loadMore() {

        // Shows the loading state right away; onPostExecute replaces it once the page arrives.
        mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOADING);

        // false means paging fetches run without the progress dialog.
        NoticeInfoAsy asy = new NoticeInfoAsy(false);
        asy.execute();
    }

    class NoticeInfoAsy extends AsyncTask<Void, Void, List<NoticeVo>> {

        /**
         * When true, onPreExecute shows a progress dialog; onPostExecute dismisses loadDlg
         * whenever it is showing, whatever this flag is.
         */
        private boolean isShow = false;

        public NoticeInfoAsy(boolean isShow) {
            this.isShow = isShow;
        }

        @Override
        protected List<NoticeVo> doInBackground(Void... params) {
            NoticeParser parser = new NoticeParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(NoticeWyFm.this);
            // Runs off the UI thread and uses curPage as it stands when the task starts.
            return parser.getNoticeList(curPage, communityId, isProject, type);
        }

        @Override
        protected void onPreExecute() {
            if (isShow) {
                loadDlg = BuAlertDialog.builder(mContext, "正在处理...");
                loadDlg.show();
            }
        }

        @Override
        protected void onPostExecute(List<NoticeVo> result) {
            super.onPostExecute(result);

            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }

            if (result != null) {

                if (result.size() > 0) {

                    // A page of 20 counts as full: 20 rows advance curPage and keep loading
                    // available, while 7 rows mark the list finished and leave curPage unchanged.
                    if (result.size() < 20) {
                        mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
                    } else {
                        curPage++;
                        mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_MORE);
                    }

                    mAdapter.addList(result);
                } else {
                    // An empty page on an empty list hides the footer entirely; after earlier rows
                    // it only shows the finished state.
                    if (mAdapter.getList().size() == 0) {
                        mLoadMore.setVisibility(View.GONE);
                    } else {
                        mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // A null result from the parser hides the footer.
                mLoadMore.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Hides the tapped row's tip icon at once and keeps the view for onActivityResult.
        img_tip = (ImageView) v.findViewById(R.id.img_tip);
        img_tip.setVisibility(View.GONE);
        NoticeVo noticeBean = (NoticeVo) mListView.getItemAtPosition(position);
        if (!noticeBean.getNoticeType().equals("15")) {

            // Opens the detail fragment through CommonsActivity, passing the notice itself as a
            // serializable extra.
            Intent intent = new Intent(mActivity, CommonsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("tag", "NoticeDetailFm");
            bundle.putString("type", "1");
            bundle.putSerializable("bean", noticeBean);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_NOTICEWY);

        } else {

            Intent intent = new Intent(mActivity, CommonsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("tag", "NoticeDetailFm");
            bundle.putString("type", "1");
            bundle.putSerializable("bean", noticeBean);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_NOTICEWY);

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_CODE_NOTICEWY:
                // Any other result code leaves the icon as it is.
                if (resultCode == Activity.RESULT_OK) {
                    img_tip.setVisibility(View.GONE);
                }
                break;
        }
    }
}
