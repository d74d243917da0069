/*
 * Shows the total due for an order, loads the available payment types into a list, and starts a
 * payment when the user taps one: Alipay, WeChat, or a third channel that opens a web page. The
 * order arrives as a serialized ReturnOrderInfoVo in the fragment arguments. initData reads it,
 * and that must happen before any tap, because every payment branch reads simpleBean. Each network
 * step is an AsyncTask that builds an AlipayParser, shows the shared loadDlg before it starts and
 * dismisses it when it finishes. Alipay results come back from a worker thread through the handler
 * field, while the IWXAPIEventHandler callbacks turn WeChat requests and responses into toasts.
 */
package com.bratetra.community.ui.fragment.pay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.util.PayResult;
import com.bratetra.community.R;
import com.bratetra.community.adapter.fee.PayTypeInfoAdapter;
import com.bratetra.community.handler.parser.pay.AlipayParser;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.GenReturnVo;
import com.bratetra.community.vo.fee.PayInfoVo;
import com.bratetra.community.vo.fee.WxInfoVo;
import com.bratetra.community.vo.fee.WxOrderInfoVo;
import com.bratetra.community.vo.property.ReturnOrderInfoVo;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Lets the user choose a payment type for an order.
 */
public class SelectPayFm extends BaseAbsFragment implements IWXAPIEventHandler, AdapterView.OnItemClickListener{

    public static final String TAG = "SelectPayFm";
    /**
     * Bundle key under which newInstance stores the order and initData reads it back.
     */
    public static final String EXTRA_BEAN = "simpleBean";
    /**
     * Message.what value that payTrue posts once the Alipay call returns; handler turns it into a
     * result screen or toast.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Message.what value for which handler only shows msg.obj in a toast.
     */
    private static final int SDK_CHECK_FLAG = 2;
    private TitleBar mTitleBar;
    private TextView txt_fee;
    private ListView list_paytype;
    private RelativeLayout lay_apply;
    private RelativeLayout lay_weixin;

    /**
     * roomID is copied from the order in initData and passed to the Alipay and web-channel order
     * requests.
     */
    private String roomID,orderID;
    private PayTypeInfoAdapter mAdapter;
    /**
     * Every task assigns this field in onPreExecute, so it holds whichever dialog was shown last,
     * and each onPostExecute dismisses that one.
     */
    private Dialog loadDlg;
    /**
     * Set once in initData from the arguments; the item click branches and the Alipay success path
     * read the pay order id from it.
     */
    private ReturnOrderInfoVo simpleBean;

