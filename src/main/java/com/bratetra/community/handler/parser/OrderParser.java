/*
 * Creates, lists and changes orders and reads the default address through OrderRequest, turning
 * each JSON reply into vos or a success flag. Every method follows one pattern. A Code of "0000"
 * is success. Any other Code sends the reply's Msg to mHandler as message 10001 under "message".
 * An exception is printed and passed to mExceptionListener. Failure returns false for the flag
 * methods and null for the list and address methods. Both order list parses nest a goods list
 * inside each order.
 */
package com.bratetra.community.handler.parser;

import android.os.Message;

import com.bratetra.community.handler.request.OrderRequest;
import com.bratetra.community.vo.AddressDefaultVo;
import com.bratetra.community.vo.GetOrdersVo;
import com.bratetra.community.vo.GoodsVo;
import com.bratetra.community.vo.OrderVo;
import com.bratetra.community.vo.cart.OrderSureVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderParser extends BaseDataParser{
	
	/**
	 * Posts the order through OrderAdd and checks only the Code; nothing from Obj is read on
	 * success.
	 */
	public boolean setOrderCreate(OrderVo orderVo) {
		OrderRequest request = new OrderRequest();
		try
		{
			String JSONStr = request.OrderAdd(orderVo);
			JSONObject obj = new JSONObject(JSONStr);
			if(obj.getString("Code").equals("0000"))
			{
				//订单生成成功
				return true;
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
		
		return false;
	}
	/**
	 * Type and curPage pass unchanged to GetOrderList, and orders are read from
	 * Obj.OrderViewModels. Every field, nested goods included, uses getString, so a missing key in
	 * any order or any good aborts the whole page and returns null after the catch.
	 */
	public List<GetOrdersVo> getorder(String Type,int curPage) {
		
		OrderRequest request = new OrderRequest();
		try {
			String JsonStr = request.GetOrderList(Type,curPage);
			JSONObject object = new JSONObject(JsonStr);
			String code = object.getString("Code");
			if (code.equals("0000")) {
				JSONObject jsonObject = object.getJSONObject("Obj");
				JSONArray array = jsonObject.getJSONArray("OrderViewModels");
				int count = array.length();
				// An empty OrderViewModels array skips the build and ends at return null, the same
				// result as a failure.
				if (count > 0) {
					List<GetOrdersVo> orderlist = new ArrayList<GetOrdersVo>();
					for (int i = 0; i < count; i++) {
						JSONObject obj = array.getJSONObject(i);
						GetOrdersVo ordersVo = new GetOrdersVo();
						ordersVo.setTime(obj.getString("Time"));
						ordersVo.setOrder(obj.getString("Order"));
						ordersVo.setOwnerName(obj.getString("OwnerName"));
						ordersVo.setOwnerPhone(obj.getString("OwnerPhone"));
						ordersVo.setDistribution(obj.getString("Distribution"));
						ordersVo.setStoreName(obj.getString("StoreName"));
						ordersVo.setSumPrice(obj.getString("SumPrice"));
						ordersVo.setOperateTime(obj.getString("OperateTime"));
						ordersVo.setBugEvaluation(obj.getString("BugEvaluation"));
						ordersVo.setGoodsCount(obj.getString("GoodsCount"));
						ordersVo.setStoreId(obj.getString("StoreId"));
						// GoodView must exist on every order, even if empty, or getJSONArray
						// throws. With an empty array setGoodView is not called, so the order
						// keeps whatever goods value GetOrdersVo starts with.
						JSONArray arr = obj.getJSONArray("GoodView");
						int good = arr.length();
						if (good > 0) {
							List<GoodsVo> glist = new ArrayList<GoodsVo>();
							for (int k = 0; k < good; k++) {
								JSONObject goodsobj = arr.getJSONObject(k);
								GoodsVo goodsVo = new GoodsVo();
								goodsVo.setGoodMainId(goodsobj.getString("GoodMainId"));
								goodsVo.setGoodName(goodsobj.getString("GoodName"));
								goodsVo.setCount(goodsobj.getString("Count"));
								goodsVo.setPrice(goodsobj.getString("Price"));
								goodsVo.setIsOpen(goodsobj.getString("IsOpen"));
								goodsVo.setUnitName(goodsobj.getString("UnitName"));
								goodsVo.setImgFirst(goodsobj.getString("ImgFirst"));
								glist.add(goodsVo);
							}
							ordersVo.setGoodView(glist);
						}
						orderlist.add(ordersVo);
					}
					return orderlist;

				}
			} else {
				// A failure reply without Msg throws here, so the error goes to mExceptionListener
				// rather than mHandler.
				String message = object.getString("Msg");
				Message msg = mHandler
						.obtainMessage(10001);
				msg.getData().putString("message", message);
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return null;
	}
	
	/**
	 * Sends the order with the same OrderAdd request as setOrderCreate and returns true only on a
	 * "0000" Code.
	 */
	public boolean ChangOrder(OrderVo orderVo){
		OrderRequest request = new OrderRequest();
		try {
			String JSONStr = request.OrderAdd(orderVo);
			JSONObject obj = new JSONObject(JSONStr);
			if (obj.getString("Code").equals("0000")) {
				JSONObject jsonObject = obj.getJSONObject("Obj");
				return true;
				
			} else {
				String message = obj.getString("Msg");
				Message msg = mHandler.obtainMessage(10001);
				msg.getData().putString("message", message);
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return false;
	}
	
	/**
	 * Overload that changes an order by id through OrderChang, passing the order type and
	 * sellerBugEvaluation as given. It returns true on "0000" and false on a failure Code or an
	 * exception.
	 */
	public Boolean ChangOrder(String OrderId , String OrderType,String sellerBugEvaluation)
	{
		OrderRequest request = new OrderRequest();
		try
		{
			String JSONStr = request.OrderChang(OrderId, OrderType,sellerBugEvaluation);
			JSONObject obj = new JSONObject(JSONStr);
			if(obj.getString("Code").equals("0000"))
			{
				return true;
			}else
			{
				String msg = obj.getString("Msg");
				Message message = mHandler.obtainMessage(10001);
				message.getData().putString("message", msg);
				mHandler.sendMessage(message);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return false;
	}
	
	/**
	 * Seller side of the order list. It parses like getorder, but the data comes from
	 * GetOrderbySell and the array Obj.OrderList, and StoreId is not read.
	 */
	public List<GetOrdersVo> getOrderbySell(String Type,int curPage) {
		
		OrderRequest request = new OrderRequest();
		try {
			String JsonStr = request.GetOrderbySell(Type,curPage);
			
			JSONObject object = new JSONObject(JsonStr);
			String code = object.getString("Code");
			if (code.equals("0000")) {
				JSONObject jsonObject = object.getJSONObject("Obj");
				JSONArray array = jsonObject.getJSONArray("OrderList");
				int count = array.length();
				// As in getorder, an empty OrderList returns null rather than an empty list.
				if (count > 0) {
					List<GetOrdersVo> orderlist = new ArrayList<GetOrdersVo>();
					for (int i = 0; i < count; i++) {
						JSONObject obj = array.getJSONObject(i);
						GetOrdersVo ordersVo = new GetOrdersVo();
						ordersVo.setTime(obj.getString("Time"));
						ordersVo.setOrder(obj.getString("Order"));
						ordersVo.setOwnerName(obj.getString("OwnerName"));
						ordersVo.setOwnerPhone(obj.getString("OwnerPhone"));
						ordersVo.setDistribution(obj.getString("Distribution"));
						ordersVo.setStoreName(obj.getString("StoreName"));
						ordersVo.setSumPrice(obj.getString("SumPrice"));
						ordersVo.setOperateTime(obj.getString("OperateTime"));
						ordersVo.setBugEvaluation(obj.getString("BugEvaluation"));
						ordersVo.setGoodsCount(obj.getString("GoodsCount"));
						JSONArray arr = obj.getJSONArray("GoodView");
						int good = arr.length();
						if (good > 0) {
							List<GoodsVo> glist = new ArrayList<GoodsVo>();
							for (int k = 0; k < good; k++) {
								JSONObject goodsobj = arr.getJSONObject(k);
								GoodsVo goodsVo = new GoodsVo();
								goodsVo.setGoodMainId(goodsobj.getString("GoodMainId"));
								goodsVo.setGoodName(goodsobj.getString("GoodName"));
								goodsVo.setCount(goodsobj.getString("Count"));
								goodsVo.setIsOpen(goodsobj.getString("IsOpen"));
								goodsVo.setUnitName(goodsobj.getString("UnitName"));
								goodsVo.setImgFirst(goodsobj.getString("ImgFirst"));
								goodsVo.setPrice(goodsobj.getString("Price"));
								glist.add(goodsVo);
							}
							ordersVo.setGoodView(glist);
						}
						orderlist.add(ordersVo);
					}
					return orderlist;
				}
			} else {
				String message = object.getString("Msg");
				Message msg = mHandler
						.obtainMessage(10001);
				msg.getData().putString("message", message);
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return null;
	}
	
	/**
	 * Changes an order's type through GetChangOrderTypeBySell. Nothing in the reply is used beyond
	 * Code and, on failure, Msg.
	 */
	public Boolean ChangOrderBySell(String OrderID , String OrderType){
		OrderRequest request = new OrderRequest();
		try
		{
			String JSONStr = request.GetChangOrderTypeBySell(OrderID, OrderType);
			JSONObject obj = new JSONObject(JSONStr);
			if(obj.getString("Code").equals("0000"))
			{
				return true;
			}else
			{
				String msg = obj.getString("Msg");
				Message message = mHandler.obtainMessage(10001);
				message.getData().putString("message", msg);
				mHandler.sendMessage(message);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return false;
	}
	
     /**
      * Builds the vo from Obj.DefaultAddress only. If that object or any of its three keys is
      * missing, the JSON exception goes to the catch and null is returned.
      */
     public AddressDefaultVo setAddressDefault()
     {
    	 OrderRequest request = new OrderRequest();
    	 try
    	 {
    		 String JSONStr = request.getAddressDefault();
    		 JSONObject obj = new JSONObject(JSONStr);
    		 if(obj.getString("Code").equals("0000"))
    		 {
    			 JSONObject  sobj = obj.getJSONObject("Obj").getJSONObject("DefaultAddress");
    			 AddressDefaultVo vo = new AddressDefaultVo();
    			 vo.setName(sobj.getString("Name"));
    			 vo.setPhone(sobj.getString("Phone"));
    			 vo.setAddressDefault(sobj.getString("AddressDefault"));
    			 return vo;
    		 }else
    		 {
    			 String msg = obj.getString("Msg");
    			 Message message = mHandler.obtainMessage(10001);
    			 message.getData().putString("message", msg);
    			 mHandler.sendMessage(message);
    		 }
    	 }catch(Exception e)
    	 {
    		 e.printStackTrace();
    		 mExceptionListener.onError(e);
    	 }
			return null;
    	 
    }
     
     
    /**
     * Creates an order from an OrderSureVo through OrderAdd2. It uses the same success rule as
     * setOrderCreate but returns a boxed Boolean, which this method never leaves null.
     */
    public Boolean setOrderCreate2(OrderSureVo orderSureVo)
    {
    	OrderRequest request = new OrderRequest();
    	try
    	{
    		String JSONStr = request.OrderAdd2(orderSureVo);
        	JSONObject obj = new JSONObject(JSONStr);
        	if(obj.getString("Code").equals("0000"))
        	{
        		return true;
        	}else
        	{
        		String msg = obj.getString("Msg");
    			Message message = mHandler.obtainMessage(10001);
    			message.getData().putString("message", msg);
    			mHandler.sendMessage(message);
        	}
    	}catch(Exception e)
    	{
    		e.printStackTrace();
    		mExceptionListener.onError(e);
    	}
    	
		return false;
    }
}
