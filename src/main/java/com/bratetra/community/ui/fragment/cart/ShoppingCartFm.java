/*
 * Runs the shopping cart screen. A background task loads the cart for one store ID and flattens
 * each store and its goods into one adapter list, marking rows by a type string: "1" for a store,
 * "2" for a good as loaded, "3" for a good whose count was changed, and "4" for a good whose count
 * was sent. Checking goods fills checkedList, and shopSumprice totals it against the chosen
 * store's minimum order amount; checkout passes that list on. The title bar's right button toggles
 * an edit mode in which counts can be changed and chosen goods deleted, with separate tasks
 * sending the new counts or the deletions. All the handlers read and change the shared fields
 * editBtn, sumPrice, lessmoney, checkedList, deleteList and the adapter's rows.
 */
package com.bratetra.community.ui.fragment.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.adapter.cart.ShopCartAdapter;
import com.bratetra.community.handler.parser.cart.CartParser;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.cart.CarStoreListVo;
import com.bratetra.community.vo.cart.CartListVo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 购物车
 */
public class ShoppingCartFm extends BaseAbsFragment implements View.OnClickListener {
    /**
     * Argument keys written by newInstance. initData reads the store ID back to pick which cart to
     * load.
     */
    public static final String EXTRA_CARTNUM = "cartNum";
    public static final String EXTRA_STOREID = "storeID";
    private TitleBar mTitleBar;
    private ListView list_cart;
    public static final String TAG = "ShoppingCartFm";
    private ShopCartAdapter mAdapter = null;
    private TextView tv_clearing;
    private TextView tv_sumprice;
    private TextView tv_choose_delete;
    private TextView tv_qisong;
    /**
     * Count of the good most recently added into the total inside shopSumprice.
     */
    private int number;
    /**
     * Running total of the checked goods. shopSumprice adds onto its current value, so every
     * caller sets it to 0.0 first.
     */
    private Double sumPrice;
    private ExpandableListView exListView;
    /**
     * Goods picked for checkout. The total is computed from this list, and the whole list is sent
     * to the order screen as "paylist".
     */
    private List<CarStoreListVo> checkedList = new ArrayList<CarStoreListVo>();
    /**
     * Store and good rows picked while edit mode is on. It is kept free of duplicates by contains
     * checks before each add.
     */
    private List<CarStoreListVo> deleteList = new ArrayList<CarStoreListVo>();
    /**
     * Rows built by the last successful load: each store row followed by copies of its goods.
     */
    List<CarStoreListVo> cartSumList = null;
    /**
     * Minimum order amount of the store last read. It keeps its old value whenever the store's
     * string is "null", so the total is then compared against the previous store's minimum.
     */
    private Double lessmoney = 0.0;
    private String storeID;
    private PreferencesUtil pref;
    /**
     * Row last taken from a clicked view's tag. Each branch of handlerViewOnClick reassigns it.
     */
    private CarStoreListVo bean = new CarStoreListVo();
    /**
     * True while edit mode is on; it decides whether checkbox clicks also update deleteList.
     */
    private boolean editBtn = false;
    /**
     * Progress dialog shared by the load and delete tasks. Each onPreExecute replaces it, and each
     * onPostExecute dismisses it only if it is showing.
     */
    private Dialog loadDlg;
    //删除多个商品时的商品id
    private String goodsIDs = "";
    //控制跳转时是否加地址
    private String hasAddress = "";
    //编辑状态下修改商品数量需要传的id和数量
    private String editGoodsIDs = "";
    /**
     * Counts joined by "_" in the same order as editGoodsIDs. Each row is prepended, so editing A
     * (count 2) then B (count 5) gives "B_A" and "5_2".
     */
    private String counts = "";

    /**
     * Packs both values into the fragment's arguments, so they are restored along with the
     * fragment.
     */
    public static Fragment newInstance(String cartnum, String storeID) {
        Fragment f = new ShoppingCartFm();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CARTNUM, cartnum);
        bundle.putString(EXTRA_STOREID, storeID);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getLayoutId() {

        return R.layout.fm_shop_cart;
    }

