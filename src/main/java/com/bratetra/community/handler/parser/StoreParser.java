/*
 * Turns JSON replies for shop and goods operations into the app's value objects. Each public
 * method builds a fresh StoreRequest and calls one of its methods to get a reply string, which it
 * parses with org.json. A call counts as successful only when the "Code" field equals "0000", and
 * the payload is then read from "Obj". On any other code most methods put the server's "Msg" text
 * under the key "message" in a Message with what 10001 and send it through the inherited mHandler.
 * Any exception, including a missing key or a wrong type, is printed and handed to the inherited
 * mExceptionListener, and the method ends in null, false or, in two methods, a non-null object.
 */
package com.bratetra.community.handler.parser;

import android.os.Message;

import com.bratetra.community.handler.request.StoreRequest;
import com.bratetra.community.vo.GoodsListVo;
import com.bratetra.community.vo.GoodsVo;
import com.bratetra.community.vo.IsCheckStoreVo;
import com.bratetra.community.vo.PropertyVo;
import com.bratetra.community.vo.ResultVo;
import com.bratetra.community.vo.ShopBaseInfoVo;
import com.bratetra.community.vo.StoreBean;
import com.bratetra.community.vo.StoretypeVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class declares no fields of its own, so each call stands alone and nothing carries over
 * between calls; mHandler and mExceptionListener come from BaseDataParser.
 */
public class StoreParser extends BaseDataParser {

