/*
 * Hosts one screen chosen at launch. initData reads a string tag from the intent extras, and
 * buildFragment maps it to a fragment factory, passing other extras along as arguments. The result
 * goes into the content container. The built fragment is also kept in a field so that key handling
 * can give a web-page fragment the first look at key presses. A back press goes first to whichever
 * fragment registered through setSelectedFragment, then pops the fragment back stack, and only
 * when that stack is empty falls back to the default activity behaviour.
 */
package com.bratetra.community.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;

import com.bratetra.community.R;
import com.bratetra.community.Utils.FragmentUtils;
import com.bratetra.community.listener.BackHandledInterface;
import com.bratetra.community.ui.fragment.base.BackHandledFragment;
import com.bratetra.community.ui.fragment.cart.AddNewAddressFm;
import com.bratetra.community.ui.fragment.cart.ChooseShopAddressFm;
import com.bratetra.community.ui.fragment.cart.ManageAddressFm;
import com.bratetra.community.ui.fragment.cart.OrderSureFm;
import com.bratetra.community.ui.fragment.cart.ShoppingCartFm;
import com.bratetra.community.ui.fragment.complain.ComplainOpinionHomeFm;
import com.bratetra.community.ui.fragment.fee.FeeDetailFm;
import com.bratetra.community.ui.fragment.fee.SaveFeeFm;
import com.bratetra.community.ui.fragment.fee.SaveMuchFeeFm;
import com.bratetra.community.ui.fragment.fee.SelectFeeFm;
import com.bratetra.community.ui.fragment.main.MoreList;
import com.bratetra.community.ui.fragment.media.DeleteImgFm;
import com.bratetra.community.ui.fragment.media.ImagePreviewFm;
import com.bratetra.community.ui.fragment.media.SelectImgAllFm;
import com.bratetra.community.ui.fragment.media.SelectImgFm;
import com.bratetra.community.ui.fragment.notice.NoticeDetailFm;
import com.bratetra.community.ui.fragment.notice.NoticeHomeFm;
import com.bratetra.community.ui.fragment.pay.ApplyResultFm;
import com.bratetra.community.ui.fragment.pay.CmbackWebFm;
import com.bratetra.community.ui.fragment.pay.SelectPayFm;
import com.bratetra.community.ui.fragment.personal.AboutFm;
import com.bratetra.community.ui.fragment.personal.EditStoreFm;
import com.bratetra.community.ui.fragment.personal.ModifyPwdFm;
import com.bratetra.community.ui.fragment.personal.MyFavoriteHomeFm;
import com.bratetra.community.ui.fragment.personal.MyPublishFm;
import com.bratetra.community.ui.fragment.personal.MyStoreFm;
import com.bratetra.community.ui.fragment.personal.MyWuyeFm;
import com.bratetra.community.ui.fragment.personal.NickNameFm;
import com.bratetra.community.ui.fragment.personal.PersonalInfoFm;
import com.bratetra.community.ui.fragment.personal.StarStoreApplyFm;
import com.bratetra.community.ui.fragment.personal.about.AboutCommentFm;
import com.bratetra.community.ui.fragment.personal.about.AboutFeedbackFm;
import com.bratetra.community.ui.fragment.personal.about.AboutKDProtocalFm;
import com.bratetra.community.ui.fragment.personal.about.AboutProtocalFm;
import com.bratetra.community.ui.fragment.personal.about.AboutUsFm;
import com.bratetra.community.ui.fragment.personal.about.SettingsFm;
import com.bratetra.community.ui.fragment.personal.room.AuthenticationFm;
import com.bratetra.community.ui.fragment.personal.room.RoomManagerFm;
import com.bratetra.community.ui.fragment.personal.room.ValidateRoomFm;
import com.bratetra.community.ui.fragment.personal.room.ValidateRoomFm2;
import com.bratetra.community.ui.fragment.personal.wyservice.AutoReadDataFm;
import com.bratetra.community.ui.fragment.personal.wyservice.MyPayHistoryFragment;
import com.bratetra.community.ui.fragment.personal.wyservice.MyRecordComplainFm;
import com.bratetra.community.ui.fragment.personal.wyservice.MyRecordImagFm;
import com.bratetra.community.ui.fragment.personal.wyservice.MyRecordPayFm;
import com.bratetra.community.ui.fragment.personal.wyservice.MyRecordReadFm;
import com.bratetra.community.ui.fragment.personal.wyservice.MyRecordRepairFm;
import com.bratetra.community.ui.fragment.personal.wyservice.RecordComplainDetailFm;
import com.bratetra.community.ui.fragment.personal.wyservice.RecordRepairDetailFm;
import com.bratetra.community.ui.fragment.personal.wyservice.WyMaterialFm;
import com.bratetra.community.ui.fragment.repair.RepairHomeFm;
import com.bratetra.community.ui.fragment.shop.GoodsDetailFm;
import com.bratetra.community.ui.fragment.shop.GoodsDetailFm2;
import com.bratetra.community.ui.fragment.shop.ImgGalleryFm;
import com.bratetra.community.ui.fragment.shop.ShopAddressFm;
import com.bratetra.community.ui.fragment.shop.ShopBaseInfoFm;
import com.bratetra.community.ui.fragment.shop.ShopDetailFm;
import com.bratetra.community.ui.fragment.shop.ShopGoodAddFm;
import com.bratetra.community.ui.fragment.shop.ShopGoodListFm;
import com.bratetra.community.ui.fragment.shop.ShopGoodsDetailFm;
import com.bratetra.community.ui.fragment.shop.ShopImagesFm;
import com.bratetra.community.ui.fragment.shop.ShopOrderFm;
import com.bratetra.community.ui.fragment.shop.ShopProtocalFm;
import com.bratetra.community.ui.fragment.shop.StoreSearchFm;
import com.bratetra.community.ui.fragment.shop.order.OrderCofirmFm;
import com.bratetra.community.ui.fragment.shop.order.OrderHomeFm;
import com.bratetra.community.ui.fragment.webview.HouseWebFm;
import com.bratetra.community.ui.fragment.webview.PublicRepairWebFm;
import com.bratetra.community.ui.fragment.webview.RepairsWebFm;
import com.zhuge.analysis.stat.ZhugeSDK;

