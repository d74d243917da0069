/*
 * Displays one property-management record, with a name, a contact and a phone number, from an
 * inflated layout. The contact and phone strings are formatted through string resources. A tap on
 * the phone area is forwarded to an optional listener, and the item does nothing else with the
 * tap.
 */
package com.bratetra.community.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.community.R;

//物业信息
public class WyInfoItem extends LinearLayout implements View.OnClickListener {
    private TextView txt_wy_name,txt_wy_contacts,txt_wy_tel;
    private View lay_tel;
    private OnPhoneCallListener onCallListener;

    /**
     * Both constructors run the same `init`, so the item works whether it is built in code or
     * declared in XML.
     */
    public WyInfoItem(Context context) {
        super(context);
        init(context);
    }

    public WyInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.widgets_wyinfo_item,this);
        txt_wy_name = findViewById(R.id.txt_wy_name);
        txt_wy_contacts = findViewById(R.id.txt_wy_contacts);
        txt_wy_tel = findViewById(R.id.txt_wy_tel);
        lay_tel = findViewById(R.id.lay_tel);
        // The phone area is the only child given a click handler.
        lay_tel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        if(id==R.id.lay_tel)
        {
            // With no listener set, the tap is dropped and nothing is dialled here.
            if(onCallListener!=null)
            {
                onCallListener.onClick(view);
            }
        }

    }

    public void setName(String text){
        txt_wy_name.setText(text);
    }
    public void setContacts(String constactName){
        // The name is inserted into a format string resource rather than shown on its own. The
        // phone setter below works the same way.
        txt_wy_contacts.setText(getResources().getString(R.string.star_wy_contacts,constactName));
    }
    public void setPhone(String phone){
        txt_wy_tel.setText(getResources().getString(R.string.star_wy_tel,phone));
    }

    /**
     * 设置事件监听
     * @param val 拨打电话监听
     */
    public void setOnCallListener(OnPhoneCallListener val)
    {
        // Replaces any earlier listener, and null turns tap forwarding off.
        onCallListener=val;
    }

    /**
     * 点击拨打电话事件
     */
    public interface OnPhoneCallListener {
        void onClick(View v);
    }

}
