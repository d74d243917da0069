/*
 * Shows one family service passed in through the launching intent and lets the user buy it with
 * Alipay. Tapping the buy area starts PayAsy, which asks MovieParser.familyConfirm1 for an order
 * off the main thread. When the result map is not empty, it stores the order ID in orderID and
 * hands the returned order string to payTrue. payTrue runs the blocking PayTask.payV2 call on a
 * new thread and posts the result map to mHandler on the main thread. Based on resultStatus, the
 * handler then opens the order detail for the saved orderID, shows a toast, or opens the failure
 * result page.
 */
package com.bratetra.community.ui.activity.family;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bratetra.community.R;
import com.bratetra.community.handler.parser.MovieParser;
import com.bratetra.community.ui.activity.BaseAbsActivity;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.vo.FamilyServiceVo;

import java.util.Map;

public class FamilyDetailActivity extends BaseAbsActivity implements View.OnClickListener {
    private LinearLayout back;
    private TextView serviceName;
    private TextView serviceType;
    private TextView serviceRegion,address;
    private TextView serviceMsg;
    private TextView serviceScope;
    private LinearLayout buyTickets;
    private FamilyServiceVo familyServiceVo;
    /**
     * Order ID from the confirm response. mHandler reads it after a 9000 status, so it only has a
     * value once PayAsy has finished.
     */
    private String orderID;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_family_detail;
    }

    @Override
    public void initView() {
        super.initView();
        back=(LinearLayout) findViewById(R.id.back);
        serviceName=(TextView) findViewById(R.id.serviceName);
        serviceType=(TextView) findViewById(R.id.serviceType);
        serviceRegion=(TextView) findViewById(R.id.serviceRegion);
        serviceMsg=(TextView) findViewById(R.id.serviceMsg);
        address=(TextView) findViewById(R.id.address);
        serviceScope=(TextView) findViewById(R.id.serviceScope);
        buyTickets=(LinearLayout) findViewById(R.id.buy_tickets);
        buyTickets.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The caller must put a FamilyServiceVo under the key "familyServiceVo", because every
        // text view below is filled from it.
        familyServiceVo= (FamilyServiceVo) getIntent().getSerializableExtra("familyServiceVo");
        address.setText(familyServiceVo.getAdress());
        serviceName.setText(familyServiceVo.getServiceName());
        serviceType.setText(familyServiceVo.getServiceType());
        serviceRegion.setText(familyServiceVo.getServiceRegion());
        serviceMsg.setText(familyServiceVo.getServiceMsg());
        serviceScope.setText(familyServiceVo.getServiceRegion());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.buy_tickets:
                // Each tap starts a new task. The service's item ID goes in through the
                // constructor, so execute takes no arguments and the varargs in doInBackground go
                // unused.
                new PayAsy(familyServiceVo.getItemID()).execute();
                break;
        }
    }
    /**
     * Turns a service ID into an order. doInBackground does the network parse, and onPostExecute
     * runs on the main thread, where it may start payment.
     */
    class PayAsy extends AsyncTask<String, Void,Map<String,Object> >{
        String ServiceID="";
        public PayAsy(String ServiceID){
            this.ServiceID=ServiceID;
        }
        @Override
        protected Map<String, Object> doInBackground(String... strings) {
            MovieParser movieParser=new MovieParser();
            return  movieParser.familyConfirm1(ServiceID);
        }

        @Override
        protected void onPostExecute(Map<String, Object> s) {
            super.onPostExecute(s);
            // A null or empty map means no order came back, so no payment is started and the
            // screen stays as it is.
            if (s != null && !s.isEmpty()){
                // Saved before payTrue runs, so the handler can forward it once payment reports
                // success.
                orderID=(String)s.get("OrderID");
                payTrue((String) s.get("AccountAndOrderStr"));
            }
        }
    }
    /**
     * Values for Message.what that tell mHandler whether msg.obj holds a payment result map or a
     * check result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = result.get("resultStatus");
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Intent intent=new Intent(FamilyDetailActivity.this,FamilyOrderDetailActivity.class);
                        // FamilyOrderDetailActivity reads this extra under the same "orderId" key
                        // to load the order.
                        intent.putExtra("orderId",orderID);
                        startActivity(intent);
                        // Closing this screen means Back from the order detail does not return to
                        // the service that was just bought.
                        FamilyDetailActivity.this.finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(FamilyDetailActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 该笔交易是否真实支付成功，需要依赖服务端的异步通知。
                        Intent intent=new Intent(FamilyDetailActivity.this,CommonsActivity.class);
                        // Any status other than 9000 or 8000 opens CommonsActivity with tag
                        // "ApplyResultFm" and result false, and this screen stays open underneath.
                        Bundle bundle=new Bundle();
                        bundle.putString("tag","ApplyResultFm");
                        bundle.putBoolean("result",false);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // msg.obj is joined into the text as a string, whatever its type.
                    Toast.makeText(FamilyDetailActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        };
    };
    /**
     * 支付宝支付业务
     *
     */
    void payTrue(final String info) {
        // Runs off the main thread because payV2 blocks until the Alipay flow ends and then
        // returns a map whose "resultStatus" entry the handler checks.
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(FamilyDetailActivity.this);
                Map<String, String> result = alipay.payV2(info,true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // sendMessage carries the result back to the main thread, since this runnable
                // cannot touch views or start activities itself.
                mHandler.sendMessage(msg);
            }
        };

        // A fresh, untracked thread is started for every payment attempt.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
