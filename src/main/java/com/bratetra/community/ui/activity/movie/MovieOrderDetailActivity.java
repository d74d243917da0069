/*
 * Shows one movie order's details and lets the user pay for it through the Alipay SDK. The order
 * id comes from the launching intent's "orderId" extra. On every resume, OrderDetailAsy fetches
 * the order with MovieParser and fills the views, showing the pay button only for state "0".
 * Tapping pay runs PayAsy, which gets a payment string from MovieParser.cinemaConfirm; payTrue
 * then hands that string to PayTask on a worker thread. The SDK result returns to the main thread
 * through handler, which opens CommonsActivity with a success or failure result, or shows a toast.
 */
package com.bratetra.community.ui.activity.movie;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.util.PayResult;
import com.bratetra.community.R;
import com.bratetra.community.Utils.OperatorUtils;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.handler.parser.MovieParser;
import com.bratetra.community.ui.activity.BaseAbsActivity;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.vo.OrderInfo;

import java.util.Map;

public class MovieOrderDetailActivity extends BaseAbsActivity implements View.OnClickListener {

    private LinearLayout back;
    private TextView filmName, cinemaName, address, cinemaPhone, feeStateInt, filmSum, filmSinglePrice, createTimeStr, orderID, userPhone, feePrice, reducePrice;
    private Button pay;
    private String orderId;
    /**
     * Message.what codes that handler switches on; payTrue sends SDK_PAY_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Created at the end of initView and read by PayAsy for the saved "userphone" value, so PayAsy
     * must not run before initView.
     */
    private PreferencesUtil pref;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_movie_order_detail;
    }

    @Override
    public void initView() {
        super.initView();
        back = (LinearLayout) findViewById(R.id.back);
        filmName = (TextView) findViewById(R.id.filmName);
        cinemaName = (TextView) findViewById(R.id.cinemaName);
        address = (TextView) findViewById(R.id.address);
        cinemaPhone = (TextView) findViewById(R.id.cinemaPhone);
        feeStateInt = (TextView) findViewById(R.id.feeStateInt);
        filmSum = (TextView) findViewById(R.id.filmSum);
        filmSinglePrice = (TextView) findViewById(R.id.filmSinglePrice);
        createTimeStr = (TextView) findViewById(R.id.createTimeStr);
        orderID = (TextView) findViewById(R.id.orderID);
        userPhone = (TextView) findViewById(R.id.userPhone);//用户手机号
        feePrice = (TextView) findViewById(R.id.feePrice);
        reducePrice = (TextView) findViewById(R.id.reducePrice);
        pay = (Button) findViewById(R.id.pay);
        // The listener reads orderId when clicked, not now, so assigning orderId just below still
        // gives it the intent value; each click starts a new PayAsy.
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new PayAsy(orderId).execute();
            }
        });
        orderId = getIntent().getStringExtra("orderId");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MovieOrderDetailActivity.this.finish();
            }
        });

        pref = new PreferencesUtil(this);
    }

    /**
     * Gets the payment string on a background thread and, back on the main thread, passes any
     * non-empty result to payTrue; an empty string means no payment starts.
     */
    class PayAsy extends AsyncTask<String, Void, String> {

        String OrderId;

        public PayAsy(String orderId) {
            this.OrderId = orderId;
        }

        @Override
        protected String doInBackground(String... strings) {
            String isDiscount = "0";//不优惠
            // isDiscount becomes "1" only when OperatorUtils.execute, given the saved phone,
            // returns exactly the literal compared here; any other answer keeps "0".
            if (OperatorUtils.execute(pref.getString("userphone")).equals("联通")) {
                isDiscount = "1";//优惠
            }
            MovieParser movieParser = new MovieParser();
            // The first two arguments are always passed empty; the returned string goes unchanged
            // to payTrue.
            return movieParser.cinemaConfirm("", "", isDiscount, OrderId);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (!s.equals("")) {
                payTrue(s);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();//调用父类的方法

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the payment result screen, so the state
        // label and pay button follow the latest server data.
        new OrderDetailAsy().execute();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Loads the order for orderId in the background; a null result leaves every view as it was.
     */
    class OrderDetailAsy extends AsyncTask<String, Void, OrderInfo> {

        @Override
        protected OrderInfo doInBackground(String... strings) {
            MovieParser parser = new MovieParser();
            return parser.orderDetail(orderId);
        }

        @Override
        protected void onPostExecute(OrderInfo orderInfo) {
            super.onPostExecute(orderInfo);
            if (orderInfo != null) {
                filmName.setText(orderInfo.getFilmName());
                cinemaName.setText(orderInfo.getCinemaName());
                address.setText(orderInfo.getAddress());
                cinemaPhone.setText(orderInfo.getCinemaPhone());

                // Only state "0" shows the pay button; "1" and "2" hide it, and any other value
                // changes neither the label nor the button.
                if (orderInfo.getFeeStateInt().equals("0")) {
                    feeStateInt.setText("未支付");
                    feeStateInt.setTextColor(getColor(R.color.state_one));
                    feeStateInt.setBackground(getResources().getDrawable(R.drawable.state_1bg));
                    pay.setVisibility(View.VISIBLE);
                } else if (orderInfo.getFeeStateInt().equals("1")) {
                    feeStateInt.setText("未出票");
                    feeStateInt.setTextColor(getColor(R.color.state_two));
                    feeStateInt.setBackground(getResources().getDrawable(R.drawable.state_bg));
                    pay.setVisibility(View.GONE);
                } else if (orderInfo.getFeeStateInt().equals("2")) {
                    feeStateInt.setText("已出票");
                    feeStateInt.setTextColor(getColor(R.color.state_three));
                    feeStateInt.setBackground(getResources().getDrawable(R.drawable.state_2bg));
                    pay.setVisibility(View.GONE);
                }
                filmSum.setText(orderInfo.getFilmSum() + "张");
                filmSinglePrice.setText(orderInfo.getFilmSinglePrice() + "元");
                // Keeps the first 19 characters of the creation time, so the string must be at
                // least 19 characters long or substring throws.
                createTimeStr.setText(orderInfo.getCreateTimeStr().substring(0, 19));
                orderID.setText(orderInfo.getOrderID());
                userPhone.setText(orderInfo.getUserPhone());//用户手机号
                feePrice.setText(orderInfo.getFeePrice() + "元");
                reducePrice.setText(orderInfo.getReducePrice() + "元");
            }
        }
    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * handleMessage can touch views and start activities.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                        Intent intent = new Intent(MovieOrderDetailActivity.this, CommonsActivity.class);
                        // On success, CommonsActivity gets tag "ApplyResultFm", result true and
                        // the SDK result text as "resultStr".
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", "ApplyResultFm");
                        bundle.putBoolean("result", true);
                        bundle.putString("resultStr", resultInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为“8000”则代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        Toast.makeText(MovieOrderDetailActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Intent intent = new Intent(MovieOrderDetailActivity.this, CommonsActivity.class);
                        // Failure sends the same tag with result false and no "resultStr".
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", "ApplyResultFm");
                        bundle.putBoolean("result", false);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // msg.obj is joined by string concatenation, so a null obj shows as "null".
                    Toast.makeText(MovieOrderDetailActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Starts a new thread on each call; payV2 blocks that thread until the SDK returns, then the
     * result map is posted to handler as SDK_PAY_FLAG.
     */
    void payTrue(final String info) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(MovieOrderDetailActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(info, true);
                // Logs the raw result map under the tag "msp" before it is handed to the main
                // thread.
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
