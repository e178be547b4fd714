/*
 * Parsed from a service reply. A key the reply leaves out, such as error_code in {"params":[]},
 * leaves its field null.
 */
package com.zenbefen.data;

import java.util.ArrayList;

/**
 * A JSON reply of the hotel service: {"error_code":"0","error_message":"","params":[{...}]}.
 */
public class OneTouchResponse {

	private String error_code;
	private String error_message;
	private ArrayList<Param> params;

	public String getError_code() {
		return error_code;
	}

	public String getError_message() {
		return error_message;
	}

	public ArrayList<Param> getParams() {
		return params;
	}
}
