/*
 * Two public string fields that start empty rather than null until assigned.
 */
package com.bratetra.community.vo;

/**
 * 已安装应用的名称与包名
 */
public class AppInfo {

	public String appName = "";
	public String packageName = "";
}
