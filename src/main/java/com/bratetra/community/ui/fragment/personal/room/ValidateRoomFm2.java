/*
 * Loads one room application record, shows it, and lets the user accept or reject the applicant,
 * then submits that choice. initData reads the application id from the arguments and starts
 * LoadInfoAsy, whose result fills the labels through initShowBean. Tapping txt_ty or txt_bty
 * stores "1" or "0" in yesOrNo. The title bar's custom right button then runs AuditPeopleAsy with
 * the id and choice, and closes the activity on success. Both tasks share the single loadDlg field
 * for their progress dialog.
 */
package com.bratetra.community.ui.fragment.personal.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.handler.parser.property.RoomParser;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.property.LivingPeopleInfoVo;

/**
 * 申请人审核
 */
public class ValidateRoomFm2 extends BaseAbsFragment {
    public static final String TAG = "ValidateRoomFm2";

    /**
     * Argument key for the application id, written by newInstance and read back in initData.
     */
    public static final String EXTRA_ARID = "roomApplyId";

    /**
     * The id is stored as given, even null, and later sent to both parser calls.
     */
    public static Fragment newInstance(String arid) {

        Fragment fragment = new ValidateRoomFm2();

        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_ARID, arid);
        fragment.setArguments(arguments);

        return fragment;
    }

    private TitleBar mTitleBar;
    private Dialog loadDlg;

    private TextView txt_ty;
    private TextView txt_bty;

    private TextView txt_building;
    private TextView txt_dy;
    private TextView txt_lc;
    private TextView txt_room;
    private TextView txt_zhshname;
    private TextView txt_com;

    private LivingPeopleInfoVo livingBean;
    private String roomApplyId;
    /**
     * Stays null until one of the two options is tapped, and handlePeople will not submit while it
     * is null.
     */
    private String yesOrNo;

    @Override
    public int getLayoutId() {
        return R.layout.fm_personal_room_val2;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mTitleBar = (TitleBar) view.findViewById(R.id.title_bar);

        txt_ty = (TextView) view.findViewById(R.id.txt_ty);
        txt_bty = (TextView) view.findViewById(R.id.txt_bty);
        txt_building = (TextView) view.findViewById(R.id.txt_building);
        txt_dy = (TextView) view.findViewById(R.id.txt_dy);
        txt_lc = (TextView) view.findViewById(R.id.txt_lc);
        txt_room = (TextView) view.findViewById(R.id.txt_room);
        txt_zhshname = (TextView) view.findViewById(R.id.txt_zhshname);
        txt_com = (TextView) view.findViewById(R.id.txt_com);
    }

    @Override
    public void initData() {
        super.initData();
        // getArguments() must be non-null, so the fragment has to be built through newInstance or
        // get arguments some other way.
        roomApplyId = getArguments().getString(EXTRA_ARID);
        mTitleBar.showBack();
        mTitleBar.setTitle("验证您的同住人");
        // livingBean stays null until this load finishes with a non-null result.
        new LoadInfoAsy().execute();
    }

    @Override
    public void initEvents() {
        super.initEvents();
        mTitleBar.setOnRightCusLisener(new TitleBar.OnRightCusImgClickListener() {

            @Override
            public void onClick(View v) {
                handlePeople();
            }
        });

        // Back always reports RESULT_OK with an empty intent, whether or not an audit was sent.
        mTitleBar.setOnReturnListener(new TitleBar.OnReturnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mintent = new Intent();
                mActivity.setResult(Activity.RESULT_OK, mintent);
                mActivity.finish();
            }
        });

        this.txt_bty.setOnClickListener(this);
        this.txt_ty.setOnClickListener(this);
    }

    private void handlePeople() {
        // Submission starts only after a choice has been made; otherwise a toast asks the user to
        // choose.
        if (yesOrNo != null && !yesOrNo.equals(null)) {
            new AuditPeopleAsy().execute();
        } else
            showToast("请选择该申请人是否是您的同住人！");
    }

    @Override
    public void handlerViewOnClick(View v) {
        super.handlerViewOnClick(v);

        // The two labels work as a radio pair: each tap sets both backgrounds, so only the tapped
        // one shows its selected drawable.
        switch (v.getId()) {
            case R.id.txt_ty:
                yesOrNo = "1";
                txt_ty.setBackgroundResource(R.drawable.ic_yz_select);
                txt_bty.setBackgroundResource(R.drawable.ic_not_tzr_normall);
                break;
            case R.id.txt_bty:
                yesOrNo = "0";
                txt_ty.setBackgroundResource(R.drawable.ic_yz_normal);
                txt_bty.setBackgroundResource(R.drawable.ic_not_tzr_selected);
                break;
        }
    }

    private void initShowBean() {
        txt_com.setText("住宅     " + livingBean.getProjectName());
        txt_building.setText("楼栋     " + livingBean.getBuildingName());
        txt_dy.setText("单元     " + livingBean.getUnitName() + "单元");
        txt_lc.setText("楼层     " + livingBean.getFloor() + "楼");
        txt_room.setText("房间      " + livingBean.getRoomName());
        txt_zhshname.setText(livingBean.getLivName());

        // showImgCus is called only when isAction() is false. Otherwise txt_ty's background shows
        // the earlier decision from getIsOk() and txt_bty is hidden.
        if (!livingBean.isAction()) {
            mTitleBar.showImgCus();
        } else {
            if (livingBean.getIsOk())
                txt_ty.setBackgroundResource(R.drawable.ic_yz_select);
            else
                txt_ty.setBackgroundResource(R.drawable.ic_not_tzr_selected);

            txt_bty.setVisibility(View.GONE);
        }

    }

    class LoadInfoAsy extends AsyncTask<Void, Void, LivingPeopleInfoVo> {

        @Override
        protected LivingPeopleInfoVo doInBackground(Void... params) {
            RoomParser parser = new RoomParser();
            // Each task builds its own parser and gives it the fragment's handler, with this
            // fragment as the exception listener.
            parser.setHandler(mHandler);
            parser.setExceptionListener(ValidateRoomFm2.this);

            return parser.getLivingPeopleInfo(roomApplyId);
        }

        @Override
        protected void onPostExecute(LivingPeopleInfoVo result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the result is checked, so it closes on failure too.
            if (loadDlg != null && loadDlg.isShowing())
                loadDlg.dismiss();

            // On a null result, livingBean keeps its previous value and the labels are not filled.
            if (result != null) {
                livingBean = result;
                initShowBean();
            } else
                showToast("加载失败！");
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground and replaces whatever dialog loadDlg
            // held before.
            loadDlg = BuAlertDialog.builder(mContext, "正在加载");
            loadDlg.show();
        }

    }

    class AuditPeopleAsy extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            RoomParser parser = new RoomParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(ValidateRoomFm2.this);

            // Reads yesOrNo from the background thread, using the value last set by a tap on the
            // UI thread.
            return parser.auditPeople(roomApplyId, yesOrNo);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing())
                loadDlg.dismiss();

            // A null Boolean counts as failure, the same as false. On success the activity
            // finishes without calling setResult here.
            if (result != null && result) {
                showToast("操作成功！");
                mActivity.finish();
            } else
                showToast("操作失败！");
        }

        @Override
        protected void onPreExecute() {
            // Reuses the shared loadDlg field, so the dismiss in onPostExecute closes this dialog.
            loadDlg = BuAlertDialog.builder(mContext, "正在删除");
            loadDlg.show();
        }

    }
}
