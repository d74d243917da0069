/*
 * Fetches one page of meter-reading records for a token through MeterRequest and maps each
 * MeterReadList entry to a ReadDataVo. Code "0000" is treated as success. Other codes post Msg to
 * the inherited mHandler as message 10001 under "message", and exceptions go to
 * mExceptionListener.
 */
package com.bratetra.community.handler.parser;

import android.os.Message;

import com.bratetra.community.handler.request.MeterRequest;
import com.bratetra.community.vo.ReadDataVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: 功能描述:读表网络请求参数结果获取
 * 
 */
public class MeterParser extends BaseDataParser {

	/**
	 * @param page 页码
	 * @param token
	 * @return 读表数据列表
	 */
	public List<ReadDataVo> getMeterList(int page,String token) {
		// 网络请求初始化
		MeterRequest request = new MeterRequest();

		// Null comes back for a failed code, an empty MeterReadList, or any exception. This
		// includes an entry missing any of the nine fields read below.
		try {
			String json = request.getMeterDataList(page,token);
			// 将提交返回结果转换为Json
			JSONObject obj = new JSONObject(json);
			// 获得代码
			String code = obj.getString("Code");
			if (code.equals("0000")) {
				JSONObject jsonObject = obj.getJSONObject("Obj");
				// 获得存放数据的Json数组
				JSONArray array = jsonObject.getJSONArray("MeterReadList");
				int count = array.length();
				if (count > 0) {
					// 定义列表
					List<ReadDataVo> List = new ArrayList<ReadDataVo>();
					// Entries keep the server's order, so two entries yield a two-element list
					// with entry 0 first.
					for (int i = 0; i < count; i++) {
						JSONObject subObj = array.getJSONObject(i);
						// 读表数据实体类
						ReadDataVo vo = new ReadDataVo();						
						vo.setCreateDate(subObj.getString("CreateDate"));
						vo.setFlowState(subObj.getString("FlowState"));
						vo.setFMonth(subObj.getString("FMonth"));
						vo.setMeterNum(subObj.getString("MeterNum"));						
						vo.setRoomName(subObj.getString("RoomName"));						
						vo.setMeterImgPath(subObj.getString("MeterImgPath"));
						vo.setUnit(subObj.getString("Unit"));
						vo.setMeterID(subObj.getString("MeterID"));
						vo.setMeterName(subObj.getString("MeterName"));
						// 向链表中添加读表数据
						List.add(vo);
						
					}
					return List;
				}
			} else {
				String msg = obj.getString("Msg");
				Message message = mHandler
						.obtainMessage(10001);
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
