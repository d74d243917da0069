/*
 * Gathers what the home page shows into one object: project and property identity, message count
 * and notice, contact numbers, two feature flags and lists of ads, promotion goods, stores,
 * services and notices. Each list field starts as an empty ArrayList, so a getter returns an empty
 * list rather than null until a setter replaces it. Setters store the list they receive, not a
 * copy, so later changes to that list show through here, and passing null brings back the null
 * case.
 */
package com.bratetra.community.vo.home;

import com.bratetra.community.vo.GoodsAdvList;
import com.bratetra.community.vo.OptVo;
import com.bratetra.community.vo.RushModel;
import com.bratetra.community.vo.StoreAdvList;
import com.bratetra.community.vo.TypeAdvList;
import com.bratetra.community.vo.ZFNoticeInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeVo implements Serializable{
	private static final long serialVersionUID = 1L;
   private String IsOpen;//是否开通物业绑定
   private String ProjectID;
   private String MsgCount;
   private String MsgModel;
   private String PropertyName;
   private String HasRoom;
   private RushModel rushModel;
   /**
    * A MsgModelVo, while IndexExtVo keeps its notice in a NoticeMsgVo under the same name mbean.
    */
   private MsgModelVo mbean;
   private String customerPhone;          //客服电话
   private String cooperationPhone;       //合作电话
   /**
    * Primitive flags default to false; their accessors isGoods() and setGoods() make bean tools
    * name the property goods, not isGoods.
    */
   private boolean   isGoods=false;
   /**
    * Same naming applies here: the property is seen as shops.
    */
   private boolean   isShops=false;
   /**
    * Field names mix capitalized and lower-case forms, but the accessor names, not the field
    * names, decide the property names bean tools see.
    */
   private List<AdvListVo> AdvList=new ArrayList<AdvListVo>();
   private List<ProGoodsVo> PromotionGoodsList=new ArrayList<ProGoodsVo>();
   private List<StoreListVo> StoreList=new ArrayList<StoreListVo>();
   private List<OptVo> serviceList=new ArrayList<OptVo>();
   private List<StoreAdvList> StoreAdvList = new ArrayList<StoreAdvList>();
   private List<TypeAdvList> TypeAdvList = new ArrayList<TypeAdvList>();
   private List<GoodsAdvList> goodsAdvList=new ArrayList<GoodsAdvList>();
   private List<ZFNoticeInfo> zfNoticeInfo = new ArrayList<ZFNoticeInfo>();

   
   
	/**
	 * Returns the live list, so adding to it changes this object's contents.
	 */
	public List<ZFNoticeInfo> getZfNoticeInfo() {
	return zfNoticeInfo;
}
	/**
	 * Passing null here makes getZfNoticeInfo return null, unlike a freshly created object.
	 */
	public void setZfNoticeInfo(List<ZFNoticeInfo> zfNoticeInfo) {
		this.zfNoticeInfo = zfNoticeInfo;
	}
	public RushModel getRushModel() {
		return rushModel;
	}
	public void setRushModel(RushModel rushModel) {
		this.rushModel = rushModel;
	}
	public List<AdvListVo> getAdvList() {
		return AdvList;
	}
	
	/**
	 * Replaces the list reference outright, dropping the empty default.
	 */
	public void setAdvList(List<AdvListVo> advList) {
		AdvList = advList;
	}
	public List<ProGoodsVo> getPromotionGoodsList() {
		return PromotionGoodsList;
	}
	public void setPromotionGoodsList(List<ProGoodsVo> promotionGoodsList) {
		PromotionGoodsList = promotionGoodsList;
	}
	public List<StoreListVo> getStoreList() {
		return StoreList;
	}
	public void setStoreList(List<StoreListVo> storeList) {
		StoreList = storeList;
	}
	public String getIsOpen() {
		return IsOpen;
	}
	public void setIsOpen(String isOpen) {
		IsOpen = isOpen;
	}
	public String getProjectID() {
		return ProjectID;
	}
	public void setProjectID(String projectID) {
		ProjectID = projectID;
	}
	public String getMsgCount() {
		return MsgCount;
	}
	public void setMsgCount(String msgCount) {
		MsgCount = msgCount;
	}
	public String getMsgModel() {
		return MsgModel;
	}
	public void setMsgModel(String msgModel) {
		MsgModel = msgModel;
	}
	public String getPropertyName() {
		return PropertyName;
	}
	public void setPropertyName(String propertyName) {
		PropertyName = propertyName;
	}
	public String getHasRoom() {
		return HasRoom;
	}
	public void setHasRoom(String hasRoom) {
		HasRoom = hasRoom;
	}
	public MsgModelVo getMbean() {
		return mbean;
	}
	public void setMbean(MsgModelVo mbean) {
		this.mbean = mbean;
	}
	public boolean isGoods() {
		return isGoods;
	}
	public void setGoods(boolean isGoods) {
		this.isGoods = isGoods;
	}
	public boolean isShops() {
		return isShops;
	}
	public void setShops(boolean isShops) {
		this.isShops = isShops;
	}
	public String getCustomerPhone() {
		return customerPhone;
	}
	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}
	public String getCooperationPhone() {
		return cooperationPhone;
	}
	public void setCooperationPhone(String cooperationPhone) {
		this.cooperationPhone = cooperationPhone;
	}
	public List<OptVo> getServiceList() {
		return serviceList;
	}
	public void setServiceList(List<OptVo> serviceList) {
		this.serviceList = serviceList;
	}
	public List<StoreAdvList> getStoreAdvList() {
		return StoreAdvList;
	}
	public void setStoreAdvList(List<StoreAdvList> storeAdvList) {
		StoreAdvList = storeAdvList;
	}
	public List<TypeAdvList> getTypeAdvList() {
		return TypeAdvList;
	}
	public void setTypeAdvList(List<TypeAdvList> typeAdvList) {
		TypeAdvList = typeAdvList;
	}
	public List<GoodsAdvList> getGoodsAdvList() {
		return goodsAdvList;
	}
	public void setGoodsAdvList(List<GoodsAdvList> goodsAdvList) {
		this.goodsAdvList = goodsAdvList;
	}
	
}
