/*
 * Splits a response on literal "$$" into a mutable list, e.g. "a$$b" gives [a, b]; null or empty
 * input returns null.
 */
package com.zenbefen.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class FilterResponse {
	public ArrayList<String> separateStrings(String responce){
		ArrayList<String> listString = null;
		if(!TextUtils.isEmpty(responce)){
			listString = new ArrayList<String>(Arrays.asList(responce.split("\\$\\$")));
		}
				return listString;
			
	
	}

}
