/*
 * Loads the user's film orders in a background AsyncTask through MovieParser.myOrder, then binds
 * them to the list on the main thread with a MovieOrderApapter. A row tap and the adapter's
 * unpaid-state callback both go through openDetail, which starts MovieOrderDetailActivity with the
 * order ID under the "orderId" extra. The back layout finishes the activity.
 */
package com.bratetra.community.ui.activity.movie;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.MovieOrderApapter;
import com.bratetra.community.handler.parser.MovieParser;
import com.bratetra.community.listener.NoPayOnClickLisner;
import com.bratetra.community.ui.activity.BaseAbsActivity;
import com.bratetra.community.vo.OrderInfo;

import java.util.List;

/**
 * Lists the user's film orders; tapping a row, or the state of an unpaid one, opens that order's
 * detail by its order ID.
 */
public class MovieOrderActivity extends BaseAbsActivity implements View.OnClickListener {
    private LinearLayout back;
    private ListView listview;
    private MovieOrderApapter apapter;
    @Override
    public int getLayoutResID() {
        return R.layout.activity_movie_order;
    }

    @Override
    public void initView() {
        super.initView();
        back=(LinearLayout) findViewById(R.id.back);
        listview=(ListView) findViewById(R.id.listview);
        // The row listener is set before any adapter exists, and the cast below assumes the
        // adapter's items are OrderInfo objects.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                OrderInfo orderInfo= (OrderInfo) adapterView.getItemAtPosition(i);
                openDetail(orderInfo.getOrderID());
            }
        });
        back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Started from initData, so the listeners set in initView are already in place when the
        // list is filled.
        new OrderAsy().execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    private void openDetail(String orderId) {
        Intent intent=new Intent(MovieOrderActivity.this,MovieOrderDetailActivity.class);
        intent.putExtra("orderId",orderId);
        startActivity(intent);
    }

    class OrderAsy extends AsyncTask<String, Void,List<OrderInfo> >{

        @Override
        protected List<OrderInfo> doInBackground(String... strings) {
            MovieParser parser=new MovieParser();
            // Runs off the main thread, so the parser's work does not block the UI.
            return  parser.myOrder();
        }

        @Override
        protected void onPostExecute(List<OrderInfo> orderInfos) {
            super.onPostExecute(orderInfos);
            // A null result leaves the list without an adapter, so the screen stays empty and no
            // message is shown.
            if (orderInfos!=null){
                apapter=new MovieOrderApapter(MovieOrderActivity.this, orderInfos);
                // 未支付订单点击状态：到订单详情去支付
                apapter.setLisner(new NoPayOnClickLisner() {
                    @Override
                    public void click(String onr_id) {
                        openDetail(onr_id);
                    }
                });
                listview.setAdapter(apapter);
            }
        }
    }
}
