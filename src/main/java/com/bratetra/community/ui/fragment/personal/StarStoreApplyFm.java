/*
 * Shows a shop's progress toward star-shop status from a ShopBaseInfoVo passed in the fragment
 * arguments. newInstance stores the bean under EXTRA_EDITBEAN and initData reads it back: without
 * it the screen shows a notice and closes; with it, each of two flags controls one check icon,
 * both flags together reveal the property section and completion text, and property info adds one
 * contact row.
 */
package com.bratetra.community.ui.fragment.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.ui.widgets.WyInfoItem;
import com.bratetra.community.vo.PropertyVo;
import com.bratetra.community.vo.ShopBaseInfoVo;

import java.io.Serializable;

public class StarStoreApplyFm extends BaseAbsFragment {
	public static final String TAG = "StarStoreApplyFm";
	public static final String EXTRA_EDITBEAN = "ApplyEditbean";
	
	private TitleBar mTitleBar;
	private TextView tv_du, tv_apply_wuye;
	private ImageView img_iscertificateImg, img_ishot;
	private ShopBaseInfoVo baseInfoVo = null;
	private PropertyVo proBean;
	private LinearLayout lay_content;
	private View lay_wyinfo;
	/**
	 * Accepts any Serializable, but initData casts it to ShopBaseInfoVo.
	 */
	public static Fragment newInstance(Serializable bean) {
		StarStoreApplyFm f = new StarStoreApplyFm();
		Bundle bundle = new Bundle();
		bundle.putSerializable(EXTRA_EDITBEAN, bean);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_personal_apply;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		lay_wyinfo = (View) v.findViewById(R.id.lay_wyinfo);
		lay_content = (LinearLayout) v.findViewById(R.id.lay_content);
		img_iscertificateImg = (ImageView) v.findViewById(R.id.img_iscertificateImg);
		img_ishot = (ImageView) v.findViewById(R.id.img_ishot);
		tv_du = (TextView) v.findViewById(R.id.tv_du);
		tv_apply_wuye = (TextView) v.findViewById(R.id.tv_apply_wuye);
	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		mTitleBar.setTitle("申请明星店铺");
		baseInfoVo = (ShopBaseInfoVo) getArguments().getSerializable(EXTRA_EDITBEAN);
		if(baseInfoVo == null){
			showToast("您的店铺审核通过后，才能申请明星店铺哦");
			mActivity.finish();
		}else{
			// Flags are compared with the string "true"; any other value hides the icon.
			if(baseInfoVo.getIsCertificateImg().equals("true"))
				img_iscertificateImg.setVisibility(View.VISIBLE);
			else
				img_iscertificateImg.setVisibility(View.GONE);
			
			if(baseInfoVo.getIsHot().equals("true"))
				img_ishot.setVisibility(View.VISIBLE);
			else
				img_ishot.setVisibility(View.GONE);
			
			// Only when both flags are "true" is the completion text set and the property section
			// shown; otherwise tv_du keeps its layout text.
			if(baseInfoVo.getIsCertificateImg().equals("true") && baseInfoVo.getIsHot().equals("true")){
				tv_du.setText("您的店铺当前完成度：" + "100%");
				lay_wyinfo.setVisibility(View.VISIBLE);
				tv_apply_wuye.setVisibility(View.VISIBLE);
			}else{
				lay_wyinfo.setVisibility(View.GONE);
				tv_apply_wuye.setVisibility(View.GONE);
			}
			

			// The empty branch skips the row when property info is null or empty; only other
			// values continue.
			if (baseInfoVo.getPropertyInfos() == null || baseInfoVo.getPropertyInfos().equals(""));
			else{
				proBean = new PropertyVo();
				proBean = baseInfoVo.getmBean();
				proBean.getCommunityPeople();
				loadTestData();
			}
		}
		
	}

	/**
	 * Adds one WyInfoItem to lay_content, filled from proBean's company, contact person and phone;
	 * initData calls it at most once.
	 */
	private void loadTestData() {
		WyInfoItem item = new WyInfoItem(mActivity);
		item.setName(proBean.getPropertyCompany());
		item.setContacts(proBean.getCommunityPeople());
		item.setPhone(proBean.getCommunityTel());
		lay_content.addView(item);
	}

}
