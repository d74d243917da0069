/*
 * Shows the user's meter-reading records as a paged list, loaded page by page through a background
 * AsyncTask. initData reads the saved "token" preference and starts the first load with a "正在加载"
 * dialog, and loadMore starts later pages without it. onPostExecute appends each page, moves the
 * shared curPage forward only after a full page, and sets the footer state. Row taps do nothing; a
 * row's view-meter control instead opens MyRecordImagFm with that reading's meter photo path.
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
import com.bratetra.community.adapter.wyservice.ReadDataAdpater;
import com.bratetra.community.handler.parser.MeterParser;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsListFm;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.LoadMoreView;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.ReadDataVo;

import java.util.List;

public class MyRecordReadFm extends BaseAbsListFm implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String TAG = "MyRecordReadFm";

    private TitleBar mTitleBar;
    private ReadDataAdpater mAdapter;
    private PreferencesUtil prefer;

    /**
     * Holds the record from the last view-meter tap; it is replaced on every such tap.
     */
    private ReadDataVo dataVo;
    /**
     * Starts empty and is replaced from preferences in initData, before any load task is started.
     */
    private String token="";
    /**
     * 1-based page sent with the token on each request; it moves forward only after a page of 20
     * rows.
     */
    private int curPage = 1;
    private Dialog loadDlg;

    public static Fragment newInstance() {
        MyRecordReadFm f = new MyRecordReadFm();
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_personal_service_read;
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
        mTitleBar.setTitle("抄表记录");

        prefer = new PreferencesUtil(mContext);
        // Read before the first task starts, because doInBackground sends this token with every
        // page request.
        token = prefer.getString("token");
        new ReadListAsy(true).execute();
    }

    @Override
    public void initEvents() {
        super.initEvents();

        // The adapter gets this fragment as its click listener, so taps on row controls come back
        // here rather than through onItemClick.
        mAdapter.setOnClickListener(this);
    }

    @Override
    public BaseAdapter getAdapter() {
        mAdapter = new ReadDataAdpater(mActivity);
        // mAdapter is assigned only here, and initEvents and the tasks use it, so this must run
        // first.
        return mAdapter;
    }

    @Override
    public void loadMore() {
        mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOADING);
        new ReadListAsy(false).execute();
    }

    class ReadListAsy extends AsyncTask<Void, Void, List<ReadDataVo>> {
        private boolean isShow = false;
        public ReadListAsy(boolean isShow) {
            this.isShow = isShow;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the first load shows a dialog; a paging load shows its progress in the footer.
            if(isShow){
                loadDlg = BuAlertDialog.builder(mContext, "正在加载");
                loadDlg.show();
            }
        }

        @Override
        protected List<ReadDataVo> doInBackground(Void... params) {
            MeterParser listParser = new MeterParser();

            listParser.setHandler(mHandler);
            listParser.setExceptionListener(MyRecordReadFm.this);

            // Example: with curPage 2 this asks for the second page for the stored token, on a
            // background thread.
            return listParser.getMeterList(curPage,token);
        }

        @Override
        protected void onPostExecute(List<ReadDataVo> result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            if (result != null) {
                // Example: 20 rows advance curPage from 1 to 2 and keep "load more" offered, while
                // 12 rows mark the list finished.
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
                    // An empty page with no rows loaded hides the footer, but after earlier pages
                    // it shows the finished state.
                    if (mAdapter.getList().size() == 0) {
                        mLoadMore.setVisibility(View.GONE);
                    } else {
                        mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // A null result from the parser always hides the footer.
                mLoadMore.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    @Override
    public void handlerViewOnClick(View v){
        // The tapped view's tag is expected to carry its row's ReadDataVo; if the tag is missing,
        // nothing opens.
        if(v.getId() == R.id.tv_chakan){
            dataVo = (ReadDataVo) v.getTag();
            if (dataVo != null) {
                Intent intent = new Intent(mActivity, CommonsActivity.class);
                Bundle bundle = new Bundle();
                // The tag string selects the image screen, and the "Images" key matches
                // MyRecordImagFm.EXTRE_IMAGES.
                bundle.putString("tag", MyRecordImagFm.TAG);
                bundle.putString("Images", dataVo.getMeterImgPath());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }

    }
}
