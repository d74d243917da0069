package com.bratetra.community.share;

import android.graphics.Bitmap;
import android.view.View;

/**
 *	自定义Logo类
 */
public class CustomerLogo {
	/** 未选中状态的logo，比如纯灰色的图标 */
	public Bitmap disableLogo;
	/** 被选中状态下的logo，一般图标是彩色的 */
	public Bitmap enableLogo;
	/** logo下方的文字说明 */
	public String label;
	/** 点击当前logo所触发的事件 */
	public View.OnClickListener listener;
}
