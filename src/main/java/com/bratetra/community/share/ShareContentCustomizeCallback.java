package com.bratetra.community.share;

import cn.sharesdk.framework.Platform;

/**
 *	分享内容改变接口
 */
public interface ShareContentCustomizeCallback {
	
	/** 分享内容改变时回调 */
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
	
}
