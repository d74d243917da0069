/*
 * Bundles extra data for the start page: a message count and message type as strings, a system
 * message bean and a notice bean. The fields are independent, and nothing links msgCount to either
 * bean.
 */
package com.bratetra.community.vo.home;

import com.bratetra.community.vo.SysMsgModel;

import java.io.Serializable;

/*启动首页辅助对象*/
public class IndexExtVo implements Serializable{
	private static final long serialVersionUID = 1L;
    private String  msgCount;
    private String msgModel;
	private SysMsgModel msgModelbean;
    public SysMsgModel getMsgModelbean() {
		return msgModelbean;
	}
	public void setMsgModelbean(SysMsgModel msgModelbean) {
		this.msgModelbean = msgModelbean;
	}
	/**
	 * Declared after the first accessors; field order has no effect on the class.
	 */
	private NoticeMsgVo mbean;
    
    
    
	public String getMsgCount() {
		return msgCount;
	}
	public void setMsgCount(String msgCount) {
		this.msgCount = msgCount;
	}
	public String getMsgModel() {
		return msgModel;
	}
	public void setMsgModel(String msgModel) {
		this.msgModel = msgModel;
	}
	public NoticeMsgVo getMbean() {
		return mbean;
	}
	public void setMbean(NoticeMsgVo mbean) {
		this.mbean = mbean;
	}

}
