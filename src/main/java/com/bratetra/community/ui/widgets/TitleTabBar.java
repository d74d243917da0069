/*
 * Shows a two-tab switcher in a title bar, with a back area, and records in `curPos` which tab is
 * selected. A tab click restyles both tabs and then notifies the optional listener for that side.
 * Clicking the tab that is already selected does nothing. As in the plain title bar, the back area
 * finishes the host Activity unless a return listener is set.
 */
package com.bratetra.community.ui.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.community.R;

/**
 * 标题控件
 */
public class TitleTabBar extends LinearLayout implements View.OnClickListener {
    private TextView txt_right,txt_left;
    private View back_lay;
    private Activity mActivity;
    private OnReturnClickListener onReturnClickListener;
    private OnSelectLeftListener onSelectLeftListener;
    private OnSelectRightListener onSelectRightListener;
    /**
     * Only the "true" branches of the two select methods change this value, and only to 0 or 1.
     */
    private int curPos = 0;//0:left  1:right

    public TitleTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Throws ClassCastException unless the view is inflated with an Activity context.
        mActivity = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.widgets_title_tab_bar, this);
        back_lay = findViewById(R.id.back_lay);
        txt_right = findViewById(R.id.txt_right);
        txt_left = findViewById(R.id.txt_left);
        back_lay.setOnClickListener(this);
        txt_right.setOnClickListener(this);
        txt_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.back_lay){
            if(onReturnClickListener!=null){
                onReturnClickListener.onClick(view);
            }else {
                mActivity.finish();
            }
        }else if(view.getId()==R.id.txt_left){
            // Reselecting the current tab is ignored, so the listener fires only on an actual
            // change.
            if(curPos!=0){
                // Restyling runs before the listener, so the listener already sees the new
                // `curPos`.
                setSelectLeftTab(true);
                if(onSelectLeftListener!=null)
                    onSelectLeftListener.onSelect(view);
            }
        }else if(view.getId()==R.id.txt_right){
            if(curPos!=1){
                setSelectRightTab(true);
                if(onSelectRightListener!=null)
                    onSelectRightListener.onSelect(view);
            }
        }
    }

    public void showBack(){
        back_lay.setVisibility(VISIBLE);
    }
    @SuppressLint("ResourceType")
    public void setSelectRightTab(boolean isChecked){
        if(isChecked){
            curPos = 1;
            txt_right.setTextColor(getResources().getColor(R.color.white));
            txt_right.setBackgroundResource(R.drawable.title_tab_right_checked);
            setSelectLeftTab(!isChecked);
        }else {
            txt_right.setTextColor(getResources().getColor(R.color.title_tab_text));
            txt_right.setBackgroundResource(getResources().getColor(R.color.transparent));
        }
    }
    @SuppressLint("ResourceType")
    public void setSelectLeftTab(boolean isChecked){
        // Mirror of the right-tab method: true sets `curPos` to 0 and clears the right tab.
        if(isChecked){
            curPos = 0;
            txt_left.setTextColor(getResources().getColor(R.color.white));
            txt_left.setBackgroundResource(R.drawable.title_tab_left_checked);
            setSelectRightTab(!isChecked);
        }else {
            txt_left.setTextColor(getResources().getColor(R.color.title_tab_text));
            txt_left.setBackgroundResource(getResources().getColor(R.color.transparent));
        }
    }
    public void setRightTabText(String rightText){
        txt_right.setText(rightText);
    }
    public void setLeftTabText(String leftText){
        txt_left.setText(leftText);
    }
    /**
     * Each listener setter replaces the previous one. A null return listener restores the finish()
     * fallback.
     */
    public void setOnReturnClickListener(OnReturnClickListener onReturnClickListener) {
        this.onReturnClickListener = onReturnClickListener;
    }

    public void setOnSelectLeftListener(OnSelectLeftListener onSelectLeftListener) {
        this.onSelectLeftListener = onSelectLeftListener;
    }

    public void setOnSelectRightListener(OnSelectRightListener onSelectRightListener) {
        this.onSelectRightListener = onSelectRightListener;
    }

    /**
     * 点击返回按钮事件接口
     */
    public interface OnReturnClickListener{
        void onClick(View view);
    }

    /**
     * 点击左侧按钮事件接口
     */
    public interface OnSelectLeftListener{
        void onSelect(View view);
    }

    /**
     * 点击右侧按钮事件接口
     */
    public interface OnSelectRightListener{
        void onSelect(View view);
    }
}
