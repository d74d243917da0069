/*
 * Shows one film's cinema, film and price details and sells tickets for it through the Alipay SDK.
 * initView reads the film id, description, prices and image URL from the launching Intent, and
 * initData starts MydetailAsy to load the full details. The ticket count picked in TicketsActivity
 * comes back through onActivityResult and updates the prices. Tapping pay runs PayAsy, which
 * creates the order and stores orderID, then payTrue runs PayTask on its own thread and posts the
 * result to mHandler. mHandler then opens the order screen or a failure screen.
 */
package com.bratetra.community.ui.activity.movie;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bratetra.community.R;
import com.bratetra.community.Utils.CalculateUtils;
import com.bratetra.community.Utils.OperatorUtils;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.handler.parser.MovieParser;
import com.bratetra.community.ui.activity.BaseAbsActivity;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.vo.CinemaInfo;
import com.bratetra.community.vo.DetailInfo;
import com.bratetra.community.vo.FilmInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

public class MovieDetailActivity extends BaseAbsActivity implements View.OnClickListener {

    private LinearLayout back;
    private String imgUrl;
    private TextView cinemaName, filmName, address, cinemaPhone, filmTimeLength, sum, price, phone, filmInfoDes, discountPay, actual_pay;
    private String filmId, filmInfoDe, filmTruePrice, filmDiscount, isDiscount;
    /**
     * Starts at 1 to match the "1张" set once details load, and is sent as the ticket count when an
     * order is created.
     */
    private int ticketSum = 1;
    private PreferencesUtil pref;//sharepreference工具类
    private RelativeLayout tickets;
    private Button payBtn;
    /**
     * Set only when MydetailAsy gets a non-null result, and onActivityResult ignores ticket picks
     * until then.
     */
    private DetailInfo detailInfoO;
    /**
     * Value of Message.what that payTrue uses when it posts the payment result map to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private ImageLoader imgLoader;
    private DisplayImageOptions options;
    private ImageView img;
    /**
     * Filled by PayAsy just before payTrue starts, and read by mHandler when payment succeeds, so
     * it always belongs to the latest order.
     */
    private String orderID;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_movie_detail;
    }

    @Override
    public void initView() {
        super.initView();
        pref = new PreferencesUtil(this);
        // These extras are null when the caller does not supply them, and filmTruePrice is later
        // parsed as a number.
        filmId = getIntent().getStringExtra("filmId");//filmID
        filmInfoDe = getIntent().getStringExtra("filmInfoDe");//简介
        filmTruePrice = getIntent().getStringExtra("filmTruePrice");
        filmDiscount = getIntent().getStringExtra("filmDiscount");
        isDiscount = getIntent().getStringExtra("isDiscount");
        imgUrl = getIntent().getStringExtra("imgUrl");

        cinemaName = (TextView) findViewById(R.id.cinemaName);//影院名称
        filmName = (TextView) findViewById(R.id.filmName);//影片名称
        address = (TextView) findViewById(R.id.address);//影院地址
        cinemaPhone = (TextView) findViewById(R.id.cinemaPhone);//影院电话
        filmTimeLength = (TextView) findViewById(R.id.filmTimeLength);//影片时长
        tickets = (RelativeLayout) findViewById(R.id.tickets);//选票
        sum = (TextView) findViewById(R.id.sum);//票数
        price = (TextView) findViewById(R.id.price);//单价
        payBtn = (Button) findViewById(R.id.pay);
        back = (LinearLayout) findViewById(R.id.back);
        phone = (TextView) findViewById(R.id.phone);//用户手机号
        filmInfoDes = (TextView) findViewById(R.id.filmInfoDes);//影片介绍
        discountPay = (TextView) findViewById(R.id.discount_pay);
        actual_pay = (TextView) findViewById(R.id.actual_pay);
        img = (ImageView) findViewById(R.id.img);

        back.setOnClickListener(this);
        tickets.setOnClickListener(this);
        payBtn.setOnClickListener(this);

        imgLoader = CustomerApplication.getInstance().getImgageLoad();
        // Loading and failure both show default_bg, and RGB_565 uses less memory per pixel than
        // ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)//内存缓存
                .cacheOnDisc(true)//磁盘缓存
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_bg)//加载图片时会在ImageView中显示的图片
                .showImageOnFail(R.drawable.default_bg)//加载失败显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565)//全局RGB_565空间位32位空间的一半
                .build();
        imgLoader.displayImage(imgUrl, img, options);
    }

    @Override
    public void initData() {
        super.initData();//调用父类的方法
        phone.setText(pref.getString("userphone"));//设置手机号
        // The detail request runs off the main thread, and its result fills the views in
        // onPostExecute.
        new MydetailAsy().execute();
    }

    @Override
    public void onClick(View view) {

        Intent intent;
        switch (view.getId()) {

            case R.id.back://返回
                finish();
                break;
            case R.id.pay://支付
                // Each tap starts a new PayAsy, so each tap asks the server for its own order.
                new PayAsy().execute();
                break;
            case R.id.tickets:
                intent = new Intent(this, TicketsActivity.class);
                // The request code 100 is the one onActivityResult checks for.
                startActivityForResult(intent, 100);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK && detailInfoO != null) {
            // Falls back to 0 if TicketsActivity returns no "sum" extra.
            ticketSum = data.getIntExtra("sum", 0);
            sum.setText(ticketSum + "张");
            String filmPrice = detailInfoO.getFilmInfo().getFilmPrice();
            // Float arithmetic adds a decimal point: a price of "35" with 2 tickets shows "70.0元".
            price.setText((Float.parseFloat(filmPrice)) * ticketSum + "元");
            // The discounted branch applies only when OperatorUtils.execute maps the user's phone
            // number to this one carrier string, and PayAsy uses the same test.
            if (OperatorUtils.execute(pref.getString("userphone")).equals("联通")) {
                actual_pay.setText((Float.parseFloat(filmTruePrice)) * ticketSum + "元");
                // Works out the per-ticket saving from the list price and the true price, then
                // multiplies it by the ticket count. With 35 and 30 for 2 tickets this shows 60.0元
                // paid and 10.0 saved, if sub and mul do plain subtraction and multiplication.
                double singlePrice = CalculateUtils.sub(Double.parseDouble(filmPrice), Double.parseDouble(filmTruePrice));
                discountPay.setText(CalculateUtils.mul(singlePrice, ticketSum) + "元");
            } else {
                discountPay.setText("0");
                actual_pay.setText(CalculateUtils.mul(Double.parseDouble(filmPrice), ticketSum) + "元");
            }
        }
    }

    /**
     * Creates the order on the server and returns a map holding OrderID and AccountAndOrderStr,
     * the string passed to the payment SDK.
     */
    class PayAsy extends AsyncTask<String, Void, Map<String, String>> {

        @Override
        protected Map<String, String> doInBackground(String... strings) {
            // This local value, not the isDiscount field, is the flag sent to the server, and it
            // is decided by the same carrier test as the displayed prices.
            String isDiscount = "0";//不优惠
            if (OperatorUtils.execute(pref.getString("userphone")).equals("联通")) {
                isDiscount = "1";//优惠
            }
            MovieParser movieParser = new MovieParser();
            return movieParser.cinemaConfirm1(filmId, ticketSum + "", isDiscount, "");
        }

        @Override
        protected void onPostExecute(Map<String, String> s) {
            super.onPostExecute(s);
            if (s != null && !s.equals("")) {
                // orderID is stored before payTrue starts, so mHandler can read it when the
                // payment result arrives.
                orderID = s.get("OrderID");
                payTrue(s.get("AccountAndOrderStr"));
            }

        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> payMap = (Map<String, String>) msg.obj;
                    String resultStatus = payMap.get("resultStatus");
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                        Intent intent = new Intent(MovieDetailActivity.this, MovieOrderDetailActivity.class);
                        // The order screen is given the id returned by PayAsy.
                        intent.putExtra("orderId", orderID);
                        startActivity(intent);
                        MovieDetailActivity.this.finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为“8000”则代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        Toast.makeText(MovieDetailActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Intent intent = new Intent(MovieDetailActivity.this, CommonsActivity.class);
                        // CommonsActivity picks its content from the "tag" extra, and result=false
                        // asks it to show a failed outcome.
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", "ApplyResultFm");
                        bundle.putBoolean("result", false);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Shows whatever object came in the message.
                    Toast.makeText(MovieDetailActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    class MydetailAsy extends AsyncTask<String, Void, DetailInfo> {

        @Override
        protected DetailInfo doInBackground(String... strings) {
            MovieParser movieParser = new MovieParser();
            // Blocking network or parse work, which is why it runs in doInBackground.
            return movieParser.detailInfo(filmId);
        }

        @Override
        protected void onPostExecute(DetailInfo detailInfo) {
            super.onPostExecute(detailInfo);

            // On a null result no view is updated and detailInfoO stays null, so ticket picks are
            // ignored.
            if (detailInfo != null) {
                detailInfoO = detailInfo;
                CinemaInfo cinemaInfo = detailInfo.getCinemaInfo();
                FilmInfo filmInfo = detailInfo.getFilmInfo();
                cinemaName.setText(cinemaInfo.getCinemaName());
                filmName.setText(filmInfo.getFilmName());
                address.setText(cinemaInfo.getAddress());
                cinemaPhone.setText(cinemaInfo.getCinemaPhone());
                filmTimeLength.setText(filmInfo.getFilmTimeLength() + "分钟");
                sum.setText("1张");
                if (filmInfoDe != null) {
                    filmInfoDes.setText(filmInfoDe);
                }
                // The first display uses the raw strings without parsing, so "35" shows as "35元"
                // here but as "35.0元" after a ticket pick.
                String filmPrice = detailInfoO.getFilmInfo().getFilmPrice();
                price.setText(filmPrice + "元");
                if (OperatorUtils.execute(pref.getString("userphone")).equals("联通")) {
                    actual_pay.setText(filmTruePrice + "元");
                    // This is the one-ticket saving, with no multiplication.
                    discountPay.setText(CalculateUtils.sub(Double.parseDouble(filmPrice), Double.parseDouble(filmTruePrice)) + "元");
                } else {
                    discountPay.setText("0");
                    actual_pay.setText(filmPrice + "元");
                }

            }
        }
    }


    /**
     * Starts the SDK payment for the order string from PayAsy.
     */
    void payTrue(final String info) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(MovieDetailActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(info, true);
                Log.i("msp", result.toString());

                // The result goes back through mHandler because this code runs on a worker thread
                // and cannot touch the UI.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
