/*
 * Lets a resident bind a room by choosing a building, unit, floor and room in that order, picking
 * one of two identities, entering a name and, for one identity, a phone number, and then
 * submitting. On start it reads the community ID from preferences and loads the building list in
 * the background. Each lower level is fetched by its own AsyncTask only when its row is tapped,
 * using the IDs chosen above it, and the result opens in a list dialog at the bottom of the
 * screen. Choosing at one level clears the chosen beans and labels below it. On a successful
 * submit the name and a room flag are saved, and the host activity finishes with a result that
 * depends on the launch type.
 */
package com.bratetra.community.ui.fragment.personal.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.Utils.StringUtils;
import com.bratetra.community.adapter.DropListAdapter;
import com.bratetra.community.handler.parser.property.RoomParser;
import com.bratetra.community.ui.activity.me.PayBillActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.GenReturnVo;
import com.bratetra.community.vo.KeyAndValue;
import com.bratetra.community.vo.property.BuildingVo;
import com.bratetra.community.vo.property.RoomCertificationVo;
import com.bratetra.community.vo.room.GetBuildingVo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 绑定房屋界面
 */
public class ValidateRoomFm extends BaseAbsFragment {
    private TitleBar mTitleBar;

    /**
     * txt_ld, txt_unit, txt_lc and txt_room show the names chosen at each level; txt_yz and
     * txt_tzr work as a two-way toggle that sets identity.
     */
    private TextView tv_titles, txt_ld, txt_unit, txt_lc, txt_room, txt_yz, txt_tzr;
    private RelativeLayout lay_ld, lay_unit, lay_lc, lay_room;
    /**
     * loadDlg is shared: the building, submit and RoomDataAsy tasks create and show it, and the
     * unit, floor and room tasks only dismiss it if it is still showing.
     */
    private Dialog loadDlg, buildingDg, unitDg, floorDg, roomDg;

    private EditText edit_zhshname, edit_phone;

    /**
     * Created in initData; read for the community ID there and written after a successful submit.
     */
    private PreferencesUtil pre = null;

    /**
     * The bean chosen at each level, or null while that level is unchosen; checkFormat refuses to
     * submit while roomBean is null.
     */
    private GetBuildingVo floorBean, roomBean, unitBean, buildingBean;
    /**
     * bList is assigned only from a non-empty building result, so null means no buildings were
     * loaded; ulist and fList are replaced on each unit or floor fetch.
     */
    private List<GetBuildingVo> bList, ulist, fList;
    /**
     * identity is "" until one of the two toggles is tapped, then "0" or "1"; uID and fID stay
     * null until a unit or floor is first chosen.
     */
    private String communityID = "", rID, uID, fID, identity = "";
    /**
     * Rebuilt by each checkFormat call on the UI thread and then read by RoomCertiAsy on its
     * background thread.
     */
    private RoomCertificationVo bean;
    private Map<String, BuildingVo> allList;

    @Override
    public int getLayoutId() {
        return R.layout.fm_personal_room_val;
    }

    public static final String EXTRA_TYPE = "type";
    private String type = null;
    public static final String EXTRA_COMID = "comId";
    public static final String TAG = "ValidateRoomFm";
    public static final String DIPLAY_TYPE_WEBHOUSE = "type_web_house";

