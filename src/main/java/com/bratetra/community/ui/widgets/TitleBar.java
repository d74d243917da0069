/*
 * Builds a reusable title bar by inflating a fixed layout into itself and wiring seven clickable
 * children (two back areas, a "next" area, three icons and a right button) to one shared click
 * handler. `onClick` dispatches on the clicked view's id to whichever optional listener the host
 * has set through the setter methods. The primary back area is the only child with a default
 * action: it finishes the host Activity when no listener is set. The remaining public methods
 * change title text, colours, icons and child visibility on the views found during `init`.
 */
package com.bratetra.community.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;

/**
 * 标题控件
 */
public class TitleBar extends LinearLayout implements View.OnClickListener {
    private RelativeLayout next_lay,back_lay,back_lay2;
    private ImageView img_opt_fixed,img_opt_cus,img_opt_favorite,back_icon;
    private Button btn_right;
    private TextView title;
    /**
     * Host screen, kept so the primary back area can finish it when no return listener is set.
     */
    private Activity mActivity;
    private LinearLayout root_lay;
    /**
     * Each listener stays null until its setter is called. A null listener makes that child's
     * click a no-op, except for the primary back area.
     */
    private OnReturnClickListener onReturnListener;
    private OnRightCusImgClickListener onRightCusLisener;
    private OnRightFixedImgClickListener onRightFixedImgLisener;
    private OnRightBtnClickListener onRightBtnClickListener;
    private OnFavoriteClickListener onFavoriteClickListener;
    private OnNextClickListener onNextClickListener;
    private OnLeftBtnClickListener onLeftBtnClickListener;

    /**
     * Two-argument form used when the bar is declared in an XML layout. The context passed in must
     * be an Activity.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The cast throws ClassCastException for any non-Activity context, such as the application
        // context.
        mActivity = (Activity) context;
        // Inflating with this as the root attaches the layout's children to the bar itself, so the
        // lookups below must come after it.
        LayoutInflater.from(context).inflate(R.layout.widgets_title_bar, this);
        next_lay = findViewById(R.id.next_lay);
        back_lay = findViewById(R.id.back_lay);
        back_lay2 = findViewById(R.id.back_lay2);
        img_opt_fixed = findViewById(R.id.img_opt_fixed);
        img_opt_cus = findViewById(R.id.img_opt_cus);
        img_opt_favorite = findViewById(R.id.img_opt_favorite);
        btn_right = findViewById(R.id.btn_right);
        title = findViewById(R.id.title);
        root_lay = findViewById(R.id.root_lay);
        back_icon = findViewById(R.id.back_icon);
        // Every clickable child routes to this object's `onClick`, which tells them apart by view
        // id.
        back_lay.setOnClickListener(this);
        back_lay2.setOnClickListener(this);
        next_lay.setOnClickListener(this);
        img_opt_fixed.setOnClickListener(this);
        img_opt_cus.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        img_opt_favorite.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids are compared one by one, and the first match decides which single listener runs.
        if(view.getId()==R.id.back_lay){
            if(onReturnListener!=null){
                onReturnListener.onClick(view);
            }else {
                // Default back behaviour, used only while no return listener is set.
                mActivity.finish();
            }
        }else if(view.getId()==R.id.img_opt_fixed){
            if(onRightFixedImgLisener!=null){
                onRightFixedImgLisener.onClick(view);
            }
        }else if(view.getId()==R.id.img_opt_cus){
            if(onRightCusLisener!=null){
                onRightCusLisener.onClick(view);
            }
        }
        else if(view.getId() == R.id.img_opt_favorite){
            if(onFavoriteClickListener!=null){
                onFavoriteClickListener.onClick(view);
            }
        }else if(view.getId() == R.id.next_lay){
            if(onNextClickListener!=null){
                onNextClickListener.onClick(view);
            }
        }else if(view.getId() == R.id.btn_right){
            if(onRightBtnClickListener!=null){
                onRightBtnClickListener.onClick(view);
            }
        }
        else if(view.getId() == R.id.back_lay2){
            // Unlike the primary back area, the second back area has no fallback, so it does
            // nothing without a listener.
            if(onLeftBtnClickListener!=null){
                onLeftBtnClickListener.onClick(view);
            }
        }
    }

    public void setTitle(String titel) {
        title.setText(titel);
    }
    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    /**
     * Takes a colour value, not a resource id, and paints `root_lay` rather than the bar itself.
     * It is a different overload from View.setBackground(Drawable).
     */
    public void setBackground(int color) {
        root_lay.setBackgroundColor(color);
    }

