/*
 * Shows one product's detail page: the banner images, price, stock, description and shop panel,
 * plus favorite, call, cart and buy actions. initView binds the widgets. initData reads the
 * arguments and starts GoodsInfoShowAsync, whose onPostExecute fills bean, money, countSum,
 * lessmoney, hasAddress and the store fields. The purchase sheet in showDialog opens only once
 * bean is set, and it relies on that shared state for its quantity limits and minimum-order check.
 * The chosen quantity is kept in total, which is sent to the cart request and handed back to the
 * calling activity on exit.
 */
package com.bratetra.community.ui.fragment.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGABanner.Adapter;
import cn.bingoogolapple.bgabanner.BGABanner.Delegate;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.handler.parser.StoreParser;
import com.bratetra.community.handler.parser.cart.CartParser;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.activity.LoginActivity;
import com.bratetra.community.ui.fragment.base.BackHandledFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.ui.widgets.TitleBar.OnLeftBtnClickListener;
import com.bratetra.community.ui.widgets.TitleBar.OnReturnClickListener;
import com.bratetra.community.vo.GoodsVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情2
 *
 */
public class GoodsDetailFm2 extends BackHandledFragment implements OnClickListener, Delegate<ImageView, String>, Adapter<ImageView, String> {
    public static final String TAG = "GoodsDetailFm2";

    //显示界面的Extra字段
    public static final String EXTRA_TYPE = "type"; //入口类型

    /**
     * initData compares goodstype against these three values. A missing type falls back to
     * DIPLAY_TYPE_NORMAL, and any other value leaves the page unloaded.
     */
    public static final String DIPLAY_TYPE_NORMAL = "type_normal"; //普通显示方式
    public static final String DIPLAY_TYPE_MYFAVORITE = "type_myfavorite";//收藏商品显示方式
    public static final String DIPLAY_TYPE_PROMOT = "type_promot";//特惠商品显示方式

    /**
     * Argument keys written by newInstance and read back in initData. The quantity and favorite
     * flag are read only for the normal and favorite types.
     */
    public static final String EXTRA_MAINID = "storeId";//商品主键ID
    public static final String	EXTRA_GOODNAME = "goodsName";//商品名称
    public static final String 	EXTRA_TOTAL    = "toTal";//商品添加数量
    public static final String 	EXTRA_ISGOODCOLL    = "IsGoodColl";//是否收藏
    public static final String 	EXTRA_LESSMONEY    = "Lessmoney";//起送金额

    /**
     * Chooses the initData branch, and decides whether the shop and all-goods buttons open the
     * store page or just finish.
     */
    private String 	goodstype;//获取商品类型

    private TitleBar mTitleBar;

    private BGABanner banner;
    /**
     * img_no_buy's click case does nothing. GoodsInfoSaleAsync shows it in place of img_buy when a
     * minimum order amount applies.
     */
    private ImageView img_buy,img_no_buy,img_goods,img_phone_th,img_shophead,img_all_goods,img_buy_tel,img_add_cart;
    private TextView txt_name,txt_money,txt_surplus_num,txt_num,txt_intro,tv_goods_name,txt_card_num,
            tv_old_money,txt_num2,shop_addres,txt_shop_time,txt_kb1,txt_kb2,tv_pes;
    private RelativeLayout lay_bottom,relayout_old_money2,lay_shop,rlay_la;
    private LinearLayout layout_info;
    private ScrollView scrollView;

    /**
     * Shared by all three loading tasks. Each onPreExecute replaces it, and the matching
     * onPostExecute dismisses whichever dialog is current.
     */
    private Dialog loadDlg;
    private FrameLayout framelay_carts;

    //购买弹框
    private TextView tv_buy_sure;
    private ImageView img_goods_reduce,img_goods_add;
    /**
     * Set only by the two info tasks after a non-null result. It stays null until then, which
     * showDialog checks before opening the purchase sheet.
     */
    private GoodsVo bean;
    /**
     * Measured once in initData and combined with scale in fillBannerItem to size the banner.
     */
    private int screenWidth;

    private DisplayImageOptions options;
    private ImageLoader imgLoader;

    private PreferencesUtil pref;
    /**
     * Chosen quantity as a decimal string. It starts from the argument (0 becomes 1) or from "1"
     * for promotions. The stepper rewrites it, CarGoodAddOrRemoveAsync sends it, and it is
     * returned to the caller under "total".
     */
    private String total =null;
    private String token = "";
    /**
     * "1" means favorited and "0" means not. It is seeded from the argument and flipped only after
     * a successful GoodsCollAddOrDelAsync.
     */
    private String goodColl = "0";
    private String isgoodColl ="";//是否收藏该商品
    /**
     * Banner URLs, appended on each successful load and never cleared here.
     */
    private ArrayList<String> mImages=new ArrayList<String>(); //轮播图片
    /**
     * Order lines serialized into the OrderSureFm intent. The contains check keeps bean from being
     * added twice.
     */
    private List<GoodsVo> payList = new ArrayList<>();//商品信息列表
    /**
     * Minimum order amount as a string parsed with Double.parseDouble. It starts from the argument
     * and is overwritten by the server value. A null value skips every minimum-order check.
     */
    private String lessmoney=null;//起送金额
    private String sumCount ="";//购物车物品数量
    /**
     * Set by the buy and add-cart clicks before showDialog runs. It decides whether the sheet's
     * confirm button orders now or adds to the cart.
     */
    private String buyCart = "";//购买类型（1为购买2为加入购物车）
    /**
     * Only the exact value "false" triggers the set-address prompt. An empty or unknown value lets
     * checkout proceed.
     */
    private String hasAddress = "";//判断是否有收货地址
    /**
     * Both storeId and storeID receive getStoreID in GoodsInfoShowAsync. storeId goes to the store
     * page, and storeID goes to the cart and order pages.
     */
    private String storeId="";//店铺id
    private String mainID;//主键ID
    /**
     * Unit price string multiplied by the quantity to get totalprices.
     */
    private String money;//每个产品的价格
    String  storeName;//店铺名称
    String storeID;//店铺ID
    /**
     * Stock as a string. It is the stepper's upper bound, and "0" blocks purchase.
     */
    private String countSum;//商品数量
    private String totalprices;//总钱数
    private String name,phone;//商家联系人和电话
    /**
     * 轮播图宽高比
     */
    float scale = 2.34375f;

