/*
 * Describes one film showing at a cinema: film id, cinema id, name, release time, length,
 * director, stars, an introduction, upper and lower times, a showing count, a price, a discount
 * flag and value, and an image. All fields are Strings, so prices, counts and times are kept as
 * text without parsing or checks. CinemaID matches the id field in CinemaInfo, though nothing here
 * checks that the two agree.
 */
package com.bratetra.community.vo;

public class FilmInfo {

	private String ItemID;
	private String CinemaID;
	private String FilmName;
	private String FilmReleaseTime;
	private String FilmTimeLength;
	private String FilmDirector;
	private String FilmStar;
	/**
	 * This field has the same name as the class. In setFilmInfo the bare name FilmInfo resolves to
	 * the field, because Java looks for a variable before a type when a name is used as a value.
	 */
	private String FilmInfo;//影片介绍
	private String FilmUpperTime;
	private String FilmLowerTime;
	private String FilmSum;//场次
	private String FilmPrice;//价格
	/**
	 * The flag and FilmDiscount are stored separately, and nothing here ties the discount value to
	 * the flag or applies it to FilmPrice.
	 */
	private String IsDiscount;//折扣
	private String FilmDiscount;
	private String FilmImage;
	
	public String getItemID() {
		return ItemID;
	}
	public void setItemID(String itemID) {
		ItemID = itemID;
	}
	public String getCinemaID() {
		return CinemaID;
	}
	public void setCinemaID(String cinemaID) {
		CinemaID = cinemaID;
	}
	public String getFilmName() {
		return FilmName;
	}
	public void setFilmName(String filmName) {
		FilmName = filmName;
	}
	public String getFilmReleaseTime() {
		return FilmReleaseTime;
	}
	public void setFilmReleaseTime(String filmReleaseTime) {
		FilmReleaseTime = filmReleaseTime;
	}
	public String getFilmTimeLength() {
		return FilmTimeLength;
	}
	public void setFilmTimeLength(String filmTimeLength) {
		FilmTimeLength = filmTimeLength;
	}
	public String getFilmDirector() {
		return FilmDirector;
	}
	public void setFilmDirector(String filmDirector) {
		FilmDirector = filmDirector;
	}
	public String getFilmStar() {
		return FilmStar;
	}
	public void setFilmStar(String filmStar) {
		FilmStar = filmStar;
	}
	public String getFilmInfo() {
		return FilmInfo;
	}
	public void setFilmInfo(String filmInfo) {
		FilmInfo = filmInfo;
	}
	public String getFilmUpperTime() {
		return FilmUpperTime;
	}
	public void setFilmUpperTime(String filmUpperTime) {
		FilmUpperTime = filmUpperTime;
	}
	public String getFilmLowerTime() {
		return FilmLowerTime;
	}
	public void setFilmLowerTime(String filmLowerTime) {
		FilmLowerTime = filmLowerTime;
	}
	public String getFilmSum() {
		return FilmSum;
	}
	public void setFilmSum(String filmSum) {
		FilmSum = filmSum;
	}
	public String getFilmPrice() {
		return FilmPrice;
	}
	public void setFilmPrice(String filmPrice) {
		FilmPrice = filmPrice;
	}
	public String getIsDiscount() {
		return IsDiscount;
	}
	public void setIsDiscount(String isDiscount) {
		IsDiscount = isDiscount;
	}
	public String getFilmDiscount() {
		return FilmDiscount;
	}
	public void setFilmDiscount(String filmDiscount) {
		FilmDiscount = filmDiscount;
	}
	public String getFilmImage() {
		return FilmImage;
	}
	public void setFilmImage(String filmImage) {
		FilmImage = filmImage;
	}
}
