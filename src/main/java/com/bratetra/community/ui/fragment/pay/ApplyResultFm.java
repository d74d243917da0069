/*
 * Shows the outcome of a payment: either a failure image or a success panel filled in by a
 * background order lookup. The outcome flag, an order number and a result string travel in the
 * fragment arguments set by newInstance. initData clears the fields and reads those arguments. On
 * success it starts PayOrderSureAsy with the result string, and that task's onPostExecute fills
 * the fields or shows a toast. The title bar's right button then either opens the bill list or
 * just closes the host activity, depending on the same flag.
 */
package com.bratetra.community.ui.fragment.pay;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.handler.parser.pay.AlipayParser;
import com.bratetra.community.ui.activity.me.PayBillActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.OrderPaySuccessVo;

public class ApplyResultFm extends BaseAbsFragment {

    /**
     * Argument keys shared by newInstance and initData.
     */
    public static final String EXTRA_RESUT = "result";
    public static final String EXTRA_ORDERID = "order_no";
    public static final String EXTRA_RESUT_STR = "resultStr";
    /**
     * Outcome flag from the arguments; initData and the right-button handler both branch on it.
     */
    private boolean result = true;
    private String order_no;
    private String resultStr = "";
    private TitleBar mTitleBar;
    private View img_fail, lay_success;
    private TextView txt_no, txt_fee_name, txt_fee_way, txt_fee, txt_ctime;

    private Dialog loadDlg;
    public static final String TAG = "ApplyResultFm";

    public static Fragment newInstance(Boolean result, String order_no, String resultStr) {
        ApplyResultFm f = new ApplyResultFm();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_RESUT, result);
        bundle.putString(EXTRA_ORDERID, order_no);
        bundle.putString(EXTRA_RESUT_STR, resultStr);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_pay_result;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
        img_fail = v.findViewById(R.id.img_fail);
        lay_success = v.findViewById(R.id.lay_success);
        txt_no = (TextView) v.findViewById(R.id.txt_no);
        txt_fee_name = (TextView) v.findViewById(R.id.txt_fee_name);
        txt_fee_way = (TextView) v.findViewById(R.id.txt_fee_way);
        txt_fee = (TextView) v.findViewById(R.id.txt_fee);
        txt_ctime = (TextView) v.findViewById(R.id.txt_ctime);
    }

    @Override
    public void initData() {
        super.initData();
        mTitleBar.setTitle("支付详情");
        mTitleBar.showRightBtn();
        mTitleBar.setRightBtnText("完成");
        // Resets the fields so they show blanks and a zero amount until the lookup fills them.
        clearValue();
        // A missing flag defaults to true, so the success layout and its lookup are used.
        result = getArguments().getBoolean(EXTRA_RESUT, true);
        order_no = getArguments().getString(EXTRA_ORDERID);
        resultStr = getArguments().getString(EXTRA_RESUT_STR);
        if (result) {
            img_fail.setVisibility(View.GONE);
            lay_success.setVisibility(View.VISIBLE);
            PayOrderSureAsy asy = new PayOrderSureAsy(resultStr);
            asy.execute();
        } else {
            img_fail.setVisibility(View.VISIBLE);
            lay_success.setVisibility(View.GONE);
            // On failure the right button gets a different label and only finishes the activity.
            mTitleBar.setRightBtnText("返回");
        }
    }

    void clearValue(){
        txt_no.setText("");
        txt_fee_name.setText("");
        txt_fee_way.setText("");
        txt_fee.setText("￥0.00");
        txt_ctime.setText("");
    }

    @Override
    public void initEvents() {
        super.initEvents();
        mTitleBar.setOnRightBtnClickListener(new TitleBar.OnRightBtnClickListener() {

            @Override
            public void onClick(View view) {
                if (result) {
                    // Opens the bill list at position 2 with a success type, then finishes this
                    // activity so Back does not return to it.
                    Intent intent = new Intent(mActivity, PayBillActivity.class);
                    intent.putExtra("currentPosition", 2);
                    intent.putExtra("type", "type_success");
                    startActivity(intent);
                    mActivity.finish();
                } else {
                    mActivity.finish();
                }
            }
        });
    }

    class PayOrderSureAsy extends AsyncTask<Void, Void, OrderPaySuccessVo> {

        /**
         * This string shadows the outer boolean result, so inside the task result means the
         * payment result string.
         */
        private String result;

        public PayOrderSureAsy(String result) {
            this.result = result;
        }

        @Override
        protected OrderPaySuccessVo doInBackground(Void... params) {
            AlipayParser parser = new AlipayParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(ApplyResultFm.this);
            // Sends the payment result string to the parser; a null return leads to the toast in
            // onPostExecute.
            return parser.orderSuccess(result);
        }

        @Override
        protected void onPreExecute() {
            // Shown on every lookup and dismissed in onPostExecute before the result is checked.
            loadDlg = BuAlertDialog.builder(mContext, "正在处理，请稍等...");
            loadDlg.show();
        }

        @Override
        protected void onPostExecute(OrderPaySuccessVo result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            if (result != null) {
                txt_no.setText(result.getOrderID());
                txt_fee_name.setText(result.getProTypeStr());
                txt_fee_way.setText(result.getPayWayStr());
                // The sum is in hundredths: 1234 becomes 1234 / 100.0 = 12.34 and is shown after
                // the currency sign, while 1200 prints as 12.0.
                int money = result.getSumMoney();
                double d = 100.00;
                txt_fee.setText("￥" + money / d);
                txt_ctime.setText(result.getPayTimeStr());
            } else {
                showToast("订单获取失败！");
            }
        }
    }

}
