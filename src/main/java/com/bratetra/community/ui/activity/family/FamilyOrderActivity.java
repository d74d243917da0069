/*
 * Lists family-service orders and opens the detail screen for the one tapped. initData starts
 * OrderAsy, which fetches the list through MovieParser.familyMyOrder off the main thread. When the
 * list is not null, OrderAsy wraps it in FamilyOrderApapter and sets that as the ListView adapter.
 * Tapping a row reads its OrderInfo back from the adapter and passes the order ID under "orderId",
 * the key FamilyOrderDetailActivity reads.
 */
package com.bratetra.community.ui.activity.family;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bratetra.community.FamilyOrderApapter;
import com.bratetra.community.R;
import com.bratetra.community.handler.parser.MovieParser;
import com.bratetra.community.ui.activity.BaseAbsActivity;
import com.bratetra.community.vo.OrderInfo;

import java.util.List;

public class FamilyOrderActivity extends BaseAbsActivity implements View.OnClickListener {
    private LinearLayout back;
    private ListView listview;
    private FamilyOrderApapter apapter;
    @Override
    public int getLayoutResID() {
        return R.layout.activity_family_order;
    }

    @Override
    public void initView() {
        super.initView();
        back=(LinearLayout) findViewById(R.id.back);
        listview=(ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getItemAtPosition asks the adapter for the row's item, so this cast holds as
                // long as FamilyOrderApapter returns OrderInfo objects.
                OrderInfo orderInfo= (OrderInfo) adapterView.getItemAtPosition(i);
                Intent intent=new Intent(FamilyOrderActivity.this,FamilyOrderDetailActivity.class);
                intent.putExtra("orderId",orderInfo.getOrderID());
                startActivity(intent);
            }
        });
        back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The list stays empty until this task completes and sets an adapter.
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
    class OrderAsy extends AsyncTask<String, Void,List<OrderInfo> >{

        @Override
        protected List<OrderInfo> doInBackground(String... strings) {
            MovieParser parser=new MovieParser();
            return  parser.familyMyOrder();
        }

        @Override
        protected void onPostExecute(List<OrderInfo> orderInfos) {
            super.onPostExecute(orderInfos);
            // A null result leaves the ListView with no adapter, while an empty list sets an
            // adapter with zero rows.
            if (orderInfos!=null){
                apapter=new FamilyOrderApapter(FamilyOrderActivity.this, (List<OrderInfo>) orderInfos);
                listview.setAdapter(apapter);
            }
        }
    }
}
