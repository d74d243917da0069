/*
 * Fetches notice lists and a single notice's detail through NoticeRequest and turns the JSON reply
 * into NoticeVo or NoticeDetailVo objects. Each method compares the reply's Code with "0000". On
 * any other Code it posts the reply's Msg to the inherited mHandler as message 10001 under the key
 * "message". On any exception it prints the trace and passes it to mExceptionListener. In both of
 * those cases, and when a list is empty, the caller gets null.
 */
package com.bratetra.community.handler.parser;

import android.os.Message;

import com.bratetra.community.handler.request.NoticeRequest;
import com.bratetra.community.vo.NoticeVo;
import com.bratetra.community.vo.property.NoticeDetailVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeParser extends BaseDataParser{
	
	/**
	 * Parameters go straight to NoticeRequest.getNoticeList, and the entries are read from
	 * Obj.AppMsgInfos. Every field is read with getString, so one entry missing a key throws and
	 * the whole page is lost: the catch reports it and null comes back, not a partial list.
	 */
	public List<NoticeVo> getNoticeList(int curPage, String communityId, String isProject,int type)
	{
		NoticeRequest request = new NoticeRequest();
		try {
			String JSONStr = request.getNoticeList(curPage, communityId, isProject,type);
			JSONObject obj = new JSONObject(JSONStr);
			String code = obj.getString("Code");
			// Compared as text, so a Code sent as the JSON number 0 reads as "0" and takes the
			// failure branch.
			if(code.equals("0000"))
			{
				JSONObject jsonObject = obj.getJSONObject("Obj");
				JSONArray array= jsonObject.getJSONArray("AppMsgInfos"); 
				int count= array.length(); 
				// An empty AppMsgInfos array skips this block and falls through to return null, so
				// the result alone does not tell an empty page from a failure.
				if(count>0)
				{
					List<NoticeVo> list = new ArrayList<NoticeVo>();
					for(int i=0;i<count;i++)
					{
						JSONObject subObj = array.getJSONObject(i);
						NoticeVo vo = new NoticeVo();
						vo.setIsRead(subObj.getString("IsRead"));
						vo.setMainId(subObj.getString("MainId"));
						vo.setNoticeContent(subObj.getString("NoticeContent"));
						vo.setNoticeType(subObj.getString("NoticeType"));
						vo.setSendTrueTime(subObj.getString("SendTrueTime"));
						vo.setRoomApplyId(subObj.getString("RoomApplyId"));
						vo.setNoticeTitle(subObj.getString("NoticeTitle"));
						list.add(vo);
					}
					return list;
				}
			}else
			{
				// If a failure reply has no Msg, getString throws here and the error reaches
				// mExceptionListener instead of mHandler.
				String msg = obj.getString("Msg");
				Message message = mHandler.obtainMessage(10001);
				message.getData().putString("message", msg);
				mHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return null;
	}
	
	
	/**
	 * Same parse as getNoticeList, but the request is built from only the page and the type.
	 */
	public List<NoticeVo> getNoticeList2(int curPage,int type)
	{
		NoticeRequest request = new NoticeRequest();
		try {
			String JSONStr = request.getNoticeList2(curPage,type);
			JSONObject obj = new JSONObject(JSONStr);
			String code = obj.getString("Code");
			if(code.equals("0000"))
			{
				JSONObject jsonObject = obj.getJSONObject("Obj");
				JSONArray array= jsonObject.getJSONArray("AppMsgInfos"); 
				int count= array.length(); 
				if(count>0)
				{
					List<NoticeVo> list = new ArrayList<NoticeVo>();
					for(int i=0;i<count;i++)
					{
						JSONObject subObj = array.getJSONObject(i);
						NoticeVo vo = new NoticeVo();
						vo.setIsRead(subObj.getString("IsRead"));
						vo.setMainId(subObj.getString("MainId"));
						vo.setNoticeContent(subObj.getString("NoticeContent"));
						vo.setNoticeType(subObj.getString("NoticeType"));
						vo.setSendTrueTime(subObj.getString("SendTrueTime"));
						vo.setRoomApplyId(subObj.getString("RoomApplyId"));
						vo.setNoticeTitle(subObj.getString("NoticeTitle"));
						list.add(vo);
					}
					return list;
				}
			}else
			{
				String msg = obj.getString("Msg");
				Message message = mHandler.obtainMessage(10001);
				message.getData().putString("message", msg);
				mHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return null;
	}
	
	public NoticeDetailVo getDetailByID(String mainId)
	{
		NoticeRequest request = new NoticeRequest();
		try {
			String JSONStr = request.getDetailByID(mainId);
			JSONObject obj = new JSONObject(JSONStr);
			if(obj.getString("Code").equals("0000"))
			{
				JSONObject subObj = obj.getJSONObject("Obj").getJSONObject("MsgInfo");
				NoticeDetailVo vo = new NoticeDetailVo();
				vo.setLogo(subObj.getString("Logo"));
				vo.setTitle(subObj.getString("Title"));
				// IsRead is read as a boolean here, while the list parse keeps it as a string. A
				// value that is not a boolean throws and ends in the catch.
				vo.setRead(subObj.getBoolean("IsRead"));
				vo.setMainId(subObj.getString("MainId"));
				vo.setNoticeTitle(subObj.getString("NoticeTitle"));
				vo.setNoticeContent(subObj.getString("NoticeContent"));
				vo.setNoticeType(subObj.getString("NoticeType"));
				vo.setSendTrueTime(subObj.getString("SendTrueTime"));
				return vo;
			}else
			{
				String msg = obj.getString("Msg");
				Message message = mHandler.obtainMessage(10001);
				message.getData().putString("message", msg);
				mHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return null;
	}

}