/**
 * One activity class serves many screens. The screen is picked entirely by the "tag" extra, so a
 * new screen needs an import and a branch in buildFragment. It implements BackHandledInterface so
 * fragments can claim back presses.
 */
public class CommonsActivity extends BaseAbsActivity implements BackHandledInterface{

    /**
     * This is the fallback tag when the intent has no extras. It is also the same text as the
     * extras key read in initData. As a tag value it matches none of the branches in
     * buildFragment.
     */
    public static final String TAG = "tag";
    /**
     * Set as a side effect of buildFragment and read later by onKeyDown. It stays null until a
     * branch matches. An unmatched tag leaves whatever was stored before.
     */
    Fragment fm = null;

    @Override
    public int getLayoutResID() {
        // The layout must contain content_container, the view id that initData replaces with the
        // chosen fragment.
        return R.layout.activity_commons;
    }

    @Override
    public void initData() {
        // getExtras returns null when the intent carries no extras, hence the check below.
        Bundle bundle = getIntent().getExtras();
        String tag = TAG;
        if (bundle != null) {
            // When extras exist, the key "tag" decides the screen. If that key is absent,
            // getString yields null and the default set above is overwritten.
            tag = bundle.getString("tag");
        }
        // The fragment is built and swapped in during initData, before the analytics call below.
        // Any extras a branch needs must already be on the intent at launch.
        FragmentUtils.replace(getSupportFragmentManager(), R.id.content_container,
                buildFragment(tag), false);
        // The analytics SDK is initialised with the application context rather than the activity
        // itself, so it is not tied to this activity instance.
        ZhugeSDK.getInstance().init(getApplicationContext());

    }