	//注册商户，增加商铺
	public ResultVo<ShopBaseInfoVo>  store(String shopname, String ContactPeople,String ContactTel,String StoreIntroduction,
			String StoreType,String BusinessTimeType,String BeginTime,String EndTime,String serverFile){
		// Created before the request so that the same object is returned on the success,
		// failure-code and exception paths.
		ResultVo<ShopBaseInfoVo> result = new ResultVo<ShopBaseInfoVo>();
		StoreRequest request = new StoreRequest();
		try {
			// The nine arguments go to StoreRequest.stroe in the order received; nothing here
			// checks any of them for null or empty.
			String json = request.stroe(shopname, ContactPeople, ContactTel, StoreIntroduction, StoreType, BusinessTimeType, BeginTime, EndTime, serverFile);
			JSONObject obj = new JSONObject(json);
			// Prints the full raw reply to standard output on every call.
			System.out.println("json---------------" + json);
			// getString throws if "Code" is absent, which jumps to the catch block rather than to
			// the else branch, so the handler gets no message in that case.
			if (obj.getString("Code").equals("0000")) {
				
				obj.getJSONObject("Obj");
				
			} else {
				// A reply with a failure code must still carry "Msg"; if it does not, getString
				// throws and the exception listener is called instead of the handler.
				String msg = obj.getString("Msg");
				// obtainMessage(10001) takes a Message from the handler with what set to 10001.
				// The text travels in its data Bundle under "message", so whatever handles what
				// 10001 reads that key.
				Message message = mHandler
						.obtainMessage(10001);
				message.getData().putString("message", msg);
				mHandler.sendMessage(message);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions are not rethrown: after the stack trace is printed,
			// mExceptionListener.onError receives them and execution continues to the return
			// below.
			mExceptionListener.onError(e);
		}
		// result is returned on every path, so this method never returns null.
		return result;
	}
	//获取店铺类型
	public List<StoretypeVo> getStoreType() {
		
		// Maps each entry of Obj.StoreType to a StoretypeVo built from its MainID, NameInfo and
		// Description strings, in array order.
		StoreRequest request = new StoreRequest();
		try{
			String json = request.getStoreType();
			JSONObject obj = new JSONObject(json);
			// Prints the raw reply before any field is read, so the text is logged even when
			// parsing fails later.
			System.out.println("json============" + json);
			String code = obj.getString("Code");
			if(code.equals("0000")){
				JSONObject jsonObject = obj.getJSONObject("Obj");
				JSONArray array = jsonObject.getJSONArray("StoreType");
				int count = array.length();
				// An empty StoreType array skips list building and falls through to return null,
				// so callers get the same null for "no types" as for a failure.
				if(count > 0){
					List<StoretypeVo> list = new ArrayList<StoretypeVo>();
					for(int i = 0 ; i < count ; i++){
						// getJSONObject and getString throw on a missing key, so one malformed
						// entry loses the whole list through the catch block, not just that entry.
						JSONObject subObj = array.getJSONObject(i);
						StoretypeVo bean = new StoretypeVo();
						bean.setMainID(subObj.getString("MainID"));
						bean.setNameInfo(subObj.getString("NameInfo"));
						bean.setDescription(subObj.getString("Description"));
						
						list.add(bean);
					}
					return list;
				}
			}else{
				String msg = obj.getString("Msg");
				Message message = mHandler
						.obtainMessage(10001);
				message.getData().putString("message", msg);
				mHandler.sendMessage(message);
			}		
		}catch(Exception e){
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		
    	// Reached for an empty array, a failure code, or any exception.
    	return null;
	
	
}
		//商铺列表
	    public List<StoreBean>  getStorelist(String lat,String lng,String storeType,String storeSort,int pageNum, String residence){
	    	// Lists shops for a position, type, sort order, page and residence; the arguments pass
	    	// unchanged to getStoreListByConditions, with pageNum as an int.
	    	StoreRequest request = new StoreRequest();
	    try {
	    	String json = request.getStoreListByConditions(lat, lng, storeType, storeSort, pageNum, residence);
	    	JSONObject obj = new JSONObject(json);
	    	if (obj.getString("Code").equals("0000")) {
				
				JSONObject jsonObject = obj.getJSONObject("Obj");
				JSONArray array = jsonObject.getJSONArray("StoreList");
				
				int count = array.length();
				// An empty StoreList yields null rather than an empty list, the same value a
				// failure produces.
				if (count > 0) {
					List<StoreBean> storeBeansList = new ArrayList<StoreBean>();
					for (int i = 0; i < count; i++) {
						JSONObject object = array.getJSONObject(i);
						StoreBean storeBean=new StoreBean();
						// On Android, org.json getString also returns the text of a numeric value,
						// so fields such as Distance or Hot may arrive either as numbers or as
						// strings.
						storeBean.setName(object.getString("Name"));
						storeBean.setMainId(object.getString("MainId"));
						storeBean.setDistance(object.getString("Distance"));
						storeBean.setHot(object.getString("Hot"));
						storeBean.setOnlineOrder(object.getString("OnlineOrder"));
						storeBean.setInfo(object.getString("Info"));
						storeBean.setStoreImg(object.getString("StoreImg"));
						
						
						// Tip is copied into a String[] of the same length; for ["a","b"] tipArray
						// has length 2 and holds "a" then "b". An empty Tip gives a zero-length
						// array, not null.
						JSONArray jsonArray = object.getJSONArray("Tip");
					
						String[] tipArray=new String[jsonArray.length()];
						for (int j=0;j<jsonArray.length();j++){ 
						   tipArray[j] = jsonArray.getString(j); 
						} 
						storeBean.setTip(tipArray);
						
						storeBeansList.add(storeBean);
					}
					return storeBeansList;
				}
			}else{
				String msg = obj.getString("Msg");
				Message message = mHandler
						.obtainMessage(10001);
				message.getData().putString("message", msg);
				mHandler.sendMessage(message);
			}
		}catch(Exception e){
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		
    	// Reached for an empty StoreList, a failure code, or an exception.
    	return null;
	}
   //店铺编辑单位类型  
	public List<StoretypeVo> getUnitType() {
		// Same mapping as getStoreType, but it reads Obj.UnitType and reuses StoretypeVo for each
		// unit entry; unlike getStoreType it does not print the reply.
		StoreRequest request = new StoreRequest();
		try{
			String json = request.getUnitType();
			JSONObject obj = new JSONObject(json);
		
			String code = obj.getString("Code");
			if(code.equals("0000")){
				JSONObject jsonObject = obj.getJSONObject("Obj");
				JSONArray array = jsonObject.getJSONArray("UnitType");
				int count = array.length();
				// As in getStoreType, zero unit types return null rather than an empty list.
				if(count > 0){
					List<StoretypeVo> list = new ArrayList<StoretypeVo>();
					for(int i = 0 ; i < count ; i++){
						JSONObject subObj = array.getJSONObject(i);
						StoretypeVo bean = new StoretypeVo();
						bean.setMainID(subObj.getString("MainID"));
						bean.setNameInfo(subObj.getString("NameInfo"));
						bean.setDescription(subObj.getString("Description"));
						
						list.add(bean);
					}
					return list;
				}
			}else{
				String msg = obj.getString("Msg");
				Message message = mHandler
						.obtainMessage(10001);
				message.getData().putString("message", msg);
				mHandler.sendMessage(message);
			}
			
		}catch(Exception e){
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
    	return null;	
}
	//添加店铺
	public boolean setStoreadd(ShopBaseInfoVo baseInfoVo) {
		// Sends the whole ShopBaseInfoVo through StoreRequest.storeAdd. Only "Code" is used, so
		// true means the server answered "0000" and nothing from "Obj" is read.
		StoreRequest request = new StoreRequest();
		try {
			String json = request.storeAdd(baseInfoVo);
			JSONObject obj = new JSONObject(json);
			if (obj.getString("Code").equals("0000")) {
				return true;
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
		// false covers both a failure code (after the message is sent) and an exception; callers
		// cannot tell the two apart from the return value.
		return false;
	}
		//店铺详情首页 
		public ShopBaseInfoVo getStoreListInfo(String storeID)
		{
			// Builds one ShopBaseInfoVo from three parts of Obj: StoreInfo for the shop, GoodsList
			// for its goods, and HasAddress plus CarInfo for cart totals. Every key is required,
			// so one missing key or wrong type discards everything and returns null.
			StoreRequest request = new StoreRequest();
			try{
				String json = request.StoreListInfo(storeID);
				JSONObject jsonObject = new JSONObject(json);
				String code = jsonObject.getString("Code");
				if(code.equals("0000")){
					ShopBaseInfoVo baseInfoVo = new ShopBaseInfoVo();
					JSONObject object = jsonObject.getJSONObject("Obj");
					JSONObject obj = object.getJSONObject("StoreInfo");
					baseInfoVo.setMainID(obj.getString("MainID"));
					baseInfoVo.setStoreName(obj.getString("StoreName"));
					baseInfoVo.setAddress(obj.getString("Address"));
					baseInfoVo.setGoodCount(obj.getString("GoodCount"));
					baseInfoVo.setBadCount(obj.getString("BadCount"));
					baseInfoVo.setDistribution(obj.getString("Distribution"));
					// LessMoney is read twice, with getDouble for setLessMoney2 and with getString
					// for setLessMoney. A value of 12.5 or "12.5" gives 12.5 and "12.5"; a
					// non-numeric string makes getDouble throw, and the method returns null.
					baseInfoVo.setLessMoney2(obj.getDouble("LessMoney"));
					baseInfoVo.setLessMoney(obj.getString("LessMoney"));
					baseInfoVo.setBusinessTimeType(obj.getString("BusinessTimeType"));
					baseInfoVo.setIsOpenOrder(obj.getString("IsOpenOrder"));
					baseInfoVo.setStoreIntroduction(obj.getString("StoreIntroduction"));
					baseInfoVo.setIsStoreColl(obj.getString("IsStoreColl"));
					baseInfoVo.setIsIntermission(obj.getString("IsIntermission"));
					
				    baseInfoVo.setContactPeople(obj.getString("ContactPeople"));	
					baseInfoVo.setContactTel(obj.getString("ContactTel"));
					// The reply key "Logo" is stored through setStoreLog here, while StoreInfoPw
					// stores the same key through setLogo.
					baseInfoVo.setStoreLog(obj.getString("Logo"));
					baseInfoVo.setPreferential(obj.getString("Preferential"));
					baseInfoVo.setIsSelfStore(obj.getString("IsSelfStore"));
					
					// StoreImgs and Descriptions are required string arrays copied element by
					// element into arrays of equal length; an empty JSON array becomes a
					// zero-length array.
					JSONArray jsonArray = obj.getJSONArray("StoreImgs");
					String[] imgArray=new String[jsonArray.length()];
					
				   for (int i=0;i<jsonArray.length();i++){ 
				      imgArray[i] = jsonArray.getString(i); 
				   } 
				   baseInfoVo.setStoreImgs(imgArray);
				   
				    JSONArray desArray=obj.getJSONArray("Descriptions");
					String[] des=new String[desArray.length()];
					
					 for (int j=0;j<desArray.length();j++){ 
					    des[j] = desArray.getString(j); 
					 } 
					 baseInfoVo.setDescriptions(des);
					 
					 //商品列表 GoodsList
					
					 JSONArray goodArray = object.getJSONArray("GoodsList");
					 // GoodsList sits beside StoreInfo inside Obj, not within StoreInfo. With zero
					 // goods the loop is skipped and the shop is still returned.
					 int counts = goodArray.length();
					 
					 if (counts > 0) {
						List<GoodsVo> goodsVoList = new ArrayList<GoodsVo>();
						for (int i = 0; i < counts; i++) {
							JSONObject goodObj = goodArray.getJSONObject(i);
							GoodsVo goodsVo = new GoodsVo();
							
							goodsVo.setMainId(goodObj.getString("MainId"));
							goodsVo.setGoodsName(goodObj.getString("GoodsName"));
							goodsVo.setCountSum(goodObj.getString("CountSum"));
							goodsVo.setIntroduction(goodObj.getString("Introduction"));
							goodsVo.setIsPreferential(goodObj.getString("IsPreferential"));
							goodsVo.setPmtPrice(goodObj.getString("PmtPrice"));
							goodsVo.setPrice(goodObj.getString("Price"));
							goodsVo.setIsGoodColl(goodObj.getString("IsGoodColl"));
							// The goods unit comes from the key UnitTypeStr here, whereas
							// getGoodsInfoShow fills the same setter from UnitType.
							goodsVo.setUnitType(goodObj.getString("UnitTypeStr"));
							goodsVo.setStoreName(goodObj.getString("StoreName"));
							goodsVo.setStoreID(goodObj.getString("StoreID"));
							
							JSONArray gimgarray = goodObj.getJSONArray("GoodsImgs");
							String[] gimg = new String[gimgarray.length()];
							
							for (int j = 0; j < gimgarray.length(); j++) {
								gimg[j] = gimgarray.getString(j);
							}
							goodsVo.setGoodsImgs(gimg);
							
							goodsVoList.add(goodsVo);
							// Each goods item is appended to the list returned by
							// baseInfoVo.getGoodsList(), which is how the goods reach the caller.
							baseInfoVo.getGoodsList().add(goodsVo);
						}
					}
					 // HasAddress and CarInfo are read after the goods loop. If either is absent,
					 // the object filled so far is dropped and null is returned.
					 baseInfoVo.setHasAddress(object.getString("HasAddress"));
					 
					 // CarInfo supplies the cart's SumCount and AllPrice, both kept as strings.
					 JSONObject objCart = object.getJSONObject("CarInfo");
					 baseInfoVo.setSumCount(objCart.getString("SumCount"));
					 baseInfoVo.setAllPrice(objCart.getString("AllPrice"));
 
					return baseInfoVo;
				}else{
					String msg = jsonObject.getString("Msg");
					Message message = mHandler
							.obtainMessage(10001);
					message.getData().putString("message", msg);
					mHandler.sendMessage(message);
				}
			}
			catch(Exception e){
				e.printStackTrace();
				mExceptionListener.onError(e);
			}
			return null;
		}
		//打开店铺详情首页
		public ShopBaseInfoVo StoreInfoPw(String storeId) {
			// Parses StoreInfo, images, descriptions and GoodsList the same way getStoreListInfo
			// does, but from request.StoreInfoPw. It stores Logo through setLogo and keeps only
			// the double form of LessMoney. It skips the contact, preferential and self-store
			// fields and reads neither HasAddress nor CarInfo.
			StoreRequest request = new StoreRequest();
			try{
				String json = request.StoreInfoPw(storeId);
				JSONObject jsonObject = new JSONObject(json);
				String code = jsonObject.getString("Code");
				if(code.equals("0000")){
					ShopBaseInfoVo baseInfoVo = new ShopBaseInfoVo();
					JSONObject object = jsonObject.getJSONObject("Obj");
					JSONObject obj = object.getJSONObject("StoreInfo");
					baseInfoVo.setMainID(obj.getString("MainID"));
					baseInfoVo.setStoreName(obj.getString("StoreName"));
					baseInfoVo.setLogo(obj.getString("Logo"));
					baseInfoVo.setAddress(obj.getString("Address"));
					baseInfoVo.setGoodCount(obj.getString("GoodCount"));
					baseInfoVo.setBadCount(obj.getString("BadCount"));
					baseInfoVo.setDistribution(obj.getString("Distribution"));
					// getDouble throws for a non-numeric LessMoney, which turns the whole call
					// into null.
					baseInfoVo.setLessMoney2(obj.getDouble("LessMoney"));
					baseInfoVo.setBusinessTimeType(obj.getString("BusinessTimeType"));
					baseInfoVo.setIsOpenOrder(obj.getString("IsOpenOrder"));
					baseInfoVo.setStoreIntroduction(obj.getString("StoreIntroduction"));
					baseInfoVo.setIsStoreColl(obj.getString("IsStoreColl"));
					baseInfoVo.setIsIntermission(obj.getString("IsIntermission"));
					JSONArray jsonArray = obj.getJSONArray("StoreImgs");
					String[] imgArray=new String[jsonArray.length()];
					
				   for (int i=0;i<jsonArray.length();i++){ 
				      imgArray[i] = jsonArray.getString(i); 
				   } 
				   baseInfoVo.setStoreImgs(imgArray);
				   
				   JSONArray desArray=obj.getJSONArray("Descriptions");
					String[] des=new String[desArray.length()];
					
					 for (int j=0;j<desArray.length();j++){ 
					    des[j] = desArray.getString(j); 
					 } 
					 baseInfoVo.setDescriptions(des);
					 
					 
					 //商品列表 GoodsList
					
					 JSONArray goodArray = object.getJSONArray("GoodsList");
					 int counts = goodArray.length();
					 
					 if (counts > 0) {
						List<GoodsVo> goodsVoList = new ArrayList<GoodsVo>();
						for (int i = 0; i < counts; i++) {
							JSONObject goodObj = goodArray.getJSONObject(i);
							GoodsVo goodsVo = new GoodsVo();
							
							goodsVo.setMainId(goodObj.getString("MainId"));
							goodsVo.setGoodsName(goodObj.getString("GoodsName"));
							goodsVo.setCountSum(goodObj.getString("CountSum"));
							goodsVo.setIntroduction(goodObj.getString("Introduction"));
							goodsVo.setIsPreferential(goodObj.getString("IsPreferential"));
							// Goods parsed here carry Price but no PmtPrice, unlike those from
							// getStoreListInfo.
							goodsVo.setPrice(goodObj.getString("Price"));
							goodsVo.setIsGoodColl(goodObj.getString("IsGoodColl"));
							goodsVo.setUnitType(goodObj.getString("UnitTypeStr"));
							goodsVo.setStoreName(goodObj.getString("StoreName"));
							goodsVo.setStoreID(goodObj.getString("StoreID"));
							
 
							
							JSONArray gimgarray = goodObj.getJSONArray("GoodsImgs");
							String[] gimg = new String[gimgarray.length()];
							
							for (int j = 0; j < gimgarray.length(); j++) {
								gimg[j] = gimgarray.getString(j);
							}
							goodsVo.setGoodsImgs(gimg);
							
							goodsVoList.add(goodsVo);
							baseInfoVo.getGoodsList().add(goodsVo);
						}
					}
					return baseInfoVo;
				}else{
					String msg = jsonObject.getString("Msg");
					Message message = mHandler
							.obtainMessage(10001);
					message.getData().putString("message", msg);
					mHandler.sendMessage(message);
				}
			}
			catch(Exception e){
				e.printStackTrace();
				mExceptionListener.onError(e);
			}
			return null;
		}
		//快速下单详情
		public ShopBaseInfoVo StoreInfoPwNo(String storeId) {
			// Uses the same request.StoreInfoPw call as StoreInfoPw but keeps only the shop part,
			// adding the contact and preferential fields. GoodsList, HasAddress and CarInfo are
			// not read, so their absence cannot fail this method.
			StoreRequest request = new StoreRequest();
			try{
				String json = request.StoreInfoPw(storeId);
				JSONObject jsonObject = new JSONObject(json);
				String code = jsonObject.getString("Code");
				if(code.equals("0000")){
					ShopBaseInfoVo baseInfoVo = new ShopBaseInfoVo();
					JSONObject object = jsonObject.getJSONObject("Obj");
					JSONObject obj = object.getJSONObject("StoreInfo");
					baseInfoVo.setMainID(obj.getString("MainID"));
					baseInfoVo.setStoreName(obj.getString("StoreName"));
					baseInfoVo.setLogo(obj.getString("Logo"));
					baseInfoVo.setAddress(obj.getString("Address"));
					baseInfoVo.setGoodCount(obj.getString("GoodCount"));
					baseInfoVo.setBadCount(obj.getString("BadCount"));
					baseInfoVo.setDistribution(obj.getString("Distribution"));
					// LessMoney is read only with getString here, so a non-numeric value does not
					// throw as it would in StoreInfoPw.
					baseInfoVo.setLessMoney(obj.getString("LessMoney"));
					baseInfoVo.setBusinessTimeType(obj.getString("BusinessTimeType"));
					baseInfoVo.setIsOpenOrder(obj.getString("IsOpenOrder"));
					baseInfoVo.setStoreIntroduction(obj.getString("StoreIntroduction"));
					baseInfoVo.setIsStoreColl(obj.getString("IsStoreColl"));
					baseInfoVo.setIsIntermission(obj.getString("IsIntermission"));
					baseInfoVo.setContactPeople(obj.getString("ContactPeople"));
					baseInfoVo.setContactTel(obj.getString("ContactTel"));
				    baseInfoVo.setPreferential(obj.getString("Preferential"));
				   
					JSONArray jsonArray = obj.getJSONArray("StoreImgs");
					String[] imgArray=new String[jsonArray.length()];
					
				   for (int i=0;i<jsonArray.length();i++){ 
				      imgArray[i] = jsonArray.getString(i); 
				   } 
				   baseInfoVo.setStoreImgs(imgArray);
				   
				   JSONArray desArray=obj.getJSONArray("Descriptions");
					String[] des=new String[desArray.length()];
					
					 for (int j=0;j<desArray.length();j++){ 
					    des[j] = desArray.getString(j); 
					 } 
					 baseInfoVo.setDescriptions(des);
					return baseInfoVo;
				}else{
					String msg = jsonObject.getString("Msg");
					Message message = mHandler
							.obtainMessage(10001);
					message.getData().putString("message", msg);
					mHandler.sendMessage(message);
				}
			}
			catch(Exception e){
				e.printStackTrace();
				mExceptionListener.onError(e);
			}
			return null;
		}
		
		
		public GoodsVo getGoodsInfoShow(String mainID){
			// Merges three parts of Obj into one GoodsVo: GoodInfoList for the goods, StoreInfo
			// for the shop selling it, and CarInfo for the cart. The top-level keys HasAddress and
			// ShowGoodsCount are read as well.
			StoreRequest request = new StoreRequest();
			try{
				String json = request.GoodInfoShow(mainID);
				JSONObject jsonObject = new JSONObject(json);
				String code = jsonObject.getString("Code");
				if(code.equals("0000")){
					GoodsVo goodsVo = new GoodsVo();
					JSONObject object = jsonObject.getJSONObject("Obj");
					// GoodInfoList is read as one JSON object; an array under that key makes
					// getJSONObject throw, and the method returns null.
					JSONObject obj = object.getJSONObject("GoodInfoList");
					
					goodsVo.setGoodsName(obj.getString("GoodsName"));
					goodsVo.setMainId(obj.getString("MainId"));
					goodsVo.setIntroduction(obj.getString("Introduction"));
					goodsVo.setPrice(obj.getString("Price"));
					goodsVo.setPmtPrice(obj.getString("PmtPrice"));
					goodsVo.setCountSum(obj.getString("CountSum"));
					// Unlike the list parsers, this reads UnitType and UnitTypeName rather than
					// UnitTypeStr.
					goodsVo.setUnitType(obj.getString("UnitType"));
					goodsVo.setUnitTypeName(obj.getString("UnitTypeName"));
					goodsVo.setIsPreferential(obj.getString("IsPreferential"));
					
					JSONArray imgsArray = obj.getJSONArray("GoodsImgs");
					String[] img = new String[imgsArray.length()];
					for(int j = 0 ;j < imgsArray.length() ;j++){
						img[j] = imgsArray.getString(j);
					}
					goodsVo.setGoodsImgs(img);
					
					JSONObject stobj = object.getJSONObject("StoreInfo");
					// The shop's MainID becomes the goods' StoreID, which links the goods to its
					// shop on the returned object.
					goodsVo.setStoreID(stobj.getString("MainID"));
					goodsVo.setStoreName(stobj.getString("StoreName"));
					goodsVo.setAddress(stobj.getString("Address"));
					
					JSONArray StimgsArray = stobj.getJSONArray("StoreImgs");
					String[] storeimg = new String[StimgsArray.length()];
					for(int q = 0 ;q < StimgsArray.length() ;q++){
						storeimg[q] = StimgsArray.getString(q);
					}
					goodsVo.setStoreImgs(storeimg);
					
					goodsVo.setGoodCount(stobj.getString("GoodCount"));
					goodsVo.setBadCount(stobj.getString("BadCount"));
					goodsVo.setDistribution(stobj.getString("Distribution"));
					// The shop's LessMoney is kept as a string through setqLessMoney.
					goodsVo.setqLessMoney(stobj.getString("LessMoney"));
					goodsVo.setBusinessTimeType(stobj.getString("BusinessTimeType"));
					goodsVo.setIsOpenOrder(stobj.getString("IsOpenOrder"));
					goodsVo.setStoreIntroduction(stobj.getString("StoreIntroduction"));
					
					JSONArray desArray = stobj.getJSONArray("Descriptions");
					String[] des = new String[desArray.length()];
					// The bound des.length equals desArray.length(), so this loop covers the same
					// indices as the other copy loops.
					for(int i = 0 ; i < des.length ;i++){
						des[i] = desArray.getString(i);
					}
					goodsVo.setDescriptions(des);
					
					goodsVo.setIsStoreColl(stobj.getString("IsStoreColl"));
					goodsVo.setIsIntermission(stobj.getString("IsIntermission"));
					goodsVo.setContactPeople(stobj.getString("ContactPeople"));
					goodsVo.setContactTel(stobj.getString("ContactTel"));
					goodsVo.setPreferential(stobj.getString("Preferential"));
					
					goodsVo.setLogo(stobj.getString("Logo"));
					goodsVo.setIsSelfStore(stobj.getString("IsSelfStore"));
					JSONObject cobj = object.getJSONObject("CarInfo");
					goodsVo.setSumCount(cobj.getString("SumCount"));
					goodsVo.setAllPrice(cobj.getString("AllPrice"));
					
					// HasAddress and ShowGoodsCount are read from Obj itself, not from a nested
					// object.
					goodsVo.setHasAddress(object.getString("HasAddress"));
					goodsVo.setShowGoodsCount(object.getString("ShowGoodsCount"));
					
					
					return goodsVo;
				}
				else{
					String msg = jsonObject.getString("Msg");
					Message message = mHandler
							.obtainMessage(10001);
					message.getData().putString("message", msg);
					mHandler.sendMessage(message);
				}
				
			}
			catch(Exception e){
				e.printStackTrace();
				mExceptionListener.onError(e);
			}
			return null;
		}
		
		//商品销售明细
		public GoodsVo getGoodsInfoSale(String mainID){
			// Reads the sales detail of one goods item from Obj.GoodsSales into a GoodsVo, with no
			// cart or shop-status fields.
			StoreRequest request = new StoreRequest();
			try{
				String json = request.GoodInfoSale(mainID);
				JSONObject jsonObject = new JSONObject(json);
				String code = jsonObject.getString("Code");
				if(code.equals("0000")){
					GoodsVo goodsVo = new GoodsVo();
					JSONObject object = jsonObject.getJSONObject("Obj");
					JSONObject obj = object.getJSONObject("GoodsSales");
					
					// Several key spellings here differ from the other goods parsers: StoreId,
					// GoodsCount, GoodImgs and a lower-case lessMoney. org.json keys are
					// case-sensitive, so the reply must match exactly.
					goodsVo.setStoreID(obj.getString("StoreId"));
					goodsVo.setStoreName(obj.getString("StoreName"));
					// GoodsName goes to setGoodName here, not to setGoodsName as in the other
					// goods parsers.
					goodsVo.setGoodName(obj.getString("GoodsName"));
					
					goodsVo.setLessMoney(obj.getString("lessMoney"));
					// GoodsCount is stored through setCountSum, the field other parsers fill from
					// CountSum.
					goodsVo.setCountSum(obj.getString("GoodsCount"));
					goodsVo.setUnitName(obj.getString("UnitName"));
					goodsVo.setGoodsID(obj.getString("GoodsID"));
					
					goodsVo.setIntroduction(obj.getString("Introduction"));
					goodsVo.setPrice(obj.getString("Price"));
					goodsVo.setPmtPrice(obj.getString("PmtPrice"));
					goodsVo.setDistribution(obj.getString("Distribution"));
					
					
					JSONArray imgsArray = obj.getJSONArray("GoodImgs");
					String[] img = new String[imgsArray.length()];
					for(int j = 0 ;j < imgsArray.length() ;j++){
						img[j] = imgsArray.getString(j);
					}
					goodsVo.setGoodsImgs(img);
					
					JSONArray desArray = obj.getJSONArray("Descriptions");
					String[] des = new String[desArray.length()];
					for(int i = 0 ; i < des.length ;i++){
						des[i] = desArray.getString(i);
					}
					goodsVo.setDescriptions(des);
					
					return goodsVo;
				}
				else{
					String msg = jsonObject.getString("Msg");
					Message message = mHandler
							.obtainMessage(10001);
					message.getData().putString("message", msg);
					mHandler.sendMessage(message);
				}
				
			}
			catch(Exception e){
				e.printStackTrace();
				mExceptionListener.onError(e);
			}
			return null;
		}
		
		
		//收藏删除店铺
		public boolean setCollAddOrDel(String storeId){
			// One request serves both adding and removing a shop from the collection. The method
			// only reports whether the server answered "0000", so which of the two happened is not
			// visible here.
			StoreRequest request = new StoreRequest();
			try {
				String json = request.storeCollAddOrDel(storeId);
				JSONObject obj = new JSONObject(json);
				
				if (obj.getString("Code").equals("0000")) {
					return true;
				} else {
					String msg = obj.getString("Msg");
					Message message = mHandler
							.obtainMessage(10001);
					message.getData().putString("message", msg);
					mHandler.sendMessage(message);
				}
			
			}catch (Exception e) {
				e.printStackTrace();
				mExceptionListener.onError(e);
			}
			return false;
	}
		//获取商户店铺列表
		public List<StoreBean> getMyStorelist(String localAreaId, int curPage) {
			// Lists the merchant's shops for an area and page, keeping only MainId, StoreName,
			// AuditType and IsOpenOrder per entry; the raw reply is printed first.
			StoreRequest request = new StoreRequest();
			try{
				String json = request.getMyStorelist(localAreaId, curPage);
				JSONObject obj = new JSONObject(json);
				System.out.println("json============" + json);
				String code = obj.getString("Code");
				if(code.equals("0000")){
					JSONObject jsonObject = obj.getJSONObject("Obj");
					JSONArray array = jsonObject.getJSONArray("StoreList");
					int count = array.length();
					// Zero shops return null, the same value as a failure code or an exception.
					if(count > 0){
						List<StoreBean> list = new ArrayList<StoreBean>();
						for(int i = 0 ; i < count ; i++){
							JSONObject subObj = array.getJSONObject(i);
							StoreBean bean = new StoreBean();
							bean.setMainId(subObj.getString("MainId"));
							bean.setStoreName(subObj.getString("StoreName"));
							bean.setAuditType(subObj.getString("AuditType"));
							bean.setIsOpenOrder(subObj.getString("IsOpenOrder"));
							list.add(bean);
						}
						return list;
					}
				}else{
					String msg = obj.getString("Msg");
					Message message = mHandler
							.obtainMessage(10001);
					message.getData().putString("message", msg);
					mHandler.sendMessage(message);
				}		
			}catch(Exception e){
				e.printStackTrace();
				mExceptionListener.onError(e);
			}
			
	    	return null;
		}
		//编辑店铺时候输入店铺Id
		public ShopBaseInfoVo getMyStoreInfo(String myStoreId) {
			// Parses shop fields, images, descriptions and GoodsList from request.MyStoreInfo, as
			// getStoreListInfo does. Contact, logo, preferential and cart fields are not read.
			StoreRequest request = new StoreRequest();
			try{
				String json = request.MyStoreInfo(myStoreId);
				JSONObject jsonObject = new JSONObject(json);
				String code = jsonObject.getString("Code");
				if(code.equals("0000")){
					ShopBaseInfoVo baseInfoVo = new ShopBaseInfoVo();
					JSONObject object = jsonObject.getJSONObject("Obj");
					JSONObject obj = object.getJSONObject("StoreInfo");
					// Reads the key "MainID", while getEditStoreInfo reads "MainId" from the same
					// request; org.json keys are case-sensitive.
					baseInfoVo.setMainID(obj.getString("MainID"));
					baseInfoVo.setStoreName(obj.getString("StoreName"));
					baseInfoVo.setAddress(obj.getString("Address"));
					baseInfoVo.setGoodCount(obj.getString("GoodCount"));
					baseInfoVo.setBadCount(obj.getString("BadCount"));
					baseInfoVo.setDistribution(obj.getString("Distribution"));
					// getDouble throws for a non-numeric LessMoney, and the whole result becomes
					// null.
					baseInfoVo.setLessMoney2(obj.getDouble("LessMoney"));
					baseInfoVo.setBusinessTimeType(obj.getString("BusinessTimeType"));
					baseInfoVo.setIsOpenOrder(obj.getString("IsOpenOrder"));
					baseInfoVo.setStoreIntroduction(obj.getString("StoreIntroduction"));
					baseInfoVo.setIsStoreColl(obj.getString("IsStoreColl"));
					baseInfoVo.setIsIntermission(obj.getString("IsIntermission"));
					
					JSONArray jsonArray = obj.getJSONArray("StoreImgs");
					String[] imgArray=new String[jsonArray.length()];
					
				   for (int i=0;i<jsonArray.length();i++){ 
				      imgArray[i] = jsonArray.getString(i); 
				   } 
				   baseInfoVo.setStoreImgs(imgArray);
				   
				    JSONArray desArray=obj.getJSONArray("Descriptions");
					String[] des=new String[desArray.length()];
					
					 for (int j=0;j<desArray.length();j++){ 
					    des[j] = desArray.getString(j); 
					 } 
					 baseInfoVo.setDescriptions(des);
					 
					
					 //商品列表 GoodsList
					
					 JSONArray goodArray = object.getJSONArray("GoodsList");
					 int counts = goodArray.length();
					 
					 if (counts > 0) {
						List<GoodsVo> goodsVoList = new ArrayList<GoodsVo>();
						for (int i = 0; i < counts; i++) {
							JSONObject goodObj = goodArray.getJSONObject(i);
							GoodsVo goodsVo = new GoodsVo();
							
							goodsVo.setMainId(goodObj.getString("MainId"));
							goodsVo.setGoodsName(goodObj.getString("GoodsName"));
							goodsVo.setCountSum(goodObj.getString("CountSum"));
							goodsVo.setIntroduction(goodObj.getString("Introduction"));
							goodsVo.setIsPreferential(goodObj.getString("IsPreferential"));
							goodsVo.setPrice(goodObj.getString("Price"));
							goodsVo.setIsGoodColl(goodObj.getString("IsGoodColl"));
							goodsVo.setUnitType(goodObj.getString("UnitTypeStr"));
							goodsVo.setStoreName(goodObj.getString("StoreName"));
							goodsVo.setStoreID(goodObj.getString("StoreID"));
							
							JSONArray gimgarray = goodObj.getJSONArray("GoodsImgs");
							String[] gimg = new String[gimgarray.length()];
							
							for (int j = 0; j < gimgarray.length(); j++) {
								gimg[j] = gimgarray.getString(j);
							}
							goodsVo.setGoodsImgs(gimg);
							
							goodsVoList.add(goodsVo);
							baseInfoVo.getGoodsList().add(goodsVo);
						}
					}
					return baseInfoVo;
				}else{
					String msg = jsonObject.getString("Msg");
					Message message = mHandler
							.obtainMessage(10001);
					message.getData().putString("message", msg);
					mHandler.sendMessage(message);
				}
			}
			catch(Exception e){
				e.printStackTrace();
				mExceptionListener.onError(e);
			}
			return null;
		}
		
		public ShopBaseInfoVo getEditStoreInfo(String myStoreId) {
			// Parses the same MyStoreInfo reply as getMyStoreInfo into the editable shop fields:
			// location, opening times, certificates, property details and community lists. No
			// goods are read.
			StoreRequest request = new StoreRequest();
			try{
				String json = request.MyStoreInfo(myStoreId);
				JSONObject jsonObject = new JSONObject(json);
				String code = jsonObject.getString("Code");
				if(code.equals("0000")){
					ShopBaseInfoVo baseInfoVo = new ShopBaseInfoVo();
					JSONObject object = jsonObject.getJSONObject("Obj");
					JSONObject obj = object.getJSONObject("StoreInfo");
					baseInfoVo.setMainID(obj.getString("MainId"));
					baseInfoVo.setStoreName(obj.getString("StoreName"));
					baseInfoVo.setAddress(obj.getString("Address"));
					baseInfoVo.setContactPeople(obj.getString("ContactPeople"));
					baseInfoVo.setContactTel(obj.getString("ContactTel"));
					baseInfoVo.setLocalArea(obj.getString("LocalArea"));
					baseInfoVo.setDistrictID(obj.getString("DistrictID"));
					baseInfoVo.setCityName(obj.getString("CityName"));
					baseInfoVo.setDistrictName(obj.getString("DistrictName"));
					baseInfoVo.setLatitude(obj.getString("Latitude"));
					baseInfoVo.setLongitude(obj.getString("Longitude"));
					// Here the logo comes from the key StoreLog, not from Logo.
					baseInfoVo.setStoreLog(obj.getString("StoreLog"));
					baseInfoVo.setStoreIntroduction(obj.getString("StoreIntroduction"));
					baseInfoVo.setStoreType(obj.getString("StoreType"));
					baseInfoVo.setBusinessTimeType(obj.getString("BusinessTimeType"));
					baseInfoVo.setBeginTime(obj.getString("BeginTime"));
					baseInfoVo.setEndTime(obj.getString("EndTime"));
					baseInfoVo.setIsOpenOrder(obj.getString("IsOpenOrder"));
					baseInfoVo.setDistribution(obj.getString("Distribution"));
					
					baseInfoVo.setLessMoney(obj.getString("LessMoney"));
					
					baseInfoVo.setIsCertificateImg(obj.getString("IsCertificateImg"));
					
					baseInfoVo.setIsHot(obj.getString("IsHot"));
					baseInfoVo.setIsIntermission(obj.getString("IsIntermission"));
					
					baseInfoVo.setAuditType(obj.getString("AuditType"));
					baseInfoVo.setPropertyInfos(obj.getString("PropertyInfos"));
					baseInfoVo.setPreferential(obj.getString("Preferential"));
					
					// PropertyInfos holds a JSON object encoded as a string, so it is stored raw
					// above and parsed a second time here.
					String pro = obj.getString("PropertyInfos");
					PropertyVo proBean = new PropertyVo();
					// An empty PropertyInfos leaves mBean unset. A non-empty value that is not
					// valid JSON, or that lacks any of the three keys, throws and the method
					// returns null.
					if(pro != null && !pro.equals("")){
						JSONObject probj = new JSONObject(pro);	
						proBean.setCommunityPeople(probj.getString("CommunityPeople"));
						proBean.setCommunityTel(probj.getString("CommunityTel"));
						proBean.setPropertyCompany(probj.getString("PropertyCompany"));
						baseInfoVo.setmBean(proBean);
					}
					
					//社区名称列表
					JSONArray comArray = obj.getJSONArray("CommunityNames");
					// CommunityNames, CertificateImg, Descriptions, StoreImgs and Community are
					// all required string arrays, each copied into a String[] of the same length.
					String[] com1 = new String[comArray.length()];
					for(int i = 0 ; i <comArray.length(); i++){
						com1[i] = comArray.getString(i);
					}
					baseInfoVo.setCommunityNames(com1);
				
				    JSONArray cerArray = obj.getJSONArray("CertificateImg");
				    String[] cer = new String[cerArray.length()];
				    for(int c = 0 ; c < cerArray.length() ; c++){
				    	cer[c] = cerArray.getString(c);
				    }
					baseInfoVo.setCertificateImg(cer);
				   
				    JSONArray desArray=obj.getJSONArray("Descriptions");
					String[] des=new String[desArray.length()];
					for(int j = 0 ;j < desArray.length() ;j++){
						des[j] = desArray.getString(j);
					}
					baseInfoVo.setDescriptions(des);
					//店铺照片列表
				    JSONArray jsonArray = obj.getJSONArray("StoreImgs");
					String[] imgArray=new String[jsonArray.length()];
					for(int j = 0 ;j < jsonArray.length() ;j++){
						imgArray[j] = jsonArray.getString(j);
					}
					baseInfoVo.setStoreImgs(imgArray);
				
					JSONArray kArray=obj.getJSONArray("Community");
					String[] kcom=new String[kArray.length()];
					for(int j = 0 ;j < kArray.length() ;j++){
						kcom[j] = kArray.getString(j);
					}
					baseInfoVo.setCommunity(kcom);
					
					return baseInfoVo;
				}else{
					String msg = jsonObject.getString("Msg");
					Message message = mHandler
							.obtainMessage(10001);
					message.getData().putString("message", msg);
					mHandler.sendMessage(message);
				}
			}
			catch(Exception e){
				e.printStackTrace();
				mExceptionListener.onError(e);
			}
			return null;
		}
		
		//收藏添加 或者取消收藏
		public boolean GoodsCollAddOrDel(String mainID)
		{
			// Same flow as setCollAddOrDel, but for a goods MainID through GoodCollAddOrDel. It
			// returns true only for a "0000" reply.
			StoreRequest request = new StoreRequest();
			try{
				String json = request.GoodCollAddOrDel(mainID);
				JSONObject obj = new JSONObject(json);
				if (obj.getString("Code").equals("0000")) {
					return true;
				} else {
					String msg = obj.getString("Msg");
					Message message = mHandler
							.obtainMessage(10001);
					message.getData().putString("message", msg);
					mHandler.sendMessage(message);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				mExceptionListener.onError(e);
			}
			return false;
		}
		
		
		//店铺搜索
		public List<StoreBean> getStoreSearchlist(String lat,String lng,String residence,String keysearch,int curPage) {
			// Search counterpart of getStorelist: the keyword, position, residence and page go to
			// getStoreSearch, and each StoreList entry is mapped with the same keys, including the
			// Tip array.
			StoreRequest request = new StoreRequest();
			try {
				String json = request.getStoreSearch(lat, lng, residence, keysearch, curPage);
				JSONObject obj = new JSONObject(json);
				if (obj.getString("Code").equals("0000")) {
					JSONObject jsonObject = obj.getJSONObject("Obj");
					JSONArray array = jsonObject.getJSONArray("StoreList");
					int count = array.length();
					// No matches give null, not an empty list, so callers must check for null
					// before iterating.
					if (count > 0) {
						List<StoreBean> storeList = new ArrayList<StoreBean>();
						for (int i = 0; i < count; i++) {
							JSONObject object = array.getJSONObject(i);
							StoreBean storeBean=new StoreBean();
							storeBean.setName(object.getString("Name"));
							storeBean.setMainId(object.getString("MainId"));
							storeBean.setDistance(object.getString("Distance"));
							storeBean.setHot(object.getString("Hot"));
							storeBean.setOnlineOrder(object.getString("OnlineOrder"));
							storeBean.setInfo(object.getString("Info"));
							storeBean.setStoreImg(object.getString("StoreImg"));
							
							JSONArray jsonArray = object.getJSONArray("Tip");
							
							String[] tipArray=new String[jsonArray.length()];
							
							for (int j=0;j<jsonArray.length();j++){ 
							   tipArray[j] = jsonArray.getString(j); 
							} 
							storeBean.setTip(tipArray);
							
							storeList.add(storeBean);
						}
						return storeList;
					}
				} else {
					 String msg= obj.getString("Msg");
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
		
		
		
		public List<GoodsVo> getGoodsMorelist(String storeID,int pageNum){
			// Pages through a shop's goods. Obj.GoodsList entries become GoodsVo objects with the
			// same keys as the goods in getStoreListInfo, plus PmtPrice.
			StoreRequest request = new StoreRequest();
			try{
		    	 String json = request.getGoodMorelist(storeID, pageNum);
		    	 JSONObject obj = new JSONObject(json);
		    	 String code = obj.getString("Code");
		    	 if(code.equals("0000")){
		    		 JSONObject jsonObject = obj.getJSONObject("Obj");
		    		 JSONArray array = jsonObject.getJSONArray("GoodsList");
		    		 
		    		 int count = array.length();
		    		 // An empty GoodsList returns null, the same value as on a failure code or an
		    		 // exception.
		    		 if(count > 0){
		    			 List<GoodsVo> goodsmoreList = new ArrayList<GoodsVo>();
		    			 for(int i = 0 ; i < count ; i++ ){
		    				 JSONObject object = array.getJSONObject(i);
		    				 GoodsVo mGoodsVo = new GoodsVo();
		    				 mGoodsVo.setMainId(object.getString("MainId"));
		    				 mGoodsVo.setGoodsName(object.getString("GoodsName"));
		    				 mGoodsVo.setCountSum(object.getString("CountSum"));
		    				 mGoodsVo.setIntroduction(object.getString("Introduction"));
		    				 mGoodsVo.setIsPreferential(object.getString("IsPreferential"));
		    				 mGoodsVo.setPrice(object.getString("Price"));
		    				 mGoodsVo.setPmtPrice(object.getString("PmtPrice"));
		    				 mGoodsVo.setIsGoodColl(object.getString("IsGoodColl"));
		    				 mGoodsVo.setUnitType(object.getString("UnitTypeStr"));
		    				 mGoodsVo.setStoreName(object.getString("StoreName"));
		    				 mGoodsVo.setStoreID(object.getString("StoreID"));
		    				 
		    				 JSONArray gimgarray = object.getJSONArray("GoodsImgs");
		    				 String[] gimg = new String[gimgarray.length()];
		    				 for(int j = 0 ; j < gimgarray.length() ; j++){
		    					 gimg[j] = gimgarray.getString(j);
		    				 }
		    				 mGoodsVo.setGoodsImgs(gimg);
		    				 goodsmoreList.add(mGoodsVo);
		    			 }
		    			 return goodsmoreList;
		    		 }
		    		 
		    	 }
		    	 else{
		    		String msg = obj.getString("Msg");
		    		Message message = mHandler
							.obtainMessage(10001);
					message.getData().putString("message", msg);
					mHandler.sendMessage(message);
		    	 }
			}
	    	catch(Exception e){
	    		e.printStackTrace();
	    		mExceptionListener.onError(e);
	    	}
			return null;
		
	}
		
		
		
		
		
		public GoodsListVo getGoodsInfo(String storeId,int curPage){
			// Created up front but returned only when GoodInfo has at least one entry; in every
			// other case the method returns null.
			GoodsListVo goodsListVo=new GoodsListVo();
			StoreRequest request = new StoreRequest();
			try {
				String json = request.getGoodlistEdit(storeId, curPage);
				JSONObject obj = new JSONObject(json);
				// There is no else branch here, so a non-"0000" code sends no handler message and
				// falls through to return null.
				if (obj.getString("Code").equals("0000")) {
					JSONObject jsonObject = obj.getJSONObject("Obj");
					JSONArray array = jsonObject.getJSONArray("GoodInfo");
					int gcount = array.length();
					if (gcount > 0) {
						List<GoodsVo> editgoodList = new ArrayList<GoodsVo>();
						for (int i = 0; i < gcount; i++) {
							JSONObject object = array.getJSONObject(i);
							GoodsVo mGoodsVo = new GoodsVo();
							mGoodsVo.setMainId(object.getString("MainId"));
							mGoodsVo.setGoodsName(object.getString("GoodsName"));
							mGoodsVo.setIsPreferential(object.getString("IsPreferential"));
							mGoodsVo.setUnitName(object.getString("UnitName"));
							mGoodsVo.setAuditType(object.getString("AuditType"));
							mGoodsVo.setGoodsState(object.getString("GoodsState"));
							editgoodList.add(mGoodsVo);
						}
						goodsListVo.setGoodInfo(editgoodList);
						// IsEnd and SaleBalance are read from Obj only after the goods are parsed,
						// so if either is missing the parsed goods are dropped and null is
						// returned.
						goodsListVo.setIsEnd(jsonObject.getString("IsEnd"));
						goodsListVo.setSaleBalance(jsonObject.getString("SaleBalance"));
						
						return goodsListVo;
					}
				}
			
			}catch (Exception e) {
				e.printStackTrace();
				mExceptionListener.onError(e);
			}
			return null;
		}
		
		
		//商品编辑
		public GoodsVo GoodInfoEdit(GoodsVo goodsVo){
			// Sends the edited goodsVo. On "0000" it returns a new GoodsVo holding only
			// IsPreferential, GoodsName and IsOnStore from Obj.
			StoreRequest request=new StoreRequest();
			GoodsVo gBean;
			try{
				String json = request.goodsEdit(goodsVo);
				JSONObject jsonobj = new JSONObject(json);
			    if(jsonobj.getString("Code").equals("0000")){
			    gBean = new GoodsVo();
			    JSONObject obj = jsonobj.getJSONObject("Obj");
			    gBean.setIsPreferential(obj.getString("IsPreferential"));
			    gBean.setGoodsName(obj.getString("GoodsName"));
			    gBean.setIsOnStore(obj.getString("IsOnStore"));
			    return gBean;
			    }else{
			    	String msg = jsonobj.getString("Msg");
						Message message = mHandler
								.obtainMessage(10001);
						message.getData().putString("message", msg);
						mHandler.sendMessage(message);
				}
			}catch (Exception e) {
				e.printStackTrace();
				mExceptionListener.onError(e);
			}
			// On a failure code or an exception the caller gets back the same goodsVo it passed
			// in. A non-null result therefore does not show success; only a result that is a
			// different object does.
			return goodsVo;
		}
		
		
		public GoodsVo GoodInfoAdd(GoodsVo goodsVo){
			// On "0000" it returns a new GoodsVo holding the added goods' id from the key GoodMain
			// and its name from GoodName; otherwise it returns null.
			StoreRequest request = new StoreRequest();
			try{
				String json = request.goodsAdd(goodsVo);
				JSONObject obj = new JSONObject(json);
				if(obj.getString("Code").equals("0000")){
					GoodsVo gsBean = new GoodsVo();
					JSONObject gobj = obj.getJSONObject("Obj");
					gsBean.setGoodMainId(gobj.getString("GoodMain"));
					gsBean.setGoodName(gobj.getString("GoodName"));
					return gsBean;
				}else{
					String msg = obj.getString("Msg");
					Message message = mHandler
							.obtainMessage(10001);
					message.getData().putString("message", msg);
					mHandler.sendMessage(message);
				}
			}catch (Exception e) {
				e.printStackTrace();
				mExceptionListener.onError(e);
			}
			return null;
		}
		
		
		public boolean setStoreEdit(ShopBaseInfoVo baseInfoVo) {
			// Same flow as setStoreadd, but through storeEdit; true only for a "0000" reply.
			StoreRequest request = new StoreRequest();
			try {
				String json = request.storeEdit(baseInfoVo);
				JSONObject obj = new JSONObject(json);
				if (obj.getString("Code").equals("0000")) {
					return true;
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
			return false;
		}
		// 判断店铺是否显示
		  public IsCheckStoreVo getIsCheckStore()
		  {   
			  // Reads one flag, Obj.IsShow, into an IsCheckStoreVo; the request takes no
			  // arguments.
			  StoreRequest request = new StoreRequest();
			  try{
				  String json = request.getIsCheckstore();
				  JSONObject obj = new JSONObject(json);
				  if(obj.getString("Code").equals("0000"))
				  {
					  IsCheckStoreVo vo=new IsCheckStoreVo();
					  // IsShow is stored as text, and nothing here interprets its value, which is
					  // left to the caller.
					  vo.setIsShow(obj.getJSONObject("Obj").getString("IsShow"));
					  return vo;
				  }
				  else
				  {
					  String msg = obj.getString("Msg");
						Message message = mHandler
								.obtainMessage(10001);
						message.getData().putString("message", msg);
						mHandler.sendMessage(message);  
				  }
			  } 
			  catch (Exception e)
				{
					e.printStackTrace();
					mExceptionListener.onError(e);
				}
			  return null;
			  
			  
			  
		  
		  }
		  
		// 店铺是否歇业
		  public Boolean IntermissionStore(String storeID)
		  {   
			  // Returns a boxed Boolean: TRUE for "0000", null for a failure code or an exception,
			  // and never FALSE. Unboxing the result without a null check therefore throws.
			  StoreRequest request = new StoreRequest();
			  try{
				  String json = request.getIntermissionStore(storeID);
				  JSONObject obj = new JSONObject(json);
				  if(obj.getString("Code").equals("0000"))
				  {
					  obj.getString("Obj");
					  obj.getString("Msg");
					  return true;
				  }
				  else
				  {
					  String msg = obj.getString("Msg");
						Message message = mHandler
								.obtainMessage(10001);
						message.getData().putString("message", msg);
						mHandler.sendMessage(message);  
				  }
			  } 
			  catch (Exception e)
				{
					e.printStackTrace();
					mExceptionListener.onError(e);
				}
			  // null here stands for every failure, whether the server sent a failure code or an
			  // exception was caught.
			  return null;
			  
			  
			  
		  
		  }

}
