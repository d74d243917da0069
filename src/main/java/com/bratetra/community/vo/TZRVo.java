/*
 * Declares a serializable type with no fields or methods, only a fixed serialization version.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class TZRVo implements Serializable {

	private static final long serialVersionUID = 1L;
}