    @Override
    public void initView(View v) {
        super.initView();
        // 初始化页面组件
        mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
        // tv_choose_delete appears only in edit mode. tv_qisong shows how far the total is below
        // the store's minimum.
        list_cart = (ListView) v.findViewById(R.id.list_cart);
        tv_clearing = (TextView) v.findViewById(R.id.tv_clearing);
        tv_sumprice = (TextView) v.findViewById(R.id.tv_sumprice);
        tv_choose_delete = (TextView) v.findViewById(R.id.tv_choose_delete);
        tv_qisong = (TextView) v.findViewById(R.id.tv_qisong);
    }

    @Override
    public void initData() {
        super.initData();
        mTitleBar.showBack();
        String cartnum = getArguments().getString(EXTRA_CARTNUM);
        pref = new PreferencesUtil(mContext);
        storeID = getArguments().getString(EXTRA_STOREID);
        // 初始化页面数据
        mTitleBar.setTitle("购物车");
        mTitleBar.showRightBtn();
        mTitleBar.setRightBtnText("编辑");
        // The adapter starts empty. CartListAaync appends the loaded rows to its list when the
        // load returns.
        mAdapter = new ShopCartAdapter(getActivity());
        list_cart.setAdapter(mAdapter);
        new CartListAaync().execute();
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // The right button toggles edit mode. Entering it prepares every row for editing. Leaving
        // it validates the counts, collects the changed ones and sends them.
        mTitleBar.setOnRightBtnClickListener(new TitleBar.OnRightBtnClickListener() {

            @Override
            public void onClick(View view) {
                // Entering edit mode marks every row, stores included, as chosen. Each good of
                // type "2" or "4" becomes "3", so leaving edit mode sends the counts of all goods
                // and not only the ones changed. Store rows keep type "1".
                if (!editBtn) {
                    editBtn = true;
                    mTitleBar.setRightBtnText("完成");
                    // The total is hidden while editing. It is reset so the next checkbox click
                    // starts its sum from zero.
                    sumPrice = 0.0;
                    tv_choose_delete.setVisibility(View.VISIBLE);
                    tv_sumprice.setVisibility(View.GONE);
                    tv_clearing.setVisibility(View.GONE);
                    tv_qisong.setVisibility(View.GONE);
                    // Checkout picks made before editing are dropped, so they cannot leak into a
                    // later checkout.
                    checkedList.clear();
                    for (int i = 0; i < mAdapter.getList().size(); i++) {
                        mAdapter.getList().get(i).setChoosed(true);
                        String type = mAdapter.getList().get(i).getType();
                        if (type.equals("2") || type.equals("4")) {
                            mAdapter.getList().get(i).setType("3");
                        }
                    }
                    // deleteList now aliases cartSumList, the list built by the last load, rather
                    // than a copy. Later removes and clears change that list too. Until a load
                    // returns a cart, an empty list is used instead.
                    deleteList = cartSumList != null ? cartSumList : new ArrayList<CarStoreListVo>();
                    System.out.println("=======-------" + deleteList.size());
                    mAdapter.notifyDataSetChanged();
                } else {
                    deleteList.clear();
                    // A count of 0 on any changed good stops the button before anything changes,
                    // so the screen stays in edit mode. Integer.valueOf throws if a count is not
                    // numeric.
                    for (int i = 0; i < mAdapter.getList().size(); i++) {
                        if (mAdapter.getList().get(i).getType().equals("3")) {
                            int s = Integer.valueOf(mAdapter.getList().get(i).getGoodsCount());
                            if (s == 0) {
                                showToast("亲，您购买的商品数量不能为0");
                                return;
                            }
                        }
                    }

                    // Rows of type "3" are collected into the id and count strings and marked "4".
                    // All selections are cleared, so after editing nothing is picked for checkout.
                    editGoodsIDs = "";
                    counts = "";
                    checkedList.clear();
                    for (int j = 0; j < mAdapter.getList().size(); j++) {
                        mAdapter.getList().get(j).setChoosed(false);
                        if (mAdapter.getList().get(j).getType().equals("3")) {
                            mAdapter.getList().get(j).setType("4");
                            String goodId = mAdapter.getList().get(j).getGoodsID();
                            String editnumber = mAdapter.getList().get(j).getGoodsCount();
                            editGoodsIDs = goodId + "_" + editGoodsIDs;
                            counts = editnumber + "_" + counts;
                        }
                    }
                    // 去掉末尾的分隔符
                    if (editGoodsIDs.length() > 0) {
                        // Both strings gain exactly one separator per collected row, so they are
                        // empty or non-empty together. For example, "B_A_" becomes "B_A" and
                        // "5_2_" becomes "5_2".
                        editGoodsIDs = editGoodsIDs.substring(0, editGoodsIDs.length() - 1);
                        counts = counts.substring(0, counts.length() - 1);
                    }
                    mAdapter.notifyDataSetChanged();
                    editBtn = false;
                    mTitleBar.setRightBtnText("编辑");
                    tv_choose_delete.setVisibility(View.GONE);
                    tv_clearing.setVisibility(View.VISIBLE);
                    tv_sumprice.setVisibility(View.VISIBLE);
                    // The adapter rows already hold the new counts. This task reads editGoodsIDs
                    // and counts in the background, and its result only triggers a redraw.
                    new CarGoodsCountAaync().execute();
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        tv_clearing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // hasAddress comes from the last cart load or from an activity result. The string
                // "false" asks the user to add an address before any checkout.
                if (hasAddress.equals("false")) {
                    showAddress();
                } else {
                    if (checkedList == null || checkedList.size() <= 0) {
                        showToast("请选择要结算的商品");
                    } else {
                        Intent intent = new Intent(mActivity, CommonsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", "OrderSureFm");
                        bundle.putString("fromType", "1");
                        // checkedList is declared as an ArrayList, which is Serializable, so the
                        // cast succeeds. Its elements must also serialize for the bundle to be
                        // written.
                        bundle.putSerializable("paylist", (Serializable) checkedList);
                        intent.putExtras(bundle);
                        // The order screen's reply is handled in onActivityResult under
                        // REQUST_CODE_ORDERSURE.
                        startActivityForResult(intent, REQUST_CODE_ORDERSURE);
                    }
                }
            }
        });
        list_cart.setOnItemClickListener(mOnItemClickListener);
        // Clicks on the adapter's row buttons reach this fragment as its View.OnClickListener.
        // Each button's tag carries the CarStoreListVo of its row.
        mAdapter.setOnClickListener(this);
        //多选删除
        tv_choose_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletion always goes through a confirmation dialog. The ids to delete are
                // collected only when the user confirms.
                ShowContent();
            }
        });

    }

    @Override
    public void handlerViewOnClick(View v) {
        super.handlerViewOnClick(v);
        // Dispatches on the clicked view's id: the plus and minus buttons change a good's count,
        // and the two checkboxes change store or good selection.
        if (v.getId() == R.id.tv_add) {
            bean = (CarStoreListVo) v.getTag();
            if (bean != null) {
                int s = Integer.valueOf(bean.getGoodsCount());
                int countsum = Integer.valueOf(bean.getCountSum());

                // Increases the count up to the stock value in countSum. With count 4 and stock 5
                // it becomes 5; a further tap keeps 5 and shows a toast. Type "3" marks the row
                // for the next count upload.
                if (s < countsum) {
                    s++;
                    bean.setGoodsCount(s + "");
                    bean.setType("3");
                } else {
                    showToast("您购买的数量不能大于库存");
                }
                mAdapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.tv_reduce) {
            bean = (CarStoreListVo) v.getTag();
            if (bean != null) {
                int s = Integer.valueOf(bean.getGoodsCount());
                // Decreases the count but never below 0. The row is marked "3" even when it stays
                // at 0, and zero counts are rejected when edit mode is left.
                if (s != 0) {
                    s--;
                }
                bean.setGoodsCount(s + "");
                bean.setType("3");
                mAdapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.chbox_shop) {
            // 商家checkbox
            bean = (CarStoreListVo) v.getTag();
            // Store checkbox. The total is rebuilt from scratch because shopSumprice adds onto
            // sumPrice.
            sumPrice = 0.0;

            if (!bean.getLessMoney().equals("null")) {
                lessmoney = Double.valueOf(bean.getLessMoney().toString());
            }

            // Outside edit mode, unchecking a store clears every selection and empties
            // checkedList, so the total drops to 0. In edit mode, only this store and its goods
            // are unchosen and removed from deleteList, and checkedList is left as it is.
            if (bean.isChoosed()) {
                if (!editBtn) {
                    resetCarStore();
                    bean.setChoosed(false);
                    shopSumprice(lessmoney);
                } else {
                    bean.setChoosed(false);
                    if (mAdapter.getList() != null && mAdapter.getList().size() > 0) {
                        for (CarStoreListVo mCarStoreListVo : mAdapter.getList()) {
                            if (!mCarStoreListVo.getType().equals(STORE_TYPE)
                                    && bean.getStoreID().equals(mCarStoreListVo.getStoreID())) {
                                if (mCarStoreListVo.isChoosed()) {
                                    mCarStoreListVo.setChoosed(false);
                                }
                                if (deleteList != null && deleteList.size() > 0) {
                                    deleteList.remove(mCarStoreListVo);
                                }
                            }
                        }
                    }
                    deleteList.remove(bean);
                    System.out.println("删除列表中移除店铺和商品后所剩的数据size======" + deleteList.size());
                }
            } else {
                // Checking a store clears all other selections first, so goods from only one store
                // are ever picked. Each good of this store is chosen and appended to checkedList,
                // and in edit mode the goods and the store row are added to deleteList.
                resetCarStore();
                bean.setChoosed(true);

                for (CarStoreListVo good : mAdapter.getList()) {
                    if (!good.getType().equals(STORE_TYPE) && bean.getStoreID().equals(good.getStoreID())) {
                        good.setChoosed(true);
                        checkedList.add(good);

                        if (editBtn) {
                            if (!deleteList.contains(good)) {
                                deleteList.add(good);
                            }
                            if (!deleteList.contains(bean)) {
                                deleteList.add(bean);
                            }
                        }
                        System.out.println("删除列表中移除店铺和商品后所剩的数据size======" + deleteList.size());
                    }
                }
            }
            // In the non-edit uncheck path this is a second call, but checkedList is already empty
            // then, so it only resets the labels.
            shopSumprice(lessmoney);
            mAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.chbox_good) {
            // 商品checkbox
            bean = (CarStoreListVo) v.getTag();
            // Good checkbox. The total is rebuilt from zero after the selection changes.
            sumPrice = 0.0;
            // Checking a good unchooses every chosen row from another store, store rows included,
            // and drops those goods from checkedList. This keeps checkout limited to one store.
            if (!bean.isChoosed()) {
                bean.setChoosed(true);
                if (!checkedList.contains(bean)) {
                    checkedList.add(bean);
                }

                for (CarStoreListVo good : mAdapter.getList()) {
                    if (good.isChoosed() && !good.getStoreID().equals(bean.getStoreID())) {
                        good.setChoosed(false);
                        if (checkedList.contains(good)) {
                            checkedList.remove(good);
                        }
                    }
                    if (good.getStoreID().equals(bean.getStoreID()) && !good.isChoosed()) {
                    }
                }
                // The good's store row is marked chosen as soon as any of its goods is chosen. The
                // store's minimum amount is read here for the price check.
                for (CarStoreListVo srore : mAdapter.getList()) {
                    if (srore.getType().equals(STORE_TYPE) && srore.getStoreID().equals(bean.getStoreID())) {
                        srore.setChoosed(true);

                        if (srore.getLessMoney() != null && !srore.getLessMoney().equals("null")) {
                            lessmoney = Double.valueOf(srore.getLessMoney().toString());
                        }
                    }
                }
                if (editBtn) {
                    if (!deleteList.contains(bean)) {
                        deleteList.add(bean);
                    }
                }

                System.out.println("删除列表中移除店铺和商品后所剩的数据size======" + deleteList.size());
                shopSumprice(lessmoney);
                mAdapter.notifyDataSetChanged();
            } else {
                // Unchecking removes the good from checkedList. The total is compared with
                // lessmoney as last read, so no store row is read in this path.
                bean.setChoosed(false);
                if (checkedList.contains(bean)) {
                    checkedList.remove(bean);
                }
                shopSumprice(lessmoney);

                // The clicked good was just unchosen and shares the store ID, so this scan finds
                // at least that row. The store row is then set to the scan's result.
                boolean isCheckAll = true;
                for (CarStoreListVo good : mAdapter.getList()) {
                    if (good.getStoreID().equals(bean.getStoreID()) && !good.isChoosed()) {
                        isCheckAll = false;
                    }
                }

                for (CarStoreListVo good : mAdapter.getList()) {
                    if (good.getType().equals(STORE_TYPE) && good.getStoreID().equals(bean.getStoreID())) {
                        good.setChoosed(isCheckAll);
                    }
                }

                if (editBtn) {
                    if (deleteList != null && deleteList.size() > 0) {
                        if (deleteList.contains(bean)) {
                            deleteList.remove(bean);
                        }
                    }
                    System.out.println("删除列表中移除店铺和商品后所剩的数据size======" + deleteList.size());
                }
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds price × count for each checked good onto sumPrice. The price is newPrice when
     * isPromotion is "true", otherwise oldPrice. For example, oldPrice "12.5" ×2 plus promotion
     * newPrice "8" ×1 gives 33.0, shown as "合计：33.00元".
     */
    private void shopSumprice(Double lessmoney) {
        if (checkedList != null && checkedList.size() > 0) {

            for (int i = 0; i < checkedList.size(); i++) {
                String price = "";

                if (!checkedList.get(i).getIsPromotion().equals("true")) {
                    price = checkedList.get(i).getOldPrice();
                } else {
                    price = checkedList.get(i).getNewPrice();
                }
                number = Integer.valueOf(checkedList.get(i).getGoodsCount());
                double money = Double.parseDouble(price);
                double totlePrice = money * number;
                sumPrice = sumPrice + totlePrice;
            }
            // "#.00" always prints two decimals but no leading zero, so 0.5 is shown as ".50".
            DecimalFormat df = new DecimalFormat("#.00");
            tv_sumprice.setText("合计：" + df.format(sumPrice) + "元");
            // A total equal to or above the minimum allows checkout. With a total of 33 and a
            // minimum of 40, tv_qisong shows "还差7.00元起送" and the checkout button is hidden.
            if (sumPrice > lessmoney || sumPrice.equals(lessmoney)) {
                tv_clearing.setVisibility(View.VISIBLE);
                tv_qisong.setVisibility(View.GONE);
                tv_clearing.setText("去结算");
            } else {
                tv_clearing.setVisibility(View.GONE);
                tv_qisong.setVisibility(View.VISIBLE);
                double qs = lessmoney - sumPrice;
                if (qs > 0) {
                    tv_qisong.setText("还差" + df.format(qs) + "元起送");
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            tv_clearing.setVisibility(View.VISIBLE);
            tv_clearing.setText("去结算");
            tv_qisong.setVisibility(View.GONE);
            tv_sumprice.setText("合计：0元");
            System.out.println("===**^^^^^^" + checkedList.size());
        }

    }

    /*
     *
     * 复选框对话框
     */

    private void ShowContent() {
        // show() runs before setContentView on the window, so the custom layout replaces the
        // dialog's default content.
        final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_phone2);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        RelativeLayout call = (RelativeLayout) window.findViewById(R.id.call);
        RelativeLayout nocall = (RelativeLayout) window.findViewById(R.id.nocall);
        TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
        tv_title.setText("您确定删除所选的商品吗？");
        tv_sure.setText("确定");

        // Builds goodsIDs from every chosen non-store row in the adapter, not from deleteList.
        // Chosen goods A then B give "B_A".
        call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String goodId = "";
                goodsIDs = "";
                for (int i = 0; i < mAdapter.getList().size(); i++) {
                    boolean isDelete = mAdapter.getList().get(i).isChoosed();
                    if (isDelete) {
                        if (!mAdapter.getList().get(i).getType().equals(STORE_TYPE)) {
                            goodId = mAdapter.getList().get(i).getGoodsID();
                            goodsIDs = goodId + "_" + goodsIDs;
                        }
                    }
                }

                // 去掉末尾的分隔符
                if (goodsIDs.length() > 0) {
                    goodsIDs = goodsIDs.substring(0, goodsIDs.length() - 1);
                }
                // When no good is chosen, a toast is shown and the dialog stays open. Otherwise
                // the dialog closes while the delete task runs.
                if (goodsIDs.equals("") || goodsIDs.equals(null)) {
                    showToast("请选择您要删除的商品");
                } else {
                    System.out.println("商品Id集合=" + goodsIDs);
                    // The task reads the goodsIDs field in the background, so the field must stay
                    // unchanged until the task finishes.
                    new CartGoodDelAaync().execute();
                    dlg.cancel();
                }
            }

        });
        nocall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dlg.cancel();
            }
        });
    }

    /**
     * Marks every row, stores included, as chosen and redraws the list.
     */
    private void doCheckAll() {
        for (int i = 0; i < mAdapter.getList().size(); i++) {
            mAdapter.getList().get(i).setChoosed(true);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Unchooses every row, removes each from deleteList and empties checkedList. When the adapter
     * list is empty nothing happens, checkedList included.
     */
    private void resetCarStore() {
        if (mAdapter.getList() != null && mAdapter.getList().size() > 0) {
            for (CarStoreListVo bean : mAdapter.getList()) {
                if (bean.isChoosed()) {
                    bean.setChoosed(false);
                }
                if (deleteList != null && deleteList.size() > 0) {
                    deleteList.remove(bean);
                }
            }
            checkedList.clear();
        }
    }

    /**
     * Row taps only record the position in the static pos and redraw the list; the item read back
     * from the list is not used further.
     */
    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
            pos = position;
            CarStoreListVo itemAtPosition = (CarStoreListVo) list_cart.getItemAtPosition(position);
            mAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Row type markers. Store rows are "1" and loaded goods are "2"; the literals "3" and "4"
     * elsewhere mark changed and sent counts.
     */
    public static final String STORE_TYPE = "1";
    public static final String GOOD_TYPE = "2";
    /**
     * Static, so the last tapped position is shared by every instance of the screen.
     */
    public static int pos = 0;
    /**
     * Request codes matched in onActivityResult to tell the address screen's reply from the order
     * screen's.
     */
    public static final int REQUST_CODE_CARTADDRESS = 2001;
    public static final int REQUST_CODE_ORDERSURE = 2002;

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     *
     * 地址对话框
     */
    private void showAddress() {
        final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_phone);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        TextView view1 = (TextView) window.findViewById(R.id.tv_sname);
        TextView view2 = (TextView) window.findViewById(R.id.tv_sphone);
        RelativeLayout relayou_call = (RelativeLayout) window.findViewById(R.id.relayou_call);
        RelativeLayout relayou_title = (RelativeLayout) window.findViewById(R.id.relayou_title);
        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);

        RelativeLayout call = (RelativeLayout) window.findViewById(R.id.call);
        RelativeLayout nocall = (RelativeLayout) window.findViewById(R.id.nocall);
        TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
        tv_title.setText("提  示");
        relayou_call.setVisibility(View.GONE);
        relayou_title.setVisibility(View.VISIBLE);
        tv_content.setVisibility(View.VISIBLE);
        tv_content.setText("您还没有默认的收货地址，请设置收货地址");
        tv_sure.setText("确认");

        call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, CommonsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag", "AddNewAddressFm");
                bundle.putString("type", "type_add");
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUST_CODE_CARTADDRESS);
                dlg.cancel();
            }
        });
        nocall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dlg.cancel();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After an address is added, the cart is reloaded, which also refreshes hasAddress. The
        // list is cleared first because the load task appends to it. On RESULT_OK both branches
        // expect data with extras that carry "hasAddress".
        if (requestCode == REQUST_CODE_CARTADDRESS && resultCode == Activity.RESULT_OK) {
            mAdapter.clearAll();
            new CartListAaync().execute();
            // Shows the cleared, empty list until the reload returns.
            mAdapter.notifyDataSetChanged();
            hasAddress = data.getExtras().getString("hasAddress");
        } else if (requestCode == REQUST_CODE_ORDERSURE && resultCode == Activity.RESULT_OK) {
            hasAddress = data.getExtras().getString("hasAddress");
        } else if (requestCode == REQUST_CODE_ORDERSURE) {
            mAdapter.clearAll();
            new CartListAaync().execute();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the cart for storeID in the background behind a progress dialog. It then flattens the
     * result into adapter rows and updates hasAddress.
     */
    class CartListAaync extends AsyncTask<String, Void, CartListVo> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadDlg = BuAlertDialog.builder(ShoppingCartFm.this.getActivity(), "正在努力加载");
            loadDlg.show();
        }

        @Override
        protected CartListVo doInBackground(String... params) {
            CartParser parser = new CartParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(ShoppingCartFm.this);
            // The parser reports through mHandler and this fragment as its exception listener. A
            // null result leaves the list and hasAddress unchanged.
            return parser.getCartList(storeID);
        }

        @Override
        protected void onPostExecute(CartListVo result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            if (result != null) {
                hasAddress = result.getHasAddress();
                // Flattens stores and goods into one list. For example, store S1 with two goods
                // and S2 with one give S1, g, g, S2, g: five rows. Store rows are reused with type
                // "1". Goods are copied into new objects with type "2", and only the fields set
                // below carry over.
                cartSumList = new ArrayList<CarStoreListVo>();
                List<CarStoreListVo> cartList = result.getCarStoreList();

                for (int i = 0; i < cartList.size(); i++) {
                    List<CarStoreListVo> gList = cartList.get(i).getGoodsList();

                    cartList.get(i).setType(STORE_TYPE);

                    cartSumList.add(cartList.get(i));
                    for (int j = 0; j < gList.size(); j++) {


                        CarStoreListVo bean = new CarStoreListVo();
                        bean.setType(GOOD_TYPE);
                        bean.setStoreID(gList.get(j).getStoreID());
                        bean.setGoodsID(gList.get(j).getGoodsID());
                        bean.setGoodsName(gList.get(j).getGoodsName());
                        bean.setOldPrice(gList.get(j).getOldPrice());
                        bean.setCountSum(gList.get(j).getCountSum());
                        bean.setGoodsCount(gList.get(j).getGoodsCount());
                        bean.setGoodsImgs(gList.get(j).getGoodsImgs());
                        bean.setNewPrice(gList.get(j).getNewPrice());
                        bean.setIsPromotion(gList.get(j).getIsPromotion());
                        bean.setProAuditType(gList.get(j).getProAuditType());

                        bean.setProAuditType(gList.get(j).getProAuditType());

                        bean.setAuditEnd(gList.get(j).getAuditEnd());
                        cartSumList.add(bean);

                    }

                }
                System.out.println("店铺总数===" + cartList.size() + "店铺+商品总数====" + cartSumList.size());
                // Rows are appended, not replaced, so any reload must clear the adapter first, as
                // onActivityResult does.
                mAdapter.getList().addAll(cartSumList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Deletes the goods in goodsIDs on the server. On success it removes the chosen goods from the
     * adapter and drops any store row left without goods.
     */
    class CartGoodDelAaync extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadDlg = BuAlertDialog.builder(ShoppingCartFm.this.getActivity(), "正在努力加载");
            loadDlg.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            CartParser parser = new CartParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(ShoppingCartFm.this);
            return parser.getCartGoodsDel(goodsIDs);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            if (result != null && result) {
                List<String> storeids = new ArrayList<String>();
                for (int i = 0; i < mAdapter.getList().size(); ++i) {
                    CarStoreListVo nowBean = mAdapter.getList().get(i);
                    // After a removal the index is stepped back, so the row that moved into this
                    // position is checked too.
                    if (!nowBean.getType().equals("1") && nowBean.isChoosed() == true) {
                        storeids.add(nowBean.getStoreID());
                        mAdapter.getList().remove(nowBean);
                        --i;
                    }
                }

                // The HashSet removes duplicate store IDs, so each affected store is checked once;
                // its order is not kept.
                HashSet h = new HashSet(storeids);
                storeids.clear();
                storeids.addAll(h);

                // k counts the rows still carrying the store ID, header included, and g is the
                // last such index. If store S lost both its goods, k = 1 and g points at S's row,
                // which is then removed.
                for (int i = 0; i < storeids.size(); ++i) {
                    int k = 0;
                    int g = 0;
                    for (int j = 0; j < mAdapter.getList().size(); ++j) {
                        if (storeids.get(i).equals(mAdapter.getList().get(j).getStoreID())) {
                            k += 1;
                            g = j;
                        }
                    }

                    if (k <= 1) {
                        mAdapter.getList().remove(mAdapter.getList().get(g));
                    }
                }
                mAdapter.notifyDataSetChanged();
                showToast("删除成功！");
            }
        }
    }

    /**
     * Sends the changed goods' ids and counts collected when edit mode was left. It runs without a
     * progress dialog and only redraws the list on success.
     */
    class CarGoodsCountAaync extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            CartParser parser = new CartParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(ShoppingCartFm.this);
            return parser.getCarGoodsCount(editGoodsIDs, counts);

        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result != null && result) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
