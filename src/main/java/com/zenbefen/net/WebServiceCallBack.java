package com.zenbefen.net;

/**
 * Receives the reply of an HTTPTask: the body, its "$$"-separated parts, or an error marker, with
 * the task's call type (11 for an error).
 */
public interface WebServiceCallBack {

	void onRequestComplete(Object responseData, int callType);
}
