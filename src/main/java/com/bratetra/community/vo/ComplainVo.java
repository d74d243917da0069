/*
 * Declares a serializable type with no fields beyond its version id.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

/**
 * 投诉相关
 *
 */
public class ComplainVo implements Serializable{
	private static final long serialVersionUID = 1L;

}
