package com.zenbefen.data;

import com.google.gson.JsonElement;

import java.util.ArrayList;

/**
 * The JSON object a page call hands to ZenbefenDB, for example
 * {"native_function":"folderRequest","jsonCallBack":"showMenu","arguements":[{...}]}.
 */
public class CallBack {

	private String jsonCallBack;
	private String updatedResoucesCallBack;
	private String setResourceCallBack;
	private String message;
	private String url;
	private ArrayList<Arguements> arguements;
	/** The cart as the page sent it; shoppingCheckOut posts it back as JSON. */
	private JsonElement cartData;

	public String getJsonCallBack() {
		return jsonCallBack;
	}

	public String getUpdatedResoucesCallBack() {
		return updatedResoucesCallBack;
	}

	public String getSetResourceCallBack() {
		return setResourceCallBack;
	}

	public String getMessage() {
		return message;
	}

	public String getUrl() {
		return url;
	}

	public ArrayList<Arguements> getArguements() {
		return arguements;
	}

	public JsonElement getCartData() {
		return cartData;
	}
}
