package com.bratetra.community.share;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 *	执行分享接口
 */
public interface ThemeShareCallback {
	
	/** 分享操作 */
	public void doShare(HashMap<Platform, HashMap<String,Object>> selectedPlatforms);
	
}
