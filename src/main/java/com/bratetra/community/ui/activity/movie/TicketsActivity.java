/*
 * Asks the user for a ticket count and returns it to the calling activity. The finish button
 * checks that the input is non-empty and all digits, then sets RESULT_OK with the count as the int
 * extra "sum" and closes. Back closes without setting a result.
 */
package com.bratetra.community.ui.activity.movie;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bratetra.community.R;
import com.bratetra.community.ui.activity.BaseAbsActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TicketsActivity extends BaseAbsActivity implements View.OnClickListener {

    private LinearLayout back, finish;
    private EditText ticket_num;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_tickets;
    }

    @Override
    public void initView() {
        super.initView();

        back = (LinearLayout) findViewById(R.id.back);
        ticket_num = (EditText) findViewById(R.id.ticket_num);
        finish = (LinearLayout) findViewById(R.id.finish);

        back.setOnClickListener(this);
        finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.finish:
                String tickets = ticket_num.getText().toString();
                if (tickets.equals("")) {
                    showToast("票数不能为空！");
                    return;
                }
                /**
                 * 判断输入的是否全为数字
                 */
                Pattern p = Pattern.compile("[0-9]*");
                // The pattern also matches an empty string, which is why the empty check has to
                // come first.
                Matcher m = p.matcher(tickets);
                if (!m.matches()) {
                    Toast.makeText(this, "请输入数字！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                // The input is digits only, so parseInt never sees signs or spaces, but more
                // digits than an int holds (for example "3000000000") make it throw
                // NumberFormatException; "0" is accepted.
                int sum = Integer.parseInt(tickets);
                intent.putExtra("sum", sum);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }

    }
}
