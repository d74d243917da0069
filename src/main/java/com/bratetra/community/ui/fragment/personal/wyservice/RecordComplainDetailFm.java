/*
 * Shows the details of one complaint record and lets the user confirm it as resolved. newInstance
 * stores the summary object in the arguments. initData reads that object back and starts
 * ComplainInfoAsy with its main id; the result is stored in model and drawn by showText on the UI
 * thread. showText makes the fragment the click listener of the confirm image only while the
 * evaluation is "-1". onClick then runs ComplainYesAsy, which on success sets the evaluation to
 * "1" and makes the image unclickable. Both tasks share loadDlg: each onPreExecute replaces it
 * with a new progress dialog, and each onPostExecute dismisses the current one if it is still
 * showing.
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
import com.bratetra.community.handler.parser.ComplainPerser;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.CommplainVo;
import com.bratetra.community.vo.ComplainInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;

/**
 * 描述信息： 投诉详情
 * 
 */
public class RecordComplainDetailFm extends BaseAbsFragment {

    public static final String TAG = "RecordComplainDetailFm";

    /**
     * Argument key under which newInstance stores the summary object and initData reads it back,
     * so both sides must use this same constant.
     */
    public static final String EXTRA_BEAN = "bean";

    /**
     * Summary object passed in through the arguments; only its main id is read, to request the
     * full record.
     */
    private CommplainVo bean;

    /**
     * Full record returned by ComplainInfoAsy. It stays null until that load succeeds, so showText
     * and onClick do nothing before then.
     */
    private ComplainInfo model;

    private TitleBar mTitleBar;

    /**
     * Progress dialog shared by both background tasks; starting a task overwrites it, so the
     * dialog dismissed afterwards is always the one the latest task created.
     */
    private Dialog loadDlg;

    private TextView txt_status;

    private TextView txt_subtime;

    private TextView txt_del_time;

    private TextView txt_del_finish_time;

    private TextView txt_no;

    private TextView txt_xiaoqu;

    private TextView txt_person;

    private TextView txt_contact;

    private TextView txt_des;

    private TextView tv_finish_title;

    private LinearLayout lay_del_time;

    private LinearLayout lay_del_finish_time;

    private LinearLayout lay_complair_Yes;

    private ImageView img_complain_Yes;
    
    private ImageView img_tousu_photo;
    
    private ImageLoader imgLoader; // 图片请求框架
    
    private DisplayImageOptions options; // 显示图片的配置
    

