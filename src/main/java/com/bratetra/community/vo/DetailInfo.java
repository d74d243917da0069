/*
 * Pairs one FilmInfo with one CinemaInfo. Both start null, and the setters store the given
 * references without copying them.
 */
package com.bratetra.community.vo;

public class DetailInfo {

	private FilmInfo filmInfo;
	private CinemaInfo cinemaInfo;
	
	public FilmInfo getFilmInfo() {
		return filmInfo;
	}
	public void setFilmInfo(FilmInfo filmInfo) {
		this.filmInfo = filmInfo;
	}
	public CinemaInfo getCinemaInfo() {
		return cinemaInfo;
	}
	public void setCinemaInfo(CinemaInfo cinemaInfo) {
		this.cinemaInfo = cinemaInfo;
	}
}
