/*
 * Shows one family-service order, identified by the "orderId" intent extra that both
 * FamilyDetailActivity and FamilyOrderActivity supply. initView reads that ID and wires the back
 * button. initData then starts MyAsy, which loads an OrderInfo through familyOrderDetail off the
 * main thread and fills the text views on the main thread. MyAsy maps the order-state and
 * acceptance-state codes to Chinese labels, and the order state also to a colour and background.
 */
package com.bratetra.community.ui.activity.family;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.handler.parser.MovieParser;
import com.bratetra.community.ui.activity.BaseAbsActivity;
import com.bratetra.community.vo.OrderInfo;

public class FamilyOrderDetailActivity extends BaseAbsActivity implements View.OnClickListener {
    private LinearLayout back;
    private Button pay;
    private TextView  homeName,serviceName,buyTime,orderState,money,onState,orderID;
    private String orderId;
    @Override
    public int getLayoutResID() {
        return R.layout.activity_family_order_detail;
    }

    @Override
    public void initView() {
        super.initView();
        back=(LinearLayout) findViewById(R.id.back);
        homeName=(TextView) findViewById(R.id.homeName);
        serviceName=(TextView) findViewById(R.id.serviceName);
        buyTime=(TextView) findViewById(R.id.buyTime);
        orderState=(TextView) findViewById(R.id.orderState);
        money=(TextView) findViewById(R.id.money);
        onState=(TextView) findViewById(R.id.onState);
        orderID=(TextView) findViewById(R.id.orderID);
        pay=(Button) findViewById(R.id.pay);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Set here, before initData starts MyAsy, because doInBackground reads this field to
        // choose which order to fetch.
        orderId=getIntent().getStringExtra("orderId");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FamilyOrderDetailActivity.this.finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        new MyAsy().execute();
    }

    @Override
    public void onClick(View view) {

    }
    class MyAsy extends AsyncTask<String, Void,OrderInfo>{
        @Override
        protected OrderInfo doInBackground(String... strings) {
            MovieParser parser=new MovieParser();
            return  parser.familyOrderDetail(orderId);
        }

        @Override
        protected void onPostExecute(OrderInfo orderInfos) {
            super.onPostExecute(orderInfos);
            if (orderInfos!=null){
                // Only the codes "0" and "1" restyle the state label. Both of them hide the pay
                // button, and any other code leaves the label and button as the layout defines
                // them.
                if (orderInfos.getOrderState().equals("0")){
                    orderState.setText("未支付");
                    orderState.setTextColor(FamilyOrderDetailActivity.this.getResources().getColor(R.color.state_one));
                    orderState.setBackground(FamilyOrderDetailActivity.this.getResources().getDrawable(R.drawable.state_1bg));
                    pay.setVisibility(View.GONE);
                }else if (orderInfos.getOrderState().equals("1")){
                    orderState.setText("已支付");
                    orderState.setTextColor(FamilyOrderDetailActivity.this.getResources().getColor(R.color.state_two));
                    orderState.setBackground(FamilyOrderDetailActivity.this.getResources().getDrawable(R.drawable.state_bg));
                    pay.setVisibility(View.GONE);
                }
                homeName.setText(orderInfos.getHomeName());
                serviceName.setText("服务名称:"+orderInfos.getServiceName());
                // Keeps the first 19 characters, which for a "yyyy-MM-dd HH:mm:ss.SSS" value is
                // everything through the seconds. A shorter string would make substring throw
                // StringIndexOutOfBoundsException.
                buyTime.setText("下单时间:"+orderInfos.getBuyTime().substring(0,19));
                orderID.setText(orderInfos.getOrderID());
                // The amount is shown as returned, with the yuan unit appended and no formatting.
                money.setText(orderInfos.getMoney()+"元");
                // Codes "0", "1" and "2" map to not accepted, accepted and finished. Any other
                // code leaves the text unchanged.
                if (orderInfos.getOnState().equals("0")){
                    onState.setText("受理状态:未受理");
                }else if (orderInfos.getOnState().equals("1")){
                    onState.setText("受理状态:已受理");
                }else if (orderInfos.getOnState().equals("2")){
                    onState.setText("受理状态:已完结");
                }
            }
        }
    }
}
