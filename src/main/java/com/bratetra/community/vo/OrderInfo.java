/*
 * Holds the details of one order for display: identifiers, film and cinema data, merchant and
 * service data, recipient data, amounts and state codes. Getters and setters only read and write
 * fields, so related amounts are never checked against one another here. A code keeps whatever
 * text the caller supplied. Nothing is computed, and no method depends on another having run
 * first.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

/**
 * Fields have package access, so any class in com.bratetra.community.vo can read or change them
 * without the setters. All values, amounts and status codes included, are strings.
 */
public class OrderInfo implements Serializable {

	/**
	 * Fixed at 1; changing it breaks reading instances serialized under the old value.
	 */
	private static final long serialVersionUID = 1L;
	String OrderID;// 订单编号
	String FilmName;// 电影名称
	String FilmCount;// 电影版本
	String FilmImage;// 电影图
	String CinemaName;//影院名称
	String CinemaPhone;//影院电话
	String BuyTime;// 影院景区时间
	/**
	 * Money, FilmPrice, FeePrice and ReducePrice are separate strings, and none is derived from
	 * the others in this class. A caller that edits one must keep the rest in step itself.
	 */
	String Money;// 实付款
	String HomeName;// 商户名称
	String ServiceImage;// 服务类型(banner图)1写字楼2电影3酒店4公寓5演出6景区
	String ServiceName;// 商品名称
	String OrderState;// 订单状态

	/**
	 * A comparison against a code must compare strings, for example "1".equals(getFeeStateInt()).
	 * A field that was never set holds null, which makes that test return false without throwing.
	 */
	String FeeStateInt;// 支付状态 1成功 0失败 -1处理中
	/**
	 * Comparing this with == instead of equals can miss a match, because two equal strings need
	 * not be the same object.
	 */
	String OnState;// 状态 1在账单日前 2当月已缴在账单日至欠缴日 3当月已缴在欠缴日后 4当月未缴在账单日前 5当月未缴在账单日至欠缴日6当月未缴在欠缴日后
	String UserName;// 收件人姓名
	String UserPhone;// 收件人电话
	String FilmPrice;// 总金额(单价区分与影票数量)
	String FilmSinglePrice;//单影票金额
	/**
	 * FilmSum and FilmCount are distinct fields with their own accessors, and neither feeds the
	 * other.
	 */
	String FilmSum;// 总影票
	String ReducePrice;// 优惠金额
	String Address;// 影院地址
	/**
	 * CreateTimeStr, BuyTime and FilmReleaseTime keep whatever date text the caller wrote; no
	 * format is parsed or enforced here.
	 */
	String CreateTimeStr;// 创建时间
	
	String FeePrice; //到账金额
	String FilmTimeLength;//电影时长
	String FilmReleaseTime;//电影发布时间
	
	public String getHomeName() {
		return HomeName;
	}
	public void setHomeName(String homeName) {
		HomeName = homeName;
	}
	public String getServiceName() {
		return ServiceName;
	}
	public void setServiceName(String serviceName) {
		ServiceName = serviceName;
	}
	public String getServiceImage() {
		return ServiceImage;
	}
	public void setServiceImage(String serviceImage) {
		ServiceImage = serviceImage;
	}
	public String getMoney() {
		return Money;
	}
	public void setMoney(String money) {
		Money = money;
	}
	public String getOnState() {
		return OnState;
	}
	public void setOnState(String onState) {
		OnState = onState;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getUserPhone() {
		return UserPhone;
	}
	public void setUserPhone(String userPhone) {
		UserPhone = userPhone;
	}
	public String getFilmPrice() {
		return FilmPrice;
	}
	public void setFilmPrice(String filmPrice) {
		FilmPrice = filmPrice;
	}
	public String getFilmSinglePrice() {
		return FilmSinglePrice;
	}
	public void setFilmSinglePrice(String filmSinglePrice) {
		FilmSinglePrice = filmSinglePrice;
	}
	public String getFilmSum() {
		return FilmSum;
	}
	public void setFilmSum(String filmSum) {
		FilmSum = filmSum;
	}
	public String getReducePrice() {
		return ReducePrice;
	}
	public void setReducePrice(String reducePrice) {
		ReducePrice = reducePrice;
	}
	public String getCreateTimeStr() {
		return CreateTimeStr;
	}
	public void setCreateTimeStr(String createTimeStr) {
		CreateTimeStr = createTimeStr;
	}
	public String getCinemaPhone() {
		return CinemaPhone;
	}
	public void setCinemaPhone(String cinemaPhone) {
		CinemaPhone = cinemaPhone;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getFeeStateInt() {
		return FeeStateInt;
	}
	public void setFeeStateInt(String feeStateInt) {
		FeeStateInt = feeStateInt;
	}
	
	public String getOrderID() {
		return OrderID;
	}
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	public String getFilmName() {
		return FilmName;
	}
	public void setFilmName(String filmName) {
		FilmName = filmName;
	}
	public String getFilmCount() {
		return FilmCount;
	}
	public void setFilmCount(String filmCount) {
		FilmCount = filmCount;
	}
	public String getFilmImage() {
		return FilmImage;
	}
	public void setFilmImage(String filmImage) {
		FilmImage = filmImage;
	}
	public String getCinemaName() {
		return CinemaName;
	}
	public void setCinemaName(String cinemaName) {
		CinemaName = cinemaName;
	}
	public String getOrderState() {
		return OrderState;
	}
	public void setOrderState(String orderState) {
		OrderState = orderState;
	}
	public String getBuyTime() {
		return BuyTime;
	}
	public void setBuyTime(String buyTime) {
		BuyTime = buyTime;
	}
	public String getFilmTimeLength() {
		return FilmTimeLength;
	}
	public void setFilmTimeLength(String filmTimeLength) {
		FilmTimeLength = filmTimeLength;
	}
	public String getFilmReleaseTime() {
		return FilmReleaseTime;
	}
	public void setFilmReleaseTime(String filmReleaseTime) {
		FilmReleaseTime = filmReleaseTime;
	}
	public String getFeePrice() {
		return FeePrice;
	}
	public void setFeePrice(String feePrice) {
		FeePrice = feePrice;
	}
}
