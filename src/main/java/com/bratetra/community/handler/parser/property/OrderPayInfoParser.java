/*
 * Turns property-fee replies from OrderPayInfoRequest into value objects: paged payment history,
 * unpaid bills for a room, a room's bills for one month, the order created when paying bills, a
 * single bill's detail and the order for a non-property fee. Each method sends one request, parses
 * the JSON reply and treats only Code "0000" as success, copying named fields out of Obj. A
 * different code posts message 10001 on the inherited mHandler, with the server's Msg under
 * "message". An exception is printed and handed to the inherited mExceptionListener. In both
 * cases, and also when a list comes back empty, the method returns null.
 */
package com.bratetra.community.handler.parser.property;

import android.os.Message;

import com.bratetra.community.handler.parser.BaseDataParser;
import com.bratetra.community.handler.request.property.OrderPayInfoRequest;
import com.bratetra.community.vo.KeyAndValueExt;
import com.bratetra.community.vo.property.OrderDetailVo;
import com.bratetra.community.vo.property.PayBillMonthVo;
import com.bratetra.community.vo.property.PayedOrder;
import com.bratetra.community.vo.property.PaymentOfBillsVo;
import com.bratetra.community.vo.property.ReturnOrderInfoVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderPayInfoParser extends BaseDataParser {
	
	/**
	 * 获取缴费历史列表
	 * @param curPage
	 * @return
	 */
	public List<PayedOrder> getPayedHistoryList(int curPage){
		OrderPayInfoRequest request=new OrderPayInfoRequest();
		try {
			// curPage is passed straight to the request, and paging is neither checked nor tracked
			// here.
			String json=request.getPayedHistoryList(curPage);
			JSONObject obj=new JSONObject(json);
			String code=obj.getString("Code");
			if(code.equals("0000")){
				JSONObject jsonObject=obj.getJSONObject("Obj");
				JSONArray array=jsonObject.getJSONArray("PayBillHistories");
				int count=array.length();
				// An empty PayBillHistories array returns null just like a failure, so an empty
				// page and an error look the same to the caller.
				if(count>0){
					List<PayedOrder> list=new ArrayList<PayedOrder>();
					for(int i=0;i<count;i++){
						JSONObject subObj=array.getJSONObject(i);
						PayedOrder vo=new PayedOrder();
						vo.setPayTime(subObj.getString("PayTime"));
						vo.setBillNames(subObj.getString("BillNames"));
						vo.setInvoiceNo(subObj.getString("InvoiceNo"));
						vo.setOrderFrom(subObj.getString("OrderFrom"));
						vo.setOrderId(subObj.getString("OrderId"));
						vo.setPayOrder(subObj.getString("PayOrder"));
						// SumMoney is kept as the server's string here and is not converted to a
						// number.
						vo.setSumMoney(subObj.getString("SumMoney"));
						vo.setPayWay(subObj.getString("PayWay"));
						vo.setRoomInfoName(subObj.getString("RoomInfoName"));
						
						list.add(vo);
					}
					return list;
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
	 * 待缴费用请求方法
	 * @param curPage
	 * @param roomID
	 * @return
	 */
	public List<PaymentOfBillsVo> getPaymentList(int curPage,String roomID){
		OrderPayInfoRequest request=new OrderPayInfoRequest();
		try {
			String json=request.getPaymentList(curPage, roomID);
			JSONObject obj=new JSONObject(json);
			String code=obj.getString("Code");
			if(code.equals("0000")){
				
				JSONObject jsonObject=obj.getJSONObject("Obj");
				JSONArray array=jsonObject.getJSONArray("PaymentOfBills");
				int count=array.length();
				if(count>0){
					List<PaymentOfBillsVo> list=new ArrayList<PaymentOfBillsVo>();
					for(int i=0;i<count;i++){
						JSONObject subObj=array.getJSONObject(i);
						PaymentOfBillsVo vo=new PaymentOfBillsVo();
						vo.setBillId(subObj.getString("BillId"));
						vo.setFeeProName(subObj.getString("FeeProName"));
						vo.setPenaltyMoney(subObj.getString("PenaltyMoney"));
						// Keys are matched exactly, so RMonth in the reply goes to setrMonth.
						vo.setrMonth(subObj.getString("RMonth"));
						vo.setRecSumFee(subObj.getString("RecSumFee"));
						list.add(vo);
					}
					return list;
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
	 * 根据房间编号和月份显示每个月缴费的方法
	 * @param curPage
	 * @param roomID
	 * @param month
	 * @return
	 */
	public List<PayBillMonthVo> getPayBillMonthList(int curPage,String roomID,String month){
		OrderPayInfoRequest request=new OrderPayInfoRequest();
		try {
			String json=request.getPayBillMonthList(curPage, roomID, month);
			JSONObject obj=new JSONObject(json);
			String code=obj.getString("Code");
			if(code.equals("0000")){
				
				JSONObject jsonObject=obj.getJSONObject("Obj");
				JSONArray array=jsonObject.getJSONArray("Arrearages");
				int count=array.length();
				if(count>0){
					List<PayBillMonthVo> list=new ArrayList<PayBillMonthVo>();
					for(int i=0;i<count;i++){
						JSONObject subObj=array.getJSONObject(i);
						PayBillMonthVo vo=new PayBillMonthVo();
						vo.setFeeProName(subObj.getString("FeeProName"));
						vo.setCollTime(subObj.getString("CollTime"));
						vo.setSumMoney(subObj.getString("SumMoney"));
						vo.setPayType(subObj.getString("PayType"));
						// getBoolean accepts a JSON boolean or the strings "true"/"false". Any
						// other value throws and drops the whole page.
						vo.setState(subObj.getBoolean("State"));
						vo.setBillId(subObj.getString("BillId"));
						
						list.add(vo);
					}
					return list;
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
	 * 一键缴费或者单个条目单次缴费
	 * @param roomID
	 * @param billIds
	 * @return
	 */
	public ReturnOrderInfoVo payOrderAllOrSingle(String roomID,String[] billIds){
		OrderPayInfoRequest request=new OrderPayInfoRequest();
		try {
			// billIds is passed on unchanged whether it holds every bill or a single one; this
			// parser never inspects it.
			String json=request.payOrderAllOrSingle(roomID, billIds);
			JSONObject obj=new JSONObject(json);
			String code=obj.getString("Code");
			if(code.equals("0000")){
				JSONObject jsonObject=obj.getJSONObject("Obj").getJSONObject("PayOrderInfo");
				ReturnOrderInfoVo vo=new ReturnOrderInfoVo();
				vo.setPayOrderId(jsonObject.getString("PayOrderId"));
				vo.setResultMoney(jsonObject.getString("ResultMoney"));
				// The room ID is copied from the argument, not from the reply, so the result names
				// the room the caller asked about.
				vo.setRoomID(roomID);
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
	 * 根据费用编号获取缴费账单详情
	 * @param feeID
	 * @return
	 */
	public OrderDetailVo getOrderDetailById(String feeID){
		OrderPayInfoRequest request=new OrderPayInfoRequest();
		try {
			String json=request.getOrderDetailById(feeID);
			JSONObject obj=new JSONObject(json);
			String code=obj.getString("Code");
			if(code.equals("0000")){
				// The fields above the state checks are read unconditionally, so a missing one
				// throws before either check runs.
				JSONObject jsonObject=obj.getJSONObject("Obj").getJSONObject("FeeDetail");
				OrderDetailVo vo=new OrderDetailVo();
				vo.setBillId(jsonObject.getString("BillId"));
				vo.setBillName(jsonObject.getString("BillName"));
				vo.setFeeCycles(jsonObject.getString("FeeCycles"));
				vo.setLateFees(jsonObject.getString("LateFees"));
				vo.setRoomInfo(jsonObject.getString("RoomInfo"));
				vo.setAmountPayable(jsonObject.getString("AmountPayable"));
				vo.setMeter(jsonObject.getBoolean("IsMeter"));
				vo.setPayState(jsonObject.getBoolean("PayState"));
				//判断是否已交，然后设置缴费时间，缴费方式，消费凭证等信息
				if(vo.getPayState()){
					vo.setPayDate(jsonObject.getString("PayDate"));
					vo.setPayerName(jsonObject.getString("PayerName"));
					vo.setPaymentNumber(jsonObject.getString("PaymentNumber"));
					vo.setMeansPayment(jsonObject.getString("MeansPayment"));
					vo.setReceiptNumber(jsonObject.getString("ReceiptNumber"));
				}
				//判断是否是计量的缴费条目
				if(vo.isMeter()){
					vo.setAddNum(jsonObject.getString("AddNum"));
					vo.setUpMonthNumber(jsonObject.getString("UpMonthNumber"));
					vo.setBasicMonthCount(jsonObject.getString("BasicMonthCount"));
					vo.setBasicMonthNumber(jsonObject.getString("BasicMonthNumber"));				
				}
				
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
	 * 非物业费用缴费
	 * @param returnBean
	 * @return
	 */
	public ReturnOrderInfoVo paySaveFee(KeyAndValueExt returnBean){
		OrderPayInfoRequest request=new OrderPayInfoRequest();
		try {
			String json=request.paySaveFee(returnBean);
			JSONObject obj=new JSONObject(json);
			String code=obj.getString("Code");
			if(code.equals("0000")){
				// This reply nests the order under Obj.Order and names the amount PayMoney, where
				// payOrderAllOrSingle reads Obj.PayOrderInfo and ResultMoney. Both end up in the
				// same ReturnOrderInfoVo fields.
				JSONObject jsonObject=obj.getJSONObject("Obj").getJSONObject("Order");
				ReturnOrderInfoVo vo=new ReturnOrderInfoVo();
				vo.setPayOrderId(jsonObject.getString("PayOrderId"));
				vo.setResultMoney(jsonObject.getString("PayMoney"));
				// The room comes from the bean that was sent, not from the reply.
				vo.setRoomID(returnBean.getRoomId());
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
