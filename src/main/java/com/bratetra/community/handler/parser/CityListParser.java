/*
 * Turns the server's JSON replies about cities and residential communities into value objects, one
 * method per CityListRequest call. Every method takes the same path: fetch the raw string, parse
 * it, treat a "Code" of "0000" as success and read the payload under "Obj". Any other code posts
 * the server's "Msg" to mHandler as message 10001 with the Bundle key "message". Any exception is
 * printed and passed to mExceptionListener, including a missing key, because getString and
 * getJSONArray throw on absent names. Callers get null on every failure path, so setHandler and
 * setExceptionListener must both be called before use.
 */
package com.bratetra.community.handler.parser;

import android.os.Message;

import com.bratetra.community.handler.request.CityListRequest;
import com.bratetra.community.vo.AllCityVo;
import com.bratetra.community.vo.CityListVo;
import com.bratetra.community.vo.XiaoQuVo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityListParser extends BaseDataParser {
	/**
	 * Flattens a three-level tree (List, each entry's ChildNode, and each child's ChildNode) into
	 * one list in depth-first order, with each parent placed before its own children. For example,
	 * one top entry with two children, each having one child, yields five items: top, child 1, its
	 * child, child 2, its child. An empty List returns null, not an empty list.
	 */
	public List<CityListVo> getCityList() {

		CityListRequest cityListRequest = new CityListRequest();

		try {
			String requestResult = cityListRequest.getCityList();
			JSONObject jsonObject = new JSONObject(requestResult);
			String code = jsonObject.getString("Code");
			if (code.equals("0000")) {
				jsonObject = jsonObject.getJSONObject("Obj");
				JSONArray jsonArray = jsonObject
						.getJSONArray("List");
				int totalNum = jsonArray.length();
				if (totalNum > 0) {
					List<CityListVo> list = new ArrayList<CityListVo>();

					for (int i = 0; i < totalNum; i++) {

						JSONObject detailJSONObject = jsonArray
								.getJSONObject(i);
						CityListVo cityListVo = new CityListVo();
						cityListVo.setMainID(detailJSONObject
								.getString("MainID"));
						cityListVo.setDistrictName(detailJSONObject
								.getString("DistrictName"));
						cityListVo.setPID(detailJSONObject
								.getString("PID"));
						cityListVo.setPinYin(detailJSONObject
								.getString("PinYin"));
						list.add(cityListVo);

						// Every first- and second-level node must carry a ChildNode array, even an
						// empty one; a missing key throws, and the whole result is lost to null.
						// Third-level nodes are not searched further, so anything deeper is not
						// included.
						JSONArray childNode = detailJSONObject
								.getJSONArray("ChildNode");// 获子列表
						for (int j = 0; j < childNode.length(); j++) {
							JSONObject child = childNode.getJSONObject(j);
							CityListVo cityListVo1 = new CityListVo();
							cityListVo1.setMainID(child
									.getString("MainID"));
							cityListVo1.setDistrictName(child
									.getString("DistrictName"));
							cityListVo1.setPID(child.getString("PID"));
							cityListVo1.setPinYin(child
									.getString("PinYin"));
							list.add(cityListVo1);

							JSONArray childNodeCloseCity = child
									.getJSONArray("ChildNode");// 获子列表
							for (int q = 0; q < childNodeCloseCity.length(); q++) {
								JSONObject childNodeDetail = childNodeCloseCity
										.getJSONObject(q);
								CityListVo cityListVo2 = new CityListVo();
								cityListVo2.setMainID(childNodeDetail
										.getString("MainID"));
								cityListVo2
										.setDistrictName(childNodeDetail
												.getString("DistrictName"));
								cityListVo2.setPID(childNodeDetail
										.getString("PID"));
								cityListVo2.setPinYin(childNodeDetail
										.getString("PinYin"));
								list.add(cityListVo2);
							}

						}
					}

					return list;
				}
			} else {
				// jsonObject is still the root here, because it is reassigned to Obj only on the
				// success branch, so Msg is read from the top level.
				String errorStr = jsonObject.getString("Msg");
				// getData() creates the message's Bundle if none exists, so the string put into it
				// stays attached to msg when it is sent.
				Message msg = mHandler.obtainMessage(10001);
				msg.getData().putString("message", errorStr);
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}

		// Reached on a non-0000 code, after an exception, or when List is empty.
		return null;
	}

	// 全部城市列表
	public List<CityListVo> getAllCityList2() {

		// Reads Obj.CityList as an object whose keys each hold an array of cities, and
		// concatenates all groups into one flat list. No sorting happens here: entries follow key
		// iteration order, then array order. Unlike getCityList, a success with no cities returns
		// an empty list rather than null.
		CityListRequest cityListRequest = new CityListRequest();

		try {
			String requestResult = cityListRequest.getAllCityList();
			JSONObject jsonObject = new JSONObject(requestResult);
			String code = jsonObject.getString("Code");
			if (code.equals("0000")) {
				List<CityListVo> list = new ArrayList<CityListVo>();
				jsonObject = jsonObject.getJSONObject("Obj");
				JSONObject cityListJsonObject = jsonObject
						.getJSONObject("CityList");
				Iterator<String> iterator = cityListJsonObject.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					JSONArray jsonArray = cityListJsonObject.getJSONArray(key);

					int totalNum = jsonArray.length();
					if (totalNum > 0) {

						for (int i = 0; i < totalNum; i++) {
							JSONObject detailJSONObject = jsonArray
									.getJSONObject(i);
							CityListVo cityListVo = new CityListVo();
							cityListVo.setMainID(detailJSONObject
									.getString("MainID"));
							cityListVo.setDistrictName(detailJSONObject
									.getString("DistrictName"));
							cityListVo.setPID(detailJSONObject
									.getString("PID"));
							// The IsOpen value is stored through setChildNode here, so consumers
							// of this list must read it from the childNode property.
							cityListVo.setChildNode(detailJSONObject.getString("IsOpen"));
							cityListVo.setPinYin(detailJSONObject
									.getString("PinYin"));
							cityListVo.setIsHot(detailJSONObject
									.getString("IsHot"));
							// The group key becomes sortLetters: a key K holding two cities gives
							// both of them sortLetters K.
							cityListVo.setSortLetters(key);
							list.add(cityListVo);

						}
					}
				}
				
				return list;
			} else {
				String errorStr = jsonObject.getString("Msg");
				Message msg = mHandler.obtainMessage(10001);
				msg.getData().putString("message", errorStr);
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}

		return null;
	}
	// 根据名称定位城市
	public CityListVo getSelecCity(String cityName) {

		// Returns a single city: the last entry of Obj.CityList, with IsOpen kept through
		// setIsOpen. If the array is empty, cityListVo is never assigned, so the success branch
		// returns null just as a failure does.
		CityListVo cityListVo = null;
		CityListRequest cityListRequest = new CityListRequest();

		try {
			String requestResult = cityListRequest.getSelecCity(cityName);
			JSONObject jsonObject = new JSONObject(requestResult);
			String code = jsonObject.getString("Code");
			if (code.equals("0000")) {

				jsonObject = jsonObject.getJSONObject("Obj");
				JSONArray jsonArray = jsonObject
						.getJSONArray("CityList");
				int totalNum = jsonArray.length();
				if (totalNum > 0) {
					ArrayList<CityListVo> slist = new ArrayList<CityListVo>();

					for (int i = 0; i < totalNum; i++) {
						JSONObject detailJSONObject = jsonArray.getJSONObject(i);
						cityListVo = new CityListVo();
						cityListVo.setMainID(detailJSONObject
								.getString("MainID"));
						cityListVo.setDistrictName(detailJSONObject
								.getString("DistrictName"));
						cityListVo.setPID(detailJSONObject
								.getString("PID"));
						cityListVo.setIsOpen(detailJSONObject
								.getString("IsOpen"));
						cityListVo.setPinYin(detailJSONObject
								.getString("PinYin"));
						cityListVo.setIsHot(detailJSONObject
								.getString("IsHot"));
						slist.add(cityListVo);
					}
				}
				return cityListVo;
			} else {
				String errorStr = jsonObject.getString("Msg");
				Message msg = mHandler.obtainMessage(10001);
				msg.getData().putString("message", errorStr);
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}

		return null;
	}

	// 全部城市
	public AllCityVo getAllCityList() {
		// Parses the same reply as getAllCityList2 but keeps two groups in one AllCityVo. Each
		// city from the keyed CityList goes into getCityList() tagged with its key, and each entry
		// of Obj.HotCity goes into getHotCity() without sortLetters. Both arrays are read before
		// returning, so a missing HotCity array throws and discards the cities already parsed,
		// returning null.
		AllCityVo allcityvo = new AllCityVo();
		CityListRequest cityListRequest = new CityListRequest();

		try {
			String requestResult = cityListRequest.getAllCityList();
			JSONObject allJsonobj = new JSONObject(requestResult);
			String code = allJsonobj.getString("Code");
			if (code.equals("0000")) {
				JSONObject jsonObject2 = allJsonobj
						.getJSONObject("Obj");
				JSONObject cityListJsonObject = jsonObject2
						.getJSONObject("CityList");
				Iterator<String> iterator = cityListJsonObject.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					JSONArray cityJSONArray = cityListJsonObject.getJSONArray(key);

					int totalNum = cityJSONArray.length();
					if (totalNum > 0) {
						for (int i = 0; i < totalNum; i++) {
							List<CityListVo> list = new ArrayList<CityListVo>();
							JSONObject detailJSONObject = cityJSONArray.getJSONObject(i);
							CityListVo cityListVo = new CityListVo();
							cityListVo.setMainID(detailJSONObject
									.getString("MainID"));
							cityListVo.setDistrictName(detailJSONObject
									.getString("DistrictName"));
							cityListVo.setPID(detailJSONObject
									.getString("PID"));
							// As in getAllCityList2, IsOpen lands in childNode; the hot cities
							// below are mapped the same way.
							cityListVo.setChildNode(detailJSONObject.getString("IsOpen"));
							cityListVo.setPinYin(detailJSONObject
									.getString("PinYin"));
							cityListVo.setIsHot(detailJSONObject
									.getString("IsHot"));
							cityListVo.setSortLetters(key);
							list.add(cityListVo);
							allcityvo.getCityList().add(cityListVo);
						}
					}
				}

				// HotCity sits beside CityList inside Obj, so it is read from jsonObject2 rather
				// than from the keyed object.
				JSONArray hotcityJsonArr = jsonObject2
						.getJSONArray("HotCity");
				int count = hotcityJsonArr.length();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						List<CityListVo> list = new ArrayList<CityListVo>();
						JSONObject detailJSONObject = hotcityJsonArr.getJSONObject(i);
						CityListVo cityListVo = new CityListVo();
						cityListVo.setMainID(detailJSONObject
								.getString("MainID"));
						cityListVo.setDistrictName(detailJSONObject
								.getString("DistrictName"));
						cityListVo.setPID(detailJSONObject
								.getString("PID"));
						cityListVo.setChildNode(detailJSONObject.getString("IsOpen"));
						cityListVo.setPinYin(detailJSONObject
								.getString("PinYin"));
						cityListVo.setIsHot(detailJSONObject
								.getString("IsHot"));
						list.add(cityListVo);
						allcityvo.getHotCity().add(cityListVo);
					}
				}
				// Returned even when both arrays were empty, so a success never yields null here.
				return allcityvo;
			} else {
				String errorStr = allJsonobj.getString("Msg");
				Message msg = mHandler.obtainMessage(10001);
				msg.getData().putString("message", errorStr);
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}

		return null;
	}

	/**
	 * Asks for communities by city name and coordinates, and maps each CommunityList entry to a
	 * XiaoQuVo with Name, MainID and PinYin. xqlist is created only when the array has entries. An
	 * empty CommunityList therefore returns null, the same value as a failure, and callers cannot
	 * tell the two apart from the result.
	 */
	public List<XiaoQuVo> getcommunty(String cityName, String lat, String lng) {

		List<XiaoQuVo> xqlist = null;
		CityListRequest cityListRequest = new CityListRequest();

		try {
			String requestResult = cityListRequest.getcommunity(cityName, lat,
					lng);
			JSONObject jsonObject = new JSONObject(requestResult);
			String code = jsonObject.getString("Code");
			if (code.equals("0000")) {

				jsonObject = jsonObject.getJSONObject("Obj");
				JSONArray jsonArray = jsonObject
						.getJSONArray("CommunityList");
				int totalNum = jsonArray.length();
				if (totalNum > 0) {
					int count = jsonArray.length();
					if (count > 0) {
						xqlist = new ArrayList<XiaoQuVo>();
						for (int i = 0; i < count; i++) {
							JSONObject detailJSONObject = jsonArray
									.getJSONObject(i);
							XiaoQuVo xquVo = new XiaoQuVo();
							xquVo.setName(detailJSONObject.getString("Name"));
							xquVo.setMainID(detailJSONObject
									.getString("MainID"));
							xquVo.setPinYin(detailJSONObject
									.getString("PinYin"));
							xqlist.add(xquVo);
						}
					}
				}
				return xqlist;
			} else {
				String errorStr = jsonObject.getString("Msg");
				Message msg = mHandler.obtainMessage(10001);
				msg.getData().putString("message", errorStr);
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}

		return null;
	}
	
	/**
	 * Same parsing as getcommunty; only the request differs, going through getcommunityExt.
	 * getcomForCity shares the identical field mapping.
	 */
	public List<XiaoQuVo> getcommuntyExt(String cityName, String lat, String lng) {

		List<XiaoQuVo> xqlist = null;
		CityListRequest cityListRequest = new CityListRequest();

		try {
			String requestResult = cityListRequest.getcommunityExt(cityName, lat,
					lng);
			JSONObject jsonObject = new JSONObject(requestResult);
			String code = jsonObject.getString("Code");
			if (code.equals("0000")) {

				jsonObject = jsonObject.getJSONObject("Obj");
				JSONArray jsonArray = jsonObject
						.getJSONArray("CommunityList");
				int totalNum = jsonArray.length();
				if (totalNum > 0) {
					int count = jsonArray.length();
					if (count > 0) {
						xqlist = new ArrayList<XiaoQuVo>();
						for (int i = 0; i < count; i++) {
							JSONObject detailJSONObject = jsonArray
									.getJSONObject(i);
							XiaoQuVo xquVo = new XiaoQuVo();
							xquVo.setName(detailJSONObject.getString("Name"));
							xquVo.setMainID(detailJSONObject
									.getString("MainID"));
							xquVo.setPinYin(detailJSONObject
									.getString("PinYin"));
							xqlist.add(xquVo);
						}
					}
				}
				return xqlist;
			} else {
				String errorStr = jsonObject.getString("Msg");
				Message msg = mHandler.obtainMessage(10001);
				msg.getData().putString("message", errorStr);
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}

		return null;
	}

	// 根据城市名称查找城市
	public List<CityListVo> GetCityByName(String cName) {

		// Searches cities by name through getSrechCity and returns every match in server order,
		// with IsOpen set through setIsOpen and IsHot kept. An empty CityList returns null rather
		// than an empty list.
		CityListVo cityListVo = null;
		CityListRequest cityListRequest = new CityListRequest();

		try {
			String requestResult = cityListRequest.getSrechCity(cName);
			JSONObject jsonObject = new JSONObject(requestResult);
			String code = jsonObject.getString("Code");
			if (code.equals("0000")) {

				jsonObject = jsonObject.getJSONObject("Obj");
				JSONArray jsonArray = jsonObject
						.getJSONArray("CityList");
				int totalNum = jsonArray.length();
				if (totalNum > 0) {
					List<CityListVo> slist = new ArrayList<CityListVo>();

					for (int i = 0; i < totalNum; i++) {
						JSONObject detailJSONObject = jsonArray
								.getJSONObject(i);
						cityListVo = new CityListVo();
						cityListVo.setMainID(detailJSONObject
								.getString("MainID"));
						cityListVo.setDistrictName(detailJSONObject
								.getString("DistrictName"));
						cityListVo.setPID(detailJSONObject
								.getString("PID"));
						cityListVo.setIsOpen(detailJSONObject
								.getString("IsOpen"));
						cityListVo.setPinYin(detailJSONObject
								.getString("PinYin"));
						cityListVo.setIsHot(detailJSONObject
								.getString("IsHot"));
						slist.add(cityListVo);
					}
					return slist;
				}
			} else {
				String errorStr = jsonObject.getString("Msg");
				Message msg = mHandler.obtainMessage(10001);
				msg.getData().putString("message", errorStr);
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}

		return null;
	}

	// 城市中的所有小区
	public List<XiaoQuVo> getcomForCity(String cityName, String lat, String lng) {

		// Lists the communities of a city through ComForCity; the parsing matches getcommunty,
		// including null for an empty CommunityList.
		List<XiaoQuVo> xqlist = null;
		CityListRequest listRequest = new CityListRequest();

		try {
			String requestResult = listRequest.ComForCity(cityName, lat, lng);
			JSONObject jsonObject = new JSONObject(requestResult);
			String code = jsonObject.getString("Code");
			if (code.equals("0000")) {

				jsonObject = jsonObject.getJSONObject("Obj");
				JSONArray jsonArray = jsonObject
						.getJSONArray("CommunityList");
				int totalNum = jsonArray.length();
				if (totalNum > 0) {
					int count = jsonArray.length();
					if (count > 0) {
						xqlist = new ArrayList<XiaoQuVo>();
						for (int i = 0; i < count; i++) {
							JSONObject detailJSONObject = jsonArray
									.getJSONObject(i);
							XiaoQuVo xquVo = new XiaoQuVo();
							xquVo.setName(detailJSONObject.getString("Name"));
							xquVo.setMainID(detailJSONObject
									.getString("MainID"));
							xquVo.setPinYin(detailJSONObject
									.getString("PinYin"));
							xqlist.add(xquVo);
						}
					}
				}
				return xqlist;
			} else {
				String errorStr = jsonObject.getString("Msg");
				Message msg = mHandler.obtainMessage(10001);
				msg.getData().putString("message", errorStr);
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}

		return null;
	}
	
	/**
	 * 按城市和小区名称查找小区
	 * 
	 * @param cityName
	 * @param communName
	 * @param lat
	 * @param lng
	 * @return
	 */
	public List<XiaoQuVo> getcomForCityandCom(String cityName, String communName,
			String lat, String lng) {

		// Looks up communities by city name and community name plus coordinates. Unlike the other
		// community methods, it reads the array named CommunityInfoList; an empty array leaves
		// comlist null, and that null is returned.
		List<XiaoQuVo> comlist = null;

		CityListRequest listRequest = new CityListRequest();

		try {
			String requestResult = listRequest.comForCityanDis(cityName,
					communName, lat, lng);
			JSONObject jsonObject = new JSONObject(requestResult);
			String code = jsonObject.getString("Code");
			if (code.equals("0000")) {

				jsonObject = jsonObject.getJSONObject("Obj");
				JSONArray subArray = jsonObject
						.getJSONArray("CommunityInfoList");
				
				int totalNum = subArray.length();
				if (totalNum > 0) {

					comlist = new ArrayList<XiaoQuVo>();
					for (int i = 0; i < totalNum; i++) {

						JSONObject detailJSONObject = subArray
								.getJSONObject(i);
						XiaoQuVo xquVo = new XiaoQuVo();
						xquVo.setName(detailJSONObject.getString("Name"));
						xquVo.setMainID(detailJSONObject
								.getString("MainID"));
						xquVo.setPinYin(detailJSONObject
								.getString("PinYin"));
						comlist.add(xquVo);
					}
				}
				return comlist;
			} else {
				String errorStr = jsonObject.getString("Msg");
				Message msg = mHandler.obtainMessage(10001);
				msg.getData().putString("message", errorStr);
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}

		return null;

	}
}
