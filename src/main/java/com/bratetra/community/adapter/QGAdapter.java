/*
 * Binds a list of GoodsTwoVo goods to RecyclerView rows, each showing an image, a name, the
 * current price and a struck-through original price. The adapter keeps the caller's list
 * reference, so the row count and contents follow that list. Tapping a row opens BrowActivity on
 * that item's detail page, using a URL that carries the token read from preferences at the moment
 * of the tap.
 */
package com.bratetra.community.adapter;

import com.bratetra.community.conf.Constant;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.ui.activity.BrowActivity;
import com.bratetra.community.vo.GoodsTwoVo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class QGAdapter extends RecyclerView.Adapter<QGAdapter.ViewHolder>{

    private Context context;
    private List<GoodsTwoVo> list = null;
    private PreferencesUtil pref = null;
    private ImageLoader imageLoader = null;

    public QGAdapter(Context context, List<GoodsTwoVo>list) {
        this.context = context;
        this.list = list;
        imageLoader = CustomerApplication.getInstance().getImgageLoad();
        pref = new PreferencesUtil(context);
    }

    @Override
    public QGAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout params from item_qg are not applied.
        View v = LayoutInflater.from(context).inflate(R.layout.item_qg, null);
        QGAdapter.ViewHolder viewHolder = new QGAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(QGAdapter.ViewHolder holder, int position) {
        // Declared final so the click listener below captures this row's goods.
        final GoodsTwoVo goodsTwoVo = list.get(position);
        imageLoader.displayImage(goodsTwoVo.getURL(),holder.qg);
        holder.qg_name.setText(goodsTwoVo.getGoodsName());
        // getSpfVos() must return non-null here, since both price lines read from it.
        holder.qg_curprice.setText("¥"+goodsTwoVo.getSpfVos().getCurrentPriceStr());
        holder.qg_oldprice.setText("原价：¥"+goodsTwoVo.getSpfVos().getOdlPriceStr());
        // Replaced on every bind, so a recycled row opens the item it currently shows.
        holder.item_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BrowActivity.class);
                // For example, item ID 15 gives HOST + "/APPH5/store/details/15?token=" followed
                // by the stored token.
                intent.putExtra("WebURL", Constant.Url.HOST + "/APPH5/store/details/" + goodsTwoVo.getItemID() +"?token="+pref.getString("token"));
                intent.putExtra("title", "商品详情");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Size of the shared list; items added to it need a RecyclerView notify call before they
        // appear.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout item_rl;
        ImageView qg;
        TextView qg_name;
        TextView qg_curprice;
        TextView qg_oldprice;

        public ViewHolder(View itemView) {
            super(itemView);
            item_rl = (RelativeLayout) itemView.findViewById(R.id.item_rl);
            qg = (ImageView) itemView.findViewById(R.id.qg);
            qg_name = (TextView) itemView.findViewById(R.id.qg_name);
            qg_curprice = (TextView) itemView.findViewById(R.id.qg_curprice);
            qg_oldprice = (TextView) itemView.findViewById(R.id.qg_oldprice);
            // The strike-through flag is added once per holder and stays across binds, because
            // binding only changes the text.
            qg_oldprice.setPaintFlags(qg_oldprice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