    /**
     * Returns a new instance of this fragment for the given order.
     */
    public static Fragment newInstance(Serializable simpleBean) {
        SelectPayFm f = new SelectPayFm();

        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_BEAN, simpleBean);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_pay_select;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
        lay_apply = (RelativeLayout) v.findViewById(R.id.lay_apply);
        lay_weixin = (RelativeLayout) v.findViewById(R.id.lay_weixin);
        txt_fee = (TextView) v.findViewById(R.id.txt_fee);
        list_paytype = (ListView) v.findViewById(R.id.list_paytype);
    }

    @Override
    public void initData() {
        super.initData();
        mTitleBar.showBack();
        mTitleBar.setTitle("选择支付方式");
        mAdapter = new PayTypeInfoAdapter(mActivity);
        list_paytype.setAdapter(mAdapter);

        // Needs the arguments set by newInstance; without them getArguments returns null and this
        // line throws, so the fee text and payment list are never set up.
        simpleBean = (ReturnOrderInfoVo) getArguments().getSerializable(EXTRA_BEAN);
        roomID = simpleBean.getRoomID();
        // The money string is parsed as a double and divided by 100 before concatenation, e.g.
        // "12345" becomes 12345.0 / 100 = 123.45 and shows as 123.45 in the text; a non-numeric
        // string makes parseDouble throw.
        txt_fee.setText("本次缴费总额为："+Double.parseDouble(simpleBean.getResultMoney())/100+"元");
        // Loads the payment types off the main thread; the list stays empty until
        // PayInfoAsyn.onPostExecute fills the adapter.
        new PayInfoAsyn().execute();
        // Must run before any WeChat payment, because wxInfosend sends its request through the api
        // field set here.
        regToWx();
        getRandomString();
    }

    @Override
    public void initEvents() {
        super.initEvents();
        lay_apply.setOnClickListener(this);
        lay_weixin.setOnClickListener(this);
        list_paytype.setOnItemClickListener(this);
    }

    private IWXAPI api;
    private String nonceStr;
    private void regToWx(){
        // Creates the WeChat API object from the host activity and registers the app id with it;
        // api is the only handle later used to send PayReq objects.
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
    }

    private void getRandomString(){
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ01234567890";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        // Builds 32 characters, each picked by a uniform index from 0 to base.length() - 1 (the
        // base string has 63 characters), and stores the result in nonceStr.
        for(int i = 0; i<32; i++){
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        System.out.println("随即生成数："+sb.toString());
        nonceStr = sb.toString();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.lay_apply){

        }else if (v.getId() == R.id.lay_weixin){

        }
    }

    /**
     * Called from WxInfoAnsy with the server-issued WeChat parameters; copies them into a fresh
     * WxInfoVo with the app id set, then builds and sends a PayReq from that copy.
     */
    private void wxInfosend(WxInfoVo result){
        WxInfoVo wxInfoVo = new WxInfoVo();
        try {
            wxInfoVo.setAppId("YOUR_WX_APP_ID");
            wxInfoVo.setNoncestr(result.getNoncestr());
            wxInfoVo.setPackage(result.getPackage());
            wxInfoVo.setPartnerid(result.getPartnerid());
            wxInfoVo.setPrepayID(result.getPrepayID());
            wxInfoVo.setSign(result.getSign());
            wxInfoVo.setTimestamp(result.getTimestamp());
        } catch (Exception e) {
            e.printStackTrace();
        }

        PayReq req = new PayReq();
        req.appId = "YOUR_WX_PAY_APP_ID";
        req.partnerId = wxInfoVo.getPartnerid();
        req.prepayId = wxInfoVo.getPrepayID();
        req.nonceStr = wxInfoVo.getNoncestr();
        req.timeStamp = wxInfoVo.getTimestamp();
        req.packageValue = wxInfoVo.getPackage();
        req.sign = wxInfoVo.getSign();
        // sendReq hands the request to the WeChat client; the toast follows whatever boolean
        // sendReq returns.
        api.sendReq(req);
        Toast.makeText(mActivity, "已正常调起支付", Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // msg.obj is the Map returned by PayTask.payV2 in payTrue; PayResult pulls the
                    // status code and result text out of it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为9000表示支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success, opens CommonsActivity with the result fragment tag, a true
                        // flag, the pay order id and the raw result text, then finishes the host
                        // activity so the user cannot return to this selection.
                        Intent intent = new Intent(mActivity, CommonsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", "ApplyResultFm");
                        bundle.putBoolean("result", true);
                        bundle.putString("order_no", simpleBean.getPayOrderId());
                        bundle.putString("resultStr", resultInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        mActivity.finish();
                    } else {
                        // "8000"表示支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(mActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值视为支付失败
                            Intent intent = new Intent(mActivity, CommonsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("tag", "ApplyResultFm");
                            bundle.putBoolean("result", false);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                    break;
                case SDK_CHECK_FLAG:
                    // Shows msg.obj through string concatenation, so a null obj prints as "null".
                    Toast.makeText(mActivity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
                            .show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs the Alipay payment for the order string that AlipayOrder received from the server.
     */
    void payTrue(final String info) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs on a new thread
                // instead of the main thread.
                PayTask alipay = new PayTask(mActivity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(info,true);
                Log.i("msp", result.toString());

                // The result is not handled on this thread; it is posted to handler so the UI work
                // in handleMessage runs on the handler's thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 在后台线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onReq(BaseReq req) {
        // Every incoming WeChat request is first shown with its openId, whatever its type.
        showToast("openid = " + req.openId);

        // Only the two known command types get extra handling; any other type ends after the
        // openId toast.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                goToShowMsg((ShowMessageFromWX.Req) req);
                break;
            case ConstantsAPI.COMMAND_LAUNCH_BY_WX:
                showToastInt(R.string.launch_from_wx);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {


        showToast("openid = " + resp.openId);


        // The cast to SendAuth.Resp is done only when the type says it is an auth response.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
        {
            showToast("code = " + ((SendAuth.Resp) resp).code);
        }

        int result;

        // Maps the WeChat error code to one of four string resources; any code other than success,
        // cancel or auth-denied falls to the unknown message.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }

        showToastInt(result);


    }


    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXMediaMessage wxMsg = showReq.message;
        // The cast requires the message's media object to be a WXAppExtendObject; any other media
        // type throws ClassCastException here.
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

        StringBuffer msg = new StringBuffer(); // 组织一个待显示的消息内容
        msg.append("description: ");
        msg.append(wxMsg.description);
        msg.append("\n");
        msg.append("extInfo: ");
        msg.append(obj.extInfo);
        msg.append("\n");
        msg.append("filePath: ");
        msg.append(obj.filePath);
    }



    /**
     * Asks the server for an Alipay order string for the given order and room ids, then hands it
     * to payTrue.
     */
    class AlipayOrder extends AsyncTask<Void,Void,GenReturnVo>{

        private String oID,rID;
        public AlipayOrder(String oID,String rID){
            this.oID = oID;
            this.rID = rID;
        }
        @Override
        protected GenReturnVo doInBackground(Void... params) {
            AlipayParser parser = new AlipayParser();
            // This parser gets the fragment's own handler, unlike the other tasks, which pass
            // mHandler.
            parser.setHandler(handler);
            parser.setExceptionListener(SelectPayFm.this);
            return parser.payOrderInfo(oID,rID);
        }

        @Override
        protected void onPostExecute(GenReturnVo result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            // A null result or the code "-9999" shows a generic failure toast; any other code
            // besides "0000" shows the server's message instead.
            if (result == null || result.getCode().equals("-9999")){
                showToast("支付订单处理失败！");
                return;
            }
            if (result.getCode().equals("0000")){
                // getObj carries the order string that payTrue passes to PayTask.payV2.
                payTrue(result.getObj());
            }else {
                showToast(result.getMsg());

            }
        }

        @Override
        protected void onPreExecute() {
            loadDlg = BuAlertDialog.builder(mContext, "正在处理，请稍等...");
            loadDlg.show();
        }
    }

    /**
     * Fetches the WeChat order state for a room id and finishes the host activity when the state
     * matches one of the accepted values.
     */
    class WxPayOrderAnsy extends AsyncTask<Void,Void,WxOrderInfoVo>{

        private String rID;
        public WxPayOrderAnsy(String rID){
            this.rID = rID;
        }
        @Override
        protected WxOrderInfoVo doInBackground(Void... params) {
            AlipayParser parser = new AlipayParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(SelectPayFm.this);
            return parser.wxOrderInfo(rID);
        }

        @Override
        protected void onPreExecute() {
            loadDlg = BuAlertDialog.builder(mContext, "正在处理，请稍等...");
            loadDlg.show();
        }

        @Override
        protected void onPostExecute(WxOrderInfoVo result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            if (result == null) {
                return;
            }
            // The activity finishes when the state is "4" or "6", or when the state text equals
            // the success word; otherwise the screen stays open with no message.
            if (result.getOrderState().equals("4") || result.getOrderState().equals("6") || result.getOrderStateStr().equals("成功")){
                showToast("支付结果"+result.getOrderState()+"值：=="+result.getOrderStateStr());
                mActivity.finish();
            }
        }


    }

    /**
     * Loads the list of payment types shown in list_paytype.
     */
    class PayInfoAsyn extends AsyncTask<Void,Void,List<PayInfoVo>>{

        @Override
        protected List<PayInfoVo> doInBackground(Void... params) {
            AlipayParser parser = new AlipayParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(SelectPayFm.this);
            return parser.payTypeInfo();
        }

        @Override
        protected void onPreExecute() {
            loadDlg = BuAlertDialog.builder(mContext, "正在处理，请稍等...");
            loadDlg.show();
        }

        @Override
        protected void onPostExecute(List<PayInfoVo> result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            // A null or empty list leaves the adapter untouched, so the screen shows no payment
            // options.
            if (result == null || result.size() <= 0) {
                return;
            }
            mAdapter.addList(result);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the WeChat prepay parameters for a pay order id and passes them to wxInfosend; a
     * null result ends without any message.
     */
    class WxInfoAnsy extends AsyncTask<Void,Void,WxInfoVo>{

        private String rID;
        public WxInfoAnsy(String rID){
            this.rID = rID;
        }
        @Override
        protected WxInfoVo doInBackground(Void... params) {
            AlipayParser parser = new AlipayParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(SelectPayFm.this);
            return parser.payWxInfo(rID);
        }
        @Override
        protected void onPreExecute() {
            loadDlg = BuAlertDialog.builder(mContext, "正在处理，请稍等...");
            loadDlg.show();
        }

        @Override
        protected void onPostExecute(WxInfoVo result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            if (result == null) {
                return;
            }
            wxInfosend(result);
        }


    }

    /**
     * Requests a web payment URL for the order and room ids; on "0000" it opens CmbackWebFm in
     * CommonsActivity with that URL and finishes the host activity.
     */
    class YiwtOrderAnsy extends AsyncTask<Void,Void,GenReturnVo>{

        private String orderID,roomID;
        public YiwtOrderAnsy(String oID,String rID){
            orderID = oID;
            roomID = rID;
        }
        @Override
        protected GenReturnVo doInBackground(Void... params) {
            AlipayParser parser = new AlipayParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(SelectPayFm.this);
            return parser.payYwtOrderInfo(orderID,roomID);
        }

        @Override
        protected void onPreExecute() {
            loadDlg = BuAlertDialog.builder(mContext, "正在处理，请稍等...");
            loadDlg.show();
        }

        @Override
        protected void onPostExecute(GenReturnVo result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            if (result == null) {
                return;
            }
            if (result.getCode().equals("0000")){
                Intent nintent = new Intent(mActivity,CommonsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag", "CmbackWebFm");
                bundle.putString("WebURL", result.getObj());
                nintent.putExtras(bundle);
                startActivity(nintent);
                mActivity.finish();
            }else{
                showToast(result.getMsg());
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter filled by PayInfoAsyn, so taps are only possible after
        // that list has loaded.
        PayInfoVo payVo = (PayInfoVo) list_paytype.getItemAtPosition(position);
        String payTypeID = payVo.getPayTypeID();
        // Each tap starts a new task for the chosen type; a type id other than "17", "18" or "19"
        // does nothing.
        if (payTypeID.equals("17")){
            //支付宝
            new AlipayOrder(simpleBean.getPayOrderId(),roomID).execute();
        }else  if (payTypeID.equals("18")){
            //微信
            new WxInfoAnsy(simpleBean.getPayOrderId()).execute();
        }else  if (payTypeID.equals("19")){
            //一网通
            new YiwtOrderAnsy(simpleBean.getPayOrderId(),roomID).execute();
        }

    }
}
