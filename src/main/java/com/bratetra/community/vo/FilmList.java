/*
 * Summarizes one film for a list: id, name, director, image, stars, description, starting price,
 * length, score, and a discount flag and value. All of these are text with plain accessors.
 */
package com.bratetra.community.vo;

public class FilmList {

	private String FilmID;//影片ID
	private String FilmName;//影片名称
	private String FilmDirector;//导演
	private String FilmImage;//图片URL
	private String FilmStar;
	private String FilmInfoDes;//影片介绍
	private String FilmTruePrice;//开始价
	private String FilmTimeLength;
	/**
	 * The score is text, so "9.5" and "9.50" are different values unless a caller parses them.
	 */
	private String FilmScore;
	
	public String getFilmScore() {
		return FilmScore;
	}
	public void setFilmScore(String filmScore) {
		FilmScore = filmScore;
	}
	public String getFilmTimeLength() {
		return FilmTimeLength;
	}
	public void setFilmTimeLength(String filmTimeLength) {
		FilmTimeLength = filmTimeLength;
	}
	/**
	 * These accessors come before the fields they use, which are declared further down, but Java
	 * fields are visible throughout the class body, so the order has no effect.
	 */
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
	/**
	 * The discount flag and value are kept apart from FilmTruePrice, and nothing here computes a
	 * discounted price from them.
	 */
	private String IsDiscount;
	private String FilmDiscount;
	
	
	public String getFilmTruePrice() {
		return FilmTruePrice;
	}
	public void setFilmTruePrice(String filmTruePrice) {
		FilmTruePrice = filmTruePrice;
	}
	public String getFilmID() {
		return FilmID;
	}
	public void setFilmID(String filmID) {
		FilmID = filmID;
	}
	public String getFilmName() {
		return FilmName;
	}
	public void setFilmName(String filmName) {
		FilmName = filmName;
	}
	public String getFilmDirector() {
		return FilmDirector;
	}
	public void setFilmDirector(String filmDirector) {
		FilmDirector = filmDirector;
	}
	public String getFilmImage() {
		return FilmImage;
	}
	public void setFilmImage(String filmImage) {
		FilmImage = filmImage;
	}
	public String getFilmStar() {
		return FilmStar;
	}
	public void setFilmStar(String filmStar) {
		FilmStar = filmStar;
	}
	public String getFilmInfoDes() {
		return FilmInfoDes;
	}
	public void setFilmInfoDes(String filmInfoDes) {
		FilmInfoDes = filmInfoDes;
	}
}
