/*
 * Shows a property-management info card for one project. The project ID arrives in the fragment
 * arguments, and a background task fetches the property details and fills the text views and the
 * avatar. Tapping one of the four phone rows dials the number currently shown in that row. Tapping
 * the praise row sends a praise request only when a token is stored, and on success raises the
 * shown count by one. initView must run before initData and initEvents, because both use the views
 * it binds; the load task sets beanDetail, which the praise result then reads.
 */
package com.bratetra.community.ui.fragment.personal.wyservice;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.handler.parser.PropertyPerser;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.CircularImage;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.PropertyInfoVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * 描述:物业资料卡
 * 
 */
public class WyMaterialFm extends BaseAbsFragment implements View.OnClickListener {
    public static final String TAG = "WyMaterialFm";
    private TitleBar mTitleBar;
    private CircularImage   img_avatar;
    
    private TextView        txt_zan,txt_content,txt_lxphone,txt_tsphone,txt_bxphone,txt_hzphone,txt_des,txt_wyname;
    private ImageView       iv_lxphone,iv_tsphone,iv_bxphone,iv_hzphone,img_zan;
    private RelativeLayout  layou_phone_lxdh,layou_phone_tsjy,layou_phone_snbx,layou_phone_swhz,rlay_zan;

    private Dialog  loadDlg;
    private PreferencesUtil pref;
    private DisplayImageOptions options;

    /**
     * Stays null until the load task returns a non-null result, so the praise handler checks it
     * before reading the count.
     */
    private PropertyInfoVo beanDetail;
    public static final String EXTRA_ProjectID = "ProjectID";
    /**
     * Stores the ID under EXTRA_ProjectID, where initData reads it back. A fragment built without
     * these arguments makes getArguments return null, and initData then throws.
     */
    public static Fragment newInstance(String projectID) {
        WyMaterialFm f = new WyMaterialFm();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ProjectID, projectID);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Set in initData on the main thread and read by both tasks inside doInBackground.
     */
    private String  projectID;
    private ImageLoader imgLoader = null;

    @Override
    public int getLayoutId() {
        return R.layout.fm_wy_material;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
        img_avatar= (CircularImage) v.findViewById(R.id.img_avatar);
        txt_zan= (TextView) v.findViewById(R.id.txt_zan);
        txt_content= (TextView) v.findViewById(R.id.txt_content);
        txt_lxphone= (TextView) v.findViewById(R.id.txt_lxphone);
        txt_tsphone= (TextView) v.findViewById(R.id.txt_tsphone);
        txt_bxphone= (TextView) v.findViewById(R.id.txt_bxphone);
        txt_hzphone= (TextView) v.findViewById(R.id.txt_hzphone);
        txt_des= (TextView) v.findViewById(R.id.txt_des);
        txt_wyname= (TextView) v.findViewById(R.id.txt_wyname);
        iv_lxphone= (ImageView) v.findViewById(R.id.iv_lxphone);
        iv_tsphone= (ImageView) v.findViewById(R.id.iv_tsphone);
        iv_bxphone= (ImageView) v.findViewById(R.id.iv_bxphone);
        iv_hzphone= (ImageView) v.findViewById(R.id.iv_hzphone);
        layou_phone_lxdh= (RelativeLayout) v.findViewById(R.id.layou_phone_lxdh);
        layou_phone_tsjy= (RelativeLayout) v.findViewById(R.id.layou_phone_tsjy);
        layou_phone_snbx= (RelativeLayout) v.findViewById(R.id.layou_phone_snbx);
        layou_phone_swhz= (RelativeLayout) v.findViewById(R.id.layou_phone_swhz);
        img_zan= (ImageView) v.findViewById(R.id.img_zan);
        rlay_zan=(RelativeLayout) v.findViewById(R.id.rlay_zan);
    }

    @Override
    public void initData() {
        super.initData();
        mTitleBar.setTitle("物业资料卡");
        mTitleBar.showBack();
        // Kept so onClick can check for a stored token before sending a praise.
        pref=new PreferencesUtil(getActivity());
        projectID=getArguments().getString(EXTRA_ProjectID);
        imgLoader = CustomerApplication.getInstance().getImgageLoad();
        // The default avatar shows while the image loads and when it fails. RGB_565 uses two bytes
        // per pixel, where ARGB_8888 uses four.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .showImageOnLoading(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Started only after the views are bound, because onPostExecute writes into them on the
        // main thread.
        new InitPropertyInfoAsy().execute();
    }

