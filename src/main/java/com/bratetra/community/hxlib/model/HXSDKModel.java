/*
 * Abstract settings store for the chat SDK: each setting has a setter and a getter, and subclasses
 * choose where the values live. isDebugMode is the only method with a body, and it answers false
 * unless overridden.
 */
package com.bratetra.community.hxlib.model;

/**
 * 环信SDK的设置项：消息提醒、声音、震动、扬声器等，由子类决定存放位置。
 */
public abstract class HXSDKModel {

	public abstract void setSettingMsgNotification(boolean paramBoolean);

	/** 是否开启新消息提醒 */
	public abstract boolean getSettingMsgNotification();

	public abstract void setSettingMsgSound(boolean paramBoolean);

	/** 新消息是否响铃 */
	public abstract boolean getSettingMsgSound();

	public abstract void setSettingMsgVibrate(boolean paramBoolean);

	/** 新消息是否震动 */
	public abstract boolean getSettingMsgVibrate();

	public abstract void setSettingMsgSpeaker(boolean paramBoolean);

	/** 语音消息是否用扬声器播放 */
	public abstract boolean getSettingMsgSpeaker();

	/**
	 * 应用主进程名；SDK只在这个进程里初始化
	 */
	public abstract String getAppProcessName();

	/**
	 * 记录服务器上是否有新版本
	 */
	public abstract void setNewVersion(boolean paramBoolean);

	/**
	 * 是否以调试模式初始化SDK
	 */
	public boolean isDebugMode() {
		// Subclasses override this to turn debug mode on.
		return false;
	}
}