    /**
     * Request codes for the add-address and order-confirm screens. onActivityResult reads
     * hasAddress back from either.
     */
    public static final int REQUST_CODE_ADDRESS  = 2000;
    public static final int REQUST_CODE_ORDERSURE  = 2001;
    /**
     *
     * @param type "type_normal"、"type_myfavorite" 或 "type_promot"
     */
    public static Fragment newInstance(String type,String mainId,String goodname,String toTal,String isgoodColl,String lessmoney){
        // Packs the six strings into the arguments under the EXTRA_ keys so initData can read them
        // after the fragment is recreated.
        GoodsDetailFm2 f = new GoodsDetailFm2();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TYPE, type);
        bundle.putString(EXTRA_MAINID,mainId);
        bundle.putString(EXTRA_GOODNAME,goodname);
        bundle.putString(EXTRA_TOTAL,toTal);
        bundle.putString(EXTRA_ISGOODCOLL,isgoodColl);
        bundle.putString(EXTRA_LESSMONEY,lessmoney);
        f.setArguments(bundle);
        return f;
    }

    public int getLayoutId() {
        return R.layout.fm_goods_detail2;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        imgLoader = CustomerApplication.getInstance().getImgageLoad();
        // Images are cached in memory and on disc, with the default avatar shown while loading and
        // on failure. RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap memory.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        mTitleBar = (TitleBar)v.findViewById(R.id.title_bar);
        img_buy=(ImageView)v.findViewById(R.id.img_buy);
        img_no_buy=(ImageView)v.findViewById(R.id.img_no_buy);
        txt_name=(TextView)v.findViewById(R.id.txt_name2);
        tv_goods_name = (TextView)v.findViewById(R.id.tv_goods_name);
        txt_money=(TextView)v.findViewById(R.id.txt_money2);
        txt_surplus_num=(TextView)v.findViewById(R.id.txt_surplus_num2);
        txt_num=(TextView)v.findViewById(R.id.tv_buy_num);
        txt_card_num=(TextView)v.findViewById(R.id.txt_card_num);//数量

        img_goods=(ImageView)v.findViewById(R.id.img_goods);
        img_phone_th = (ImageView)v.findViewById(R.id.img_phone_th2);

        lay_bottom = (RelativeLayout)v.findViewById(R.id.lay_bottom2);

        relayout_old_money2 = (RelativeLayout)v.findViewById(R.id.relayout_old_money2);
        tv_old_money = (TextView)v.findViewById(R.id.tv_old_money2);
        shop_addres = (TextView)v.findViewById(R.id.shop_addres);//商铺地址
        txt_shop_time = (TextView)v.findViewById(R.id.txt_shop_time);//营业时间
        txt_kb1 = (TextView)v.findViewById(R.id.txt_kb1);//好
        txt_kb2 = (TextView)v.findViewById(R.id.txt_kb2);//差

        img_shophead = (ImageView)v.findViewById(R.id.img_shophead);
        tv_pes = (TextView)v.findViewById(R.id.tv_pes);//宣传语
        framelay_carts = (FrameLayout)v.findViewById(R.id.framelay_carts);//购物车

        img_all_goods = (ImageView)v.findViewById(R.id.img_all_goods);//全部商品

        img_buy_tel = (ImageView)v.findViewById(R.id.img_buy_tel);//电话
        img_add_cart = (ImageView)v.findViewById(R.id.img_add_cart);//添加购物车

        lay_shop = (RelativeLayout)v.findViewById(R.id.lay_shop);//店铺布局
        rlay_la = (RelativeLayout)v.findViewById(R.id.rlay_la);//店铺地址跳转

        layout_info = (LinearLayout)v.findViewById(R.id.layout_info);//店铺详细信息
        scrollView = (ScrollView) v.findViewById(R.id.scrollview);//滚动布局

        txt_intro = (TextView) v.findViewById(R.id.txt_intro);//商品详情
        banner = (BGABanner) v.findViewById(R.id.banner);//轮播图
    }

    @Override
    public void initData() {
        super.initData();
        // This fragment is both the banner's adapter and its delegate, so fillBannerItem runs for
        // each image and onBannerItemClick receives taps.
        banner.setAutoPlayAble(true);
        banner.setAdapter(this);
        banner.setDelegate(this);

        // Needs the attached activity's WindowManager. The measured width is reused for every
        // banner item.
        screenWidth = getScreenWidth();

        mTitleBar.showBack();
        pref = new PreferencesUtil(mContext);
        /**
         * 界面类型
         * 商品
         * 特惠
         */
        goodstype = getArguments().getString(EXTRA_TYPE, DIPLAY_TYPE_NORMAL);
        mainID = getArguments().getString(EXTRA_MAINID);
        token = pref.getString("token");
        lessmoney = getArguments().getString(EXTRA_LESSMONEY);//起送金额
        String 	goodName = getArguments().getString(EXTRA_GOODNAME);//商品名称
        // The normal and favorite entries show the product name as the title and the favorite
        // icon. They also take the starting quantity and favorite state from the arguments.
        if(goodstype.equals(DIPLAY_TYPE_NORMAL) || goodstype.equals(DIPLAY_TYPE_MYFAVORITE)){
            mTitleBar.setTitle(""+goodName);
            mTitleBar.showFavoriteImg();
            img_phone_th.setVisibility(View.GONE);
            lay_bottom.setVisibility(View.VISIBLE);
            tv_old_money.setVisibility(View.GONE);
            total = getArguments().getString(EXTRA_TOTAL);
            //获取到商品添加的具体数量
            if(total.equals("0")){
                total = "1";
                txt_num.setText(total+"件");
            }else{
                txt_num.setText(total+"件");
            }
            isgoodColl = getArguments().getString(EXTRA_ISGOODCOLL);
            // Only "true" marks the item as favorited (goodColl "1", filled icon). Every other
            // value resets it to "0" with the empty icon.
            if(isgoodColl.equals("true") ||isgoodColl == "true"){
                goodColl = "1";
                mTitleBar.setFavoriteImg(R.drawable.shoucang_on);
            }else{
                goodColl ="0";
                mTitleBar.setFavoriteImg(R.drawable.ic_shop_favorite_off);
            }
            // Starts the detail load. Every field the purchase sheet needs is filled when this
            // task's onPostExecute runs.
            new GoodsInfoShowAsync().execute();
        }else if(goodstype.equals(DIPLAY_TYPE_PROMOT)){//手机专享
            mTitleBar.setTitle("手机专享特惠");
            lay_bottom.setVisibility(View.VISIBLE);//底部布局
            img_phone_th.setVisibility(View.GONE);
            tv_old_money.setVisibility(View.VISIBLE);
            total = "1";
            new GoodsInfoShowAsync().execute();
        }
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // Returns the current quantity and product id to the opening activity as RESULT_OK, then
        // finishes it. onBackPressed sends the same payload.
        mTitleBar.setOnReturnListener(new OnReturnClickListener() {

            @Override
            public void onClick(View view) {
                //销毁页面回传数据
                Intent mintent =new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("total", total);//回传数据
                bundle.putString("mainid", mainID);
                mintent.putExtras(bundle);
                mActivity.setResult(Activity.RESULT_OK,mintent);
                mActivity.finish();
            }
        });

        mTitleBar.setOnRightFixedImgLisener(new TitleBar.OnRightFixedImgClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        //点击收藏按钮
        mTitleBar.setOnFavoriteClickListener(new TitleBar.OnFavoriteClickListener() {
            @Override
            public void onClick(View view) {
                // Without a stored token it only shows a toast. The request sends just mainID, and
                // the icon flips locally from goodColl after success.
                if(pref.getString("token") == null){
                    showToast("亲，请先登录");
                }else{
                    new GoodsCollAddOrDelAsync().execute();
                }
                System.out.println("点击了收藏");
            }
        });
        img_buy.setOnClickListener(this);
        img_no_buy.setOnClickListener(this);
        rlay_la.setOnClickListener(this);
        framelay_carts.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a token, opens the login screen with type "type_login". Otherwise it
                // opens the cart page with the cart count and storeID from the last load, which
                // are empty or null before loading finishes.
                if(pref.getString("token") == null){
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    Bundle bundle =new Bundle();
                    bundle.putString("type", "type_login");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    return;
                }else{
                    Intent intent = new Intent(mActivity, CommonsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "ShoppingCartFm");
                    bundle.putString("cartNum", sumCount);
                    bundle.putString("storeID", storeID);
                    intent.putExtras(bundle);
                    GoodsDetailFm2.this.startActivity(intent);
                }
            }
        });
        //添加购物车
        img_add_cart.setOnClickListener(this);
        lay_shop.setOnClickListener(this);
        //电话
        img_buy_tel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialogPhone();
            }
        });
        //全部商品
        img_all_goods.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // For promotion and favorite entries it opens the store's goods page and closes
                // this one. For the normal entry it just finishes, returning to the previous
                // screen.
                if(goodstype.equals(DIPLAY_TYPE_PROMOT)|| goodstype.equals(DIPLAY_TYPE_MYFAVORITE)){
                    Intent mintent=new Intent(mActivity,CommonsActivity.class);
                    Bundle mbundle = new Bundle();
                    mbundle.putString("tag", "ShopGoodsDetailFm");
                    // Uses storeName, which is only set after GoodsInfoShowAsync succeeds.
                    mbundle.putString("title", storeName);
                    mbundle.putString("storeId", storeId);
                    mbundle.putString("type", "type_normal2");
                    mintent.putExtras(mbundle);
                    startActivity(mintent);
                    getActivity().finish();//销毁页面
                }else{
                    getActivity().finish();
                }
            }
        });
        //返回按钮监听
        mTitleBar.setOnLeftBtnClickListener(new OnLeftBtnClickListener() {

            @Override
            public void onClick(View view) {
                // Undoes the rlay_la switch: restores the back button and product scroll view and
                // hides the shop-info panel.
                mTitleBar.showBack();
                mTitleBar.showBackGone2();
                scrollView.setVisibility(View.VISIBLE);
                layout_info.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_buy:
                // buyCart is set before the login check, so it stays set even when the user is
                // sent to log in first.
                buyCart = "1";
                if(pref.getString("token") == null){
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    Bundle bundle =new Bundle();
                    bundle.putString("type", "type_login");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    showDialog();
                }
                break;
            case R.id.img_no_buy:
                break;
            case R.id.img_add_cart:
                buyCart = "2";
                if(pref.getString("token") == null){
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    Bundle bundle =new Bundle();
                    bundle.putString("type", "type_login");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    showDialog();
                }
                break;
            // Swaps the product scroll view for the shop-info panel and changes the title-bar
            // buttons. The left-button handler reverses this.
            case R.id.rlay_la://显示店铺详细信息
                mTitleBar.showBack2();
                mTitleBar.showBackGone();
                scrollView .setVisibility(View.GONE);
                layout_info.setVisibility(View.VISIBLE);
                break;
            case R.id.lay_shop://进入店铺
                // Same routing as the all-goods button: open the store page for promotion or
                // favorite entries, otherwise finish.
                if(goodstype.equals(DIPLAY_TYPE_PROMOT) ||goodstype.equals(DIPLAY_TYPE_MYFAVORITE)){
                    Intent mintent=new Intent(mActivity,CommonsActivity.class);
                    Bundle mbundle = new Bundle();
                    mbundle.putString("tag", "ShopGoodsDetailFm");
                    mbundle.putString("title", storeName);
                    mbundle.putString("storeId",storeId);
                    mbundle.putString("type", "type_normal2");
                    mintent.putExtras(mbundle);
                    startActivity(mintent);
                    getActivity().finish();//销毁页面
                }else{
                    getActivity().finish();
                }
                break;
        }
    }

    /**
     * 获取商品详情、库存、起送金额等信息
     **/
    class GoodsInfoShowAsync extends AsyncTask<String, Void, GoodsVo>{

        protected void onPreExecute() {
            // Shows a blocking progress dialog while the detail request runs.
            loadDlg = BuAlertDialog.builder(getActivity(),"正在努力获取详细信息哦");
            loadDlg.show();
        };
        protected GoodsVo doInBackground(String... params) {
            StoreParser parser = new StoreParser();
            // The parser reports through mHandler and uses this fragment as its exception
            // listener. onPostExecute treats a null return as a failed load.
            parser.setHandler(mHandler);
            parser.setExceptionListener(GoodsDetailFm2.this);
            return parser.getGoodsInfoShow(mainID);
        }
        protected void onPostExecute(GoodsVo result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing())
                loadDlg.dismiss();
            if (result != null) {
                // Caching the result in bean is what enables showDialog.
                bean = result;
                storeId = result.getStoreID();//店铺id
                hasAddress = result.getHasAddress();//判断有无地址
                name = result.getContactPeople();
                phone = result.getContactTel();
                txt_name.setText(result.getGoodsName());
                tv_goods_name.setText(result.getGoodsName());
                // A promotion price is shown only when IsPreferential is "true" and PmtPrice is
                // not "0". For example, price 30 with PmtPrice 25 shows "¥25" plus a
                // struck-through "¥30".
                if(result.getIsPreferential().equals("true") && !result.getPmtPrice().equals("0")){
                    txt_money.setText("¥"+result.getPmtPrice());
                    tv_old_money.setVisibility(View.VISIBLE);
                    tv_old_money.setText("¥"+result.getPrice());
                    tv_old_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
                }else{
                    txt_money.setText("¥"+result.getPrice());
                }
                String unitType =	result.getUnitType(); //商品单位类型
                String unitTypeName = result.getUnitTypeName();//单位类型名称
                txt_intro.setText(result.getIntroduction());
                txt_surplus_num.setText("还剩"+result.getCountSum()+unitTypeName);
                //购物车购买数量
                if(result.getPmtPrice()!=null && !result.getPmtPrice().equals("0")){
                    money = result.getPmtPrice();
                }else{
                    money = result.getPrice(); //商品价格
                }
                countSum = result.getCountSum();   //商品数量
                // Replaces the minimum amount passed in the arguments with the server's value.
                lessmoney = result.getqLessMoney();//起送金额
                String[] test = result.getGoodsImgs();
                // Image URLs are appended to mImages. With no images, the static img_goods view is
                // shown and the banner is handed the list as it stands.
                if(test !=null){
                    for (String ss : test) {
                        mImages.add(ss);
                    }
                } else {
                    img_goods.setVisibility(View.VISIBLE);
                }
                banner.setData(mImages,null);
                shop_addres.setText(result.getAddress());
                txt_shop_time.setText(result.getBusinessTimeType());
                txt_kb1.setText(result.getGoodCount());
                txt_kb2.setText(result.getBadCount());
                // The logo is loaded through the shared options, and the default avatar becomes
                // the background when there is none.
                if(result.getLogo()!=null){
                    imgLoader.displayImage(result.getLogo(), img_shophead, options);
                }else{
                    img_shophead.setBackgroundResource(R.drawable.default_avatar);
                }
                // The promotional line is shown only when a distribution text exists.
                if(result.getDistribution()!=null){
                    tv_pes.setVisibility(View.VISIBLE);
                    tv_pes.setText(result.getDistribution());
                }else{
                    tv_pes.setVisibility(View.GONE);
                }
                // The cart count and store name are stored for the cart and store-page intents.
                sumCount = result.getSumCount();
                storeID  = result.getStoreID();
                storeName = result.getStoreName();
            } else{
                showToast("数据加载失败");
            }
        }
    }

    /**
     * 获取商品预售详情
     */
    class GoodsInfoSaleAsync extends AsyncTask<String, Void, GoodsVo>{
        protected void onPreExecute() {
            // Alternate loader built on the presale endpoint. It fills the same fields but also
            // sets bean's main id from the goods id.
            loadDlg = BuAlertDialog.builder(getActivity(),"正在努力获取详细信息哦");
            loadDlg.show();
        };
        protected GoodsVo doInBackground(String... params) {
            StoreParser parser2 = new StoreParser();
            parser2.setHandler(mHandler);
            parser2.setExceptionListener(GoodsDetailFm2.this);
            // Same handler and exception wiring as GoodsInfoShowAsync, calling getGoodsInfoSale
            // instead.
            return parser2.getGoodsInfoSale(mainID);
        }
        protected void onPostExecute(GoodsVo result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing())
                loadDlg.dismiss();
            if (result != null) {
                bean = result;
                storeId = result.getStoreID();
                bean.setMainId(result.getGoodsID());
                txt_name.setText(result.getGoodName());
                tv_goods_name.setText(result.getGoodsName());
                txt_money.setText("¥"+result.getPmtPrice());
                String unitType =	result.getUnitType(); //商品单位类型
                String unitTypeName = result.getUnitName();//单位类型名称
                tv_old_money.setText("¥"+result.getPrice());
                tv_old_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
                txt_surplus_num.setText("还剩"+result.getCountSum()+unitTypeName);
                txt_intro.setText(result.getIntroduction());
                storeName =result.getStoreName();
                storeID = result.getStoreID();
                //商品更改状态 按钮
                if(result.getIsPreferential().equals("true")){
                    money = result.getPmtPrice();
                }else{
                    money = result.getPrice(); //商品价格
                }
                countSum = result.getCountSum();   //商品数量
                // Any minimum amount other than null or "0.0" hides img_buy and shows img_no_buy.
                // For example, "20.0" hides the buy button.
                if(lessmoney !=null && !lessmoney.equals("0.0")){
                    img_buy.setVisibility(View.GONE);
                    img_no_buy.setVisibility(View.VISIBLE);
                }else{
                    img_buy.setVisibility(View.VISIBLE);
                    img_no_buy.setVisibility(View.GONE);
                }
            } else{
                showToast("数据加载失败");
            }
        }
    }

    /**
     * Asynctask 添加或者移除购物车
     */
    class CarGoodAddOrRemoveAsync extends AsyncTask<String, Void, Boolean>{
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a progress dialog while the cart request is in flight.
            loadDlg = BuAlertDialog.builder(getActivity(),"正在添加到购物车");
            loadDlg.show();

        }

        @Override
        protected Boolean doInBackground(String... params) {
            CartParser parser = new CartParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(GoodsDetailFm2.this);
            // Sends the product id and whatever quantity the stepper left in total.
            return parser.carGoodAddorRemove(mainID, total);
        }
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if(loadDlg != null && loadDlg.isShowing())
                loadDlg.dismiss();
            // A null or false result just closes the progress dialog with no message. Only true
            // opens the success dialog.
            if (result != null && result) {
                showAddsuccess();
            }
        }
    }

    /**
     * asynctask 用户的收藏商品和取消收藏商品的接口调用
     */
    class GoodsCollAddOrDelAsync extends AsyncTask<Void, Void, Boolean>{

        /**
         * Runs without a progress dialog, so the icon changes only when the result arrives.
         */
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            StoreParser parser = new StoreParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(GoodsDetailFm2.this);
            // The same call is used to add and to remove a favorite. The server is given only the
            // product id.
            return parser.GoodsCollAddOrDel(mainID);
        }
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result != null && result) {
                // Flips goodColl and the icon only on success. For example, "1" becomes "0" with
                // the outline icon and the toast "已取消收藏".
                if(goodColl.equals("1")){
                    goodColl = ""+ 0;
                    mTitleBar.setFavoriteImg(R.drawable.ic_shop_favorite_off);
                    showToast("已取消收藏");
                }else{
                    goodColl = ""+ 1;
                    mTitleBar.setFavoriteImg(R.drawable.shoucang_on);
                    showToast("收藏成功");
                }
            }
        }
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable String model, int position) {
        // Each item call resizes the whole banner to full screen width and width / scale height.
        // FIT_XY then stretches the image to that box.
        int viewHeight = Math.round(screenWidth / scale);
        ViewGroup.LayoutParams banner_params = banner.getLayoutParams();
        banner_params.width = screenWidth;
        banner_params.height = viewHeight;
        banner.setLayoutParams(banner_params);
        itemView.setScaleType(ImageView.ScaleType.FIT_XY);
        imgLoader.displayImage(model, itemView, options);
    }

    /**
     * 获取屏幕宽度
     */
    private int getScreenWidth(){

        // Reads the default display size and stores the width in the field as well as returning
        // it.
        WindowManager wm =(WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();

        wm.getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        System.out.println("screenWidth:" + screenWidth);
        return screenWidth;
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable String model, int position) {
    }

    private void showDialog(){
        if(bean == null){
            showToast("数据加载失败");
            return;
        }
        // Builds a new bottom sheet on each call. The sheet fields (tv_buy_sure, img_goods_reduce,
        // img_goods_add, txt_num2) are reassigned to the newest dialog's views.
        final Dialog dialog = new Dialog(getActivity(),R.style.Base_Dialog_Iphone);
        dialog.setContentView(R.layout.dialog_good_buy);
        tv_buy_sure = (TextView)dialog.findViewById(R.id.tv_buy_sure);
        final TextView tv_buy_no = (TextView)dialog.findViewById(R.id.tv_buy_no);
        img_goods_reduce = (ImageView)dialog.findViewById(R.id.img_goods_reduce);
        img_goods_add = (ImageView)dialog.findViewById(R.id.img_goods_add);
        txt_num2 = (TextView)dialog.findViewById(R.id.txt_num2);
        ImageView img_dialog_close = (ImageView)dialog.findViewById(R.id.img_dialog_close);
        ImageView img_cgoods_head = (ImageView)dialog.findViewById(R.id.img_cgoods_head);
        TextView tv_goods_price = (TextView)dialog.findViewById(R.id.tv_goods_price);
        TextView tv_kucun = (TextView)dialog.findViewById(R.id.tv_kucun);
        // The thumbnail is the first banner URL with "/ys10" appended. The load-fail drawable is
        // used when there are no images.
        String[] img = bean.getGoodsImgs();
        if(img!=null && img.length>0){
            imgLoader.displayImage(img[0]+"/ys10", img_cgoods_head, options);
        }else{
            img_cgoods_head.setImageResource(R.drawable.default_goods_load_fail);
        }
        // The sheet's counter starts from the page's current quantity.
        txt_num2.setText(total);
        // The price label uses the same promotion rule as the detail page.
        if(bean.getIsPreferential().equals("true")&&!bean.getPmtPrice().equals("0")){
            tv_goods_price.setText("¥"+bean.getPmtPrice());
        }else{
            tv_goods_price.setText("¥"+bean.getPrice());
        }
        tv_kucun.setText("库存"+bean.getCountSum()+"件");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Stretches the dialog window to full width and pins it to the bottom of the screen.
        WindowManager.LayoutParams p =	dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width=WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(p);     //设置生效
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        //关闭
        img_dialog_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        //	立即购买/确定购买
        tv_buy_sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stock "0" blocks every purchase before the quantity is checked.
                if(countSum.equals("0")){
                    showToast("该商品已销售完");
                }else{
                    // The minus button can bring total down to "0". In that case the user is asked
                    // to choose a quantity instead of ordering.
                    if(total!=null && !total.equals("0")){
                        // On the first confirm, bean is stored with the current quantity. Later
                        // the stepper keeps its number current through setNumber.
                        if(!payList.contains(bean)){
                            int num = Integer.valueOf(total);
                            bean.setNumber(num);
                            payList.add(bean);
                        }else{
                            if(bean.getNumber()==0){
                                if(payList.contains(bean))
                                    payList.remove(bean);
                            }
                        }
                        // buyCart "1" means buy now. Any other value takes the add-to-cart branch.
                        if(buyCart.equals("1")){ //立即购买
                            //判断是不是自己店铺的商品
                            if(bean.getIsSelfStore().equals("true")&&!bean.getIsSelfStore().equals(null)){
                                showToast("您不能购买自己店铺的商品");
                                dialog.cancel();
                            } else{
                                //判断有无默认地址
                                if(hasAddress.equals("true")){
                                }else if(!hasAddress.equals("true") && hasAddress.equals("false")){
                                    showAddress();//默认地址为空。跳出弹框
                                    dialog.cancel();
                                    return;
                                }
                                // Both amounts are truncated to whole units before comparing. For
                                // example, minimum "50.0" with price 19.9 × 2 gives 39.80, so c =
                                // 50 − 39 = 11 and the order is refused. With 3 items the total is
                                // 59.70, so c = −9 and the order proceeds.
                                if(lessmoney!=null){ //有起送金额
                                    int num =Integer.valueOf(total);
                                    if(num >0){
                                        DecimalFormat df = new DecimalFormat("##0.00");
                                        double tt = Double.parseDouble(money)*num;
                                        String ss = df.format(tt);  //ss是该商品总钱数
                                        totalprices = String.valueOf(ss);
                                    }
                                    Double lmoney = Double.parseDouble(lessmoney);
                                    int a = (int) lmoney.doubleValue();//起送金额
                                    Double tt = Double.parseDouble(totalprices);
                                    int b = new Double(tt).intValue();
                                    int c = a- b;//起送金额-总价格
                                    String yue = String.valueOf(c);
                                    if(c>0){
                                        showToast("您购买的商品还没达到起送的价格");
                                    }else{
                                        Intent intent = new Intent(mActivity, CommonsActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("tag", "OrderSureFm");
                                        bundle.putString("fromType", "2");
                                        bundle.putString("storeId", storeID);
                                        bundle.putSerializable("paylist", (Serializable) payList);
                                        intent.putExtras(bundle);
                                        // The order screen's result goes through onActivityResult,
                                        // which refreshes hasAddress.
                                        startActivityForResult(intent,REQUST_CODE_ORDERSURE);
                                        dialog.cancel();
                                    }
                                }else{
                                    // With no minimum amount, buy-now goes straight to the order
                                    // screen with payList.
                                    Intent intent = new Intent(mActivity, CommonsActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("tag", "OrderSureFm");
                                    bundle.putString("fromType", "2");
                                    bundle.putString("storeId", storeID);
                                    bundle.putSerializable("paylist", (Serializable) payList);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent,REQUST_CODE_ORDERSURE);
                                    dialog.cancel();
                                }
                            }
                        }else{ //加入购物车
                            //判断是不是自己店铺的商品
                            if(!bean.getIsSelfStore().equals(null) && bean.getIsSelfStore().equals("true")){
                                showToast("您不能购买自己店铺的商品");
                                dialog.cancel();
                            }else{ //当前数量加入购物车
                                // The cart path skips the address and minimum checks and just
                                // sends the current quantity.
                                new CarGoodAddOrRemoveAsync().execute();
                                dialog.cancel();
                            }
                        }
                    }else{
                        showToast("亲，请先选择购买的数量哦");
                    }
                }
            }
        });
        //购买数量--
        img_goods_reduce.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String count="";
                // The count is normally taken from total. The text-view fallback is used only when
                // total is null or the same String object as the literal "0".
                if(total!=null && total != "0"){
                    count =total;
                }else{
                    count = txt_num.getText().toString();
                    count = txt_num2.getText().toString();
                }
                int j = Integer.valueOf(count);
                // Decreases the count by one down to 0. It updates the page label, sheet counter,
                // summary label and totalprices, all formatted to two decimals.
                if(j>0){
                    j = j- 1;
                    txt_num.setText(String.valueOf(j)+"件");
                    txt_num2.setText(String.valueOf(j));
                    total = String.valueOf(j);
                    txt_card_num.setText("共计"+total+"件");
                    DecimalFormat df = new DecimalFormat("##0.00");
                    double tt = Double.parseDouble(money)*j;
                    df.format(tt);
                    totalprices = String.valueOf(df.format(tt));
                    //判断按钮 是否可用
                    if(buyCart.equals("1") && lessmoney!=null){//当前选择的购买数量继续购买，加入购物车不判断数量
                        double lmoney = Double.parseDouble(lessmoney);
                        double tt2 = Double.parseDouble(totalprices);
                        double s = lmoney-tt2;//50-20=30
                        String cc = String.valueOf(df.format(s));
                        if(s>0){
                            tv_buy_no.setVisibility(View.VISIBLE);
                            tv_buy_no.setText("还差"+cc+"元起送");
                            tv_buy_sure.setVisibility(View.GONE);
                        }else{
                            tv_buy_no.setVisibility(View.GONE);
                            tv_buy_sure.setVisibility(View.VISIBLE);
                        }
                        if(tt2>lmoney||tt2 ==lmoney){
                            tv_buy_no.setVisibility(View.GONE);
                            tv_buy_sure.setVisibility(View.VISIBLE);
                        }else{
                            tv_buy_no.setVisibility(View.VISIBLE);
                            tv_buy_sure.setVisibility(View.GONE);
                        }
                    }
                    // Keeps bean's quantity equal to total, so payList carries the current count.
                    int count2 = Integer.parseInt(total);
                    bean.setNumber(count2);
                }
            }
        });
        //购买数量++
        img_goods_add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String count="";
                if(total!=null && total != "0"){
                    count =total;
                }else{
                    count = txt_num.getText().toString();
                    count = txt_num2.getText().toString();
                }
                int j = Integer.valueOf(count);
                //获取到那个商品的数量
                int k = Integer.valueOf(countSum);
                if(j< k){
                    // Mirrors the minus handler: update every label and totalprices, then re-run
                    // the minimum-amount button switch.
                    j = j+1;
                    txt_num.setText(String.valueOf(j)+"件");
                    txt_num2.setText(String.valueOf(j));
                    total = String.valueOf(j);
                    txt_card_num.setText("共计"+total+"件");
                    DecimalFormat df = new DecimalFormat("##0.00");
                    double tt = Double.parseDouble(money)*j;
                    df.format(tt);
                    totalprices = String.valueOf(df.format(tt));
                    System.out.println("============================"+totalprices);
                    //判断按钮 是否可用
                    if(buyCart.equals("1") && lessmoney!=null){//当前选择的购买数量继续购买，加入购物车不判断数量
                        double lmoney = Double.parseDouble(lessmoney);
                        double tt2 = Double.parseDouble(totalprices);
                        double s = lmoney-tt2;//50-20=30
                        String cc = String.valueOf(df.format(s));
                        if(s>0){
                            tv_buy_no.setVisibility(View.VISIBLE);
                            tv_buy_no.setText("还差"+cc+"元起送");
                            tv_buy_sure.setVisibility(View.GONE);
                        }else{
                            tv_buy_no.setVisibility(View.GONE);
                            tv_buy_sure.setVisibility(View.VISIBLE);
                        }
                        if(tt2>lmoney||tt2 ==lmoney){
                            tv_buy_no.setVisibility(View.GONE);
                            tv_buy_sure.setVisibility(View.VISIBLE);
                        }else{
                            tv_buy_no.setVisibility(View.VISIBLE);
                            tv_buy_sure.setVisibility(View.GONE);
                        }
                    }
                    int count2 = Integer.parseInt(total);
                    bean.setNumber(count2);
                }else{
                    showToast("抱歉，该商品库存量为"+countSum);
                }
            }
        });
    }

    /**
     * 提示添加收货地址弹框
     */
    private void showAddress(){
        // The window content is set after show(), because showing an AlertDialog installs its own
        // layout first.
        final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_phone);
        TextView tv_title = (TextView)window.findViewById(R.id.tv_title);
        TextView view1 = (TextView)window.findViewById(R.id.tv_sname);
        TextView view2 = (TextView)window.findViewById(R.id.tv_sphone);
        RelativeLayout relayou_call = (RelativeLayout)window.findViewById(R.id.relayou_call);
        RelativeLayout relayou_title = (RelativeLayout)window.findViewById(R.id.relayou_title);
        TextView tv_content = (TextView)window.findViewById(R.id.tv_content);
        RelativeLayout call = (RelativeLayout)window.findViewById(R.id.call);
        RelativeLayout nocall = (RelativeLayout)window.findViewById(R.id.nocall);
        TextView tv_sure = (TextView)window.findViewById(R.id.tv_sure);
        tv_title.setText("提  示");
        // Reuses the phone dialog layout with the contact row hidden and the message text shown.
        relayou_call.setVisibility(View.GONE);
        relayou_title.setVisibility(View.VISIBLE);
        tv_content.setVisibility(View.VISIBLE);
        tv_content.setText("您还没有默认的收货地址，请设置收货地址");
        tv_sure.setText("确认");
        call.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the add-address page for a result, so hasAddress is updated on return.
                Intent intent = new Intent(mActivity,CommonsActivity.class);
                Bundle b= new Bundle();
                b.putString("tag","AddNewAddressFm");
                b.putString("type", "type_add");
                intent.putExtras(b);
                startActivityForResult(intent,REQUST_CODE_ADDRESS);
                dlg.cancel();
            }
        });
        nocall.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    private void showAddsuccess(){
        // Success dialog shown after a cart add. Checkout goes to the cart page, and "再逛逛" closes
        // this activity.
        final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_phone);
        TextView tv_title = (TextView)window.findViewById(R.id.tv_title);
        TextView view1 = (TextView)window.findViewById(R.id.tv_sname);
        TextView view2 = (TextView)window.findViewById(R.id.tv_sphone);
        RelativeLayout relayou_call = (RelativeLayout)window.findViewById(R.id.relayou_call);
        RelativeLayout relayou_title = (RelativeLayout)window.findViewById(R.id.relayou_title);
        TextView tv_content = (TextView)window.findViewById(R.id.tv_content);
        RelativeLayout call = (RelativeLayout)window.findViewById(R.id.call);
        RelativeLayout nocall = (RelativeLayout)window.findViewById(R.id.nocall);
        TextView tv_sure = (TextView)window.findViewById(R.id.tv_sure);
        TextView tv_no = (TextView)window.findViewById(R.id.tv_no);
        tv_title.setText("添 加 成 功");
        relayou_call.setVisibility(View.GONE);
        relayou_title.setVisibility(View.VISIBLE);
        tv_content.setVisibility(View.VISIBLE);
        tv_content.setText("商品已成功加入购物车");
        tv_sure.setText("去结算");
        tv_no.setText("再逛逛");
        call.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same address rule as buy-now: only "false" diverts to the set-address prompt.
                if(!hasAddress.equals("true") && hasAddress.equals("false")){
                    showAddress();
                    //关闭当前弹框
                    dlg.cancel();
                }else{
                    Intent intent = new Intent(mActivity, CommonsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "ShoppingCartFm");
                    bundle.putString("cartNum", sumCount);
                    bundle.putString("storeID", storeID);
                    intent.putExtras(bundle);
                    GoodsDetailFm2.this.startActivity(intent);
                    dlg.cancel();
                }
            }
        });
        nocall.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //销毁当前页面
                getActivity().finish();
                dlg.cancel();
            }
        });
    }

    private void showDialogPhone(){
        // Shows the shop contact's name and number from the last load, which are null before
        // loading finishes.
        final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_phone);
        TextView tv_sname = (TextView)window.findViewById(R.id.tv_sname);
        TextView tv_sphone = (TextView)window.findViewById(R.id.tv_sphone);
        RelativeLayout relayou_call = (RelativeLayout)window.findViewById(R.id.relayou_call);
        RelativeLayout call = (RelativeLayout)window.findViewById(R.id.call);
        RelativeLayout nocall = (RelativeLayout)window.findViewById(R.id.nocall);
        TextView tv_content = (TextView)window.findViewById(R.id.tv_content);
        tv_content.setVisibility(View.GONE);
        relayou_call.setVisibility(View.VISIBLE);
        tv_sname.setText(name);
        tv_sphone.setText(phone);
        call.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                // An empty number gets a toast instead.
                if (!TextUtils.isEmpty(phone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone));
                    mContext.startActivity(intent);
                } else {
                    showToast("电话号码不能为空");
                }
                dlg.cancel();
            }
        });
        nocall.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    /**
     * 销毁页面回传数据
     */
    @Override
    public boolean onBackPressed() {
        // Sends the same result as the title-bar return, but returns false and does not call
        // finish itself.
        Intent mintent =new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("total", total);//回传数据
        bundle.putString("mainid", mainID);
        mintent.putExtras(bundle);
        mActivity.setResult(Activity.RESULT_OK,mintent);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the add-address and order-confirm screens report hasAddress in their result extras.
        // Canceled results and other codes are ignored.
        if(requestCode == REQUST_CODE_ADDRESS && resultCode == Activity.RESULT_OK){
            hasAddress = data.getExtras().getString("hasAddress");
        }else if(requestCode == REQUST_CODE_ORDERSURE && resultCode == Activity.RESULT_OK){
            hasAddress = data.getExtras().getString("hasAddress");
        }
    }
}
