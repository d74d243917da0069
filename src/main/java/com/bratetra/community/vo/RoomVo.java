package com.bratetra.community.vo;

/**
 * A certified room of the user, as listed in the personal info screen; the same data as
 * CertifiedRoomVo.
 */
public class RoomVo extends CertifiedRoomVo {

	/**
	 * Adds no fields or methods to CertifiedRoomVo.
	 */
	private static final long serialVersionUID = 1L;

}
