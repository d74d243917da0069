/*
 * Provides the form for creating or changing a shop's goods item: name, price, stock, description,
 * unit, up to six images, and an optional promotion with its own price, date range and day count.
 * initData reads the fragment arguments and picks one of four modes: "AddGoods" and "updata" hand
 * the filled GoodsVo back to the host activity, while "EditAddGoods" and "Edit" submit it through
 * StoreParser in background tasks. The grid adapter's list holds the images and, while there is
 * room, a placeholder tile that opens the image picker. Picked images are shrunk, saved back to
 * disk and uploaded through the base class; the upload callbacks add each image to the grid, and
 * taskId and curPic track whether a single image or a batch is being uploaded. Unit types are
 * fetched into listType and mTypeAdapter for the bottom-sheet picker that showType opens.
 */
package com.bratetra.community.ui.fragment.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.ImageUtils2;
import com.bratetra.community.Utils.StringUtils;
import com.bratetra.community.adapter.shop.ImgagesAdapter;
import com.bratetra.community.adapter.shop.ShopTypeAdapter;
import com.bratetra.community.handler.parser.StoreParser;
import com.bratetra.community.handler.service.BizService;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseUploadPicFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.BuGridView;
import com.bratetra.community.ui.widgets.DateTimePickDialogUtil;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.ui.widgets.TitleBar.OnRightBtnClickListener;
import com.bratetra.community.vo.GoodsVo;
import com.bratetra.community.vo.ImageVo;
import com.bratetra.community.vo.PicItemVo;
import com.bratetra.community.vo.StoretypeVo;
import com.tencent.upload.task.data.FileInfo;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 
 * 添加商品/修改商品
 * 
 */
