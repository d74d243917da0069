/*
 * Turns MovieRequest responses for cinemas, film details, ticket orders and home-service orders
 * into value objects. Each method builds a fresh MovieRequest, takes the raw JSON string it
 * returns, prints it, and goes on only when the top-level Code equals "0000". It then parses the
 * Obj field as a second JSON object and copies named keys into VOs one by one. Keys read with
 * getString make the whole call fail if absent, while optString gives an empty string instead. Any
 * exception is printed and turns the result into null; a non-"0000" code also gives null, except
 * in cinema and detailInfo, which then return an empty list or an empty DetailInfo.
 */
package com.bratetra.community.handler.parser;

import com.bratetra.community.handler.request.MovieRequest;
import com.bratetra.community.vo.CinemaInfo;
import com.bratetra.community.vo.DetailInfo;
import com.bratetra.community.vo.FamilyServiceVo;
import com.bratetra.community.vo.FamilyVo;
import com.bratetra.community.vo.FilmInfo;
import com.bratetra.community.vo.FilmList;
import com.bratetra.community.vo.MovieVo;
import com.bratetra.community.vo.O2OHomeImageVo;
import com.bratetra.community.vo.OrderInfo;
import com.bratetra.community.vo.PicList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MovieParser extends BaseDataParser {

	/**
	 * Returns one MovieVo per CinemaList entry, each with its pictures and films; an empty list
	 * can mean either a non-"0000" code or an empty CinemaList, while null means some step threw.
	 */
	public List<MovieVo> cinema(String id) {
		MovieRequest request = new MovieRequest();
		List<MovieVo> temp = new ArrayList<MovieVo>();
		try {
			String json = request.cinema(id);
			JSONObject obj = new JSONObject(json);
			System.out.println("json:=====" + json);
			// getString throws when Code is missing, which lands in the catch and makes the result
			// null.
			String code = obj.getString("Code");

			if (code != null && code.equals("0000")) {
				// Obj is fetched as a string and parsed again into its own JSONObject, from which
				// the CinemaList array is read.
				String objstr = obj.getString("Obj");
				JSONObject result = new JSONObject(objstr);
				JSONArray cinemaList = result.getJSONArray("CinemaList");

				if (cinemaList != null) {
					for (int i = 0; i < cinemaList.length(); i++) {
						MovieVo movieVo = new MovieVo();
						JSONObject jsonObject = cinemaList.getJSONObject(i);

						// Every key in a cinema entry is read with getString or getJSONArray, so
						// one cinema missing CinemaName, ID, PicList or FilmList aborts the whole
						// parse and drops the cinemas already collected.
						String cinemaName = jsonObject.getString("CinemaName");
						movieVo.setCinemaName(cinemaName);
						String ID = jsonObject.getString("ID");
						movieVo.setID(ID);

						JSONArray PicList = jsonObject.getJSONArray("PicList");
						if (PicList != null) {
							// Pictures go into a new list per cinema, which is attached with
							// setPicList only after every picture entry has been read.
							List<PicList> PicList1 = new ArrayList<PicList>();
							for (int j = 0; j < PicList.length(); j++) {
								PicList picListtemp = new PicList();
								JSONObject jsonObject1 = PicList.getJSONObject(j);
								String picURL = jsonObject1.getString("PicURL");
								picListtemp.setPicURL(picURL);
								String picTitle = jsonObject1.getString("PicTitle");
								picListtemp.setPicTitle(picTitle);
								PicList1.add(picListtemp);

							}
							movieVo.setPicList(PicList1);
						}

						JSONArray FilmList = jsonObject.getJSONArray("FilmList");
						if (FilmList != null) {
							List<FilmList> FilmList1 = new ArrayList<FilmList>();
							for (int j = 0; j < FilmList.length(); j++) {
								FilmList FilmListtemp = new FilmList();
								JSONObject jsonObject1 = FilmList.getJSONObject(j);

								// All eleven film fields are kept as strings, including price,
								// discount, score and length; no number conversion happens here.
								String FilmID = jsonObject1.getString("FilmID");
								FilmListtemp.setFilmID(FilmID);
								String FilmDirector = jsonObject1.getString("FilmDirector");
								FilmListtemp.setFilmDirector(FilmDirector);
								String FilmImage = jsonObject1.getString("FilmImage");
								FilmListtemp.setFilmImage(FilmImage);
								String FilmInfoDes = jsonObject1.getString("FilmInfoDes");
								FilmListtemp.setFilmInfoDes(FilmInfoDes);
								String FilmName = jsonObject1.getString("FilmName");
								FilmListtemp.setFilmName(FilmName);
								String FilmStar = jsonObject1.getString("FilmStar");
								FilmListtemp.setFilmStar(FilmStar);
								String IsDiscount = jsonObject1.getString("IsDiscount");
								FilmListtemp.setIsDiscount(IsDiscount);
								String FilmDiscount = jsonObject1.getString("FilmDiscount");
								FilmListtemp.setFilmDiscount(FilmDiscount);
								String FilmTruePrice = jsonObject1.getString("FilmTruePrice");
								FilmListtemp.setFilmTruePrice(FilmTruePrice);
								String FilmTimeLength = jsonObject1.getString("FilmTimeLength");
								FilmListtemp.setFilmTimeLength(FilmTimeLength);
								String FilmScore = jsonObject1.getString("FilmScore");
								FilmListtemp.setFilmScore(FilmScore);

								FilmList1.add(FilmListtemp);
							}
							movieVo.setFilmList(FilmList1);
						}
						// The cinema is added only after both nested lists are attached, so a
						// partly parsed cinema never reaches temp.
						temp.add(movieVo);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Replacing the list with null marks failure; cinemas added before the exception are
			// discarded.
			temp = null;
		}
		return temp;

	}

	/**
	 * Walks Obj, then DetailInfo, then CinemaInfo and FilmInfo, reading each level with getString
	 * and parsing it again, while the leaf fields use optString.
	 */
	public DetailInfo detailInfo(String filmId) {
		MovieRequest request = new MovieRequest();

		// Created before the request, so a non-"0000" code returns this object with neither
		// CinemaInfo nor FilmInfo set by this method, rather than null.
		DetailInfo temp = new DetailInfo();
		try {
			String json = request.filmDetail(filmId);
			JSONObject obj = new JSONObject(json);
			System.out.println("json:=====" + json);
			String code = obj.getString("Code");

			if (code != null && code.equals("0000")) {
				String objstr = obj.getString("Obj");
				JSONObject result = new JSONObject(objstr);
				String detailInfo = result.getString("DetailInfo");
				
				JSONObject detailInfoObj = new JSONObject(detailInfo);
				//cinemaInfo
				String cinemaInfo = detailInfoObj.getString("CinemaInfo");
				JSONObject cinemaInfoObj = new JSONObject(cinemaInfo);
				CinemaInfo cInfo = new CinemaInfo();
				// optString yields an empty string for a missing key, so absent cinema or film
				// fields do not abort the parse; only a missing structural level does.
				cInfo.setCinemaName(cinemaInfoObj.optString("CinemaName"));
				cInfo.setAddress(cinemaInfoObj.optString("Address"));
				cInfo.setCinemaID(cinemaInfoObj.optString("CinemaID"));
				cInfo.setCinemaPhone(cinemaInfoObj.optString("CinemaPhone"));
				temp.setCinemaInfo(cInfo);
				//filmInfo
				String filmInfo = detailInfoObj.getString("FilmInfo");
				JSONObject filmInfoObj = new JSONObject(filmInfo);
				FilmInfo fInfo = new FilmInfo();
				// FilmInfo gets its own CinemaID from the film object, separate from the one set
				// on CinemaInfo above.
				fInfo.setCinemaID(filmInfoObj.optString("CinemaID"));
				fInfo.setFilmDirector(filmInfoObj.optString("FilmDirector"));
				fInfo.setFilmDiscount(filmInfoObj.optString("FilmDiscount"));
				fInfo.setFilmImage(filmInfoObj.optString("FilmImage"));
				
				fInfo.setFilmInfo(filmInfoObj.optString("FilmInfo"));
				fInfo.setFilmLowerTime(filmInfoObj.optString("FilmLowerTime"));
				fInfo.setFilmName(filmInfoObj.optString("FilmName"));
				fInfo.setFilmPrice(filmInfoObj.optString("FilmPrice"));
				fInfo.setFilmReleaseTime(filmInfoObj.optString("FilmReleaseTime"));
				fInfo.setFilmStar(filmInfoObj.optString("FilmStar"));
				fInfo.setFilmSum(filmInfoObj.optString("FilmSum"));
				fInfo.setFilmTimeLength(filmInfoObj.optString("FilmTimeLength"));
				fInfo.setFilmUpperTime(filmInfoObj.optString("FilmUpperTime"));
				fInfo.setIsDiscount(filmInfoObj.optString("IsDiscount"));
				fInfo.setItemID(filmInfoObj.optString("ItemID"));
				temp.setFilmInfo(fInfo);
				
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Null here tells the caller the request or parse failed, as opposed to the empty
			// object returned for a non-"0000" code.
			temp = null;
		}
		return temp;

	}

	/**
	 * Passes filmID, FilmCount, IsDiscount and OrderID unchanged to MovieRequest.cinemaConfirm and
	 * returns only AccountAndOrderStr from Obj; that is an empty string if absent, while a
	 * non-"0000" code or any exception gives null.
	 */
	public String cinemaConfirm(String filmID, String FilmCount, String IsDiscount, String OrderID) {
		MovieRequest request = new MovieRequest();
		
		try {
			String json = request.cinemaConfirm(filmID, FilmCount, IsDiscount, OrderID);
			JSONObject obj = new JSONObject(json);
			System.out.println("json:=====" + json);
			String code = obj.getString("Code");

			if (code != null && code.equals("0000")) {
				
				String objstr = obj.getString("Obj");
				JSONObject result = new JSONObject(objstr);

				return result.optString("AccountAndOrderStr");
			
			}

		} catch (Exception e) {
			e.printStackTrace();
		
		}
		return null;

	
	}
	/**
	 * Sends the same request as cinemaConfirm but returns a map; when returned, it holds exactly
	 * the two keys AccountAndOrderStr and OrderID, each an empty string if the response lacks it.
	 */
	public Map<String ,String> cinemaConfirm1(String filmID, String FilmCount, String IsDiscount, String OrderID) {
		MovieRequest request = new MovieRequest();
		
		try {
			String json = request.cinemaConfirm(filmID, FilmCount, IsDiscount, OrderID);
			JSONObject obj = new JSONObject(json);
			System.out.println("json:=====" + json);
			String code = obj.getString("Code");

			if (code != null && code.equals("0000")) {
				
				String objstr = obj.getString("Obj");
				JSONObject result = new JSONObject(objstr);
				Map<String, String> map = new HashMap<String, String>();
				String AccountAndOrderStr = result.optString("AccountAndOrderStr");
				// Taken from the response Obj, not from the OrderID argument that was sent.
				String OrderID1 = result.optString("OrderID");
				map.put("AccountAndOrderStr", AccountAndOrderStr);
				map.put("OrderID", OrderID1);
				return map;
			
			}

		} catch (Exception e) {
			e.printStackTrace();
		
		}
		return null;

	
	}
	
	/**
	 * Takes no argument from the caller; the list is built only on a "0000" code and is null
	 * otherwise or on any exception.
	 */
	public List<OrderInfo> myOrder() {
		MovieRequest request = new MovieRequest();
		
		try {
			String json = request.myOrder();
			JSONObject obj = new JSONObject(json);
			System.out.println("json:=====" + json);
			String code = obj.getString("Code");

			if (code != null && code.equals("0000")) {
				List<OrderInfo> list = new ArrayList<OrderInfo>();
				
				String objstr = obj.getString("Obj");
				JSONObject result = new JSONObject(objstr);

				// OrderList is required: if it is missing, getJSONArray throws and the method
				// returns null, whereas an empty array gives an empty list.
				JSONArray jsonArray = result.getJSONArray("OrderList");
				for (int i = 0 ; i < jsonArray.length();i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					OrderInfo orderInfo = new OrderInfo();
					// Ten film-order fields are read with optString, so an entry missing a key
					// still yields an OrderInfo with that field empty.
					orderInfo.setOrderID(jsonObject.optString("OrderID"));
					orderInfo.setFilmName(jsonObject.optString("FilmName"));
					orderInfo.setFilmCount(jsonObject.optString("FilmCount"));
					orderInfo.setFilmImage(jsonObject.optString("FilmImage"));
					orderInfo.setCinemaName(jsonObject.optString("CinemaName"));
					orderInfo.setOrderState(jsonObject.optString("OrderState"));
					orderInfo.setBuyTime(jsonObject.optString("BuyTime"));
					orderInfo.setFilmTimeLength(jsonObject.optString("FilmTimeLength"));
					orderInfo.setFilmReleaseTime(jsonObject.optString("FilmReleaseTime"));
					orderInfo.setFeePrice(jsonObject.optString("FeePrice"));
					list.add(orderInfo);
				}
				return list;
			
			}

		} catch (Exception e) {
			e.printStackTrace();
		
		}
		return null;

	
	}
	
	/**
	 * Every field is read with getString, so if any of the fourteen keys is missing the method
	 * returns null instead of a partly filled OrderInfo, unlike familyOrderDetail.
	 */
	public OrderInfo orderDetail(String orderId) {
		MovieRequest request = new MovieRequest();
		
		try {
			String json = request.orderDetail(orderId);
			JSONObject obj = new JSONObject(json);
			System.out.println("json:=====" + json);
			String code = obj.getString("Code");

			if (code != null && code.equals("0000")) {
				
				// Built before parsing but returned only once all fields are set; any exception
				// discards it.
				OrderInfo info=new OrderInfo();
				
				String objstr = obj.getString("Obj");
				JSONObject result = new JSONObject(objstr);
				String orderInfo = result.getString("OrderInfo");
				
				JSONObject jsonObject = new JSONObject(orderInfo);
				info.setOrderID(jsonObject.getString("OrderID"));
				info.setUserName(jsonObject.getString("UserName"));
				info.setUserPhone(jsonObject.getString("UserPhone"));
				info.setFilmName(jsonObject.getString("FilmName"));
				info.setFilmPrice(jsonObject.getString("FilmPrice"));
				info.setFeePrice(jsonObject.getString("FeePrice"));
				info.setFilmSinglePrice(jsonObject.getString("FilmSinglePrice"));
				info.setFilmSum(jsonObject.getString("FilmSum"));
				info.setReducePrice(jsonObject.getString("ReducePrice"));
				info.setCreateTimeStr(jsonObject.getString("CreateTimeStr"));
				info.setCinemaName(jsonObject.getString("CinemaName"));
				info.setCinemaPhone(jsonObject.getString("CinemaPhone"));
				info.setAddress(jsonObject.getString("Address"));
				info.setFeeStateInt(jsonObject.getString("FeeStateInt"));

				return info;
			}

		} catch (Exception e) {
			e.printStackTrace();
		
		}
		return null;

	
	}
	
	/**
	 * Builds one FamilyVo per FamilyList entry with its services and images; every key, including
	 * both nested arrays, is required, so one incomplete entry makes the whole call return null.
	 */
	public List<FamilyVo> family(String id) {
		MovieRequest request = new MovieRequest();
		try {
			String json = request.family(id);
			JSONObject obj = new JSONObject(json);
			System.out.println("json:=====" + json);
			String code = obj.getString("Code");

			if (code != null && code.equals("0000")) {
				List<FamilyVo> list = new ArrayList<FamilyVo>();
				String objstr = obj.getString("Obj");
				JSONObject result = new JSONObject(objstr);

				JSONArray jsonArray = result.getJSONArray("FamilyList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					FamilyVo familyVo = new FamilyVo();
					familyVo.setId(jsonObject.getString("ID"));
					familyVo.setHomeName(jsonObject.getString("HomeName"));
					familyVo.setAddress(jsonObject.getString("Address"));
					familyVo.setCity(jsonObject.getString("City"));
					familyVo.setArea(jsonObject.getString("Area"));
					familyVo.setProvince(jsonObject.getString("Province"));
					familyVo.setHomeImage(jsonObject.getString("HomeImage"));

					// Services are parsed after the family's address fields are set, because each
					// service's address is built from them below.
					JSONArray familyServiceList = jsonObject.getJSONArray("FamilyServiceList");
					List<FamilyServiceVo> fsList = new ArrayList<FamilyServiceVo>();
					for (int j = 0; j < familyServiceList.length(); j++) {
						JSONObject familyServiceListJSONObject = familyServiceList.getJSONObject(j);
						FamilyServiceVo familyServiceVo = new FamilyServiceVo();
						familyServiceVo.setItemID(familyServiceListJSONObject.getString("ItemID"));
						familyServiceVo.setHomeID(familyServiceListJSONObject.getString("HomeID"));
						familyServiceVo.setServiceName(familyServiceListJSONObject.getString("ServiceName"));
						familyServiceVo.setServiceType(familyServiceListJSONObject.getString("ServiceType"));
						familyServiceVo.setServiceRegion(familyServiceListJSONObject.getString("ServiceRegion"));
						familyServiceVo.setServiceUser(familyServiceListJSONObject.getString("ServiceUser"));
						familyServiceVo.setServicePhone(familyServiceListJSONObject.getString("ServicePhone"));
						familyServiceVo.setServiceImage(familyServiceListJSONObject.getString("ServiceImage"));
						familyServiceVo.setServiceMsg(familyServiceListJSONObject.getString("ServiceMsg"));
						familyServiceVo.setServiceTime(familyServiceListJSONObject.getString("ServiceTime"));
						familyServiceVo.setServicePay(familyServiceListJSONObject.getString("ServicePay"));
						familyServiceVo.setCreateTime(familyServiceListJSONObject.getString("CreateTime"));
						familyServiceVo.setCreateOpUser(familyServiceListJSONObject.getString("CreateOpUser"));
						familyServiceVo.setOrderIndex(familyServiceListJSONObject.getString("OrderIndex"));
						// Joins the family's province, city, area and address getters with no
						// separator, e.g. "P", "C", "A" and "12 Road" give "PCA12 Road"; every
						// service of this family gets the same string.
						familyServiceVo.setAdress(familyVo.getProvince()+familyVo.getCity()+familyVo.getArea()+familyVo.getAddress());
						fsList.add(familyServiceVo);
					}
					familyVo.setFamilyServiceVoList(fsList);

					// Home images are read after services, and both lists are attached before the
					// family is added, so list only holds fully parsed entries.
					JSONArray O2OHomeImageList = jsonObject.getJSONArray("O2OHomeImageList");
					List<O2OHomeImageVo> oList = new ArrayList<>();
					for (int j = 0; j < O2OHomeImageList.length(); j++) {
						JSONObject o2OHomeImageListJSONObject = O2OHomeImageList.getJSONObject(j);
						O2OHomeImageVo o2OHomeImageVo = new O2OHomeImageVo();
						o2OHomeImageVo.setHomeID(o2OHomeImageListJSONObject.getString("HomeID"));
						o2OHomeImageVo.setItemID(o2OHomeImageListJSONObject.getString("ItemID"));
						o2OHomeImageVo.setImageUrl(o2OHomeImageListJSONObject.getString("ImageUrl"));
						oList.add(o2OHomeImageVo);
					}
					familyVo.setO2OHomeImageList(oList);
					list.add(familyVo);
				}

				return list;
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
		
		
	}

	/**
	 * Sends only ServiceID to MovieRequest.familyConfirm and returns AccountAndOrderStr, which is
	 * empty if absent; a non-"0000" code or an exception gives null.
	 */
	public String familyConfirm(String ServiceID) {
		MovieRequest request = new MovieRequest();
	
		try {
			String json = request.familyConfirm(ServiceID);
			JSONObject obj = new JSONObject(json);
			System.out.println("json:=====" + json);
			String code = obj.getString("Code");

			if (code != null && code.equals("0000")) {
				
				String objstr = obj.getString("Obj");
				JSONObject result = new JSONObject(objstr);
				
				return result.optString("AccountAndOrderStr");
				
			
			}

		} catch (Exception e) {
			e.printStackTrace();
			
			
		
		}
		return null;

	
	}
	
	/**
	 * Returns the same two keys as cinemaConfirm1, AccountAndOrderStr and OrderID, in a map typed
	 * to Object, though both values come from optString as strings.
	 */
	public Map<String, Object> familyConfirm1(String ServiceID) {
		MovieRequest request = new MovieRequest();
	
		try {
			String json = request.familyConfirm(ServiceID);
			JSONObject obj = new JSONObject(json);
			System.out.println("json:=====" + json);
			String code = obj.getString("Code");

			if (code != null && code.equals("0000")) {
				
				Map<String, Object> map = new HashMap<>();
				String objstr = obj.getString("Obj");
				JSONObject result = new JSONObject(objstr);
				
				
				map.put("AccountAndOrderStr", result.optString("AccountAndOrderStr"));
				map.put("OrderID", result.optString("OrderID"));
				return map;
			
			}

		} catch (Exception e) {
			e.printStackTrace();
			
			
		
		}
		return null;

	
	}
	
	
	/**
	 * Reads the same OrderList key as myOrder but fills the home, service, state and money setters
	 * instead of the film ones, so the two results share OrderInfo yet populate different fields.
	 */
	public List<OrderInfo> familyMyOrder() {
		MovieRequest request = new MovieRequest();
		
		try {
			String json = request.familyMyOrder();
			JSONObject obj = new JSONObject(json);
			System.out.println("json:=====" + json);
			String code = obj.getString("Code");

			if (code != null && code.equals("0000")) {
				List<OrderInfo> list = new ArrayList<OrderInfo>();
				
				String objstr = obj.getString("Obj");
				JSONObject result = new JSONObject(objstr);

				JSONArray jsonArray = result.getJSONArray("OrderList");
				for (int i = 0 ; i < jsonArray.length();i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					OrderInfo orderInfo = new OrderInfo();
					orderInfo.setOrderID(jsonObject.optString("OrderID"));
					orderInfo.setHomeName(jsonObject.optString("HomeName"));
					orderInfo.setServiceName(jsonObject.optString("ServiceName"));
					orderInfo.setServiceImage(jsonObject.optString("ServiceImage"));
					orderInfo.setOrderState(jsonObject.optString("OrderState"));
					orderInfo.setBuyTime(jsonObject.optString("BuyTime"));
					orderInfo.setOnState(jsonObject.optString("OnState"));
					orderInfo.setMoney(jsonObject.optString("Money"));
					list.add(orderInfo);
				}
				return list;
			
			}

		} catch (Exception e) {
			e.printStackTrace();
		
		}
		return null;

	
	}
	
	/**
	 * Fills the same eight fields as each familyMyOrder entry, using optString, so missing keys
	 * give empty strings rather than a null result.
	 */
	public OrderInfo familyOrderDetail(String OrderID) {
		MovieRequest request = new MovieRequest();
		
		try {
			String json = request.familyOrderDetail(OrderID);
			JSONObject obj = new JSONObject(json);
			System.out.println("json:=====" + json);
			String code = obj.getString("Code");

			if (code != null && code.equals("0000")) {
				
				
				String objstr = obj.getString("Obj");
				JSONObject result = new JSONObject(objstr);
				// OrderInfo is fetched as a string and parsed again; if that key is missing it
				// still throws, and the method returns null.
				String orderInfo = result.getString("OrderInfo");
				
				JSONObject jsonObject = new JSONObject(orderInfo);
				OrderInfo info=new OrderInfo();
				info.setOrderID(jsonObject.optString("OrderID"));
				info.setHomeName(jsonObject.optString("HomeName"));
				info.setServiceName(jsonObject.optString("ServiceName"));
				info.setServiceImage(jsonObject.optString("ServiceImage"));
				info.setOrderState(jsonObject.optString("OrderState"));
				info.setBuyTime(jsonObject.optString("BuyTime"));
				info.setOnState(jsonObject.optString("OnState"));
				info.setMoney(jsonObject.optString("Money"));

				return info;
			}

		} catch (Exception e) {
			e.printStackTrace();
		
		}
		return null;

	
	}

}
