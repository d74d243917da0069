/*
 * Shows the details of one repair request and lets the user confirm the repair once it is handled.
 * initData reads the RepairVo from the arguments and starts RepairInfoAsy. That task fetches the
 * detail by the summary's main id and, on success, stores it in beanDetail and calls
 * initRepairInfo to fill the views. initEvents registers the fragment as the click listener of the
 * confirm image, and handlerViewOnClick starts RepairSayYAsy only when beanDetail is loaded and
 * its evaluation is -1. Both tasks share loadDlg, showing a fresh dialog before they run and
 * dismissing it when they finish.
 */
package com.bratetra.community.ui.fragment.personal.wyservice;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.handler.parser.RepairListPerser;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.RepairDetail;
import com.bratetra.community.vo.RepairVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;

/**
 * 描述信息： 报修详情
 * 
 */
public class RecordRepairDetailFm extends BaseAbsFragment implements View.OnClickListener {

    public static final String TAG = "RecordRepairDetailFm";

    /**
     * Key shared by newInstance and initData for the summary object in the arguments.
     */
    public static final String EXTRA_BEAN = "bean";

    /**
     * Summary from the arguments. Both background tasks read its main id, so it must be set before
     * either runs; initData assigns it before starting RepairInfoAsy.
     */
    private RepairVo bean;
    
    /**
     * Stays null until RepairInfoAsy succeeds, and handlerViewOnClick ignores taps while it is
     * null.
     */
    private RepairDetail beanDetail;

    private TitleBar mTitleBar;

    /**
     * Progress dialog shared by both tasks; each onPreExecute overwrites it, and each
     * onPostExecute dismisses whichever dialog is current.
     */
    private Dialog loadDlg;

    private TextView txt_status;

    private TextView txt_subtime;

    private TextView txt_del_time;

    private TextView txt_del_finish_time;

    private TextView txt_no;

    private TextView txt_xiaoqu;

    private TextView txt_type;

    private TextView txt_bx_time;

    private TextView txt_bx_person;

    private TextView txt_bx_contact;

    private TextView txt_des;

    private TextView tv_finisht_title;

    private LinearLayout lay_del_time;

    private LinearLayout lay_del_finish_time;

    private LinearLayout lay_pinjia;

    private ImageView img_repair_ok;

    private ImageView img_baoxiu_photo;

    private ImageLoader imgLoader; // 图片请求框架

    private DisplayImageOptions options; // 显示图片的配置

    /**
     * Last confirmation result from RepairSayYAsy; it is assigned only when the request returns a
     * non-null value.
     */
    private boolean isYes;// 是否评价

