/*
 * Shows the signed-in user's complaint records as a paged list, filling the list adapter from a
 * background AsyncTask that loads one page per run. initData starts the first load with a blocking
 * "正在加载" dialog, and later runs start from loadMore without the dialog. Each run reads the shared
 * curPage, and onPostExecute appends the results, moves curPage forward only after a full page,
 * and sets the load-more footer state. Tapping a row opens CommonsActivity with the clicked
 * CommplainVo.
 */
package com.bratetra.community.ui.fragment.personal.wyservice;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.bratetra.community.R;
import com.bratetra.community.adapter.wyservice.ComplainAdapter;
import com.bratetra.community.handler.parser.ComplainPerser;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsListFm;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.LoadMoreView;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.CommplainVo;

import java.util.List;

/**
 * 投诉记录
 */
public class MyRecordComplainFm extends BaseAbsListFm implements AdapterView.OnItemClickListener {

    public static final String TAG = "MyRecordComplainFm";

    private TitleBar mTitleBar;
    private ComplainAdapter mAdapter;

    /**
     * 1-based page number sent with the next request; changed only by onPostExecute after a full
     * page.
     */
    private int curPage = 1;
    /**
     * Created only by a run started with isShow true, and dismissed by whichever run finishes
     * while it is still showing.
     */
    private Dialog loadDlg;

    public static Fragment newInstance() {
        MyRecordComplainFm f = new MyRecordComplainFm();

        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_personal_service_complain;
    }

    @Override
    public void initView(View v) {
        super.initView(v);

        mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
    }

    @Override
    public void initData() {
        super.initData();
        mTitleBar.showBack();
        mTitleBar.setTitle("投诉记录");
        new AllComplainAsy(true).execute();
        // This refresh runs right after execute() is called, before the background load has
        // returned any data.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initEvents() {
        super.initEvents();
        mListView.setOnItemClickListener(this);
    }

    @Override
    public BaseAdapter getAdapter() {
        // mAdapter is assigned only here, so this must run before initData, loadMore or a
        // finishing task uses the adapter.
        mAdapter = new ComplainAdapter(mActivity);
        return mAdapter;
    }

    @Override
    public void loadMore() {
        // The footer shows its loading state until onPostExecute replaces it with finish, more, or
        // hidden.
        mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOADING);
        new AllComplainAsy(false).execute();
    }

    class AllComplainAsy extends AsyncTask<Void, Void, List<CommplainVo>> {
        /**
         * True only for the first load, so paging requests add no dialog.
         */
        private boolean isShow = false;
        public AllComplainAsy(boolean isShow) {
            this.isShow = isShow;
        }

        @Override
        protected List<CommplainVo> doInBackground(Void... params) {
            ComplainPerser listParser = new ComplainPerser();

            listParser.setHandler(mHandler);
            listParser.setExceptionListener(MyRecordComplainFm.this);

            // Runs off the UI thread; the parser is given the fragment's handler and this fragment
            // as its exception listener.
            return listParser.getComplainList(curPage);
        }

        @Override
        protected void onPostExecute(List<CommplainVo> result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            if (result != null) {
                // Example: a first page of 20 rows sets curPage to 2 and offers more, while 7 rows
                // mark the list finished and leave curPage at 1.
                if (result.size() > 0) {
                    // a full page of 20 means more pages may follow
                    if (result.size() < 20) {
                        mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
                    } else {
                        curPage++;
                        mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_MORE);
                    }
                    mAdapter.addList(result);
                } else {
                    // An empty page with no rows loaded hides the footer; after earlier pages it
                    // shows the finished state instead.
                    if (mAdapter.getList().size() == 0) {
                        mLoadMore.setVisibility(View.GONE);
                    } else {
                        mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // A null result, unlike an empty list, always hides the footer.
                mLoadMore.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPreExecute() {
            if(isShow){
                loadDlg = BuAlertDialog.builder(mContext, "正在加载");
                loadDlg.show();
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row comes from the ListView rather than the adapter directly, so the position is
        // read the way the list counts it.
        CommplainVo bean = (CommplainVo) mListView.getItemAtPosition(position);

        Intent intent = new Intent(mActivity, CommonsActivity.class);
        Bundle bundle = new Bundle();
        // The receiving activity gets the "tag" string and the clicked record as a Serializable
        // under "bean".
        bundle.putString("tag", "RecordComplainDetailFm");
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        startActivity(intent);

    }
}
