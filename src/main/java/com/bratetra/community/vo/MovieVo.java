/*
 * Describes a cinema by id and name, together with lists of pictures and films; the lists are held
 * by reference and start null.
 */
package com.bratetra.community.vo;

import java.io.Serializable;
import java.util.List;

public class MovieVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String cinemaName;
	/**
	 * Both lists stay null until their setters run.
	 */
	private List<PicList> picList;
	private List<FilmList> filmList;

	public void setID(String id) {
		this.id = id;
	}

	public String getCinemaName() {
		return cinemaName;
	}

	public void setCinemaName(String cinemaName) {
		this.cinemaName = cinemaName;
	}

	public List<PicList> getPicList() {
		return picList;
	}

	public void setPicList(List<PicList> picList) {
		this.picList = picList;
	}

	public List<FilmList> getFilmList() {
		return filmList;
	}

	public void setFilmList(List<FilmList> filmList) {
		this.filmList = filmList;
	}
}
