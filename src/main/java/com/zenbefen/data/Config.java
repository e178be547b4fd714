/*
 * Filled field by field through the setters, then serialized whole for the page's load_config
 * call. The field names become the JSON keys, as the tests' checks for "resourceBaseURL" and
 * "hotel_id" in the sent config show.
 */
package com.zenbefen.data;

/**
 * The configuration sent to the page's load_config once it has loaded.
 */
public class Config {

	private String local_image_path;
	private String resourceBaseURL;
	private String hotel_id;
	private String device_type;
	private String gredient_path;

	public void setLocal_image_path(String local_image_path) {
		this.local_image_path = local_image_path;
	}

	public void setResourceBaseURL(String resourceBaseURL) {
		this.resourceBaseURL = resourceBaseURL;
	}

	public void setHotel_id(String hotel_id) {
		this.hotel_id = hotel_id;
	}

	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}

	public void setGredient_path(String gredient_path) {
		this.gredient_path = gredient_path;
	}
}