    /**
     * Puts the summary into a Bundle under EXTRA_BEAN so it is kept when the fragment is
     * re-created; the object must be a CommplainVo, because initData casts it back to that type.
     */
    public static Fragment newInstance(Serializable bean) {
        Fragment f = new RecordComplainDetailFm();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_BEAN, bean);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_personal_service_complain_detail;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
        txt_status = (TextView) v.findViewById(R.id.txt_status);
        txt_subtime = (TextView) v.findViewById(R.id.txt_subtime);
        txt_del_time = (TextView) v.findViewById(R.id.txt_del_time);
        txt_del_finish_time = (TextView) v.findViewById(R.id.txt_del_finish_time);
        txt_no = (TextView) v.findViewById(R.id.txt_no);
        txt_xiaoqu = (TextView) v.findViewById(R.id.txt_xiaoqu);
        txt_person = (TextView) v.findViewById(R.id.txt_person);
        txt_des = (TextView) v.findViewById(R.id.txt_des);
        txt_contact = (TextView) v.findViewById(R.id.txt_contact);
        tv_finish_title = (TextView) v.findViewById(R.id.tv_finish_title);
        lay_del_time = (LinearLayout) v.findViewById(R.id.lay_del_time);
        lay_del_finish_time = (LinearLayout) v.findViewById(R.id.lay_del_finish_time);
        lay_complair_Yes = (LinearLayout) v.findViewById(R.id.lay_complair_Yes);
        img_complain_Yes = (ImageView) v.findViewById(R.id.img_complain_Yes);
        img_tousu_photo = (ImageView) v.findViewById(R.id.img_tousu_photo);
    }

    @Override
    public void initData() {
        super.initData();
        mTitleBar.showBack();
        mTitleBar.setTitle("投诉详情");
        // getArguments() holds the bean only when the fragment was built through newInstance; the
        // request below needs its main id.
        bean = (CommplainVo) getArguments().getSerializable(EXTRA_BEAN);
        imgLoader = CustomerApplication.getInstance().getImgageLoad();
        // Images are cached in memory and on disk and decoded as RGB_565, which takes two bytes
        // per pixel instead of four; placeholder drawables cover the loading and failed states.
        options = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .considerExifParams(true)
        .showImageOnLoading(R.drawable.default_goods_loading)
        .showImageOnFail(R.drawable.default_goods_load_fail)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
        // Starts the detail request; apart from the title, the screen keeps its layout defaults
        // until onPostExecute calls showText.
        new ComplainInfoAsy(bean.getMainId()).execute();
    }

    @Override
    public void initEvents() {
        super.initEvents();
    }

    /**
     * Fills the views from model and sets visibility by state. "1" hides both time rows and the
     * confirm row. "2" hides only the finish-time and confirm rows. "3" fills the finish time. Any
     * other value, including unknown ones, is treated as closed.
     */
    public void showText() {
        if (model != null) {
            if (model.getState().equals("1")) {// 未处理
                txt_status.setText("未处理");
                lay_del_time.setVisibility(View.GONE);
                lay_del_finish_time.setVisibility(View.GONE);
                lay_complair_Yes.setVisibility(View.GONE);
            } else if (model.getState().equals("2")) {// 处理中
                txt_status.setText("处理中");
                lay_del_finish_time.setVisibility(View.GONE);
                lay_complair_Yes.setVisibility(View.GONE);
            } else if (model.getState().equals("3")) {
                txt_status.setText("已处理");
                txt_del_finish_time.setText(model.getCompletionTimeStr());
            }else{
                txt_status.setText("已关闭");
                tv_finish_title.setText("关闭时间");
                txt_del_finish_time.setText(model.getCloseTimeStr());
                img_complain_Yes.setVisibility(View.GONE);
                lay_del_time.setVisibility(View.GONE);
            }

            // An evaluation other than "-1" means the complaint was already confirmed, so the
            // finished image is shown and no listener is attached; with "-1" the image becomes
            // tappable.
            if (!model.getEvaluation().equals("-1")) {
                img_complain_Yes.setImageResource(R.drawable.img_repair_ok_end);
            }else{
                img_complain_Yes.setOnClickListener(this);
            }
            
            txt_subtime.setText(model.getCreateTime());
            txt_del_time.setText(model.getProcessingTimeStr());
            txt_no.setText(model.getItemId());
            txt_xiaoqu.setText(model.getCommunity());
            txt_person.setText(model.getContactName());
            txt_contact.setText(model.getContactPhone());
            txt_des.setText(model.getDescription());
            // Only the first image URL is displayed; a null or empty array hides the photo view
            // instead.
            String img[] = model.getImgs();
            if(img!=null&&img.length>0){
                imgLoader.displayImage(img[0],//图片URL
                        img_tousu_photo, options);
            }else{
                img_tousu_photo.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Sends the confirmation for one complaint id off the UI thread. The result is null when the
     * request fails and true or false otherwise.
     */
    class ComplainYesAsy extends AsyncTask<Void, Void, Boolean> {
        private String complainID;

        public ComplainYesAsy(String complainID) {
            this.complainID = complainID;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            ComplainPerser listParser = new ComplainPerser();
            listParser.setHandler(mHandler);
            listParser.setExceptionListener(RecordComplainDetailFm.this);
            return listParser.setComplaintOK(complainID);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            // A null result shows a failure toast and a false one leaves the screen unchanged. A
            // true result also updates model, so a later tap no longer passes the check in
            // onClick.
            if (result != null) {
                if (result) {
                    img_complain_Yes.setImageResource(R.drawable.img_repair_ok_end);
                    model.setEvaluation("1");
                    img_complain_Yes.setClickable(false);
                }
                
            } else {
                showToast("操作失败");
            }
        }

        @Override
        protected void onPreExecute() {
            loadDlg = BuAlertDialog.builder(mContext, "正在处理...");
            loadDlg.show();
        }
    }

    /**
     * Fetches the full complaint record by id off the UI thread and hands it to showText; a null
     * result shows a "no data" toast and leaves model null.
     */
    class ComplainInfoAsy extends AsyncTask<Void, Void, ComplainInfo> {
        private String ComplaintId;

        public ComplainInfoAsy(String id) {
            this.ComplaintId = id;
        }

        @Override
        protected ComplainInfo doInBackground(Void... params) {
            ComplainPerser listParser = new ComplainPerser();
            listParser.setHandler(mHandler);
            listParser.setExceptionListener(RecordComplainDetailFm.this);
            return listParser.getComplainInfo(ComplaintId);
        }

        @Override
        protected void onPostExecute(ComplainInfo result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            if (result != null) {
                model = result;
                showText();
            } else {
                showToast("暂无数据");
            }
        }

        @Override
        protected void onPreExecute() {
            loadDlg = BuAlertDialog.builder(mContext, "正在加载");
            loadDlg.show();
        }
    }

    /**
     * Repeats the evaluation check because model can change to "1" after the listener was
     * attached; the request uses model's own main id, not the one from bean.
     */
    @Override
    public void onClick(View v) {
        if (model != null && model.getEvaluation().equals("-1")) {
            new ComplainYesAsy(model.getMainId()).execute();
        }
    }

}
