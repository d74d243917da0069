/*
 * Holds a reply's code, message and payload, all as strings; the payload has no typed form here,
 * so any structured data stays as text.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class GenReturnVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String msg;
	private String obj;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getObj() {
		return obj;
	}

	public void setObj(String obj) {
		this.obj = obj;
	}
}