public class ShopGoodAddFm extends BaseUploadPicFragment implements
        OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Backs the list in the unit-picker dialog; LoadDataAsync replaces its contents each time it
     * finishes.
     */
    private ShopTypeAdapter mTypeAdapter;

    /**
     * Its list is the single source of the goods images: uploaded items plus, while there is room,
     * a placeholder item whose isIsadd() is true.
     */
    private ImgagesAdapter mAdapter = null;

    private final int DATE_DIALOG = 1;

    private String type;

    /**
     * The unit-picker dialog built by showType; LoadDataAsync looks at it to show or hide the
     * dialog's progress bar.
     */
    private Dialog dialog;

    /**
     * Argument keys shared by newInstance, which writes them, and initData, which reads them back.
     */
    public static final String EXTRAGOOD_TYPE = "type";
    public static final String EXTRAGOOD_BEAN = "bean";
    public static final String EXTRAGOOD_STOREID = "storeId";
    public static final String EXTRAGOOD_SALEBALANCE = "saleBalance";

    // 添加/修改商品
    private String myType;
    /**
     * Read only in the "EditAddGoods" and "Edit" modes; in "EditAddGoods" it is written into the
     * bean as its MainID before submitting.
     */
    private String storeId;

    private EditText edit_shopname, edit_fee, edit_shop_memo, edit_shop_limit,
            edit_cx_fee, edit_cx_date_start, edit_cx_date_end, edit_cx_day;

    private TextView edit_fee_unit, edit_cx_fee_unit, tv_shoptype;

    /**
     * Snapshot of the form taken at the start of addShop; beginData and endData are also set from
     * the bean in getaddGoodsInfo.
     */
    private String shopName, fee, shopmemo, limit, cxfee, beginData, endData,
            unitType;
    /**
     * unitTypeID is the unit id sent as UnitType and starts at "01" until the picker or an
     * existing bean changes it; day holds the promotion day count as text.
     */
    private String unitTypeID = "01", day = "0";

    private View lay_cx;
    /**
     * Progress dialog shared by the three network tasks; each task replaces it in onPreExecute and
     * dismisses it in onPostExecute.
     */
    private Dialog loadDlg;

    private CheckBox check_cx;
    private Button button_state1, button_state2;
    /**
     * Holds the two on-store/off-store toggle buttons; shown only in "Edit" mode.
     */
    private RelativeLayout layout_state;
    private BuGridView mGridView;

    private TitleBar mTitleBar;
    /**
     * The promotion flag as the text "true" or "false", sent as IsPreferential.
     */
    private String ispre = "";

    private GoodsVo goodsVo;

    /**
     * Server reply from a successful add; showsure hands it back to the host activity.
     */
    GoodsVo resultbean;

    String[] goodsimgs;

    /**
     * 1 means a single picked image is uploading, 2 means a batch from chooseImg; onUploadSucceed
     * and onUploadFailed branch on it to decide what happens next.
     */
    private int taskId = 1;

    private String[] goodimgs;

    /**
     * Mirrors the checkbox through onCheckedChanged; addShop reads check_cx directly instead.
     */
    private boolean isPreferential;

    public static final String TAG = "ShopGoodAddFm";
    /**
     * Request codes for the multi-image picker and the delete-image screen, matched in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_GOODS_IMGS = 1118;
    public static final int REQUEST_CODE_GOODS_IMGS_MODFY = 1119;

    /**
     * Passed to DateTimePickDialogUtil as the initial value of the start and end pickers.
     */
    private String initStartDateTime = "";
    private String initEndDateTime = "";

    /**
     * Id passed to GoodsInfoShowAsync to fetch the item's details; set only in "Edit" mode.
     */
    private String mainID = null;
    /**
     * Unit types as last delivered by LoadDataAsync; empty until that task returns.
     */
    List<StoretypeVo> listType = new ArrayList<StoretypeVo>();
    /**
     * Sent as IsOnStore in "Edit" mode; "true" means the item is listed in the store.
     */
    private String onstate = "true";// 商品在店铺中的状态

    /**
     * Count passed in as "number"; when it equals "5" the promotion checkbox is locked and
     * promotion submissions are refused.
     */
    private String salenumber = null;

    public static Fragment newInstance(Serializable bean, String type,
            String number, String storeId) {
        // initData calls equals on type and number, so callers must pass non-null values for both.
        ShopGoodAddFm f = new ShopGoodAddFm();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRAGOOD_TYPE, type);
        bundle.putSerializable(EXTRAGOOD_BEAN, bean);
        bundle.putString(EXTRAGOOD_STOREID, storeId);
        bundle.putString(EXTRAGOOD_SALEBALANCE, number);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_shop_good_add;
    }

    /**
     * Binds every view used later; initData and initEvents rely on these references being set.
     */
    @Override
    public void initView(View v) {
        super.initView(v);
        mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
        lay_cx = v.findViewById(R.id.lay_cx);
        check_cx = (CheckBox) v.findViewById(R.id.check_cx);
        mGridView = (BuGridView) v.findViewById(R.id.gridview_good);
        edit_shopname = (EditText) v.findViewById(R.id.edit_shopname);
        edit_fee = (EditText) v.findViewById(R.id.edit_fee);
        edit_shop_memo = (EditText) v.findViewById(R.id.edit_shop_memo);
        edit_shop_limit = (EditText) v.findViewById(R.id.edit_shop_limit);
        edit_cx_fee = (EditText) v.findViewById(R.id.edit_cx_fee);
        edit_cx_date_start = (EditText) v.findViewById(R.id.edit_cx_date_start);
        edit_cx_date_end = (EditText) v.findViewById(R.id.edit_cx_date_end);
        edit_cx_day = (EditText) v.findViewById(R.id.edit_cx_day);
        tv_shoptype = (TextView) v.findViewById(R.id.tv_shoptype);
        edit_cx_fee_unit = (TextView) v.findViewById(R.id.edit_cx_fee_unit);
        edit_fee_unit = (TextView) v.findViewById(R.id.edit_fee_unit);
        button_state1 = (Button) v.findViewById(R.id.button_state1);
        button_state2 = (Button) v.findViewById(R.id.button_state2);
        layout_state = (RelativeLayout) v.findViewById(R.id.layout_state);

    }

    @Override
    public void initData() {
        super.initData();
        mTitleBar.showBack();
        mAdapter = new ImgagesAdapter(mActivity);
        mGridView.setAdapter(mAdapter);
        BizService.getInstance().init(mActivity);
        goodsVo = (GoodsVo) getArguments().getSerializable(EXTRAGOOD_BEAN);
        myType = getArguments().getString(EXTRAGOOD_TYPE);
        salenumber = getArguments().getString(EXTRAGOOD_SALEBALANCE);
        // Loads unit types in the background so the picker and the unit-id lookup below have names
        // to show; the results only arrive once the task finishes.
        new LoadDataAsync().execute();
        // A store may promote at most five items, so with five already in use the checkbox stops
        // responding to taps.
        if (salenumber.equals("5")) {
            check_cx.setClickable(false);
        }
        mTypeAdapter = new ShopTypeAdapter(mActivity);
        // Fresh add: an empty form whose only grid tile is the placeholder, and no store id is
        // read.
        if (myType.equals("AddGoods")) {// 添加商品
            mTitleBar.showRightBtn();
            mTitleBar.setTitle("添加商品");
            mTitleBar.setRightBtnText("确定添加");
            loadImgData();
            layout_state.setVisibility(View.GONE);
        } else if (myType.equals("updata")) {// 修改商品
            mTitleBar.showRightBtn();
            mTitleBar.setTitle("修改商品");
            mTitleBar.setRightBtnText("确认修改");
            if (goodsVo != null) {
                getaddGoodsInfo();
                edit_cx_fee_unit.setText(goodsVo.getUnitType());
                edit_fee_unit.setText(goodsVo.getUnitType());
                tv_shoptype.setText(goodsVo.getUnitType());
            }
            layout_state.setVisibility(View.GONE);
        } else if (myType.equals("EditAddGoods")) {// 传过来的添加
            mTitleBar.showRightBtn();
            mTitleBar.setTitle("添加商品");
            mTitleBar.setRightBtnText("确定添加");
            loadImgData();
            layout_state.setVisibility(View.GONE);
            storeId = getArguments().getString(EXTRAGOOD_STOREID);
        } else if (myType.equals("Edit")) {// 传过来的修改
            mTitleBar.showRightBtn();
            mTitleBar.setTitle("修改商品");
            mTitleBar.setRightBtnText("确定");
            layout_state.setVisibility(View.VISIBLE);
            storeId = getArguments().getString(EXTRAGOOD_STOREID);
            if (goodsVo.getMainId() != null) {
                mainID = goodsVo.getMainId();
            } else {
                mainID = goodsVo.getGoodMainId();
            }
            // State "01" counts as listed: onstate becomes "true" and the "listed" button is
            // shown. Any other value shows the other button. With no state at all the item counts
            // as listed, but neither button is made visible here.
            if (goodsVo.getGoodsState() != null) {
                if (goodsVo.getGoodsState().equals("01")) {
                    onstate = "true";
                    button_state1.setVisibility(View.VISIBLE);
                    button_state1.setOnClickListener(null);
                } else {
                    onstate = "false";
                    button_state2.setVisibility(View.VISIBLE);
                }
            } else {
                onstate = "true";
            }

            try {
                // With an id, the details are fetched from the server and GoodsInfoShowAsync
                // refills the form. The loop below only maps the unit id to a name if listType
                // already holds the types.
                if (mainID != null && !"".equals(mainID)) {
                    new GoodsInfoShowAsync().execute();
                    for (int i = 0; i < listType.size(); i++) {
                        StoretypeVo storetypeVo = listType.get(i);
                        // Unit types are matched on their mainID against the bean's unit id, and
                        // the matching type's display name goes into all three unit labels.
                        if (storetypeVo.getMainID().equals(
                                goodsVo.getUnitType())) {
                            edit_cx_fee_unit.setText(storetypeVo.getNameInfo());
                            edit_fee_unit.setText(storetypeVo.getNameInfo());
                            tv_shoptype.setText(storetypeVo.getNameInfo());
                        }

                    }
                } else {
                    // Without an id, the form is filled from the local bean at once, and a detail
                    // fetch is still started.
                    if (goodsVo != null) {
                        new GoodsInfoShowAsync().execute();
                        getaddGoodsInfo();
                        edit_cx_fee_unit.setText(goodsVo.getUnitName());
                        edit_fee_unit.setText(goodsVo.getUnitName());
                        tv_shoptype.setText(goodsVo.getUnitName());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies every field of goodsVo into the form and the promotion fields, then appends the
     * bean's image URLs to the grid. getGoodsImgs() and getIsPreferential() are dereferenced, so
     * both must be non-null. Called from initData and again whenever GoodsInfoShowAsync succeeds.
     */
    private void getaddGoodsInfo() {
        edit_shopname.setText(goodsVo.getGoodsName());
        edit_fee.setText(goodsVo.getPrice());
        // Uses the description from getIntroduction when getGoodsIntro is null.
        if (goodsVo.getGoodsIntro() != null) {
            edit_shop_memo.setText(goodsVo.getGoodsIntro());
        } else {
            edit_shop_memo.setText(goodsVo.getIntroduction());
        }
        edit_shop_limit.setText(goodsVo.getCountSum());
        ispre = goodsVo.getIsPreferential();
        System.out.println("IsPreferential=============" + goodsVo.getIsPreferential());
        edit_cx_date_start.setText(goodsVo.getPmtBegin());
        edit_cx_date_end.setText(goodsVo.getPmtEnd());
        beginData = goodsVo.getPmtBegin();
        endData = goodsVo.getPmtEnd();
        unitTypeID = goodsVo.getUnitType();
        unitType = goodsVo.getUnitTypeName();
        edit_cx_fee.setText(goodsVo.getPmtPrice());
        edit_cx_day.setText(goodsVo.getPmtDays());
        edit_cx_fee_unit.setText(goodsVo.getUnitTypeName());
        edit_fee_unit.setText(goodsVo.getUnitTypeName());
        tv_shoptype.setText(goodsVo.getUnitTypeName());
        // Each remote URL becomes a non-placeholder ImageVo with only its HTTP URL set; it has no
        // local path, so isExist skips it.
        List<ImageVo> listimg = new ArrayList<ImageVo>();
        goodsimgs = goodsVo.getGoodsImgs();
        for (int i = 0; i < goodsimgs.length; i++) {
            ImageVo bean = new ImageVo();
            bean.setHttpUrl(goodsimgs[i]);
            bean.setIsadd(false);
            listimg.add(bean);
        }

        // Appends rather than replaces, then sets curPic to the total count. For example, three
        // URLs on an empty list give curPic 3, and loadImgData then adds the placeholder for four
        // tiles.
        mAdapter.getList().addAll(listimg);
        curPic = mAdapter.getList().size();
        mAdapter.notifyDataSetChanged();
        loadImgData();
        // The promotion section and checkbox follow the bean's flag, which must be exactly "true"
        // to turn it on.
        if (goodsVo.getIsPreferential().equals("true")) {
            check_cx.setChecked(true);
            lay_cx.setVisibility(View.VISIBLE);
        } else {
            check_cx.setChecked(false);
            lay_cx.setVisibility(View.GONE);
        }
    }

    /**
     * 图片不足6张时追加"添加"按钮
     */
    private void loadImgData() {
        // The size check counts every item, placeholder included: five items gain a sixth
        // placeholder tile, six items gain nothing.
        if (mAdapter.getList().size() < 6) {
            mAdapter.getList().add(new ImageVo(true));
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initEvents() {
        super.initEvents();
        check_cx.setOnCheckedChangeListener(ShopGoodAddFm.this);
        edit_cx_date_start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker writes the chosen value into the field; addShop later parses these
                // texts with the pattern yyyy-MM-dd.
                DateTimePickDialogUtil dateTimePicKDialog = new
                        DateTimePickDialogUtil(
                        getActivity(), initStartDateTime);
                dateTimePicKDialog.dateTimePicKDialog(edit_cx_date_start);
            }
        });
        edit_cx_date_end.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickDialogUtil dateTimePicKDialog = new
                        DateTimePickDialogUtil(
                        getActivity(), initEndDateTime);
                dateTimePicKDialog.dateTimePicKDialog(edit_cx_date_end);
            }
        });
        // The title bar's right button is the only path into addShop.
        mTitleBar.setOnRightBtnClickListener(new OnRightBtnClickListener() {
            public void onClick(View v) {
                addShop();
            }
        });

        // Only the price unit label opens the picker; the other two unit labels just mirror the
        // choice.
        edit_fee_unit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showType();
            }
        });

        mGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The placeholder tile opens the multi-select screen with the current list and a
                // limit of six, and its answer comes back under REQUEST_CODE_GOODS_IMGS. A real
                // image opens the delete screen with its grid position, and that answer comes back
                // under REQUEST_CODE_GOODS_IMGS_MODFY.
                ImageVo imgbean = (ImageVo) mGridView
                        .getItemAtPosition(position);
                if (imgbean.isIsadd()) {
                    Intent intent = new Intent(mActivity, CommonsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "SelectImgAllFm");
                    bundle.putSerializable("img_bean", (Serializable) mAdapter
                            .getList());
                    bundle.putInt("img_number", 6);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE_GOODS_IMGS);
                } else {
                    Intent intent = new Intent(mActivity, CommonsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "DeleteImgFm");
                    bundle.putString("position", "1");
                    bundle.putInt("position_args", position);
                    bundle.putSerializable("imgBean", imgbean);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,
                            REQUEST_CODE_GOODS_IMGS_MODFY);

                }
            }
        });
        // The two buttons swap visibility so only the one matching onstate shows; tapping "listed"
        // switches to unlisted and the other button switches back.
        button_state1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onstate = "false";
                button_state1.setVisibility(View.GONE);
                button_state2.setVisibility(View.VISIBLE);
            }
        });
        button_state2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onstate = "true";
                button_state2.setVisibility(View.GONE);
                button_state1.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 商品添加
     */
    @SuppressLint("SimpleDateFormat")
    private void addShop() {

        // Validates the form, builds or updates goodsVo, then finishes in a way that depends on
        // the mode. Every check that fails shows a toast and stops without submitting.
        shopName = edit_shopname.getText().toString().trim();
        fee = edit_fee.getText().toString().trim();
        shopmemo = edit_shop_memo.getText().toString().trim();
        limit = edit_shop_limit.getText().toString().trim();
        beginData = edit_cx_date_start.getText().toString().trim();
        endData = edit_cx_date_end.getText().toString().trim();
        cxfee = edit_cx_fee.getText().toString().trim();
        day = edit_cx_day.getText().toString().trim();

        // Only the last of these assignments matters: unitType ends up as tv_shoptype's text,
        // which showType and getaddGoodsInfo keep equal to the chosen unit name.
        edit_fee_unit.setText(unitType);
        unitType = edit_fee_unit.getText().toString().trim();
        unitType = edit_cx_fee_unit.getText().toString().trim();
        unitType = tv_shoptype.getText().toString().trim();

        // The name length counts Java chars, so "苹果" (2) passes and a single character fails.
        if (StringUtils.isEmpety(shopName)) {
            showToast("请填写商品名称");
        }else if (!(shopName.length()>=2&&shopName.length()<=20)){
        	showToast("商品名填写要求是2-20个汉字，请注意修改");
        } else if (StringUtils.isEmpety(limit)) {
            showToast("请填写库存");
        } else if (StringUtils.isEmpety(fee)) {
            showToast("价格选项尚未填写，请填写");
        } else {
            // The price must parse as a double greater than zero: "12.5" passes, while "0", "-3"
            // and "abc" are rejected.
            if (!StringUtils.isEmpety(fee)) {
                try {
                    double yj = Double.parseDouble((edit_fee.getText() + ""));
                    if (yj <= 0) {
                        showToast("商品价格填写要求是非零整数或小数，请注意修改");
                        return;
                    }
                } catch (Exception e) {
                    showToast("商品价格填写要求是非零整数或小数，请注意修改");
                    return;
                }
            }
            // Takes placeholder tiles out of the list so that only real images go into goodimgs.
            ImageVo nowImg = new ImageVo();
            for (int i = 0; i < mAdapter.getList().size(); i++) {
                nowImg = mAdapter.getList().get(i);
                if (nowImg.isIsadd()) {
                    mAdapter.getList().remove(nowImg);
                }
                mAdapter.notifyDataSetChanged();
            }

            // With no image left, the placeholder is put back so the user can still add one.
            if (mAdapter.getList() == null || mAdapter.getList().size() <= 0) {
                showToast("图片选项尚未上传图片，请上传");
                loadImgData();
            } else {
                // The URLs are collected in grid order; each entry is the image's HTTP URL, as set
                // by the upload callbacks or by getaddGoodsInfo.
                goodimgs = new String[mAdapter.getList().size()];
                int p = 0;
                for (ImageVo bean : mAdapter.getList()) {
                    goodimgs[p] = bean.getHttpUrl();
                    p++;
                }
                // The promotion checks run in order: store limit, promotion price present and not
                // "0", both dates present, promotion price below the normal price, dates in order
                // and not in the past, and a day count within range.
                if (check_cx.isChecked()) {
                    ispre = "true";
                    lay_cx.setVisibility(View.VISIBLE);
                    if (salenumber.equals("5")) {
                        check_cx.setClickable(false);
                        showToast("每个店铺只能促销5件商品");
                        return;
                    }
                    if (TextUtils.isEmpty(cxfee)) {
                        showToast("请填写促销价格");
                        return;
                    }
                    // The promotion price is compared as text here; its numeric check comes after
                    // it is parsed below.
                    if (cxfee.equals("0") || cxfee == "0") {
                        showToast("促销价格不能为0,请修改");
                        return;
                    }
                    if (TextUtils.isEmpty(beginData) || TextUtils.isEmpty(endData)) {
                        showToast("请选择起止时间");
                        return;
                    }

                    // fee was checked above to be a valid number, but cxfee was not, so it is
                    // checked while it is parsed here.
                    float f1 = Float.parseFloat(fee);
                    float f2;
                    try {
                        f2 = Float.parseFloat(cxfee);
                    } catch (NumberFormatException e) {
                        showToast("促销价格填写要求是非零整数或小数，请注意修改");
                        return;
                    }
                    // The promotion price must be strictly lower: with price "10", a promotion
                    // price of "10" is rejected and "9.9" passes.
                    if (f2 >= f1) {
                        showToast("您的促销价格不能大于或者等于商品原价请修改");
                        return;
                    }
                    // 判断时间是否正确
                    System.out.println("beginData=====" + beginData + ";endData=======" + endData);
                    // The start must fall strictly before the end, so equal dates are rejected.
                    // Formatting and re-parsing the current time trims it to midnight, so a start
                    // of today passes and yesterday fails. A ParseException here is only printed,
                    // and checking goes on.
                    SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date startd = sd.parse(beginData);
                        Date end = sd.parse(endData);
                        boolean isBefore = startd.before(end);
                        if (!isBefore) {
                            showToast("您的开始时间大于结束时间，请修改");
                            System.out.println("开始时间晚于结束时间");
                            return;
                        } else {
                            System.out.println("开始时间早于结束时间");
                            Calendar cal = Calendar.getInstance();
                            Date nowdate = sd.parse(sd.format(cal.getTime()));
                            System.out.println("当前日期：====" + sd.format(cal.getTime()));

                            if (startd.before(nowdate)) {
                                showToast("开始时间不能大于当天时间，请修改");
                                return;
                            } else {
                                System.out.println("开始时间晚于今天");
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // to holds the start's milliseconds and from holds the end's. If either fails
                    // to parse, both stay 0.
                    long to = 0, from = 0;
                    try {
                        to = sd.parse(beginData).getTime();
                        from = sd.parse(endData).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Whole days between the dates, truncated: a start on the 1st and an end on
                    // the 5th give 4. If parsing failed above, this is 0, and any day count of 1
                    // or more is then rejected by the next check.
                    long lday = (from - to) / (1000 * 60 * 60 * 24);
                    System.out.println("相差天数：=======" + (to - from) / (1000 * 60 * 60 * 24));
                    int myday = 0;
                    if (TextUtils.isEmpty(day)) {
                        showToast("请输入推广时间");
                        return;
                    } else {
                        myday = Integer.parseInt(day);
                    }
                    int fday = new Long(lday).intValue();
                    // The day count must lie between 1 and the smaller of 9 and the number of days
                    // in the range: a 4-day range rejects 5, a 20-day range rejects 10 because of
                    // the cap, and 0 is always rejected.
                    if (myday > fday) {
                        showToast("您输入的天数不能大于选定日期的天数");
                        return;
                    }
                    if (myday > 9) {
                        showToast("您输入的天数不能大于9天");
                        return;
                    }

                    if (myday <= 0) {
                        showToast("您输入的天数不能为0天");
                        return;
                    }

                } else {
                    ispre = "false";
                    lay_cx.setVisibility(View.GONE);
                }
                // If a bean was passed in, it is changed in place; otherwise a new one is made for
                // this submission.
                if (goodsVo == null) {
                    goodsVo = new GoodsVo();
                }
                goodsVo.setGoodsName(shopName);
                goodsVo.setPrice(fee);
                goodsVo.setGoodsIntro(shopmemo);
                goodsVo.setCountSum(limit);
                // The unit is sent twice: its id as UnitType and its display name as UnitName.
                goodsVo.setUnitType(unitTypeID);
                goodsVo.setUnitName( unitType);
                goodsVo.setIsPreferential(ispre);
                goodsVo.setGoodsImgs(goodimgs);
                // ispre has just been set to one of the two literals above, so this reference
                // comparison still tells the branches apart.
                if (ispre == "true") {
                    goodsVo.setPmtPrice(cxfee);
                    goodsVo.setPmtBegin(beginData);
                    goodsVo.setPmtEnd(endData);
                    goodsVo.setPmtDays(day);
                } else {
                    goodsVo.setPmtPrice("0");
                    goodsVo.setPmtBegin("");
                    goodsVo.setPmtEnd("");
                    goodsVo.setPmtDays("0");
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // "AddGoods" and "updata" hand the bean back to the caller under "goodsVo" and
                // close the screen. "EditAddGoods" submits an add for storeId, and "Edit" submits
                // an edit that includes the listing state.
                if (myType.equals("AddGoods")) {
                    bundle.putSerializable("goodsVo", goodsVo);
                    intent.putExtras(bundle);
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();

                } else if (myType.equals("EditAddGoods")) {

                    goodsVo.setMainID(storeId);
                    new GoodInfoAddAsync().execute();
                } else if (myType.equals("updata")) {
                    bundle.putSerializable("goodsVo", goodsVo);
                    intent.putExtras(bundle);
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                } else if (myType.equals("Edit")) {
                    goodsVo.setIsOnStore(onstate);
                    new GoodInfoEditAsync().execute();
                }

            }
        }
    }

    /**
     * Reads the checkbox itself instead of the isChecked argument, and shows or hides the
     * promotion section to match.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (check_cx.isChecked()) {
            isPreferential = true;
            lay_cx.setVisibility(View.VISIBLE);
        } else {
            isPreferential = false;
            lay_cx.setVisibility(View.GONE);
            System.out.println("未选中");
        }
    }

    /**
     * 商品添加
     */
    class GoodInfoAddAsync extends AsyncTask<Void, Void, GoodsVo> {

        /**
         * Sends goodsVo to StoreParser.GoodInfoAdd off the main thread. The parser reports through
         * mHandler and this fragment as exception listener. A non-null reply goes to resultbean
         * and the confirmation dialog; null shows a failure toast.
         */
        @Override
        protected void onPreExecute() {
            loadDlg = BuAlertDialog.builder(mContext, "正在提交商品");
            loadDlg.show();
        }

        @Override
        protected GoodsVo doInBackground(Void... params) {
            StoreParser parser = new StoreParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(ShopGoodAddFm.this);
            return parser.GoodInfoAdd(goodsVo);
        }

        @Override
        protected void onPostExecute(GoodsVo result) {
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            if (result != null) {
            	resultbean = new GoodsVo();
            	resultbean = result;
            	showsure();
            	
            } else {
                showToast("添加商品失败");
            }
        }
    }

    /**
     * 商品修改
     */
    class GoodInfoEditAsync extends AsyncTask<Void, Void, GoodsVo> {

        @Override
        protected void onPreExecute() {
            // Sends goodsVo to StoreParser.GoodInfoEdit off the main thread. On success it returns
            // the server's copy to the host activity and closes the screen.
            loadDlg = BuAlertDialog.builder(mContext, "正在提交");
            loadDlg.show();
        }

        @Override
        protected GoodsVo doInBackground(Void... params) {
            StoreParser parser = new StoreParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(ShopGoodAddFm.this);
            return parser.GoodInfoEdit(goodsVo);
        }

        @Override
        protected void onPostExecute(GoodsVo result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            if (result != null) {
                // Only addShop's "Edit" branch starts this task, so the plain success toast is the
                // one shown for those calls.
                if (myType.equals("Edit")
                        || (result.getIsOnStore() != null && result
                                .getIsOnStore().equals("false"))) {
                    showToast("修改成功");
                } else {
                    showToast("商品修改成功，促销申请已成功提交审核，审核结果将以通知告知您");
                }
                // The server's copy, not the local goodsVo, goes back to the caller under
                // "goodsVo".
                GoodsVo mbean = result;

                Intent mintent = new Intent();
                Bundle mbundle = new Bundle();
                mbundle.putSerializable("goodsVo", mbean);
                mintent.putExtras(mbundle);
                mActivity.setResult(Activity.RESULT_OK, mintent);
                mActivity.finish();
            } else {
                showToast("修改失败");
            }
        }
    }

    /**
     * 商品详情
     */
    class GoodsInfoShowAsync extends AsyncTask<String, Void, GoodsVo> {

        @Override
        protected void onPreExecute() {
            // Fetches the item's details by mainID. On success the reply replaces goodsVo and
            // getaddGoodsInfo refills the form, which appends the reply's images to the grid list.
            loadDlg = BuAlertDialog.builder(getActivity(), "正在努力获取详细信息哦");
            loadDlg.show();
        }

        @Override
        protected GoodsVo doInBackground(String... res) {
            StoreParser parser = new StoreParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(ShopGoodAddFm.this);
            return parser.getGoodsInfoShow(mainID);
        }

        @Override
        protected void onPostExecute(GoodsVo result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            if (result != null) {

                goodsVo = result;
                getaddGoodsInfo();
            } else {
                showToast("数据加载失败");
            }
        }
    }

    @Override
    public void handlerViewOnClick(View v) {
        super.handlerViewOnClick(v);
    }

    // 选择单位
    private void showType() {

        // Builds a bottom sheet listing the unit types from mTypeAdapter. Picking one sets the
        // three unit labels, unitType and unitTypeID, then closes the sheet.
        dialog = new Dialog(mContext, R.style.Base_Dialog_Iphone);
        dialog.setContentView(R.layout.list_show);
        final ListView list_type = (ListView) dialog.findViewById(R.id.list_type);
        list_type.setAdapter(mTypeAdapter);
        list_type.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                StoretypeVo bean = (StoretypeVo) list_type
                        .getItemAtPosition(position);
                tv_shoptype.setText(bean.getNameInfo());
                edit_fee_unit.setText(bean.getNameInfo());
                edit_cx_fee_unit.setText(bean.getNameInfo());
                // The name is shown and sent as UnitName, and the mainID is sent as UnitType.
                unitType = bean.getNameInfo();
                unitTypeID = bean.getMainID();
                dialog.cancel();

            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Height is 500 pixels and width fills the screen, with the sheet pinned to the bottom.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.height = 500;
        p.width =WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        // Started after show(), so the task finds the dialog showing and can toggle its progress
        // bar; unit types are fetched again every time the sheet opens.
        new LoadDataAsync().execute();

    }

    class LoadDataAsync extends AsyncTask<Void, Void, List<StoretypeVo>> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // The progress bar is toggled only when the picker dialog is open; when initData
            // starts the task, dialog is still null.
            if (dialog != null && dialog.isShowing()) {
                dialog.findViewById(R.id.progress_bar).setVisibility(View.INVISIBLE);
            }

        }

        @Override
        protected List<StoretypeVo> doInBackground(Void... params) {
            StoreParser parser = new StoreParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(ShopGoodAddFm.this);
            // StoreParser.getUnitType runs off the main thread and reports through mHandler and
            // this fragment.
            return parser.getUnitType();
        }

        @Override
        protected void onPostExecute(List<StoretypeVo> result) {
            super.onPostExecute(result);

            if (dialog != null && dialog.isShowing()) {
                dialog.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            }

            if (result != null) {
                // listType and the picker adapter are both replaced with the new list; null leaves
                // the old list and shows a toast.
                listType = result;
                mTypeAdapter.setList(result);
            } else {
                showToast("数据加载失败");
            }

        }
    }

    /**
     * chooseImg holds the images picked in the multi-select screen. curPic is the index of the
     * next one to upload, and getaddGoodsInfo and deletions also set it from the grid's image
     * count.
     */
    private ArrayList<PicItemVo> chooseImg = new ArrayList<PicItemVo>();
    private int curPic = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A multi-select result starts a batch with chooseImg.get(curPic); with an empty grid and
        // curPic 0, the first picked image goes first. The rest are chained by handlerBatchUpload
        // and onUploadFailed.
        if (requestCode == REQUEST_CODE_GOODS_IMGS && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            this.chooseImg = (ArrayList<PicItemVo>) bundle
                    .getSerializable("chooseImgList");
            if (chooseImg != null) {
                taskId = 2;
                PicItemVo bean = chooseImg.get(curPic);
                // A picked image whose local path is already in the grid is refused, and no batch
                // upload starts.
                if (isExist(bean.getFilePath())) {
                    showToast("您选择的照片已存在");
                } else {
                    String path = bean.getFilePath();
                    this.imageVo = new ImageVo();
                    this.imageVo.setLocalUrl(path);
                    this.imageVo.setIsadd(false);
                    // Each image is decoded at reduced size, compressed to bytes and saved back to
                    // its own path. The path uploaded is then read from ImageUtils2.file right
                    // after the save.
                    Bitmap bp = ImageUtils2
                            .decodeSampledBitmapFromPath2(path);
                    byte[] b = ImageUtils2.Bitmap2Bytes(bp);
                    ImageUtils2.saveFileFromBytes(b, path);
                    File file = ImageUtils2.file;
                    String npath = file.getPath();
                    onUploadStart(npath);
                }

            } else {
                // Without a list, the result carries one image under "path": a single upload with
                // taskId 1, whose grid item is created after the upload has started.
                String path = bundle.getString("path");
                Bitmap bp = ImageUtils2.decodeSampledBitmapFromPath2(path);
                byte[] b = ImageUtils2.Bitmap2Bytes(bp);
                ImageUtils2.saveFileFromBytes(b, path);
                File file = ImageUtils2.file;
                String npath = file.getPath();
                onUploadStart(npath);
                taskId = 1;
                this.imageVo = new ImageVo();
                this.imageVo.setLocalUrl(path);
                this.imageVo.setIsadd(false);
            }

        } else if (requestCode == REQUEST_CODE_GOODS_IMGS_MODFY
                && resultCode == Activity.RESULT_OK) {
            // The item is removed twice: once by the returned object and once by the returned
            // position. curPic then drops by one.
            Bundle bundle = data.getExtras();
            ImageVo deleteImgvo = (ImageVo) bundle.getSerializable("deleteImgvo");
            int position = bundle.getInt("position");
            mAdapter.getList().remove(deleteImgvo);
            mAdapter.getList().remove(position);
            curPic--;
            // With five or more items left and no placeholder, one is appended: six images minus
            // one leaves five, and the placeholder becomes the sixth tile.
            if (mAdapter.getList().size() >= 5) {
                int count = 0;
                for (int i = 0; i < mAdapter.getList().size(); i++) {
                    if (mAdapter.getList().get(i).isIsadd()) {
                        ++count;
                    }
                }
                if (count == 0) {
                    mAdapter.getList().add(new ImageVo(true));
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Compares local paths of real images only; items without a local URL, such as those loaded
     * from the bean, never match. A null or empty list gives false.
     */
    private Boolean isExist(String path) {
        if (mAdapter.getList() != null && mAdapter.getList().size() > 0) {
            for (ImageVo bean : mAdapter.getList()) {
                if (bean.isIsadd()) {
                    continue;
                }
                if (StringUtils.isEmpety(bean.getLocalUrl())) {
                    continue;
                }
                if (bean.getLocalUrl().equals(path)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Returns the first grid item whose HTTP URL equals the argument, or null if none does.
     */
    private ImageVo getImgByPath(String httpPath) {
        for (ImageVo vo : mAdapter.getList()) {
            if (StringUtils.isEmpety(vo.getHttpUrl())) {
                continue;
            }
            if (vo.getHttpUrl().equals(httpPath)) {
                return vo;
            }
        }
        return null;
    }

    /**
     * The grid item for the image now uploading; the success callbacks set its HTTP URL before it
     * is put into the grid.
     */
    private ImageVo imageVo;

    @Override
    public void handleSubMessage(Message msg) {
        super.handleSubMessage(msg);
        // A message with what equal to 0 only refreshes the grid.
        if (msg.what == 0x000000) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUploadSucceed(FileInfo result) {
        super.onUploadSucceed(result);
        showToast("上传成功");
        // Sets the URL, then on mHandler's thread replaces the last tile, which is expected to be
        // the placeholder, with the new image. A new placeholder follows unless the list reaches
        // six. For example, five images plus a placeholder become six images with no placeholder.
        if (taskId == 1) {
            imageVo.setHttpUrl(result.url);
            mHandler.post(new Runnable() {
                public void run() {
                    mAdapter.getList().remove(mAdapter.getList().size() - 1);
                    mAdapter.getList().add(imageVo);
                    if (mAdapter.getList().size() != 6) {
                        mAdapter.getList().add(new ImageVo(true));
                    }
                    mGridView.setAdapter(mAdapter);
                }
            });
        } else if (taskId == 2) {
            handlerBatchUpload(result.url);
        }

    }

    /**
     * Same tile swap as a single upload, then moves curPic on and starts the next picked image, so
     * a batch uploads one file at a time. With three picked images starting at 0, it uploads 0, 1
     * and 2 and stops when curPic reaches 3. It removes whatever item is last, so it assumes that
     * item is the placeholder.
     */
    private void handlerBatchUpload(String url) {
        imageVo.setHttpUrl(url);
        mHandler.post(new Runnable() {
            public void run() {
                mAdapter.getList().remove(mAdapter.getList().size() - 1);
                mAdapter.getList().add(imageVo);
                if (mAdapter.getList().size() != 6) {
                    mAdapter.getList().add(new ImageVo(true));
                }
                mGridView.setAdapter(mAdapter);
                curPic++;
                if (curPic < chooseImg.size()) {
                    taskId = 2;
                    PicItemVo bean = chooseImg.get(curPic);
                    imageVo = new ImageVo();
                    imageVo.setLocalUrl(bean.getFilePath());
                    imageVo.setIsadd(false);
                    String pathImg = bean.getFilePath();
                    Bitmap bp = ImageUtils2
                            .decodeSampledBitmapFromPath2(pathImg);
                    byte[] b = ImageUtils2.Bitmap2Bytes(bp);
                    ImageUtils2.saveFileFromBytes(b, pathImg);
                    File file = ImageUtils2.file;
                    String npath = file.getPath();
                    onUploadStart(npath);
                }
            }
        });
    }

    @Override
    public void onUploadFailed(int errorCode, String errorMsg) {
        showToast("上传失败");
        // Only batch-upload failures go on to the next image; a single-upload failure stops
        // there, and curPic does not move.
        if (taskId == 2) {
            // The failed image is not added to the grid, and the next picked image gets the same
            // shrink, save and upload steps.
            curPic++;
            if (curPic < chooseImg.size()) {
                taskId = 2;
                PicItemVo bean = chooseImg.get(curPic);
                imageVo = new ImageVo();
                imageVo.setLocalUrl(bean.getFilePath());
                imageVo.setIsadd(false);
                String pathImg = bean.getFilePath();
                Bitmap bp = ImageUtils2.decodeSampledBitmapFromPath2(pathImg);
                byte[] b = ImageUtils2.Bitmap2Bytes(bp);
                ImageUtils2.saveFileFromBytes(b, pathImg);
                File file = ImageUtils2.file;
                String npath = file.getPath();
                onUploadStart(npath);
            }
        }
    }

    @Override
    public void onUploadProgress(long totalSize, long sendSize) {
        super.onUploadProgress(totalSize, sendSize);
        // Percent sent, computed in floating point: 512 of 2048 bytes gives 25; it is only
        // printed.
        long percent = (long) (100 * sendSize / (totalSize * 1.0f));
        System.out.println("上传进度:" + percent + "%");
        if (taskId == 1 && curPic == 0) {
        }

    }

    /**
     * Confirms a successful add. The layout is set after show() so that it replaces the default
     * AlertDialog content once the window exists. The "yes" area returns resultbean to the host
     * activity under "goodsVo" and closes the screen.
     */
    private void showsure() {
    	final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_title);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText("商品提交审核中，请耐心等待审核结果");
		//确定
		RelativeLayout rlay_yes =(RelativeLayout) window.findViewById(R.id.rlay_yes);
		rlay_yes.setVisibility(View.VISIBLE);
		// Of the dialog's button areas, only the "yes" area is shown; rlay_t is hidden.
		RelativeLayout rlay_t =(RelativeLayout) window.findViewById(R.id.rlay_t);
		rlay_t.setVisibility(View.GONE);
		RelativeLayout layout = (RelativeLayout) window
				.findViewById(R.id.rlay_add);
		RelativeLayout layout1 = (RelativeLayout) window
				.findViewById(R.id.rlay_sure);
		
		
		rlay_yes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mintent = new Intent();
				Bundle mbundle = new Bundle();
				mbundle.putSerializable("goodsVo", resultbean);
				mintent.putExtras(mbundle);
				mActivity.setResult(Activity.RESULT_OK, mintent);
				mActivity.finish();
				
				dlg.cancel();
				
			}
		});
    }
}
