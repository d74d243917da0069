/*
 * Binds a list of StoreListVo entries to rows inflated from start_shop_item, showing each store's
 * name, introduction and logo. addList swaps in a new list and calls notifyDataSetChanged, so
 * getCount, getItem and getView read the new data on the next layout pass. Inflated rows are
 * reused through a ViewHolder kept as the view's tag. Logos load asynchronously through the
 * ImageLoader taken from the application instance, cached in memory and on disk.
 */
package com.bratetra.community.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.vo.home.StoreListVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 开始购物Adapter
 */
public class V2StartShoppingAdapter extends BaseAdapter {

    /**
     * Starts empty rather than null, so getCount returns 0 and the list draws no rows until
     * addList is called.
     */
    private List<StoreListVo> mStoreList= new ArrayList<>(); // 数据信息
    private ImageLoader imgLoader = null;
    private Context mContext;
    private DisplayImageOptions options;

    public V2StartShoppingAdapter(Context context) {
        mContext=context;
        imgLoader = CustomerApplication.getInstance().getImgageLoad();
        // The loading drawable shows until the download finishes and the fail drawable replaces it
        // on error; RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_goods_loading_samll)
                .showImageOnFail(R.drawable.default_goods_load_fail_samll)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        return mStoreList.size();
    }

    @Override
    public Object getItem(int position) {
        return mStoreList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a store when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh=null;
        // Only a fresh row is inflated and has its children looked up; a reused row gets its
        // holder back from the tag.
        if(convertView==null){
            vh=new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.start_shop_item,null);
            vh.storeLog= (ImageView) convertView.findViewById(R.id.store_img);
            vh.storeName= (TextView) convertView.findViewById(R.id.store_name);
            vh.storeIntroduction= (TextView) convertView.findViewById(R.id.store_introdution);
            vh.defaultImg= (ImageView) convertView.findViewById(R.id.store_img_refresh);
            vh.conNum= (TextView) convertView.findViewById(R.id.co_num);
            convertView.setTag(vh);
        }else{
            vh= (ViewHolder) convertView.getTag();
        }
        StoreListVo stroListVo=mStoreList.get(position);
        vh.storeIntroduction.setText(stroListVo.getStoreIntroduction());
        vh.storeName.setText(stroListVo.getStoreName());
        // TextUtils.isEmpty treats null and "" alike, so a store with either shows the
        // store_img_refresh image and no download starts.
        if(TextUtils.isEmpty(stroListVo.getStoreLog())){// 如果店铺图片不存在
            vh.defaultImg.setVisibility(View.VISIBLE);
        }else{
            vh.defaultImg.setVisibility(View.GONE);
            imgLoader.displayImage(stroListVo.getStoreLog()+"/ys3",vh.storeLog,options);
        }
        // The count view is set to "0" for every row; nothing from StoreListVo feeds it.
        vh.conNum.setText("0");
        return convertView;
    }
    private class ViewHolder{
        public ImageView storeLog;
        public TextView storeName;
        public TextView storeIntroduction;
        public ImageView defaultImg;
        public TextView conNum;
    }

    /**
     * Replaces the contents rather than appending: calling with 3 stores after 5 leaves 3 rows.
     * ArrayList.addAll throws NullPointerException on a null argument, so callers must pass a
     * list, possibly empty.
     */
    public void addList(List<StoreListVo> storeList) {
        mStoreList.clear();
        mStoreList.addAll(storeList);
        notifyDataSetChanged();
    }


}
