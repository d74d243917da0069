/*
 * Binds a list of PayInfoVo entries to rows that show a payment type's name and, for three known
 * type IDs, a logo. getView reuses a row and its ViewHolder when the list hands one back, then
 * fills it from the item at that position in mList.
 */
package com.bratetra.community.adapter.fee;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.ArrayListAdapter;
import com.bratetra.community.vo.fee.PayInfoVo;

public class PayTypeInfoAdapter extends ArrayListAdapter<PayInfoVo> {
	private LayoutInflater inflater;
	
	public PayTypeInfoAdapter(Context mContext) {
		super(mContext);
		inflater=LayoutInflater.from(mContext);
	}

	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		// A row is inflated only when there is none to reuse. Its holder is stored as the view's
		// tag, so later binds skip the findViewById lookups.
		if(view==null){
			view=inflater.inflate(R.layout.list_item_paytype, null);
			holder=new ViewHolder(view);
			view.setTag(holder);
		}else{
			holder=(ViewHolder)view.getTag();
		}
		PayInfoVo vo=mList.get(position);
	    holder.tv_payname.setText(vo.getPayTypeName());
	    // The ID is compared as a string, and an ID other than "17", "18" or "19" sets no logo
	    // here.
	    if(vo.getPayTypeID().equals("17")){
	    	holder.img_paylog.setBackgroundResource(R.drawable.ic_apply);
	    }else if(vo.getPayTypeID().equals("18")){
	    	holder.img_paylog.setBackgroundResource(R.drawable.weplogo);
	    }else if(vo.getPayTypeID().equals("19")){
	    	holder.img_paylog.setBackgroundResource(R.drawable.yiwtbc_logo);
	    }
		return view;
	}

	static class ViewHolder{
		TextView tv_payname;
		ImageView img_paylog;
		public ViewHolder(View view){
			tv_payname=(TextView)view.findViewById(R.id.tv_payname);
			img_paylog=(ImageView)view.findViewById(R.id.img_paylog);
		}
	}
	
}
