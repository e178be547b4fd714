package com.zenbefen.data;

/**
 * One object of the "params" array of a JSON reply.
 */
public class Param {

	private String notification_detail;
	private String guest_id;
	private String is_checkout;

	public String getNotification_detail() {
		return notification_detail;
	}

	public String getGuest_id() {
		return guest_id;
	}

	public String getIs_checkout() {
		return is_checkout;
	}
}
