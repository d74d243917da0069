/*
 * Fetches home-screen data from Homerequest for a community id and maps each JSON reply into a
 * view object. All four methods take the same path: parse the reply, check that Code is "0000",
 * read the nested Obj, and otherwise post Msg to mHandler as message 10001. Any exception,
 * including one thrown for a missing key, is printed and passed to mExceptionListener.onError.
 * They differ on failure: gethomeIndex and getIndexExt return null, while getUserRepair and
 * getUserHasRoom return the object they created before the request.
 */
package com.bratetra.community.handler.parser.home;

import android.os.Message;

import com.bratetra.community.handler.parser.BaseDataParser;
import com.bratetra.community.handler.request.home.Homerequest;
import com.bratetra.community.vo.GoodsAdvList;
import com.bratetra.community.vo.GoodsTwoVo;
import com.bratetra.community.vo.OptVo;
import com.bratetra.community.vo.RepairPhoneVo;
import com.bratetra.community.vo.RuhPhoneVo;
import com.bratetra.community.vo.RushModel;
import com.bratetra.community.vo.SpfVo;
import com.bratetra.community.vo.StoreAdvList;
import com.bratetra.community.vo.SysMsgModel;
import com.bratetra.community.vo.TypeAdvList;
import com.bratetra.community.vo.ZFNoticeInfo;
import com.bratetra.community.vo.home.AdvListVo;
import com.bratetra.community.vo.home.HasRoomVo;
import com.bratetra.community.vo.home.HomeVo;
import com.bratetra.community.vo.home.IndexExtVo;
import com.bratetra.community.vo.home.MsgModelVo;
import com.bratetra.community.vo.home.NoticeMsgVo;

import org.json.JSONArray;
import org.json.JSONObject;

