/*
 * Builds a screen from the activity_homemaking layout, which it hands to the base activity through
 * getLayoutResID. initView runs the base setup first, then looks up a back row and a list view and
 * makes this activity the back row's click listener.
 */
package com.bratetra.community.ui.activity.homemaking;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bratetra.community.R;
import com.bratetra.community.ui.activity.BaseAbsActivity;

public class HomemakingActivity extends BaseAbsActivity implements View.OnClickListener{
    LinearLayout back;
    ListView listView;
    @Override
    public int getLayoutResID() {
        return R.layout.activity_homemaking;
    }

    @Override
    public void initView() {
        super.initView();
        back= (LinearLayout) findViewById(R.id.back);
        listView= (ListView) findViewById(R.id.listview);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }
}
