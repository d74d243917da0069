/*
 * Shows the user's repair requests as a paged list, loaded by a background AsyncTask that sends
 * the saved "token" preference with the current page. initData loads the token, then starts the
 * first load with a "正在加载" dialog, and loadMore starts further pages without one. onPostExecute
 * appends each page, advances the shared curPage only after a full page of 20, and updates the
 * load-more footer. Tapping a row opens CommonsActivity with the clicked RepairVo.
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
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.adapter.wyservice.RepairAdapter;
import com.bratetra.community.handler.parser.RepairListPerser;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsListFm;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.LoadMoreView;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.RepairVo;

import java.util.List;

/**
 * 报修记录
 */
public class MyRecordRepairFm extends BaseAbsListFm implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG = "MyRecordRepairFm";

    private TitleBar mTitleBar;
    private RepairAdapter mAdapter;
    private PreferencesUtil prefer;

    /**
     * 1-based page number shared by every run of AllRepairAsy.
     */
    private int curPage = 1;
    /**
     * Set only by a run with isShow true, and dismissed by the run that finishes while it is
     * showing.
     */
    private Dialog loadDlg;

    /**
     * Null until initData reads it from preferences; tasks started before that would send null.
     */
    private String token;

    public static Fragment newInstance() {
        MyRecordRepairFm f = new MyRecordRepairFm();

        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_personal_service_repair;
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
        mTitleBar.setTitle("报修记录");
        prefer = new PreferencesUtil(mContext);
        token = prefer.getString("token");
        new AllRepairAsy(true).execute();
        // This refresh happens before the background task has delivered its first page.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMore() {
        // The footer stays in the loading state until onPostExecute sets finish, more, or hides
        // it.
        mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOADING);
        new AllRepairAsy(false).execute();
    }

    @Override
    public void initEvents() {
        super.initEvents();
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the ListView by position, so it follows the list's own numbering.
        RepairVo vo = (RepairVo) mListView.getItemAtPosition(position);
        Intent intent = new Intent(mActivity, CommonsActivity.class);
        Bundle bundle = new Bundle();
        // The record travels as a Serializable under "bean", with the "tag" string, to
        // CommonsActivity.
        bundle.putString("tag", "RecordRepairDetailFm");
        bundle.putSerializable("bean", vo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public BaseAdapter getAdapter() {
        // The only place mAdapter is assigned, so it must run before initData, loadMore or
        // onPostExecute touch the adapter.
        mAdapter = new RepairAdapter(mActivity);
        return mAdapter;
    }

    class AllRepairAsy extends AsyncTask<Void, Void, List<RepairVo>> {
        private boolean isShow = false;

        public AllRepairAsy(boolean isShow) {
            this.isShow = isShow;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isShow) {
                loadDlg = BuAlertDialog.builder(mContext, "正在加载");
                loadDlg.show();
            }
        }

        @Override
        protected List<RepairVo> doInBackground(Void... params) {
            RepairListPerser listParser = new RepairListPerser();

            listParser.setHandler(mHandler);
            listParser.setExceptionListener(MyRecordRepairFm.this);

            // Runs on a background thread; the parser reports through the fragment's handler and
            // exception listener.
            return listParser.getRepairList(curPage, token);
        }

        @Override
        protected void onPostExecute(List<RepairVo> result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            if (result != null) {
                // Example: a page of 20 moves curPage from 1 to 2 and keeps "load more" offered,
                // while 5 rows end paging and leave curPage unchanged.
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
                    // An empty page with nothing loaded hides the footer; with rows already shown
                    // it marks the list finished.
                    if (mAdapter.getList().size() == 0) {
                        mLoadMore.setVisibility(View.GONE);
                    } else {
                        mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // A null result always hides the footer, whatever is already loaded.
                mLoadMore.setVisibility(View.GONE);
            }
        }
    }

}