public class Homeparser extends BaseDataParser {
	/**
	 * Builds one HomeVo from the index reply, appending list entries through HomeVo's getters, so
	 * those getters must return a list. Returns null when the reply is null, when Code is not
	 * "0000", or when any required key is absent, because JSONObject.getString and getJSONArray
	 * throw on missing keys and the whole parse stops.
	 */
	public HomeVo gethomeIndex(String commId)  {
		Homerequest request=new Homerequest();
		try {
		  	String json=request.getHomeIndex(commId);
		  	// A null reply returns null at once, without posting a message or calling
		  	// mExceptionListener.
		  	if(json==null)return null;
		  	JSONObject obj=new JSONObject(json);
		  	String code=obj.getString("Code");
			if(code.equals("0000")){
				HomeVo vo=new HomeVo();
				JSONObject ob=obj.getJSONObject("Obj");
				// Every notice object must carry all seven keys read below, or the whole HomeVo is
				// lost.
				JSONArray zfNoticeInfoStr = ob.getJSONArray("ZF_NoticeInfoList");
				int conunt5 = zfNoticeInfoStr.length();
				// This guard only skips an empty loop: a zero-length array leaves the list empty,
				// exactly as the loop alone would.
				if (conunt5 > 0) {
		      		for (int i = 0; i < conunt5; i++) {
		      			JSONObject zfNoticeInfoObj = zfNoticeInfoStr.getJSONObject(i);
		      			ZFNoticeInfo zfNoticeInfo = new ZFNoticeInfo();
		      			zfNoticeInfo.setNoticeType(zfNoticeInfoObj.getString("NoticeType"));               //广告类型
		      			zfNoticeInfo.setBeginTime(zfNoticeInfoObj.getString("BeginTime"));					//广告开始时间
			      		zfNoticeInfo.setEndTime(zfNoticeInfoObj.getString("EndTime"));						//广告结束时间
			      		zfNoticeInfo.setNoticeImg(zfNoticeInfoObj.getString("NoticeImg"));					//广告图片
			      		zfNoticeInfo.setNoticeUrl(zfNoticeInfoObj.getString("NoticeUrl"));					//广告链接
			      		zfNoticeInfo.setNoticeContent(zfNoticeInfoObj.getString("NoticeContent"));			//广告内容
			      		zfNoticeInfo.setIsShow(zfNoticeInfoObj.getString("IsShow"));						//是否显示
			      		vo.getZfNoticeInfo().add(zfNoticeInfo);
		      		}
				}
				// getString returns a JSON null as the text "null", so that text is tested along
				// with Java null, and in that case RushModel is never set on vo. A nested object
				// comes back as its JSON text and is parsed again on the next line.
				String rushModelStr = ob.getString("RushModel");
				if(rushModelStr != null && !rushModelStr.equals("null")){
					JSONObject rushModeObj = new JSONObject(rushModelStr);
					RushModel rushModel = new RushModel();
					String diffTime = rushModeObj.getString("DiffTime");
					rushModel.setDiffTime(diffTime);
					JSONArray goodsArr = rushModeObj.getJSONArray("GoodsList");
					int count4 = goodsArr.length();
					if (count4 > 0) {
						for (int i = 0; i < count4; i++) {
							GoodsTwoVo goodsTwoVo = new GoodsTwoVo();
							JSONObject goodsTwo = goodsArr.getJSONObject(i);
							goodsTwoVo.setGoodsName(goodsTwo.getString("GoodsName"));
							goodsTwoVo.setItemID(goodsTwo.getString("ItemID"));
							// Only the first URL entry is kept, and an empty URL array throws,
							// discarding the whole HomeVo.
							String url = goodsTwo.getJSONArray("URL").getString(0);
							goodsTwoVo.setURL(url);
							JSONArray SPFList = goodsTwo.getJSONArray("SPFList");
							// Prices come only from the first SPFList entry; an empty SPFList
							// throws the same way.
							JSONObject spfObj = SPFList.getJSONObject(0);
							SpfVo spfVo = new SpfVo();
							spfVo.setCurrentPriceStr(spfObj.getString("CurrentPriceStr"));
							spfVo.setOdlPriceStr(spfObj.getString("OdlPriceStr"));
							goodsTwoVo.setSpfVos(spfVo);
							rushModel.getGoodsTwoVos().add(goodsTwoVo);
						}
					}
					vo.setRushModel(rushModel);
				}
				// AdvList, StoreAdvList, TypeAdvList, GoodsAdvList and ServiceList are all
				// required arrays, and each is copied into vo in array order.
				JSONArray array = ob.getJSONArray("AdvList");
				int count = array.length();
				if (count > 0) {
		      		for (int i = 0; i < count; i++) {
		      			AdvListVo advListVo = new AdvListVo();
		      			JSONObject aObj = array.getJSONObject(i);
		      			advListVo.setAdTitle(aObj.getString("AdTitle"));               //广告位标题
		      			advListVo.setAdvNO(aObj.getString("AdvNO"));					//广告位编号
		      			advListVo.setLinkSrc(aObj.getString("LinkSrc"));					//连接地址
		      			advListVo.setLinkType(aObj.getString("LinkType"));					//连接类型
		      			advListVo.setSortIndex(aObj.getString("SortIndex"));					//排序号
		      			advListVo.setImgSrc(aObj.getString("ImgSrc"));					//广告图
		      			advListVo.setIsOpenOrder(aObj.getString("IsOpenOrder"));
		      			vo.getAdvList().add(advListVo);
	      			}
		      		}
				JSONArray sArray = ob.getJSONArray("StoreAdvList");
				int count3 = sArray.length();
				if (count3>0) {
		      		for (int q=0;q<count3;q++) {
		      			StoreAdvList storeListVo = new StoreAdvList();
		      			JSONObject sobj = sArray.getJSONObject(q);
		      			storeListVo.setAdvType(sobj.getString("AdvType"));
		      			storeListVo.setStoreID(sobj.getString("StoreID"));
		      			storeListVo.setItemID(sobj.getString("ItemID"));
		      			storeListVo.setOrderIndex(sobj.getString("OrderIndex"));
		      			storeListVo.setPicURL(sobj.getString("PicURL"));
		      			vo.getStoreAdvList().add(storeListVo);
	      			}
				}
				JSONArray tArray = ob.getJSONArray("TypeAdvList");
				int count5 = tArray.length();
				if (count5>0) {
		      		for (int q=0;q<count5;q++) {
		      			TypeAdvList typeListVo = new TypeAdvList();
		      			JSONObject sobj = tArray.getJSONObject(q);
		      			typeListVo.setAdvType(sobj.getString("AdvType"));
		      			typeListVo.setStoreID(sobj.getString("StoreID"));
		      			typeListVo.setItemID(sobj.getString("ItemID"));
		      			typeListVo.setOrderIndex(sobj.getString("OrderIndex"));
		      			typeListVo.setPicURL(sobj.getString("PicURL"));
		      			vo.getTypeAdvList().add(typeListVo);
	      			}
				}
				JSONArray gArray = ob.getJSONArray("GoodsAdvList");
				int count1 = gArray.length();
				if (count1>0) {
		      		for (int q=0;q<count1;q++) {
		      			GoodsAdvList typeListVo = new GoodsAdvList();
		      			JSONObject sobj = gArray.getJSONObject(q);
		      			typeListVo.setAdvType(sobj.getString("AdvType"));
		      			typeListVo.setStoreID(sobj.getString("StoreID"));
		      			typeListVo.setItemID(sobj.getString("ItemID"));
		      			typeListVo.setOrderIndex(sobj.getString("OrderIndex"));
		      			typeListVo.setPicURL(sobj.getString("PicURL"));
		      			vo.getGoodsAdvList().add(typeListVo);
	      			}
				}
				// These scalar keys are read only after every list is built, so one missing key
				// still throws and discards all the lists above.
				vo.setIsOpen(ob.getString("IsOpen"));//是否终端模块(Y/N)
				vo.setProjectID(ob.getString("ProjectID"));
				vo.setMsgCount(ob.getString("MsgCount"));//消息条数
				vo.setPropertyName(ob.getString("PropertyName"));//物管公司
				vo.setHasRoom(ob.getString("HasRoom"));//是否有房间
				vo.setMsgModel(ob.getString("MsgModel"));//最新一条消息
				vo.setCustomerPhone(ob.getString("CustomerPhone"));//服务热线
				vo.setCooperationPhone(ob.getString("CooperationPhone"));//合作热线
				// MsgModel is kept on vo as raw text above and parsed here a second time into
				// mbean.
				String str=ob.getString("MsgModel");
				MsgModelVo mVo=new MsgModelVo();
				// MsgModel is itself JSON text and is parsed only when non-empty and not the text
				// "null". Otherwise mbean stays unset.
				if(str!=null && !str.equals("") && !str.equals("null")){
					JSONObject mobj=new JSONObject(str);
					mVo.setNoticeTitle(mobj.getString("NoticeTitle"));//标题
					mVo.setBriefIntroduction(mobj.getString("BriefIntroduction"));//摘要
					mVo.setNoticeContent(mobj.getString("NoticeContent"));//内容
					vo.setMbean(mVo);
				}
				JSONArray arrayService=ob.getJSONArray("ServiceList");
				int countSv=arrayService.length();
				if(countSv>0){
					for(int i=0;i<countSv;i++){
						OptVo vo1=new OptVo();
						JSONObject sObj=arrayService.getJSONObject(i);
						vo1.setUrl(sObj.getString("Url"));
						vo1.setImage(sObj.getString("Image"));
						vo1.setTitle(sObj.getString("Title"));
						vo.getServiceList().add(vo1);
					}
				}
				// vo is returned only once every section has parsed, so no partly built HomeVo
				// leaves this method.
				return vo;
			}else{
				// A reply without Msg throws here, so the error reaches mExceptionListener instead
				// of mHandler.
				String msg=obj.getString("Msg");
				Message message=mHandler.obtainMessage(10001);
	      		message.getData().putString("message", msg);
	      		mHandler.sendMessage(message);
  			}
		}catch(Exception e){
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return null;
	}

	/**
	 * Returns repairPhoneVo on every path. A failed Code gives an empty object, and an exception
	 * mid-loop gives one holding the entries added so far, so callers cannot spot failure by
	 * checking for null.
	 */
	public RepairPhoneVo getUserRepair(String communityId) {
			Homerequest request=new Homerequest();
			RepairPhoneVo repairPhoneVo = new RepairPhoneVo();
		try {
		  	String json=request.getUserRepairphone(communityId);
		  	JSONObject obj=new JSONObject(json);
			String code=obj.getString("Code");
			if(code.equals("0000")){
				JSONObject ob=obj.getJSONObject("Obj");
				// Info must be present even when empty; without it, PublicSev is never read.
				JSONArray array = ob.getJSONArray("Info");
				int count = array.length();
				if (count > 0) {
		      		for (int i = 0; i < count; i++) {
		      			RuhPhoneVo ruhPhoneVo = new RuhPhoneVo();
		      			JSONObject aObj = array.getJSONObject(i);
		      			ruhPhoneVo.setName(aObj.getString("Name"));
		      			ruhPhoneVo.setTel(aObj.getString("Tel"));					//电话 
		      			repairPhoneVo.getInfo().add(ruhPhoneVo);
		      		}
				}
				// PublicSev is read after the Info loop, so if this key is missing the returned
				// object still holds the phone entries.
				repairPhoneVo.setPublicSev(ob.getString("PublicSev"));			//服务电话
			}else{
				String msg = obj.getString("Msg");
				Message message = mHandler.obtainMessage(10001);
	      		message.getData().putString("message", msg);
	      		mHandler.sendMessage(message);
  			}
		}catch(Exception e){
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return repairPhoneVo;
	}

	/**
	 * Reads the message count and the latest notice and system messages, returning extVo only when
	 * Code is "0000" and null otherwise.
	 */
	public IndexExtVo getIndexExt(String commId){
		Homerequest request=new Homerequest();
		IndexExtVo extVo=new IndexExtVo();
		try{
			String json=request.IndexExt(commId);
			JSONObject obj=new JSONObject(json);
			String code=obj.getString("Code");
			if(code.equals("0000")){
				JSONObject ob=obj.getJSONObject("Obj");
				extVo.setMsgCount(ob.getString("MsgCount"));
				extVo.setMsgModel(ob.getString("MsgModel"));
				String str=ob.getString("MsgModel");
				// MsgModel is nested JSON text; an empty string leaves mbean unset.
				if(str!=null && !str.equals("")){
					JSONObject msgobj=new JSONObject(str);
					NoticeMsgVo bean=new NoticeMsgVo();
					bean.setBriefIntroduction(msgobj.getString("BriefIntroduction"));
					bean.setNoticeContent(msgobj.getString("NoticeContent"));
					bean.setNoticeTitle(msgobj.getString("NoticeTitle"));
					bean.setNtcTime(msgobj.getString("NtcTime"));
					bean.setTempColl(msgobj.getString("TempColl"));
					extVo.setMbean(bean);
				}
				String sysmsg=ob.getString("SysMsgModel");
				// SysMsgModel is skipped when empty or the text "null", which leaves MsgModelbean
				// unset.
				if(sysmsg!=null && !sysmsg.equals("") && !sysmsg.equals("null")){
					JSONObject msgobj=new JSONObject(sysmsg);
					SysMsgModel bean=new SysMsgModel();
					bean.setBriefIntroduction(msgobj.getString("BriefIntroduction"));
					bean.setNoticeContent(msgobj.getString("NoticeContent"));
					bean.setNoticeTitle(msgobj.getString("NoticeTitle"));
					bean.setNtcTime(msgobj.getString("NtcTime"));
					extVo.setMsgModelbean(bean);
				}
				return extVo;
			}else{
				String msg=obj.getString("Msg");
				Message message=mHandler.obtainMessage(10001);
	      		message.getData().putString("message", msg);
	      		mHandler.sendMessage(message);
			}
		}catch(Exception e){
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return null;
	}

	public HasRoomVo getUserHasRoom(String commId) {//用于判断用户是否有房间
		Homerequest request=new Homerequest();
		// Returned unchanged when Code is not "0000" or an exception occurs, so callers get a
		// non-null HasRoomVo whose HasRoom this method never set.
		HasRoomVo mHasroom = new HasRoomVo();
		try {
		  	String json=request.getUserHasroom(commId);
		  	JSONObject obj=new JSONObject(json);
		  	System.out.println("json:====="+json);
		  	String code=obj.getString("Code");
			if(code.equals("0000")){
				// A second new HasRoomVo replaces the first before filling; HasRoom from Obj is
				// its only field set.
				mHasroom =new HasRoomVo();
				JSONObject ob=obj.getJSONObject("Obj");
				mHasroom.setHasRoom(ob.getString("HasRoom"));
				
			}else{
				String msg=obj.getString("Msg");
				Message message=mHandler.obtainMessage(10001);
	      		message.getData().putString("message", msg);
	      		mHandler.sendMessage(message);
      		}
		}catch(Exception e){
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return mHasroom;
	}
	
}
