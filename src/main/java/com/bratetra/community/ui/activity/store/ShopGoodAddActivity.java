/*
 * Collects the fields of a goods item (name, price, intro, minimum quantity, unit and an optional
 * promotion) and returns it to the calling screen as a GoodsVo in the result intent. initData
 * prefills the form from a "nowBean" GoodsVo when one is passed, so the same screen can edit an
 * existing item. The date pickers write startTime and endTime, and the unit dialog writes unitType
 * after LoadDataAsync fetches the unit list in the background. Each picked image path that comes
 * back through onActivityResult is added to the image grid. addShop validates the input, copies
 * the form into goodsVo, sets RESULT_OK and finishes.
 */
package com.bratetra.community.ui.activity.store;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.shop.ImgagesAdapter;
import com.bratetra.community.adapter.shop.ShopTypeAdapter;
import com.bratetra.community.handler.parser.StoreParser;
import com.bratetra.community.ui.activity.BaseAbsActivity;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.widgets.BuGridView;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.GoodsVo;
import com.bratetra.community.vo.ImageVo;
import com.bratetra.community.vo.StoretypeVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 添加商品
 */
public class ShopGoodAddActivity extends BaseAbsActivity implements
        CompoundButton.OnCheckedChangeListener {
    public static final String EXTRAGOOD_BEAN = "bean";
    public static final String UPDATA_BEAN = "goodsInfo";
    // 选择商品图片请求码
    private static final int REQUEST_CODE_GOODS_IMGS = 1119;
    private TitleBar mTitleBar;
    private BuGridView mGridView;
    /**
     * Dialog ids passed to showDialog and switched on in onCreateDialog: 1 picks the promotion
     * start date and 2 picks the end date.
     */
    private final int DATE_DIALOG = 1;
    private final int DATE_DIALOG_END = 2;
    /**
     * Backs the image grid; it starts with one ImageVo built with true and gains one entry per new
     * picked path.
     */
    private ImgagesAdapter mAdapter = null;
    // 店铺名称編輯框
    private EditText edit_shopname;
    // 店铺总额度编辑框
    private EditText edit_fee;
    // 店铺说明编辑框
    private EditText edit_shop_memo;
    // 购买商品最低限额
    private EditText edit_shop_limit;
    // 优惠信息的单价
    private EditText edit_cx_fee;

    // 是否有优惠活动
    private CheckBox check_cx;
    private View lay_cx;
    // 计量单位类型
    private TextView tv_shoptype;
    // 添加商品
    private String shopName;
    private String fee;
    private String shopmemo;
    private String limit;
    // 优惠活动开始时间
    private EditText edit_cx_date_start;
    // 优惠活动结束时间
    private EditText edit_cx_date_end;

    // 优惠活动开始时间
    private String startTime;
    // 优惠活动结束时间
    private String endTime;
    // 对比时间
    long day;
    /**
     * Holds the promotion day count typed by the user; addShop copies its trimmed text into
     * pmtDays.
     */
    private EditText edit_cx_day;
    // 优惠金额
    private String cxfee;

    // 计量单位
    private TextView edit_cx_fee_unit;
    private TextView edit_fee_unit;
    /**
     * Unit picker built by showType; each call replaces it, and LoadDataAsync reaches the picker's
     * progress bar through this field.
     */
    private Dialog dialog;
    private ShopTypeAdapter mTypeAdapter;


    /**
     * Null for a new item and set from the "nowBean" extra when editing; addShop fills it in place
     * or creates a new one.
     */
    private GoodsVo goodsVo;
    private ImageVo imageVo;
    private boolean isPreferential;

    private String unitType;
    /**
     * "0" marks the promotion as on and "1" as off; initData loads it from goodsVo and addShop
     * resets it from the checkbox.
     */
    private String ispre = "";
    private int taskId = 0;

    @Override
    public int getLayoutResID() {
        return R.layout.fm_shop_good_add;
    }

    @Override
    public void initView() {
        super.initView();
        mTitleBar = (TitleBar) this.findViewById(R.id.title_bar);
        lay_cx = findViewById(R.id.lay_cx);
        check_cx = (CheckBox) findViewById(R.id.check_cx);
        mGridView = (BuGridView) findViewById(R.id.gridview);
        edit_shopname = (EditText) findViewById(R.id.edit_shopname);
        edit_fee = (EditText) findViewById(R.id.edit_fee);
        edit_shop_memo = (EditText) findViewById(R.id.edit_shop_memo);
        edit_shop_limit = (EditText) findViewById(R.id.edit_shop_limit);
        edit_cx_fee = (EditText) findViewById(R.id.edit_cx_fee);
        edit_cx_date_start = (EditText) findViewById(R.id.edit_cx_date_start);
        edit_cx_date_end = (EditText) findViewById(R.id.edit_cx_date_end);
        edit_cx_day = (EditText) findViewById(R.id.edit_cx_day);
        tv_shoptype = (TextView) findViewById(R.id.tv_shoptype);
        edit_cx_fee_unit = (TextView) findViewById(R.id.edit_cx_fee_unit);

        edit_fee_unit = (TextView) findViewById(R.id.edit_fee_unit);
    }

    @Override
    public void initData() {
        super.initData();
        mTitleBar.showBack();
        mTitleBar.showRightBtn();
        mTitleBar.setTitle("添加商品");
        mTitleBar.setRightBtnText("确定添加");
        // 适配器
        goodsVo = (GoodsVo) getIntent().getExtras().getSerializable("nowBean");
        mAdapter = new ImgagesAdapter(this);
        mGridView.setAdapter(mAdapter);

        loadTestData();

        // When a GoodsVo came in, its values prefill the form and seed startTime, endTime and
        // unitType, so addShop keeps them unless the user picks new ones.
        if (goodsVo != null) {
            edit_shopname.setText(goodsVo.getGoodsName());
            edit_fee.setText(goodsVo.getPrice());
            edit_shop_memo.setText(goodsVo.getGoodsIntro());
            edit_shop_limit.setText(goodsVo.getCountSum());

            edit_cx_fee_unit.setText(goodsVo.getUnitType());
            edit_fee_unit.setText(goodsVo.getUnitType());
            tv_shoptype.setText(goodsVo.getUnitType());
            this.ispre = goodsVo.getIsPreferential();
            System.out.println("IsPreferential============="+goodsVo.getIsPreferential());
            edit_cx_date_start.setText(goodsVo.getPmtBegin());
            edit_cx_date_end.setText(goodsVo.getPmtEnd());
            this.startTime = goodsVo.getPmtBegin();
            this.endTime = goodsVo.getPmtEnd();
            this.unitType = goodsVo.getUnitType();

            edit_cx_fee.setText(goodsVo.getPmtPrice());
            edit_cx_day.setText(goodsVo.getPmtDays());
            // "0" means the promotion is on, so the box is ticked and the promotion block is
            // shown; any other value hides the block.
            if (goodsVo.getIsPreferential().equals("0")) {
                check_cx.setChecked(true);
                lay_cx.setVisibility(View.VISIBLE);
            } else {
                lay_cx.setVisibility(View.GONE);
            }
        }
    }

    private void loadTestData() {
        // Seeds the grid with a single ImageVo built with true before any picked image is added.
        mAdapter.getList().add(new ImageVo(true));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        check_cx.setOnCheckedChangeListener(this);// 监听是否有优惠货动

        // 开始时间
        edit_cx_date_start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // showDialog routes to onCreateDialog with this id; the Activity creates that
                // dialog once and reuses it on later taps.
                showDialog(DATE_DIALOG);
            }
        });
        // 结束时间
        edit_cx_date_end.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG_END);
            }
        });
        mTitleBar.setOnRightBtnClickListener(new TitleBar.OnRightBtnClickListener() {

            @Override
            public void onClick(View arg0) {
                addShop();
            }
        });
        // 选择单位
        edit_fee_unit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showType();
            }
        });

        // A tap on any grid cell opens CommonsActivity with tag SelectImgFm, and the chosen path
        // comes back through onActivityResult under REQUEST_CODE_GOODS_IMGS.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageVo itemAtPosition = (ImageVo)mGridView.getItemAtPosition(position);
                Intent i = new Intent(ShopGoodAddActivity.this, CommonsActivity.class);
                Bundle b = new Bundle();
                b.putString("tag", "SelectImgFm");
                i.putExtras(b);
                startActivityForResult(i, REQUEST_CODE_GOODS_IMGS);
            }
        });
    }

    /**
     * 添加店铺信息
     */

    private void addShop() {
        // 获取数据
        shopName = edit_shopname.getText().toString().trim();
        fee = edit_fee.getText().toString().trim();
        shopmemo = edit_shop_memo.getText().toString().trim();
        limit = edit_shop_limit.getText().toString().trim();
        String certificateImg = "http://pic11.nipic.com/20101219/4507639_124353059151_2.jpg";
        // Writes the date boxes back from startTime and endTime, which hold the picker values or
        // those loaded from goodsVo.
        edit_cx_date_start.setText(startTime);
        edit_cx_date_end.setText(endTime);
        cxfee = edit_cx_fee.getText().toString().trim();
        // The unit text is read three times and only the last read, from tv_shoptype, stays in
        // unitType; the unit dialog sets all three views to the same name.
        edit_fee_unit.setText(unitType);
        unitType = edit_fee_unit.getText().toString().trim();
        unitType = edit_cx_fee_unit.getText().toString().trim();
        unitType = tv_shoptype.getText().toString().trim();
        // certificateImg is a fixed non-empty string, so name, price and minimum quantity decide
        // this check; on failure a toast shows and the screen stays open.
        if (TextUtils.isEmpty(shopName) || TextUtils.isEmpty(fee)
                || TextUtils.isEmpty(certificateImg) || TextUtils.isEmpty(limit)) {
            showToast("请填写必填项");
        }
        else {
            // With the promotion ticked, price, start and end are all required, and a missing one
            // returns without finishing; unticked, ispre becomes "1" and the promotion fields are
            // cleared below.
            if (check_cx.isChecked()) {
                ispre = "0";
                if (TextUtils.isEmpty(cxfee) || TextUtils.isEmpty(startTime)
                        || TextUtils.isEmpty(endTime)) {
                    showToast("请填写促销信息");
                    return;
                }
                else {
                    lay_cx.setVisibility(View.VISIBLE);
                }
            }
            else {
                ispre = "1";
                lay_cx.setVisibility(View.GONE);
            }

            // When editing, the object read from the intent is updated; a new item gets a fresh
            // GoodsVo.
            if (goodsVo == null) {
                goodsVo = new GoodsVo();
            }
            goodsVo.setGoodsName(shopName);
            goodsVo.setPrice(fee);

            goodsVo.setGoodsIntro(shopmemo);
            goodsVo.setCountSum(limit);

            goodsVo.setUnitType(unitType);
            goodsVo.setIsPreferential(ispre);
            // When the box is ticked, ispre was just assigned the literal "0", so this reference
            // comparison matches in that case and copies the promotion fields.
            if (ispre == "0") {
                goodsVo.setPmtPrice(cxfee);
                goodsVo.setPmtBegin(startTime);
                goodsVo.setPmtEnd(endTime);
                // The day count computed here lands in the day field only; pmtDays takes the
                // number typed in the promotion days box.
                compareDate();
                goodsVo.setPmtDays(edit_cx_day.getText().toString().trim());
            }
            else {
                // Empty strings, not null, clear the promotion fields of an item without a
                // promotion.
                goodsVo.setPmtPrice("");
                goodsVo.setPmtBegin("");
                goodsVo.setPmtEnd("");
                goodsVo.setPmtDays("");
            }
            Intent mintent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("goodsVo", goodsVo);
            mintent.putExtras(bundle);
            // The caller reads the goods back from the "goodsVo" extra.
            setResult(RESULT_OK, mintent);
            finish();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes are ignored.
        if (requestCode == REQUEST_CODE_GOODS_IMGS && (resultCode == RESULT_OK)) {
            // 获取返回的照片路径
            String localpath = data.getExtras().getString("path");

            // A duplicate path is rejected with a toast, so the grid holds each picked path at
            // most once.
            if (isExist(localpath))
                showToast("您选择的照片已存在");
            else {
                imageVo = new ImageVo();
                imageVo.setLocalUrl(localpath);
                // The new image is kept in imageVo with taskId 3 and added to the grid adapter.
                taskId = 3;
                mAdapter.getList().add(imageVo);
                mAdapter.notifyDataSetChanged();
            }
        }
    }



    /**
     * Walks the adapter list and skips entries whose isIsadd() is true; it returns true on the
     * first local path equal to path, and false for an empty or null list.
     */
    private Boolean isExist(String path) {
        if (mAdapter.getList() != null && mAdapter.getList().size() > 0) {
            for (ImageVo bean : mAdapter.getList()) {
                if (!bean.isIsadd()) {
                    if (bean.getLocalUrl().equals(path))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * 比较相隔的天数
     */
    private void compareDate() {
        // Both strings are parsed with the same pattern; on ParseException, day keeps its previous
        // value and the error is only printed.
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
        Date beginDate = null;
        Date endDate = null;
        try {
            beginDate = sf.parse(startTime);
            endDate = sf.parse(endTime);
            // Divides the millisecond difference by 86,400,000 ms per day and truncates the
            // result: a gap of 864,000,000 ms gives 10, and 129,600,000 ms (36 hours) gives 1.
            day = (endDate.getTime() - beginDate.getTime()) / (24 * 60 * 60 * 1000);
            System.out.println("相隔的天数=" + day);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println("相隔的天数=" + day);
        System.out.println(day + "天================");
    }

    /**
     * 显示一个datadialog,用于显示日期
     */
    @SuppressLint("WrongConstant")
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Each known id builds a DatePickerDialog that opens on today's date; an unknown id
        // returns null.
        switch (id) {
            case DATE_DIALOG: {
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int dayOfMonth) {
                        // DatePicker months count from 0, hence month + 1, and %02d pads to two
                        // digits: month 2 and day 5 give 03月05日.
                        startTime = String.format("%d年%02d月%02d日", year,
                                month + 1, dayOfMonth);
                        edit_cx_date_start.setText(startTime);
                    }
                };
                dialog = new DatePickerDialog(this, dateListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                break;
            }
            case DATE_DIALOG_END: {
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int dayOfMonth) {
                        endTime = String.format("%d年%02d月%02d日", year,
                                month + 1, dayOfMonth);
                        edit_cx_date_end.setText(endTime);
                    }
                };
                dialog = new DatePickerDialog(this, dateListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                break;
            }
        }
        return dialog;
    }

    // 比较两个日期的相隔时间
    @SuppressWarnings("unused")
    public static long getDaySub(String startTime, String endTime) {
        // Uses the yyyy-MM-dd pattern and returns 0 when either string fails to parse, since day
        // starts at 0.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date beginDate = null;
        Date endDate = null;
        long day = 0;
        try {
            beginDate = format.parse(startTime);
            endDate = format.parse(endTime);
            // Uses the same truncating division as compareDate; an end date before the begin date
            // gives a negative count.
            day = (endDate.getTime() - beginDate.getTime()) / (24 * 60 * 60 * 1000);
            System.out.println("相隔的天数=" + day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

    // 监听是否有优惠活动
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the box state directly instead of the isChecked argument; the two agree because
        // only check_cx is wired to this listener.
        if (check_cx.isChecked()) {
            isPreferential = true;
            lay_cx.setVisibility(View.VISIBLE);
        }
        else {
            isPreferential = false;
            lay_cx.setVisibility(View.GONE);
            System.out.println("未选中");
        }
    }

    private void showType() {
        // A new dialog is built on every call and stored in the shared field before LoadDataAsync
        // starts, so the task's callbacks act on this instance.
        dialog = new Dialog(this, R.style.Base_Dialog_Iphone);
        dialog.setContentView(R.layout.list_show);
        final ListView list_type = (ListView) dialog
                .findViewById(R.id.list_type);
        mTypeAdapter = new ShopTypeAdapter(this);

        list_type.setAdapter(mTypeAdapter);
        list_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Picking a unit writes its name to all three unit views and to unitType, then
                // closes the dialog.
                StoretypeVo bean = (StoretypeVo) list_type
                        .getItemAtPosition(position);
                tv_shoptype.setText(bean.getNameInfo());
                edit_fee_unit.setText(bean.getNameInfo());
                edit_cx_fee_unit.setText(bean.getNameInfo());
                unitType = bean.getNameInfo();
                dialog.cancel();
            }

        });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        // The height is 500 pixels, the width spans the screen, and the window sits at the bottom.
        layoutParams.height = 500;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        // The list is empty while the dialog is visible and fills only when LoadDataAsync
        // finishes.
        LoadDataAsync async = new LoadDataAsync();
        async.execute();
    }
    /**
     * Fetches unit types off the main thread through StoreParser, then hands them to mTypeAdapter
     * on the main thread.
     */
    class LoadDataAsync extends AsyncTask<Void, Void, List<StoretypeVo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (dialog != null && dialog.isShowing()) {
                dialog.findViewById(R.id.progress_bar).setVisibility(
                        View.INVISIBLE);
            }
        }

        @Override
        protected List<StoretypeVo> doInBackground(Void... params) {
            StoreParser parser = new StoreParser();
            // The parser reports through the activity's mHandler and uses the activity as its
            // exception listener.
            parser.setHandler(mHandler);
            parser.setExceptionListener(ShopGoodAddActivity.this);
            return parser.getUnitType();
        }

        @Override
        protected void onPostExecute(List<StoretypeVo> result) {
            super.onPostExecute(result);
            // Checks that the dialog still exists and is showing, since the user may close it
            // before the fetch ends.
            if (dialog != null && dialog.isShowing()) {
                dialog.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            }
            // A null list means the fetch failed, so only a toast is shown; a non-null list, even
            // an empty one, replaces the adapter's data.
            if (result != null) {
                mTypeAdapter.setList(result);
            } else {
                showToast("数据加载失败");
            }
        }

    }
}