    public void setBackImg(Drawable backImg) {
        back_icon.setImageDrawable(backImg);
    }

    /**
     * The int is treated as a string resource id by TextView, so a number that is not a valid id
     * makes the lookup throw Resources.NotFoundException.
     */
    public void setTitle(int titel) {
        title.setText(titel);
    }


    public void showBack(){
        back_lay.setVisibility(VISIBLE);
    }
    public void showBackGone(){
        // GONE also frees the space the area took, which INVISIBLE would keep.
        back_lay.setVisibility(GONE);
    }
    public void showBack2(){
        back_lay2.setVisibility(VISIBLE);
    }
    public void showBackGone2(){
        back_lay2.setVisibility(GONE);
    }
    public void showImgFixed(){
        img_opt_fixed.setVisibility(VISIBLE);
    }
    public void hiddenImgFixed(){
        img_opt_fixed.setVisibility(GONE);
    }
    public void showImgCus(){
        img_opt_cus.setVisibility(VISIBLE);
    }
    /**
     * Only swaps the icon; call `showImgCus` separately to make it visible.
     */
    public void setImgCusRes(int res){
        img_opt_cus.setImageResource(res);
    }


    /**
     * Sets the icon of the fixed image, not the custom one.
     */
    public void setImgCusFixed(int res){
        img_opt_fixed.setImageResource(res);
    }
    public void showRightBtn(){
        btn_right.setVisibility(VISIBLE);
    }
    public void setRightBtnText(String text){
        btn_right.setText(text);
    }
    public void showFavoriteImg(){
        img_opt_favorite.setVisibility(VISIBLE);
    }
    public void hiddenFavoriteImg(){
        img_opt_favorite.setVisibility(GONE);
    }
    public void setFavoriteImg(int res){
        img_opt_favorite.setImageResource(res);
    }
    public void showNext(){
        next_lay.setVisibility(VISIBLE);
    }


    /**
     * Setting a listener replaces the default finish() call, and passing null brings the default
     * back.
     */
    public void setOnReturnListener(OnReturnClickListener onReturnListener){
        this.onReturnListener = onReturnListener;
    }

    public void setOnRightCusLisener(OnRightCusImgClickListener onRightCusLisener) {
        this.onRightCusLisener = onRightCusLisener;
    }

    public void setOnRightFixedImgLisener(OnRightFixedImgClickListener onRightFixedImgLisener) {
        this.onRightFixedImgLisener = onRightFixedImgLisener;
    }

    public void setOnRightBtnClickListener(OnRightBtnClickListener onRightBtnClickListener) {
        this.onRightBtnClickListener = onRightBtnClickListener;
    }

    public void setOnFavoriteClickListener(OnFavoriteClickListener onFavoriteClickListener){
        this.onFavoriteClickListener = onFavoriteClickListener;
    }

    /**
     * Each setter holds a single listener, so a later call replaces the earlier one.
     */
    public void setOnNextClickListener(OnNextClickListener val)
    {
        onNextClickListener=val;
    }

    public void setOnLeftBtnClickListener(OnLeftBtnClickListener val)
    {
        onLeftBtnClickListener=val;
    }
    /**
     * 点击返回按钮事件接口
     */
    public interface OnReturnClickListener{
        void onClick(View view);
    }
    public interface OnRightCusImgClickListener{
        void onClick(View view);
    }
    public interface OnRightFixedImgClickListener{
        void onClick(View view);
    }

    /**
     * 点击收藏按钮事件接口
     */
    public interface OnFavoriteClickListener{
        void onClick(View view);
    }
    public interface OnRightBtnClickListener{
        void onClick(View view);
    }

    /**
     * 下一页事件接口
     */
    public interface OnNextClickListener
    {
        /**
         * 点击事件
         * @param view 事件源
         */
        void onClick(View view);
    }

    /**
     * 左侧按钮事件
     */
    public interface OnLeftBtnClickListener
    {
        /**
         * 點擊事件
         * @param view 事件源
         */
        void onClick(View view);
    }
}