    /**
     * Requires beanDetail to be non-null; the load task calls this only after its own null check.
     * The phone text set here is the same text callPhone later dials.
     */
    private void initPropertyInfo() {
        txt_content.setText(beanDetail.getServiceInfo());
        txt_lxphone.setText(beanDetail.getContractTel());
        txt_tsphone.setText(beanDetail.getComplaintsTel());
        txt_bxphone.setText(beanDetail.getRepairTel());
        txt_hzphone.setText(beanDetail.getCooperationTel());
        txt_des.setText(beanDetail.getCompanyInfo());
        // The count is joined to the label, so a count of "12" shows as "12表扬".
        txt_zan.setText(beanDetail.getGoodCount()+"表扬");
        txt_wyname.setText(beanDetail.getName());
        imgLoader.displayImage(beanDetail.getImg(),img_avatar, options);

    }

    @Override
    public void initEvents() {
        super.initEvents();
        iv_lxphone.setOnClickListener(this);
        iv_tsphone.setOnClickListener(this);
        iv_bxphone.setOnClickListener(this);
        iv_hzphone.setOnClickListener(this);
        img_zan.setOnClickListener(this);
        rlay_zan.setOnClickListener(this);
        layou_phone_lxdh.setOnClickListener(this);
        layou_phone_tsjy.setOnClickListener(this);
        layou_phone_snbx.setOnClickListener(this);
        layou_phone_swhz.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layou_phone_lxdh:
                callPhone(txt_lxphone);
                break;
            case R.id.layou_phone_tsjy:
                callPhone(txt_tsphone);
                break;
            case R.id.layou_phone_snbx:
                callPhone(txt_bxphone);
                break;
            case R.id.layou_phone_swhz:
                callPhone(txt_hzphone);
                break;

            case R.id.rlay_zan:
                // Only a null token stops the request.
                if(pref.getString("token")==null){
                    showToast("亲，请先登录");
                    return;
                }
                // Each tap that passes the check starts its own request task.
                new PropertyEvalAsy().execute();
                break;

            default: break;
        }
    }

    /**
     * Builds a tel URI from the text as shown, so "12345" becomes "tel:12345". ACTION_CALL places
     * the call directly and requires the CALL_PHONE permission.
     */
    void callPhone(TextView tv){
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+tv.getText()));
        startActivity(intent);
    }

    // 访问网络数据
    class PropertyEvalAsy extends AsyncTask<Void, Void, Boolean> {
        /**
         * Runs off the main thread. The parser reports through mHandler and uses this fragment as
         * its exception listener.
         */
        protected Boolean doInBackground(Void... arg0) {
            PropertyPerser listParser = new PropertyPerser();
            listParser.setHandler(mHandler);
            listParser.setExceptionListener(WyMaterialFm.this);
            // onPostExecute treats a null result the same as false.
            return listParser.getPropertyEval(projectID);
        }

        /**
         * No dialog is created here, so the dismiss in onPostExecute only closes a dialog left
         * showing by the load task.
         */
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            if(result!=null&&result) {
                showToast("操作成功");
                // Adds one locally instead of reloading, so beanDetail's count stays at its old
                // value. A second success shows the same number again. parseInt throws if the
                // count is not a plain integer. With a null beanDetail (load failed or still
                // running) the shown count is left as it is.
                if (beanDetail != null) {
                    int zan=Integer.parseInt(beanDetail.getGoodCount());
                    txt_zan.setText((zan+1) + "表扬");
                }
            }

        }

    }

    // 访问网络数据
    class InitPropertyInfoAsy extends AsyncTask<Void, Void, PropertyInfoVo> {
        /**
         * Fetches the property details for projectID; a null return means there is nothing to
         * show.
         */
        protected PropertyInfoVo doInBackground(Void... arg0) {
            PropertyPerser listParser = new PropertyPerser();
            listParser.setHandler(mHandler);
            listParser.setExceptionListener(WyMaterialFm.this);
            return listParser.getPropertyInfo(projectID);
        }

        @Override
        protected void onPreExecute() {
            // The dialog is kept in the shared loadDlg field so that either task's onPostExecute
            // can dismiss it.
            loadDlg = BuAlertDialog.builder(mContext, "正在处理...");
            loadDlg.show();
        }

        @Override
        protected void onPostExecute(PropertyInfoVo result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            // On null, beanDetail stays null, the views keep their layout text, and later praise
            // successes skip the count update.
            if(result!=null) {
                beanDetail=result;
                initPropertyInfo();
            }else{
                showToast("暂无数据");
            }

        }

    }

}