    /**
     * Matches the tag against a fixed list of screen names and calls that fragment's newInstance
     * with values pulled from the extras. Only the first six comparisons ignore case: "mywuyefm"
     * still opens MyWuyeFm, but "shopbaseinfofm" matches nothing. Every branch that reads
     * arguments needs a non-null bundle. Missing string or serializable extras reach the factory
     * as null. Missing int extras arrive as 0 unless a default is given.
     */
    private Fragment buildFragment(String tag) {
        // The extras are fetched again here rather than passed in from initData. Branches with
        // no-argument factories never touch this bundle.
        Bundle bundle = getIntent().getExtras();
        if (tag.equalsIgnoreCase("MyWuyeFm")) {//我的物业
            fm = MyWuyeFm.newInstance();
        } else if (tag.equalsIgnoreCase("MyRecordComplainFm")) {//我的投诉
            fm = MyRecordComplainFm.newInstance();
        } else if (tag.equalsIgnoreCase("MyRecordPayFm")) {//我的缴费记录
            fm = MyRecordPayFm.newInstance();
        } else if (tag.equalsIgnoreCase("MyRecordReadFm")) {//我的抄表记录
            fm = MyRecordReadFm.newInstance();
        } else if (tag.equalsIgnoreCase("MyRecordRepairFm")) {//我的报修
            fm = MyRecordRepairFm.newInstance();
        } else if (tag.equalsIgnoreCase("ShopProtocalFm")) {//开店协议
            fm = ShopProtocalFm.newInstance();
        } else if (tag.equals("ShopBaseInfoFm")) {//商铺基本信息
            // The storeId, type and Editbean extras are handed over unchanged. Editbean is only
            // read as a Serializable, so its concrete type is left to ShopBaseInfoFm.
            fm = ShopBaseInfoFm.newInstance(bundle.getString("storeId"), bundle.getString("type"), bundle.getSerializable("Editbean"));
        } else if (tag.equals("ShopAddressFm")) {//收货地址
            fm = ShopAddressFm.newInstance(bundle.getSerializable("bean"), bundle.getString("type"));
        } else if (tag.equals("ShopOrderFm")) {//订单列表
            fm = ShopOrderFm.newInstance(bundle.getSerializable("bean"), bundle.getString("type"));
        } else if (tag.equals("ShopGoodListFm")) {//商品列表
            fm = ShopGoodListFm.newInstance(bundle.getSerializable("bean"), bundle.getString("type"), bundle.getString("storeId"));
        } else if (tag.equals("ShopGoodAddFm")) {//商品上架
            fm = ShopGoodAddFm.newInstance(bundle.getSerializable("bean"), bundle.getString("type"), bundle.getString("saleBalance"), bundle.getString("storeId"));
        } else if (tag.equals("ShopGoodsDetailFm")) {//商品详情
            fm = ShopGoodsDetailFm.newInstance(bundle.getString("title"), bundle.getString("type"), bundle.getString("storeId"), bundle.getSerializable("bean"));
        } else if (tag.equals("ShopDetailFm")) {//店铺详情
            fm = ShopDetailFm.newInstance(bundle.getString("type"), bundle.getString("title"), bundle.getString("storeId"), bundle.getSerializable("bean"));
        } else if (tag.equals("GoodsDetailFm")) {//商品详情
            fm = GoodsDetailFm.newInstance(bundle.getString("type"), bundle.getString("storeId"), bundle.getString("toTal"), bundle.getString("IsGoodColl"));
        } else if (tag.equals("OrderCofirmFm")) {//订单结算
            // desption is read as a string array and paylist as a Serializable. The four
            // amount-like values arrive as strings, not numbers.
            fm = OrderCofirmFm.newInstance(bundle.getString("disType"), bundle.getString("storeId"), bundle.getString("totalprices"), bundle.getString("lessmoney"),
                    bundle.getString("shopName"), bundle.getStringArray("desption"), bundle.getSerializable("paylist"));
        } else if (tag.equals("OrderHomeFm")) {//我的订单(商户或者顾客订单信息)
            // Both values default to 0 when absent. For example, an intent with only user_type=1
            // opens the fragment with (1, 0).
            fm = OrderHomeFm.newInstance(bundle.getInt("user_type", 0), bundle.getInt("order_type", 0));

        } else if (tag.equals("MyStoreFm")) {//我的小店
            fm = MyStoreFm.newInstance();

        } else if (tag.equals("StarStoreApplyFm")) {//星店申请
            fm = StarStoreApplyFm.newInstance(bundle.getSerializable("ApplyEditbean"));

        } else if (tag.equals("MyFavoriteHomeFm")) {//我的收藏
            // Two lookups are chained: the int key is itself the string extra favorite_type. For
            // example, favorite_type="kind" with kind=2 passes 2. If the named int is absent,
            // getInt yields 0.
            fm = MyFavoriteHomeFm.newInstance(bundle.getInt(bundle.getString("favorite_type")));
        } else if (tag.equals("RecordComplainDetailFm")) {//投诉细节
            fm = RecordComplainDetailFm.newInstance(bundle.getSerializable("bean"));
        } else if (tag.equals("RecordRepairDetailFm")) {//报修细节
            fm = RecordRepairDetailFm.newInstance(bundle.getSerializable("bean"));
        } else if (tag.equals("AboutFm")) {//关于检查更新列表
            fm = AboutFm.newInstance();
        } else if (tag.equals("AboutCommentFm")) {//关于查看评论列表
            fm = AboutCommentFm.newInstance();
        } else if (tag.equals("AboutFeedbackFm")) {//关于意见反馈
            fm = AboutFeedbackFm.newInstance();
        } else if (tag.equals("AboutKDProtocalFm")) {//关于协议
            fm = AboutKDProtocalFm.newInstance();
        } else if (tag.equals("AboutProtocalFm")) {//关于软件使用协议
            fm = AboutProtocalFm.newInstance(bundle.getString("type"));
        } else if (tag.equals("AboutUsFm")) {//关于我们
            fm = AboutUsFm.newInstance();
        } else if (tag.equals("SelectPayFm")) {//支付分类
            fm = SelectPayFm.newInstance(bundle.getSerializable("simpleBean"));
        } else if (tag.equals("NoticeHomeFm")) {//公告板块分类
            // Without a default, a missing "type" int reaches NoticeHomeFm as 0.
            // ComplainOpinionHomeFm and RepairHomeFm below behave the same way.
            fm = NoticeHomeFm.newInstance(bundle.getInt("type"));
        } else if (tag.equals("WyMaterialFm")) {//物业接管材料
            fm = WyMaterialFm.newInstance(bundle.getString("ProjectID"));
        } else if (tag.equals("ComplainOpinionHomeFm")) {//投诉建议板块分类
            fm = ComplainOpinionHomeFm.newInstance(bundle.getInt("type"));
        } else if (tag.equals("RepairHomeFm")) {//报修板块分类
            fm = RepairHomeFm.newInstance(bundle.getInt("type"));
        } else if (tag.equals("ApplyResultFm")) {//申请结果页
            // getBoolean yields false when "result" is absent, so a caller that omits it gets the
            // false case.
            fm = ApplyResultFm.newInstance(bundle.getBoolean("result"), bundle.getString("order_no"), bundle.getString("resultStr"));
        } else if (tag.equals("AutoReadDataFm")) {//自动抄表
            fm = AutoReadDataFm.newInstance();
        } else if (tag.equals("PersonalInfoFm")) {//个人信息
            fm = PersonalInfoFm.newInstance();
        } else if (tag.equals("SelectImgFm")) {//图库照片展示
            fm = SelectImgFm.newInstance(bundle.getString("local_path"), bundle.getString("http_path"));
        } else if (tag.equals("SelectImgAllFm")) {//图片选择多图预览
            fm = SelectImgAllFm.newInstance(bundle.getString("type"), bundle.getString("local_path"), bundle.getString("http_path"),
                    bundle.getInt("img_number"), bundle.getSerializable("img_bean"));
        } else if (tag.equals("ImagePreviewFm")) {//网页图片预览
            fm = ImagePreviewFm.newInstance(bundle.getStringArrayList("urls"));
        } else if (tag.equals("DeleteImgFm")) {//删除图片
            // The same word is used twice here: "position" is read as a string and "position_args"
            // as an int.
            fm = DeleteImgFm.newInstance(bundle.getString("position"), bundle.getInt("position_args"), bundle.getSerializable("imgBean"));
        } else if (tag.equals("ValidateRoomFm")) {//创建房屋验证
            fm = ValidateRoomFm.newInstance(bundle.getString("type"), bundle.getString("comId"));
        } else if (tag.equals("RoomManagerFm")) {//创建房间
            // type is an int here, unlike most screens, where "type" is read as a string.
            fm = RoomManagerFm.newInstance(bundle.getInt("type"), bundle.getString("roomID"), bundle.getString("roomName"), bundle.getString("groupId"));
        } else if (tag.equals("SelectFeeFm")) {//选择手写费用项
            fm = SelectFeeFm.newInstance(bundle.getSerializable("roomBean"));
        } else if (tag.equals("SaveFeeFm")) {//保存手写费用项
            fm = SaveFeeFm.newInstance(bundle.getSerializable("roomBean"));
        } else if (tag.equals("FeeDetailFm")) {//费用项显示详情
            fm = FeeDetailFm.newInstance(bundle.getString("feeID"), bundle.getSerializable("roomBean"));
        } else if (tag.equals("SaveMuchFeeFm")) {//批量修改
            fm = SaveMuchFeeFm.newInstance(bundle.getString("type"), bundle.getSerializable("kvList"));
        } else if (tag.equals("StoreSearchFm")) {//小店搜索
            fm = StoreSearchFm.newInstance();
        } else if (tag.equals("ValidateRoomFm2")) {//验证有物业房屋
            fm = ValidateRoomFm2.newInstance(bundle.getString("roomApplyId"));
        } else if (tag.equals("NoticeDetailFm")) {//公告详情
            fm = NoticeDetailFm.newInstance(bundle.getString("type"), bundle.getSerializable("bean"));
        } else if (tag.equals("EditStoreFm")) {//修改小店
            // This branch reads the key "storeID", while several shop branches read "storeId".
            // Bundle keys are case-sensitive, so callers must use the exact spelling each branch
            // expects.
            fm = EditStoreFm.newInstance(bundle.getString("title"), bundle.getString("storeID"));
        } else if (tag.equals("ModifyPwdFm")) {//修改密码
            fm = ModifyPwdFm.newInstance();
        } else if (tag.equals("NickNameFm")) {//修改昵称
            fm = NickNameFm.newInstance(bundle.getString("nickName"));
        } else if (tag.equals("ShopImagesFm")) {//查看大图
            fm = ShopImagesFm.newInstance(bundle.getStringArray("Images"));
        } else if (tag.equals("MyRecordImagFm")) {//查看大图
            fm = MyRecordImagFm.newInstance(bundle.getString("Images"));
        } else if (tag.equals("MyPayHistoryFragment")) {//缴费历史记录
            fm = MyPayHistoryFragment.newInstance();
        } else if (tag.equals("MoreListFm")) {//更多列表
            // The tag "MoreListFm" differs from the class name MoreList. Launching with "MoreList"
            // matches no branch.
            fm = MoreList.newInstance(bundle.getSerializable("bean"), bundle.getSerializable("homeVo"));
        } else if (tag.equals("HouseWebFm")) {//房屋网页
            fm = HouseWebFm.newInstance(bundle.getString("WebURL"), bundle.getString("hasRoom"));
        } else if (tag.equals("MyPublishFm")) {//我的发布
            fm = MyPublishFm.newInstance();
        } else if (tag.equals("ImgGalleryFm")) {//图片预览界面
            // position is read as an int here, while DeleteImgFm reads a string under the same
            // key.
            fm = ImgGalleryFm.newInstance(bundle.getStringArray("Images"), bundle.getInt("position"));
        } else if (tag.equals("CmbackWebFm")) {//支付等待界面
            fm = CmbackWebFm.newInstance(bundle.getString("WebURL"));
        } else if (tag.equals("AuthenticationFm")) {//入驻政务服务
            fm = AuthenticationFm.newInstance();
        } else if (tag.equals("RepairsWebFm")) {//报修URL
            fm = RepairsWebFm.newInstance(bundle.getString("Repairs_Url"));
        } else if (tag.equals("PublicRepairWebFm")) {//报修URL
            fm = PublicRepairWebFm.newInstance(bundle.getString("Url"));
        } else if (tag.equals("ShoppingCartFm")) {//购物车列表
            fm = ShoppingCartFm.newInstance(bundle.getString("cartNum"), bundle.getString("storeID"));
        } else if (tag.equals("GoodsDetailFm2")) {//商品详情
            // goodsName and Lessmoney are read in addition to the four extras GoodsDetailFm takes.
            fm = GoodsDetailFm2.newInstance(bundle.getString("type"), bundle.getString("storeId"), bundle.getString("goodsName"), bundle.getString("toTal"), bundle.getString("IsGoodColl"), bundle.getString("Lessmoney"));
        } else if (tag.equals("AddNewAddressFm")) {//添加配送地址/门店
            fm = AddNewAddressFm.newInstance(bundle.getString("type"), bundle.getString("Id"));
        } else if (tag.equals("OrderSureFm")) {//商品购买
            fm = OrderSureFm.newInstance(bundle.getString("fromType"), bundle.getString("storeId"), bundle.getSerializable("paylist"));
        } else if (tag.equals("ManageAddressFm")) {//地址列表
            fm = ManageAddressFm.newInstance();
        } else if (tag.equals("ChooseShopAddressFm")) {//选择门店
            fm = ChooseShopAddressFm.newInstance();
        } else if (tag.equals("SettingsFm")) {//关于设置
            fm = SettingsFm.newInstance();
        }
        // When no branch matched, this returns the field's current value, which is null on the
        // first call.
        return fm;
    }


    //返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs every key press that reaches the activity, before any routing.
        Log.d("ActionBar", "OnKey事件");
        // Only a HouseWebFm gets this routing. The call below goes through the class itself, not
        // through the fm instance.
        if (fm instanceof HouseWebFm) {
            HouseWebFm.onKeyDown(keyCode, event);
            // The back key is consumed by returning true, so super.onKeyDown does not see it while
            // a HouseWebFm is shown. Other keys still fall through to the default handling below.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds whichever fragment last reported itself through setSelectedFragment. It stays null
     * until one does.
     */
    private BackHandledFragment mBackHandedFragment;

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        // Each call replaces the previous registration. Only the latest fragment is asked about
        // back presses.
        this.mBackHandedFragment = selectedFragment;
    }
    @Override
    public void onBackPressed() {
        // The registered fragment's onBackPressed runs first. Returning true ends the handling
        // here; with no registered fragment, or a false return, the activity decides.
        if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()) {
            // With an empty back stack, the default activity behaviour runs, which normally closes
            // the screen. Otherwise only the top fragment transaction is popped and the activity
            // stays open.
            if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }
}
