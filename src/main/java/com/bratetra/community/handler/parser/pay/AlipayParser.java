/*
 * Turns payment replies from AlipayRequest into value objects for the caller. Every method follows
 * the same path. It sends one request, parses the reply as a JSON object and checks its Code
 * field, where "0000" is the only value taken as success. On success it copies named fields out of
 * the Obj member into a new value object. On any other code it posts message 10001 on the
 * inherited mHandler, with the server's Msg text under the key "message", and returns null.
 * Request or parsing exceptions are printed, passed to the inherited mExceptionListener, and also
 * end in null.
 */
package com.bratetra.community.handler.parser.pay;

import android.os.Message;

import com.bratetra.community.handler.parser.BaseDataParser;
import com.bratetra.community.handler.request.pay.AlipayRequest;
import com.bratetra.community.vo.GenReturnVo;
import com.bratetra.community.vo.OrderPaySuccessVo;
import com.bratetra.community.vo.fee.PayInfoVo;
import com.bratetra.community.vo.fee.WxInfoVo;
import com.bratetra.community.vo.fee.WxOrderInfoVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlipayParser extends BaseDataParser {
	/**
	 * 支付宝订单请求方法
	 * @param oID
	 * @param rID
	 * @return
	 */
	public GenReturnVo payOrderInfo(String oID,String rID){
		// Each call builds its own AlipayRequest, and none is kept in a field of this parser.
		AlipayRequest request=new AlipayRequest();
		try {
			String json=request.payOrderInfo(oID, rID);
			JSONObject obj=new JSONObject(json);
			String code=obj.getString("Code");
			GenReturnVo vo=new GenReturnVo();
			vo.setCode(code);
			// Msg is read before the code is checked, so a reply without Msg throws and ends in
			// null even when Code is "0000".
			String msg=obj.getString("Msg");
			vo.setMsg(msg);
			// The code is stored on the result, but the result is only returned on success, so a
			// caller never gets a GenReturnVo holding a failure code from this method.
			if(code.equals("0000")){
				// AccountAndOrderStr is handed back whole as the result's Obj and is not parsed
				// here.
				String str=obj.getJSONObject("Obj").getString("AccountAndOrderStr");
				vo.setObj(str);
				
				return vo;
			}else{
				// No exception is raised for a server failure; the only signal is this message,
				// and the method then falls through to return null.
				Message message=mHandler.obtainMessage(10001);
				message.getData().putString("message", msg);
				mHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// org.json throws on a missing key, so a reply lacking any field read above also ends
			// here rather than in the Code branch.
			mExceptionListener.onError(e);
		}
		return null;
	}
	
	/**
	 * 支付成功请求方法
	 * @param result
	 * @return
	 */
	public OrderPaySuccessVo orderSuccess(String result){
		AlipayRequest request=new AlipayRequest();
		// vo stays null unless Code is "0000", so the single return at the end covers success,
		// server failure and exceptions alike.
		OrderPaySuccessVo vo=null;
		try {
			String json=request.orderSuccess(result);
			JSONObject obj=new JSONObject(json);
			String code=obj.getString("Code");
			if(code.equals("0000")){
				
				
				vo=new OrderPaySuccessVo();
				JSONObject rtObj=obj.getJSONObject("Obj").getJSONObject("OrderInfo");
				vo.setOrderID(rtObj.getString("OrderID"));
				vo.setPayTimeStr(rtObj.getString("PayTimeStr"));
				vo.setPayWayStr(rtObj.getString("PayWayStr"));
				vo.setProTypeStr(rtObj.getString("ProTypeStr"));
				// getInt throws if SumMoney cannot be read as a number and truncates a decimal, so
				// a SumMoney of 12.5 becomes 12.
				vo.setSumMoney(rtObj.getInt("SumMoney"));
			}else{
				String msg=obj.getString("Msg");
				Message message=mHandler.obtainMessage(10001);
				message.getData().putString("message", msg);//呼唤主界面的handler
				mHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return vo;
	}
	
	/**
	 * 获取支付方式方法
	 * @return
	 */
	public List<PayInfoVo> payTypeInfo(){
		AlipayRequest request=new AlipayRequest();
		try {
			String json=request.payTypeInfo();
			JSONObject obj=new JSONObject(json);
			String code=obj.getString("Code");
			if(code.equals("0000")){
				JSONObject jsonObject=obj.getJSONObject("Obj");
				JSONArray array=jsonObject.getJSONArray("PayTypeInfo");
				int count=array.length();
				// An empty PayTypeInfo array skips the list and returns null, the same value as a
				// failure, so a caller cannot tell "no pay types" from an error.
				if(count>0){
					List<PayInfoVo> listPaytype=new ArrayList<PayInfoVo>();
					for(int i=0;i<count;i++){
						JSONObject subObj=array.getJSONObject(i);
						PayInfoVo payinfoVo=new PayInfoVo();
						payinfoVo.setGroupId(subObj.getString("GroupId"));
						payinfoVo.setPayTypeID(subObj.getString("PayTypeID"));
						payinfoVo.setPayTypeName(subObj.getString("PayTypeName"));
						listPaytype.add(payinfoVo);
					}
					return listPaytype;
				}
			}else{
				String msg=obj.getString("Msg");
				Message message=mHandler.obtainMessage(10001);
				message.getData().putString("message", msg);//呼唤主界面的handler
				mHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return null;
	}
	
	/**
	 * 微信支付请求参数
	 * @param rID
	 * @return
	 */
	public WxInfoVo payWxInfo(String rID){
		AlipayRequest request=new AlipayRequest();
		try {
			String json=request.payWxInfos(rID);
			JSONObject obj=new JSONObject(json);
			String code=obj.getString("Code");
			if(code.equals("0000")){
				WxInfoVo vo=new WxInfoVo();
				// All six fields come from Obj.TradeInfo and are kept as strings, Timestamp
				// included.
				JSONObject wxObj=obj.getJSONObject("Obj").getJSONObject("TradeInfo");
				vo.setNoncestr(wxObj.getString("NonceStr"));
				vo.setPackage(wxObj.getString("Package"));
				vo.setPartnerid(wxObj.getString("PartnerID"));
				vo.setPrepayID(wxObj.getString("PrepayID"));
				vo.setSign(wxObj.getString("Sign"));
				vo.setTimestamp(wxObj.getString("Timestamp"));
				
				return vo;
			}else{
				String msg=obj.getString("Msg");
				Message message=mHandler.obtainMessage(10001);
				message.getData().putString("message", msg);//呼唤主界面的handler
				mHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return null;
	}
	
	
	/**
	 * 微信支付成功后返回订单详情
	 * @param rID
	 * @return
	 */
	public WxOrderInfoVo wxOrderInfo(String rID){
		AlipayRequest request=new AlipayRequest();
		try {
			String json=request.wxOrderInfos(rID);
			JSONObject obj=new JSONObject(json);
			String code=obj.getString("Code");
			if(code.equals("0000")){
				WxOrderInfoVo vo=new WxOrderInfoVo();
				// The order is read from Obj.OrderInfo, with the raw PayWay, OrderState and
				// ProType values kept next to their Str counterparts.
				JSONObject infoObj=obj.getJSONObject("Obj").getJSONObject("OrderInfo");
				vo.setPayWay(infoObj.getString("PayWay"));
				vo.setOrderState(infoObj.getString("OrderState"));
				vo.setOrderStateStr(infoObj.getString("OrderStateStr"));
				vo.setOrderID(infoObj.getString("OrderID"));
				vo.setPayOrder(infoObj.getString("PayOrder"));
				vo.setPayWayStr(infoObj.getString("PayWayStr"));
				vo.setProType(infoObj.getString("ProType"));
				vo.setProTypeStr(infoObj.getString("ProTypeStr"));
				return vo;
			}else{
				String msg=obj.getString("Msg");
				Message message=mHandler.obtainMessage(10001);
				message.getData().putString("message", msg);//呼唤主界面的handler
				mHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return null;
	}
	
	/**
	 * 生成支付宝订单
	 * @param orderID
	 * @param roomID
	 * @return
	 */
	public GenReturnVo payYwtOrderInfo(String orderID,String roomID){
		AlipayRequest request=new AlipayRequest();
		try {
			String json=request.payYwtOrderInfo(orderID, roomID);
			JSONObject obj=new JSONObject(json);
			String code=obj.getString("Code");
			GenReturnVo vo=new GenReturnVo();
			vo.setCode(code);
			// Unlike payOrderInfo, Msg is read only on failure here, so a successful reply needs
			// no Msg field. The success string comes from OrderInfoStr rather than
			// AccountAndOrderStr.
			if(code.equals("0000")){
				String str=obj.getJSONObject("Obj").getString("OrderInfoStr");
				vo.setObj(str);
				return vo;
			}else{
				String msg=obj.getString("Msg");
				Message message=mHandler.obtainMessage(10001);
				message.getData().putString("message", msg);//呼唤主界面的handler
				mHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return null;
	}
}
