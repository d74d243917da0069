/*
 * Reads every image row from external media storage and groups the file paths by the display name
 * of the folder that holds them. The result maps each bucket name to its images in descending _ID
 * order, or is null when the query returns no rows.
 */
package com.bratetra.community.handler.parser;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.bratetra.community.vo.PicItemVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <p />通过MediaStore获取设备上的图片信息的辅助类
 *
 */
public class MediaStoreParser {
	/**
	 * 获取设备上所有图片，并根据父目录分类组织数据结构
	 * @param context
	 * @return 按父目录分组的图片，没有图片时为null
	 */
    public static Map<String, ArrayList<PicItemVo>> getPicsFromMedia(Context context) {
        Map<String, ArrayList<PicItemVo>> tempPicData = null;

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // Rows with higher _ID values come first. Because each row is appended to its folder's
        // list in cursor order, every list keeps that order.
        String sortOrder = MediaStore.Images.Media._ID + " desc";
        String[] projection = {
        	MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        	MediaStore.Images.Media.DATA,
        };
        
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(uri, projection, null, null, sortOrder);
        
        if (cur.getCount() > 0) {
        	tempPicData = new HashMap<String, ArrayList<PicItemVo>>();
        	
        	while (cur.moveToNext()) {
        		//图片的父目录
        		String bucketDisplayName = cur.getString(cur.getColumnIndex(projection[0]));
        		//图片的绝对地址
        		String picPath = cur.getString(cur.getColumnIndex(projection[1]));
        		
        		// A bucket not yet in the map starts a new list. For example, rows in folders A,
        		// B, A give {A: [first, third], B: [second]}.
        		ArrayList<PicItemVo> picsList = tempPicData.get(bucketDisplayName);
        		
        		PicItemVo item = new PicItemVo(picPath);
        		if (null != picsList) {
        			//若父目录已建立过映射图片数据
        			picsList.add(item);
        		} else {
        			//若父目录未建立过映射图片数据
        			picsList = new ArrayList<PicItemVo>();
        			
        			picsList.add(item);
        			
        			tempPicData.put(bucketDisplayName, picsList);
        		}
        	}
        	cur.close();
        }
    	
        return tempPicData;
    }
    
}
