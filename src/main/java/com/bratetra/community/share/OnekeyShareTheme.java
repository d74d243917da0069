package com.bratetra.community.share;

/**
 *	一键分享主题样式
 */
public enum OnekeyShareTheme {
	
	/** 经典主题 */
	CLASSIC,
	/** 天蓝色主题 */
	SKYBLUE;
	
}