    /**
     * Packs the launch type and community ID into the arguments; initData reads only the type, and
     * the community ID used for requests comes from preferences.
     */
    public static Fragment newInstance(String type, String comid) {
        ValidateRoomFm f = new ValidateRoomFm();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TYPE, type);
        bundle.putString(EXTRA_COMID, comid);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
        txt_ld = (TextView) v.findViewById(R.id.txt_ld);
        txt_unit = (TextView) v.findViewById(R.id.txt_unit);
        txt_lc = (TextView) v.findViewById(R.id.txt_lc);
        txt_room = (TextView) v.findViewById(R.id.txt_room);
        tv_titles = (TextView) v.findViewById(R.id.tv_titles);
        lay_ld = (RelativeLayout) v.findViewById(R.id.lay_ld);
        lay_unit = (RelativeLayout) v.findViewById(R.id.lay_unit);
        lay_lc = (RelativeLayout) v.findViewById(R.id.lay_lc);
        lay_room = (RelativeLayout) v.findViewById(R.id.lay_room);
        txt_yz = (TextView) v.findViewById(R.id.txt_yz);
        txt_tzr = (TextView) v.findViewById(R.id.txt_tzr);
        edit_zhshname = (EditText) v.findViewById(R.id.edit_zhshname);
        edit_phone = (EditText) v.findViewById(R.id.edit_phone_room);
    }

    @Override
    public void initData() {
        super.initData();
        mTitleBar.showBack();
        mTitleBar.showImgCus();
        mTitleBar.setTitle("验证房间");
        // type may be null, so every later comparison checks type != null before equals.
        type = getArguments().getString(EXTRA_TYPE);

        pre = new PreferencesUtil(mContext);
        // Every parser request below is keyed on this value read from the "xqID" preference.
        communityID = pre.getString("xqID");
        // Preloading the buildings lets the building row open its dialog at once, with no request
        // on tap.
        new GetBuildingAsync().execute();
    }

    private String hasRoom = "";

    @Override
    public void initEvents() {
        super.initEvents();
        // The custom right image is the submit button: RoomCertiAsy starts only after checkFormat
        // returns true, and the listener is removed again after a successful submit.
        mTitleBar.setOnRightCusLisener(new TitleBar.OnRightCusImgClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkFormat()) return;
                new RoomCertiAsy().execute();
            }
        });
        lay_ld.setOnClickListener(this);
        lay_unit.setOnClickListener(this);
        lay_lc.setOnClickListener(this);
        lay_room.setOnClickListener(this);
        txt_yz.setOnClickListener(this);
        txt_tzr.setOnClickListener(this);
        // Back with type "house" just closes the activity; any other type, null included, first
        // returns RESULT_OK with hasRoom "false".
        mTitleBar.setOnReturnListener(new TitleBar.OnReturnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mintent = new Intent();
                Bundle bundle = new Bundle();
                if ((type != null) && (type.equals("house"))) {
                    mActivity.finish();
                } else {
                    bundle.putString("hasRoom", "false");
                    mintent.putExtras(bundle);
                    mActivity.setResult(Activity.RESULT_OK, mintent);
                    mActivity.finish();
                }
            }
        });
    }

    //验证提交信息是否正确
    private boolean checkFormat() {
        // A fresh bean is made on every call and checks run in a fixed order: room chosen,
        // identity chosen, trimmed name of 1 to 20 characters, then a phone only for identity "0".
        // The first failing check shows its toast and returns false, so at most one message
        // appears per tap.
        bean = new RoomCertificationVo();
        if (roomBean == null) {
            showToast("请选择房间！");
            return false;
        } else if (identity.equals("")) {
            showToast("请输入您的电话号码！");
            return false;
        } else {
            // The room ID comes from the chosen room bean, not from the rID field.
            bean.setRoomId(roomBean.getrID());
            bean.setName((edit_zhshname.getText() + "").trim());
            bean.setIdentity(identity);
            if (bean.getName().length() == 0) {
                showToast("请输入您的名字！");
                return false;
            } else if (bean.getName().length() > 20) {
                showToast("名字长度不能大于20个汉字！");
                return false;
            }
        }
        // Only identity "0" needs a phone; with identity "1" the phone box is ignored and the
        // bean's phone is never set.
        if (identity.equals("0")) {
            String phone = edit_phone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showToast("请输入正确的11位手机号");
                return false;
            }
            if (!StringUtils.isMobileNO(phone)) {
                showToast("请输入正确的电话号码");
                return false;
            }
            // Reached only after the phone is non-empty and passes the mobile-number check.
            bean.setPhone(phone);
        }
        return true;
    }

    /**
     * Shows the server's message in a custom dialog whose confirm button closes the host activity.
     * With "house" it finishes without a result, with the web-house type it returns hasRoom
     * "false", and otherwise it returns RESULT_OK without data.
     */
    private void showYes(String stringMsg) {
        AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        // AlertDialog installs its own content when first shown, so the custom layout is set on
        // the window after show() so that it is not replaced.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_title);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        RelativeLayout rlay_yes = (RelativeLayout) window.findViewById(R.id.rlay_yes);
        tv_title.setText(stringMsg);
        rlay_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((type != null) && (type.equals("house"))) {
                    mActivity.finish();
                } else if ((type != null) && (type.equals(DIPLAY_TYPE_WEBHOUSE))) {
                    Intent mintent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("hasRoom", "false");
                    mintent.putExtras(bundle);
                    mActivity.setResult(Activity.RESULT_OK, mintent);
                    mActivity.finish();
                } else {
                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();
                    dlg.cancel();
                }
            }
        });
    }


    /**
     * Each level's row needs the ID from the level above; the unit, floor and room rows start a
     * fetch that opens that level's dialog when it returns, while the building row opens the list
     * loaded at start.
     */
    @Override
    public void handlerViewOnClick(View v) {
        super.handlerViewOnClick(v);
        switch (v.getId()) {
            case R.id.lay_ld:
                showBuilding();
                break;
            case R.id.lay_unit:
                // bID stays "" until a building is chosen, so the unit request waits for that
                // choice.
                if (bID.equals(null) || bID.equals("")) {
                    showToast("请先选择楼栋!");
                    return;
                }
                new GetUnitAsync().execute();
                break;
            case R.id.lay_lc:
                // uID is null until the first unit is chosen.
                if (uID == null) {
                    showToast("请先选单元!");
                    return;
                }
                new GetFloorAsync().execute();
                break;
            case R.id.lay_room:
                // fID is null until the first floor is chosen.
                if (fID == null) {
                    showToast("请先选楼层!");
                    return;
                }
                new GetroomAsync().execute();
                break;
            case R.id.txt_yz:
                // The tapped toggle gets the white-on-busong2 style and the other gets
                // black-on-busong1, so exactly one looks selected.
                txt_yz.setTextColor(getResources().getColor(R.color.white));
                txt_yz.setBackgroundResource(R.drawable.busong2);
                txt_tzr.setTextColor(getResources().getColor(R.color.black));
                txt_tzr.setBackgroundResource(R.drawable.busong1);
                // "0" is the identity that checkFormat requires a valid phone number for.
                identity = "0";

                break;
            case R.id.txt_tzr:
                txt_tzr.setTextColor(getResources().getColor(R.color.white));
                txt_tzr.setBackgroundResource(R.drawable.busong2);
                txt_yz.setTextColor(getResources().getColor(R.color.black));
                txt_yz.setBackgroundResource(R.drawable.busong1);
                // "1" skips the phone checks in checkFormat.
                identity = "1";
                break;

        }
    }

    /**
     * Starts empty and is replaced by GetroomAsync only with a non-empty result.
     */
    private List<GetBuildingVo> rList = new ArrayList<GetBuildingVo>();

    /**
     * Builds a new dialog on each call over rList; choosing an item stores roomBean and rID, shows
     * the room name and hides the dialog.
     */
    private void showRooms() {
        if (floorBean != null) {
            if (rList.size() == 0) {
                showToast("该楼层没有房间信息！");
            } else {
                roomDg = new Dialog(getActivity(), R.style.Base_Dialog_Iphone);
                roomDg.setContentView(R.layout.list_show);
                roomDg.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                final ListView list_type = (ListView) roomDg.findViewById(R.id.list_type);
                DropListAdapter dropAdapter = new DropListAdapter(mActivity);
                list_type.setAdapter(dropAdapter);
                dropAdapter.setList(rList);
                list_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        roomBean = (GetBuildingVo) list_type.getItemAtPosition(position);
                        rID = roomBean.getrID();
                        txt_room.setText(roomBean.getName());
                        // hide() leaves the dialog object in roomDg; the next fetch builds a new
                        // one.
                        roomDg.hide();
                    }
                });
                roomDg.setCancelable(true);
                roomDg.setCanceledOnTouchOutside(true);
                WindowManager.LayoutParams p = roomDg.getWindow().getAttributes();
                // Window height is 500 pixels at full width, anchored to the bottom; the other
                // three dialogs use the same settings.
                p.height = 500;
                p.width = WindowManager.LayoutParams.FILL_PARENT;
                roomDg.getWindow().setAttributes(p);
                roomDg.getWindow().setGravity(Gravity.BOTTOM);
                roomDg.show();
            }
        } else {
            showToast("请先选择楼层！");
        }

    }

    /**
     * Stays "" until a building is chosen; the unit, floor and room tasks read it in the
     * background.
     */
    private String bID = "";

    /**
     * Like showRooms, but choosing a floor also clears roomBean and the room label, so a room from
     * an earlier floor can't be submitted.
     */
    private void showFloors() {
        if (unitBean != null) {
            if (fList.size() == 0) {
                showToast("该单位没有楼层信息");
            } else {
                floorDg = new Dialog(getActivity(), R.style.Base_Dialog_Iphone);
                floorDg.setContentView(R.layout.list_show);
                floorDg.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                final ListView list_type = (ListView) floorDg.findViewById(R.id.list_type);
                DropListAdapter dropAdapter = new DropListAdapter(mActivity);
                list_type.setAdapter(dropAdapter);
                dropAdapter.setList(fList);
                list_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        floorBean = (GetBuildingVo) list_type.getItemAtPosition(position);
                        // Clearing roomBean makes checkFormat refuse to submit until a room on the
                        // new floor is chosen.
                        roomBean = null;
                        fID = floorBean.getfID();
                        txt_lc.setText(floorBean.getName());
                        txt_room.setText("");
                        floorDg.hide();
                    }
                });
                floorDg.setCancelable(true);
                floorDg.setCanceledOnTouchOutside(true);
                WindowManager.LayoutParams p = floorDg.getWindow().getAttributes();
                p.height = 500;
                p.width = WindowManager.LayoutParams.FILL_PARENT;
                floorDg.getWindow().setAttributes(p);
                floorDg.getWindow().setGravity(Gravity.BOTTOM);
                floorDg.show();
            }
        } else {
            showToast("请先选择单元！");
        }

    }

    /**
     * Choosing a unit clears floorBean and roomBean with their labels, so the floor and room must
     * be chosen again for the new unit.
     */
    private void showUnits() {
        if (buildingBean != null) {
            if (ulist.size() == 0) {
                showToast("该楼栋没有单元信息！");
            } else {
                unitDg = new Dialog(getActivity(), R.style.Base_Dialog_Iphone);
                unitDg.setContentView(R.layout.list_show);
                unitDg.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                final ListView list_type = (ListView) unitDg.findViewById(R.id.list_type);
                DropListAdapter dropAdapter = new DropListAdapter(mActivity);
                list_type.setAdapter(dropAdapter);
                dropAdapter.setList(ulist);
                list_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        unitBean = (GetBuildingVo) list_type.getItemAtPosition(position);
                        floorBean = null;
                        roomBean = null;
                        uID = unitBean.getuID();
                        txt_unit.setText(unitBean.getName());
                        txt_lc.setText("");
                        txt_room.setText("");
                        unitDg.hide();
                    }
                });
                unitDg.setCancelable(true);
                unitDg.setCanceledOnTouchOutside(true);
                WindowManager.LayoutParams p = unitDg.getWindow().getAttributes();
                p.height = 500;
                p.width = WindowManager.LayoutParams.FILL_PARENT;
                unitDg.getWindow().setAttributes(p);
                unitDg.getWindow().setGravity(Gravity.BOTTOM);
                unitDg.show();
            }
        } else {
            showToast("请先选择楼层！");
        }

    }

    /**
     * bList is null when the startup load failed or returned nothing. Otherwise the dialog is
     * built once and later taps just show it again, since bList doesn't change after loading.
     */
    private void showBuilding() {
        if (bList == null) {
            showToast("该物业暂无数据！");
        } else {
            if (buildingDg == null && bList.size() > 0) {
                buildingDg = new Dialog(getActivity(), R.style.Base_Dialog_Iphone);
                buildingDg.setContentView(R.layout.list_show);
                buildingDg.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                final ListView list_type = (ListView) buildingDg.findViewById(R.id.list_type);
                DropListAdapter dropAdapter = new DropListAdapter(mActivity);
                list_type.setAdapter(dropAdapter);
                dropAdapter.setList(bList);
                list_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A new building clears every lower bean and label, so the unit, floor and
                        // room must all be chosen again.
                        buildingBean = (GetBuildingVo) list_type.getItemAtPosition(position);
                        unitBean = null;
                        floorBean = null;
                        roomBean = null;
                        bID = buildingBean.getbID();
                        txt_ld.setText(buildingBean.getName());
                        txt_unit.setText("");
                        txt_lc.setText("");
                        txt_room.setText("");
                        buildingDg.hide();
                    }
                });
                buildingDg.setCancelable(true);
                buildingDg.setCanceledOnTouchOutside(true);
                WindowManager.LayoutParams p = buildingDg.getWindow().getAttributes();
                p.height = 500;
                p.width = WindowManager.LayoutParams.FILL_PARENT;
                buildingDg.getWindow().setAttributes(p);
                buildingDg.getWindow().setGravity(Gravity.BOTTOM);
                buildingDg.show();
            } else {
                buildingDg.show();
            }
        }
    }

    //获取楼栋信息的异步任务
    class GetBuildingAsync extends AsyncTask<Void, Void, List<GetBuildingVo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a loading dialog that onPostExecute dismisses whatever the result.
            loadDlg = BuAlertDialog.builder(mContext, "正在获取楼栋信息...");
            loadDlg.show();
        }

        @Override
        protected List<GetBuildingVo> doInBackground(Void... params) {
            RoomParser parser = new RoomParser();
            // The parser gets the fragment's handler and reports exceptions to this fragment.
            parser.setHandler(mHandler);
            parser.setExceptionListener(ValidateRoomFm.this);
            return parser.getBuilding(communityID);
        }

        @Override
        protected void onPostExecute(List<GetBuildingVo> result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            // An empty or null result leaves bList null, so a later tap on the building row shows
            // the no-data toast.
            if (result != null && result.size() > 0) {
                bList = result;
            } else {
                showToast("暂无数据！");
            }
        }
    }


    //获取单元的异步任务
    class GetUnitAsync extends AsyncTask<Void, Void, List<GetBuildingVo>> {

        @Override
        protected void onPreExecute() {
            // This task shows no loading dialog of its own.
            super.onPreExecute();
        }

        @Override
        protected List<GetBuildingVo> doInBackground(Void... params) {
            RoomParser parser = new RoomParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(ValidateRoomFm.this);
            // bID and communityID are read at run time on the background thread, so they hold
            // whatever was chosen when the task ran.
            return parser.getUnit(communityID, bID);
        }

        @Override
        protected void onPostExecute(List<GetBuildingVo> result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            if (result != null && result.size() > 0) {
                // A non-empty result opens the unit dialog at once, so one tap on the unit row
                // leads straight to choosing.
                ulist = result;
                showUnits();
            } else {
                showToast("暂无数据！");
            }
        }
    }

    //获取楼层的异步任务
    class GetFloorAsync extends AsyncTask<Void, Void, List<GetBuildingVo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<GetBuildingVo> doInBackground(Void... params) {
            RoomParser parser = new RoomParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(ValidateRoomFm.this);
            // The floor request uses the building and unit IDs chosen so far.
            return parser.getFloor(communityID, bID, uID);
        }

        @Override
        protected void onPostExecute(List<GetBuildingVo> result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            if (result != null && result.size() > 0) {
                // The new floor list replaces the last one before the dialog is built from it.
                fList = result;
                showFloors();
            } else {
                showToast("暂无数据！");
            }
        }
    }

    //获取房间信息的异步任务
    class GetroomAsync extends AsyncTask<Void, Void, List<GetBuildingVo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<GetBuildingVo> doInBackground(Void... params) {
            RoomParser parser = new RoomParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(ValidateRoomFm.this);
            // The room request needs all four IDs: community, building, unit and floor.
            return parser.getRoom(communityID, bID, uID, fID);
        }

        @Override
        protected void onPostExecute(List<GetBuildingVo> result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            if (result != null && result.size() > 0) {
                // Replaces rList so that showRooms lists only the rooms of the current floor.
                rList = result;
                showRooms();
            } else {
                showToast("暂无数据！");
            }
        }
    }

    //提交的异步任务
    class RoomCertiAsy extends AsyncTask<Void, Void, GenReturnVo> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reuses the shared loadDlg field for the submit progress dialog.
            loadDlg = BuAlertDialog.builder(mContext, "正在提交...");
            loadDlg.show();
        }

        @Override
        protected GenReturnVo doInBackground(Void... params) {
            RoomParser parser = new RoomParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(ValidateRoomFm.this);
            // Sends the bean that checkFormat filled just before this task started.
            return parser.roomCertiAdd(bean);
        }

        @Override
        protected void onPostExecute(GenReturnVo result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }

            // "0000" counts as success: the trimmed name is saved as "trueName" and "getHasRoom"
            // as "true", and the submit listener is removed to prevent a second submit.
            if (result != null && result.getCode().equals("0000")) {
                pre.save("trueName", edit_zhshname.getText().toString().trim());
                pre.save("getHasRoom", "true");
                mTitleBar.setOnRightCusLisener(null);
                // With "house" the host gets RESULT_OK with an empty intent; the web-house type
                // gets hasRoom "true"; any other type opens PayBillActivity with type "type_no"
                // and closes this one.
                if ((type != null) && (type.equals("house"))) {
                    Intent mintent = new Intent();
                    mActivity.setResult(Activity.RESULT_OK, mintent);
                    mActivity.finish();
                } else if ((type != null) && (type.equals(DIPLAY_TYPE_WEBHOUSE))) {
                    Intent mintent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("hasRoom", "true");
                    mintent.putExtras(bundle);
                    mActivity.setResult(Activity.RESULT_OK, mintent);
                    mActivity.finish();
                } else {
                    Intent intent = new Intent(mActivity, PayBillActivity.class);
                    intent.putExtra("type", "type_no");
                    startActivity(intent);
                    mActivity.finish();
                }
            } else {
                // Tracing the branches: a non-null result with code "1234" fails the first test
                // and shows its message. A non-null result with code "0001" reaches the inner
                // test, which passes because "0001" isn't "-9999", and also shows its message.
                // Only a null result falls through to the toast.
                if (result != null && !result.getCode().equals("0001")) {
                    showYes(result.getMsg());
                } else {
                    if (result != null && !result.getCode().equals("-9999")) {
                        showYes(result.getMsg());
                    } else {
                        showToast("提交失败！");
                    }
                }
            }
        }
    }

    /**
     * Parses both keys as doubles, so "9" sorts before "10". A key that is not a number makes the
     * Double constructor throw NumberFormatException.
     */
    class MyComparator2 implements Comparator<KeyAndValue> {

        @SuppressLint("UseValueOf")
        @Override
        public int compare(KeyAndValue lhs, KeyAndValue rhs) {
            return (new Double(lhs.getKey())).compareTo(new Double(rhs.getKey()));
        }

    }

    /**
     * Compares keys as strings, so "10" sorts before "9" because '1' comes before '9'.
     */
    class MyComparator implements Comparator<KeyAndValue> {

        @Override
        public int compare(KeyAndValue lhs, KeyAndValue rhs) {
            return lhs.getKey().compareTo(rhs.getKey());
        }

    }

    //房间数据获取的异步任务
    class RoomDataAsy extends AsyncTask<Void, Void, Map<String, BuildingVo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared loadDlg, so whichever task last set it is the one dismissed.
            loadDlg = BuAlertDialog.builder(mContext, "正在加载");
            loadDlg.show();
        }

        @Override
        protected Map<String, BuildingVo> doInBackground(Void... params) {
            RoomParser parser = new RoomParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(ValidateRoomFm.this);
            // Loads the community's building data as a map from string keys to BuildingVo.
            return parser.getBildDataFormat(communityID);
        }

        @Override
        protected void onPostExecute(Map<String, BuildingVo> result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }

            // allList is assigned only from a non-empty result; otherwise it keeps its old value
            // and a no-data toast is shown.
            if (result != null && result.size() > 0) {
                allList = result;
            } else {
                showToast("暂无数据！");
            }
        }
    }
}
