/*
 * Shows the image strings passed as arguments in a grid titled as the shop album, wrapping each
 * one in a ShopImageVo for the adapter. Tapping a cell opens CommonsActivity hosting
 * "ImgGalleryFm" with the whole array and the tapped position.
 */
package com.bratetra.community.ui.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.shop.ShopImageGridAdapter;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.ShopImageVo;

import java.util.ArrayList;
import java.util.List;

public class ShopImagesFm extends BaseAbsFragment {
	
	public static final String TAG = "ShopImagesFm";
	
	/**
	 * Argument key for the image array; it is reused as the key when the array is passed on to the
	 * gallery.
	 */
	public static final String EXTRE_IMAGES ="Images";
	private String[] images;
	private String image;
	private TitleBar mTitleBar;
	private GridView grid_image;
	private ShopImageGridAdapter mAdapter;
	/**
	 * Filled once in initData, then copied into the adapter's list.
	 */
	List<ShopImageVo> listimageVos=new ArrayList<ShopImageVo>();
	
	public static Fragment newInstance(String[] images) {
		
		ShopImagesFm f = new ShopImagesFm();
		
		Bundle bundle = new Bundle();
		bundle.putStringArray(EXTRE_IMAGES, images);
		
		f.setArguments(bundle);
		
		return f;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.fm_store_images;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
        mTitleBar=(TitleBar)v.findViewById(R.id.title_bar);
        grid_image=(GridView)v.findViewById(R.id.grid_image);
	}
	@Override
	public void initData() {
		super.initData();
		 mTitleBar.showBack();
		 mTitleBar.setTitle("店铺相册");
		 
		 images=getArguments().getStringArray(EXTRE_IMAGES);
		 // Images keep their argument order, so a grid position equals the index into the array
		 // sent to the gallery.
		 for (int i = 0; i < images.length; i++) {
			 image=images[i];
			 ShopImageVo imageVo=new ShopImageVo();
			 imageVo.setImage(image);
			 listimageVos.add(imageVo);
		 }
		 
		 mAdapter=new ShopImageGridAdapter(mActivity);
		 grid_image.setAdapter(mAdapter);
		 
		 mAdapter.getList().addAll(listimageVos);
		 mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void initEvents() {
		super.initEvents();
		grid_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent mintent = new Intent(mActivity, CommonsActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("tag", "ImgGalleryFm");
				bundle.putStringArray(EXTRE_IMAGES, images);
		    	// The grid holds one cell per string in order, so position indexes the images
		    	// array directly.
		    	bundle.putInt("position", position);
		    	mintent.putExtras(bundle);
				startActivity(mintent);	
			}
		});
	}

}
