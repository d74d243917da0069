/*
 * Binds StoreBean entries to rows that show a store name and a status label derived from the
 * store's audit type code. The status area can be made clickable. getView reuses rows through a
 * ViewHolder held in the view tag. The listener is attached during binding, so rows bound before
 * setOnClickListener is called get none until they are bound again.
 */
package com.bratetra.community.adapter.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.ArrayListAdapter;
import com.bratetra.community.vo.StoreBean;

public class MyStoreAdapter extends ArrayListAdapter<StoreBean> {
	private LayoutInflater mInflater;
	private OnClickListener onClickListener;
	
	public MyStoreAdapter(Activity mContext) {
		super(mContext);
		mInflater=LayoutInflater.from(mContext);
	}

	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		if(view==null){
			view=mInflater.inflate(R.layout.list_my_store, null);
			holder=new ViewHolder(view);
			view.setTag(holder);
		}else{
			holder=(ViewHolder)view.getTag();
		}
        StoreBean bean=mList.get(position);
        holder.txt_store_name.setText(bean.getStoreName());
        String aType=bean.getAuditType();
        // The code is matched as an exact string, and "02" and "03" both map to the same edit
        // label. A code outside the listed values sets no text, and getAuditType is expected to be
        // non-null.
        if(aType.equals("01")){//待审核(可预览)
        	holder.txt_state.setText("审核中可预览");
        }else if(aType.equals("02")){//等待编辑
        	holder.txt_state.setText("编辑");
        }else if(aType.equals("03")){//需要完善
        	holder.txt_state.setText("编辑");
        }else if(aType.equals("04")){//审核未通过
        	holder.txt_state.setText("审核未通过");
        }else if(aType.equals("05")){//营业中
        	holder.txt_state.setText("上线");
        }else if(aType.equals("06")){//下线
        	holder.txt_state.setText("下线");
        }else if(aType.equals("07")){//休息
        	holder.txt_state.setText("休息");
        }else if(aType.equals("99")){//其他
        	holder.txt_state.setText("其他");
        }
        // The status area carries its StoreBean as tag, so one listener can serve every row.
        if(onClickListener!=null){
        	holder.lay_state.setOnClickListener(onClickListener);
        	holder.lay_state.setTag(bean);
        }
		return view;
	}

	public void setOnClickListener(OnClickListener onClickListener){
		this.onClickListener=onClickListener;
	}
	
	static class ViewHolder{
		TextView txt_store_name;
		TextView txt_state;
		LinearLayout lay_state;
		
		public ViewHolder(View view){
			txt_store_name=(TextView)view.findViewById(R.id.txt_store_name);
			txt_state=(TextView)view.findViewById(R.id.txt_state);
			lay_state=(LinearLayout)view.findViewById(R.id.lay_state);
		}
	}
	
}
