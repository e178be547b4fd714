/*
 * Runs one web-service request off the main thread and hands the outcome to a WebServiceCallBack
 * on the main thread. doInBackground picks the request kind from whichever argument slot is
 * non-null and records any failure in hasError. onPostExecute reads that flag and either reports
 * an error with call type 11 or passes the response to the callback, split into a list for some
 * call types.
 */
package com.zenbefen.net;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zenbefen.utils.FilterResponse;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class HTTPTask extends AsyncTask<List<NameValuePair>, Integer, String > {
	/**
	 * Written only in doInBackground and read in onPostExecute; AsyncTask makes the background
	 * writes visible there.
	 */
	private  boolean hasError = false;
	private  ArrayList<String> mResponseStrings=null;
	private WebServiceCallBack callBack;
	/**
	 * Decides how onPostExecute shapes a successful result, and is passed back to the callback
	 * with it.
	 */
	private  int callType;
	private  String mResponseData;

	public HTTPTask(WebServiceCallBack callBack, int callType) {
		this.callBack = callBack;
		this.callType=callType;
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		try {
			// The first non-null slot decides the request: slot 0 goes through sendRequest, slot 1
			// sends the value of its first pair through SendRequest, and slot 2 is posted. If a
			// caller passes fewer slots and the earlier ones are null, the index exception is
			// caught below and marks an error.
			if(params[0]!=null){
				mResponseData = CallWebService.sendRequest(params[0]);
			}else if(params[1]!=null){
				mResponseData= CallWebService.SendRequest(null, params[1].get(0).getValue());
			} else if(params[2]!=null){
				mResponseData= CallWebService.postData(params[2]);
			}
			if (TextUtils.isEmpty(mResponseData)) {
				hasError = true;
			}
		} catch (Exception e) {
			hasError = true;
			e.printStackTrace();
		}
		// Response text equal to one of these exception class names counts as a failure even
		// though the call returned normally.
		if(mResponseData == null
				||mResponseData.equalsIgnoreCase("class java.net.UnknownHostException")
				||mResponseData.equalsIgnoreCase("class org.apache.http.client.HttpResponseException")
				||mResponseData.equalsIgnoreCase("class java.net.SocketTimeoutException")
				|| mResponseData.equalsIgnoreCase("class java.net.SocketException")
				|| mResponseData.equalsIgnoreCase("class org.apache.http.conn.ConnectTimeoutException")
				|| mResponseData.equalsIgnoreCase("class org.apache.http.conn.HttpHostConnectException")){
			hasError = true;
		}
		return mResponseData;
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (hasError) {
			// Only null or one of these exact texts reaches the callback unchanged; any other
			// failure is reported as the literal ERROR, and both use call type 11.
			if(result == null
					|| result.equalsIgnoreCase("class java.net.UnknownHostException")
					|| result.equalsIgnoreCase("[class java.net.SocketTimeoutException]")
					|| result.equalsIgnoreCase("[class org.apache.http.conn.ConnectTimeoutException]")
					|| result.equalsIgnoreCase("[class org.apache.http.conn.HttpHostConnectException]")){
				callBack.onRequestComplete(result,11);
			}else{
				callBack.onRequestComplete("ERROR",11);
			}

		} else {
			FilterResponse filterResponse = new FilterResponse();

			try {
				// Types 1, 2, 3, 7, 8, 13 and 14 receive the response split into a list by
				// FilterResponse; types 4, 5 and any other type receive the raw string.
				switch (callType) {
				case 1:
					mResponseStrings=filterResponse.separateStrings(mResponseData);
					callBack.onRequestComplete(mResponseStrings, callType);
					break;

				case 2:
					mResponseStrings=filterResponse.separateStrings(mResponseData);
					callBack.onRequestComplete(mResponseStrings, callType);
					break;

				case 3:
					mResponseStrings=filterResponse.separateStrings(mResponseData);
					callBack.onRequestComplete(mResponseStrings, callType);
					break;

				case 4:
					callBack.onRequestComplete(mResponseData, callType);
					break;

				case 5:
					callBack.onRequestComplete(mResponseData, callType);
					break;

				case 7:
					mResponseStrings=filterResponse.separateStrings(mResponseData);
					callBack.onRequestComplete(mResponseStrings, callType);
					break;

				case 8:
					mResponseStrings=filterResponse.separateStrings(mResponseData);
					callBack.onRequestComplete(mResponseStrings, callType);
					break;

				case 13:
					mResponseStrings=filterResponse.separateStrings(mResponseData);
					callBack.onRequestComplete(mResponseStrings, callType);
					break;
					
				case 14:
					mResponseStrings=filterResponse.separateStrings(mResponseData);
					callBack.onRequestComplete(mResponseStrings, callType);
					break;

				default:
					callBack.onRequestComplete(mResponseData,callType);
					break;
				}

			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				// A JSON syntax failure while splitting is reported the same way as a request
				// error.
				callBack.onRequestComplete("ERROR", 11);
			}
		}
	}

}