    /**
     * Stores the summary under EXTRA_BEAN so it is kept when the fragment is re-created; initData
     * casts it back to RepairVo, so callers must pass that type.
     */
    public static Fragment newInstance(Serializable bean) {
        Fragment f = new RecordRepairDetailFm();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_BEAN, bean);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_personal_service_repair_detail;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
        lay_del_time = (LinearLayout) v.findViewById(R.id.lay_del_time);
        lay_del_finish_time = (LinearLayout) v.findViewById(R.id.lay_del_finish_time);
        lay_pinjia = (LinearLayout) v.findViewById(R.id.lay_pinjia);
        txt_status = (TextView) v.findViewById(R.id.txt_status);
        txt_subtime = (TextView) v.findViewById(R.id.txt_subtime);
        txt_del_time = (TextView) v.findViewById(R.id.txt_del_time);
        txt_del_finish_time = (TextView) v.findViewById(R.id.txt_del_finish_time);
        txt_no = (TextView) v.findViewById(R.id.txt_no);
        txt_xiaoqu = (TextView) v.findViewById(R.id.txt_xiaoqu);
        txt_type = (TextView) v.findViewById(R.id.txt_type);
        txt_bx_time = (TextView) v.findViewById(R.id.txt_bx_time);
        txt_bx_person = (TextView) v.findViewById(R.id.txt_bx_person);
        txt_bx_contact = (TextView) v.findViewById(R.id.txt_bx_contact);
        txt_des = (TextView) v.findViewById(R.id.txt_des);
        tv_finisht_title = (TextView) v.findViewById(R.id.tv_finisht_title);
        img_repair_ok = (ImageView) v.findViewById(R.id.img_repair_ok);
        img_baoxiu_photo = (ImageView) v.findViewById(R.id.img_baoxiu_photo);
    }

    @Override
    public void initData() {
        super.initData();
        mTitleBar.showBack();
        mTitleBar.setTitle("报修详情");
        bean = (RepairVo) getArguments().getSerializable(EXTRA_BEAN);
        imgLoader = CustomerApplication.getInstance().getImgageLoad();
        // Same caching and RGB_565 decoding as the complaint screen, but with the small loading
        // placeholder.
        options = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .considerExifParams(true)
        .showImageOnLoading(R.drawable.default_goods_loading_samll)
        .showImageOnFail(R.drawable.default_goods_load_fail)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
        // Starts loading; the views keep their layout defaults until initRepairInfo runs.
        new RepairInfoAsy().execute();
    }
    @Override
    public void handlerViewOnClick(View v) {
        super.handlerViewOnClick(v);
        // Only the confirm image sends a request, and only while the detail reports -1 (not yet
        // evaluated). A detail that is already evaluated or not yet loaded ignores the tap.
        if (v.getId() == R.id.img_repair_ok) {
            if (beanDetail != null && beanDetail.getEvaluation() ==  -1) {
                new RepairSayYAsy().execute();
            }
        } 
    }

    /**
     * Requires beanDetail to be non-null; it is called only from RepairInfoAsy.onPostExecute,
     * right after that field is assigned. Maps the handle type to the status text and row
     * visibility, then fills every text field.
     */
    private void initRepairInfo() {
        // This default label also covers any type outside 1 to 4, in which case no visibility
        // changes are made and the rows keep their layout state.
        String statTxt = "已处理";
        // 处理状态 1 待处理 2 处理中 3 已处理 4 已关闭
        if (beanDetail.getServHandleType() == 1) {
            statTxt = "待处理";
            lay_del_time.setVisibility(View.GONE);
            lay_del_finish_time.setVisibility(View.GONE);
            // INVISIBLE keeps the rating row's space in the layout, unlike the GONE used for the
            // time rows.
            lay_pinjia.setVisibility(View.INVISIBLE);
            img_repair_ok.setVisibility(View.GONE);
        } else if (beanDetail.getServHandleType() == 2) {
            statTxt = "处理中";
            lay_del_finish_time.setVisibility(View.GONE);
            lay_pinjia.setVisibility(View.INVISIBLE);
            img_repair_ok.setVisibility(View.GONE);
        } else if (beanDetail.getServHandleType() == 3) {
            // Of the four known states, only the handled one shows the rating row and the confirm
            // image, so only then can a tap reach handlerViewOnClick.
            statTxt = "已处理";
            lay_del_finish_time.setVisibility(View.VISIBLE);
            tv_finisht_title.setText("处理完成时间：");
            lay_pinjia.setVisibility(View.VISIBLE);
            img_repair_ok.setVisibility(View.VISIBLE);
        } else if (beanDetail.getServHandleType() == 4) {
            statTxt = "已关闭";
            lay_del_finish_time.setVisibility(View.VISIBLE);
            lay_del_time.setVisibility(View.GONE);
            tv_finisht_title.setText("关闭时间：");
            lay_pinjia.setVisibility(View.INVISIBLE);
            img_repair_ok.setVisibility(View.GONE);
        }
        txt_status.setText(statTxt);
        txt_subtime.setText(beanDetail.getCommitTime());
        txt_no.setText(beanDetail.getServiceOrder());
        txt_xiaoqu.setText(beanDetail.getCommunityName());
        txt_type.setText(beanDetail.getServiceTypeName());
        // The commit time fills both txt_subtime and txt_bx_time.
        txt_bx_time.setText(beanDetail.getCommitTime());
        txt_bx_person.setText(beanDetail.getContractPeople());
        txt_bx_contact.setText(beanDetail.getContractTel());
        txt_des.setText(beanDetail.getWordDes());
        // Both times are written in every state, even when their rows are hidden.
        txt_del_time.setText(beanDetail.getHandleTime());
        txt_del_finish_time.setText(beanDetail.getEndTime());
        // Any evaluation other than -1 switches to the finished image; handlerViewOnClick applies
        // the same -1 test before sending a request.
        if (beanDetail.getEvaluation() != -1) {
            img_repair_ok.setImageResource(R.drawable.img_repair_ok_end);
        }
        // A null image URL shows the failure drawable instead of hiding the photo view.
        if (beanDetail.getImgDes() != null) {
            imgLoader.displayImage(beanDetail.getImgDes(),//图片URL
                    img_baoxiu_photo, options);
        } else {
            img_baoxiu_photo.setImageResource(R.drawable.default_goods_load_fail);
        }

    }

    @Override
    public void initEvents() {
        super.initEvents();
        // The listener is attached before any data has loaded; the null check on beanDetail covers
        // taps made during that time.
        img_repair_ok.setOnClickListener(this);
    }

    /**
     * Fetches the detail by bean's main id. A null result shows a "no data" toast and leaves
     * beanDetail null, so taps keep being ignored.
     */
    class RepairInfoAsy extends AsyncTask<Void, Void, RepairDetail> {
        @Override
        protected RepairDetail doInBackground(Void... params) {
            RepairListPerser listParser = new RepairListPerser();
            listParser.setHandler(mHandler);
            listParser.setExceptionListener(RecordRepairDetailFm.this);
            return listParser.getDetailByID(bean.getMainID());
        }

        @Override
        protected void onPostExecute(RepairDetail result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            if (result != null) {
                beanDetail = result;
                initRepairInfo();
            } else {
                showToast("暂无数据");
            }
        }

        @Override
        protected void onPreExecute() {
            loadDlg = BuAlertDialog.builder(mContext, "正在处理...");
            loadDlg.show();
        }
    }

    /**
     * Sends the confirmation for bean's main id. True swaps in the finished image, false leaves
     * the screen unchanged, and null shows a failure toast.
     */
    class RepairSayYAsy extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            loadDlg = BuAlertDialog.builder(mContext, "正在加载");
            loadDlg.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            RepairListPerser listParser = new RepairListPerser();
            listParser.setHandler(mHandler);
            listParser.setExceptionListener(RecordRepairDetailFm.this);
            return listParser.setDetailSayYes(bean.getMainID());
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            if (result != null) {
                isYes = result;
                if (isYes) {
                    img_repair_ok.setImageResource(R.drawable.img_repair_ok_end);
                }
            } else {
                showToast("操作失败！");
            }
        }
    }

}
