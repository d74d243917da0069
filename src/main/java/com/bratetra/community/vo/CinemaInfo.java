/*
 * Carries one cinema's name, phone, address and id as text, and DetailInfo pairs it with a
 * FilmInfo. It declares no Serializable interface, unlike most of the other value classes beside
 * it.
 */
package com.bratetra.community.vo;

public class CinemaInfo {

	private String CinemaName;
	private String CinemaPhone;
	private String Address;
	private String CinemaID;
	
	public String getCinemaName() {
		return CinemaName;
	}
	public void setCinemaName(String cinemaName) {
		CinemaName = cinemaName;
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
	public String getCinemaID() {
		return CinemaID;
	}
	public void setCinemaID(String cinemaID) {
		CinemaID = cinemaID;
	}
}
