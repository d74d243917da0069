/*
 * Parses server replies for the shopping cart, order confirmation and delivery address management.
 * Each method makes a new CartRequest, calls one request method on it, and branches on the
 * top-level "Code". "0000" means success, and any "Obj" payload is mapped into vo objects. Any
 * other code posts the reply's "Msg" to the inherited mHandler as message 10001 under key
 * "message". Exceptions, including a JSONException from any absent key, are printed and passed to
 * the inherited mExceptionListener. Getter methods then return null and action methods return
 * false, so callers must check the result before use.
 */
package com.bratetra.community.handler.parser.cart;

import android.os.Message;

import com.bratetra.community.handler.parser.BaseDataParser;
import com.bratetra.community.handler.request.cart.CartRequest;
import com.bratetra.community.vo.cart.CarStoreListVo;
import com.bratetra.community.vo.cart.CartListVo;
import com.bratetra.community.vo.cart.ManageAdsVo;
import com.bratetra.community.vo.cart.OrderGoodVo;
import com.bratetra.community.vo.cart.OrderSureVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartParser extends BaseDataParser {

	public CartListVo getCartList(String storeID) {

		// Builds a two-level result. Each entry of "CarStoreList" becomes a CarStoreListVo, and
		// each item of that store's "GoodsList" becomes a further CarStoreListVo holding goods
		// fields.
		CartRequest request = new CartRequest();

		JSONObject jsonObject;
		try {
			String result = request.getcartList(storeID);
			jsonObject = new JSONObject(result);
			String code = jsonObject.getString("Code");
			if (code.equals("0000")) {
				CartListVo cartListVo = new CartListVo();
				
				JSONObject jObject = jsonObject.getJSONObject("Obj");
				JSONArray hotAdvArray = jObject.getJSONArray("CarStoreList");
				
				List<CarStoreListVo> cList = new ArrayList<CarStoreListVo>();
				
				int counts = hotAdvArray.length();
				// When "CarStoreList" is empty, the returned CartListVo has neither a store list
				// nor "HasAddress" set, because both setters sit inside this branch. Only a
				// non-empty cart gets both.
				if (counts > 0) {
					
					for (int i = 0; i < counts; i++) {
						JSONObject sObject = hotAdvArray.getJSONObject(i);
						CarStoreListVo cartStorelistVo = new CarStoreListVo();
						String storeId = sObject.getString("StoreID");
						cartStorelistVo.setStoreID(storeId);
						cartStorelistVo.setStoreName(sObject.getString("StoreName"));
						cartStorelistVo.setLessMoney(sObject.getString("LessMoney"));
						
						JSONArray gArray=sObject.getJSONArray("GoodsList");
						List<CarStoreListVo> gList = new ArrayList<CarStoreListVo>();
						
						int gCount = gArray.length();
						
						// A store whose "GoodsList" is empty keeps its goods list unset rather
						// than receiving an empty list.
						if(gCount > 0){
							for (int j = 0; j < gCount; j++) {
								JSONObject gObj = gArray.getJSONObject(j);
								// Store rows and goods rows share the CarStoreListVo type and
								// differ only in which setters were called on them.
								CarStoreListVo cartGlist = new CarStoreListVo();
								
								cartGlist.setGoodsID(gObj.getString("GoodsID"));
								cartGlist.setGoodsName(gObj.getString("GoodsName"));
								cartGlist.setGoodsImgs(gObj.getString("GoodsImgs"));
								cartGlist.setOldPrice(gObj.getString("OldPrice"));
								cartGlist.setCountSum(gObj.getString("CountSum"));
								cartGlist.setGoodsCount(gObj.getString("GoodsCount"));
								cartGlist.setIsPromotion(gObj.getString("IsPromotion"));
								cartGlist.setNewPrice(gObj.getString("NewPrice"));
								cartGlist.setProAuditType(gObj.getString("ProAuditType"));
								cartGlist.setAuditBegin(gObj.getString("AuditBegin"));
								cartGlist.setAuditEnd(gObj.getString("AuditEnd"));
								// The enclosing store's ID is copied onto each goods entry, so a
								// goods row still carries its store after it is taken out of its
								// parent.
								cartGlist.setStoreID(storeId);
								gList.add(cartGlist);
							}
							cartStorelistVo.setGoodsList(gList);
						}
						
						
						cList.add(cartStorelistVo);
					}
					cartListVo.setCarStoreList(cList);
					cartListVo.setHasAddress(jObject.getString("HasAddress"));
				}
				return cartListVo;
			} else {
				String msg = jsonObject.getString("Msg");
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
	
	//购物车加减商品数量
		public Boolean carGoodAddorRemove(String mainID, String total) {

			// Returns true only when the server answers "0000". A different code gives false after
			// posting "Msg" to mHandler, and an exception gives false after notifying
			// mExceptionListener.
			CartRequest request = new CartRequest();

			JSONObject jsonObject;
			try {
				String result = request.gcarGoodAddorRemove(mainID,total);
				jsonObject = new JSONObject(result);
				System.out.println("json:====="+result);
				String code = jsonObject.getString("Code");
				if (code.equals("0000")) {
					return true;
				} else {
					String msg = jsonObject.getString("Msg");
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
		
		
		//订单确认数据
		public OrderSureVo getorderconfirm(String storeId,String formtype,String goodsIDs) {

			// Reads three parts of "Obj" into one OrderSureVo: the "StoreInfo" object into store
			// fields, the "GoodsList" array into OrderGoodVo entries, and the object under key
			// "Addrss" into address fields.
			CartRequest request = new CartRequest();

			JSONObject jsonObject;
			try {
				String result = request.getOrderConfirm(storeId,formtype,goodsIDs);
				jsonObject = new JSONObject(result);
				String code = jsonObject.getString("Code");
				if (code.equals("0000")) {
					OrderSureVo orderSureVo=new OrderSureVo();
					
					JSONObject jObject = jsonObject.getJSONObject("Obj");
					JSONObject storeObj=jObject.getJSONObject("StoreInfo");
					
					orderSureVo.setMainID(storeObj.getString("MainID"));
					orderSureVo.setStoreName(storeObj.getString("StoreName"));
					orderSureVo.setAddress(storeObj.getString("Address"));
					// "StoreImgs" and, further down, "Descriptions" are copied element by element.
					// An empty JSON array yields a zero-length String array, not null.
					JSONArray imgsArray = storeObj.getJSONArray("StoreImgs");
					String[] img=new String[imgsArray.length()];
					for (int j = 0; j < imgsArray.length(); j++) {
						img[j]=imgsArray.getString(j);
					}
					orderSureVo.setStoreImgs(img);
					orderSureVo.setGoodCount(storeObj.getString("GoodCount"));
					orderSureVo.setBadCount(storeObj.getString("BadCount"));
					orderSureVo.setDistribution(storeObj.getString("Distribution"));
					orderSureVo.setLessMoney(storeObj.getString("LessMoney"));
					orderSureVo.setBusinessTimeType(storeObj.getString("BusinessTimeType"));
					
					orderSureVo.setIsOpenOrder(storeObj.getString("IsOpenOrder"));
					orderSureVo.setStoreIntroduction(storeObj.getString("StoreIntroduction"));
					
					JSONArray disArray = storeObj.getJSONArray("Descriptions");
					String[] dis=new String[disArray.length()];
					for (int j = 0; j < disArray.length(); j++) {
						dis[j]=disArray.getString(j);
					}
					orderSureVo.setDescriptions(dis);
					
					orderSureVo.setIsStoreColl(storeObj.getString("IsStoreColl"));
					
					orderSureVo.setIsIntermission(storeObj.getString("IsIntermission"));
					orderSureVo.setContactPeople(storeObj.getString("ContactPeople"));
					orderSureVo.setContactTel(storeObj.getString("ContactTel"));
					
					orderSureVo.setPreferential(storeObj.getString("Preferential"));
					orderSureVo.setLogo(storeObj.getString("Logo"));
					
					orderSureVo.setIsSelfStore(storeObj.getString("IsSelfStore"));
					
					JSONArray goodArray = jObject.getJSONArray("GoodsList");
					int counts = goodArray.length();
					
					// With an empty "GoodsList", setGoodsList is never called. Otherwise it is
					// called once per item with the same growing list, so after the loop the list
					// holds every item in reply order.
					if (counts > 0) {
						List<OrderGoodVo> goList = new ArrayList<OrderGoodVo>();
						for (int k = 0; k < counts; k++) {
							JSONObject gObject = goodArray.getJSONObject(k);
							OrderGoodVo orderGoList = new OrderGoodVo();
							orderGoList.setGoodsID(gObject.getString("GoodsID"));
							orderGoList.setGoodsName(gObject.getString("GoodsName"));
							orderGoList.setOldPrice(gObject.getString("OldPrice"));
							orderGoList.setCountSum(gObject.getString("CountSum"));
							orderGoList.setGoodsCount(gObject.getString("GoodsCount"));
							orderGoList.setIsPromotion(gObject.getString("IsPromotion"));
							orderGoList.setNewPrice(gObject.getString("NewPrice"));
							orderGoList.setProAuditType(gObject.getString("ProAuditType"));
							orderGoList.setAuditBegin(gObject.getString("AuditBegin"));
							orderGoList.setAuditEnd(gObject.getString("AuditEnd"));
							orderGoList.setGoodsImgs(gObject.getString("GoodsImgs"));
							orderGoList.setIsColl(gObject.getString("IsColl"));
							goList.add(orderGoList);
							
							orderSureVo.setGoodsList(goList);
							
						}
					}
					
					// All four address keys are required. A reply without this object throws and
					// the method returns null, even though the store and goods were already
					// parsed.
					JSONObject addrObj=jObject.getJSONObject("Addrss");
					
					orderSureVo.setiD(addrObj.getString("ID"));
					orderSureVo.setAddressDef(addrObj.getString("AddressDef"));
					orderSureVo.setPhone(addrObj.getString("Phone"));
					orderSureVo.setName(addrObj.getString("Name"));
					
					return orderSureVo;
				} else {
					String msg = jsonObject.getString("Msg");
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
		
		//获取地址管理
		public List<ManageAdsVo> getManageAddress () {

			CartRequest request = new CartRequest();

			// Here "Obj" is itself an array of addresses rather than an object. An empty array
			// returns null, just as an error does.
			JSONObject jsonObject;
			try {
				String result = request.getManageAds();
				jsonObject = new JSONObject(result);
				
				String code = jsonObject.getString("Code");
				if (code.equals("0000")) {
					JSONArray hotAdvArray = jsonObject.getJSONArray("Obj");
					int counts = hotAdvArray.length();
					if (counts > 0) {
						List<ManageAdsVo> manageAdsList = new ArrayList<ManageAdsVo>();
						JSONObject jObject;
						for (int i = 0; i < counts; i++) {
							jObject = hotAdvArray.getJSONObject(i);
							ManageAdsVo manageAdsBean = new ManageAdsVo();
							// Each address must carry all eleven keys; one missing key throws and
							// discards the whole list.
							manageAdsBean.setID(jObject.getString("ID"));
							manageAdsBean.setName(jObject.getString("Name"));
							manageAdsBean.setPhone(jObject.getString("Phone"));
							manageAdsBean.setAddressDef(jObject.getString("AddressDef"));
							manageAdsBean.setProvince(jObject.getString("Province"));
							manageAdsBean.setCity(jObject.getString("City"));
							manageAdsBean.setCounty(jObject.getString("County"));
							manageAdsBean.setIsDefault(jObject.getString("IsDefault"));
							manageAdsBean.setCountyID(jObject.getString("CountyID"));
							manageAdsBean.setProvinceID(jObject.getString("ProvinceID"));
							manageAdsBean.setCityID(jObject.getString("CityID"));
							
							manageAdsList.add(manageAdsBean);
						}
						return manageAdsList;
					}
				} else {
					String msg = jsonObject.getString("Msg");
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
		
		//删除地址管理
		public Boolean getAdsdelete (String adsId) {

			CartRequest request = new CartRequest();

			// Deletes the address identified by adsId and returns true only on "0000".
			JSONObject jsonObject;
			try {
				String result = request.getAdsDelete(adsId);
				jsonObject = new JSONObject(result);
				
				String code = jsonObject.getString("Code");
				if (code.equals("0000")) {
				
					return true;
				} else {
					String msg = jsonObject.getString("Msg");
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
		
		//设为默认地址
		public Boolean getAdsDefault (String adsId) {

			CartRequest request = new CartRequest();

			// Follows the same success and failure pattern as getAdsdelete, here for marking the
			// given address as the default.
			JSONObject jsonObject;
			try {
				String result = request.getAdsDefaults(adsId);
				jsonObject = new JSONObject(result);
				
				String code = jsonObject.getString("Code");
				if (code.equals("0000")) {
				
					return true;
				} else {
					String msg = jsonObject.getString("Msg");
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
		
		//获取地址详情
		public ManageAdsVo getAdsDetail (String adsID) {

			CartRequest request = new CartRequest();

			// Maps the single "Obj" object with the same eleven keys that getManageAddress reads
			// per list item, so both fill ManageAdsVo the same way.
			JSONObject jsonObject;
			try {
				String result = request.getAddressDetail(adsID);
				jsonObject = new JSONObject(result);
				
				String code = jsonObject.getString("Code");
				if (code.equals("0000")) {
					JSONObject jObject = jsonObject.getJSONObject("Obj");
					ManageAdsVo manageAdsBean = new ManageAdsVo();
					manageAdsBean.setID(jObject.getString("ID"));
					manageAdsBean.setName(jObject.getString("Name"));
					manageAdsBean.setPhone(jObject.getString("Phone"));
					manageAdsBean.setAddressDef(jObject.getString("AddressDef"));
					manageAdsBean.setProvince(jObject.getString("Province"));
					manageAdsBean.setCity(jObject.getString("City"));
					manageAdsBean.setCounty(jObject.getString("County"));
					manageAdsBean.setIsDefault(jObject.getString("IsDefault"));
					manageAdsBean.setCountyID(jObject.getString("CountyID"));
					manageAdsBean.setProvinceID(jObject.getString("ProvinceID"));
					manageAdsBean.setCityID(jObject.getString("CityID"));
					
					return manageAdsBean;
				} else {
					String msg = jsonObject.getString("Msg");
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
		
		//删除购物车商品
		public Boolean getCartGoodsDel(String goodsIDs) {

			CartRequest request = new CartRequest();

			// goodsIDs reaches the request as one string, with no splitting or checking here. The
			// method returns true only on "0000".
			JSONObject jsonObject;
			try {
				String result = request.getCartGoodDel(goodsIDs);
				jsonObject = new JSONObject(result);
				
				String code = jsonObject.getString("Code");
				if (code.equals("0000")) {
				
					return true;
				} else {
					String msg = jsonObject.getString("Msg");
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
		
		//购物车批量修改商品数量
		public Boolean getCarGoodsCount(String editGoodsIDs, String counts) {

			CartRequest request = new CartRequest();

			// editGoodsIDs and counts are forwarded as two separate strings. This method neither
			// pairs nor validates them, and it returns true only on "0000".
			JSONObject jsonObject;
			try {
				String result = request.getCarGoodsCounts(editGoodsIDs, counts);
				jsonObject = new JSONObject(result);
				
				String code = jsonObject.getString("Code");
				if (code.equals("0000")) {
				
					return true;
				} else {
					String msg = jsonObject.getString("Msg");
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
	

}
