package com.zenbefen.utils;

import android.util.Log;

/**
 * 
 * Logging helper that writes messages under the application tag. Each level
 * can be switched off by setting its flag to false.
 */
public final class Logger {
	/**
	 * The flags are compile-time constants, so setting one to false lets the compiler drop that
	 * level's calls. All levels log under ZenbefenGlobal.TAG.
	 */
	private static final boolean DEBUG = true;
	private static final boolean INFO = true;
	private static final boolean ERROR = true;
	private static final boolean VERBOSE = true;
	private static final boolean WARN = true;

	/*** Prints ERROR message. **/
	public static void e(final String msg) {		
		if (ERROR)
			Log.e(ZenbefenGlobal.TAG, msg);
	}
	/*** Prints ERROR message with the given exception.* @param msg * @param e */
	public static void e(final String msg, final Throwable e) {
		if (ERROR)			
			Log.e(ZenbefenGlobal.TAG, msg, e);
	}
	/*** Prints DEBUG message. */
	public static void d(final String msg) {		
		if (DEBUG)			
			Log.d(ZenbefenGlobal.TAG, msg);
	}
	/*** Prints VERBOSE message. */
	public static void v(final String msg) {
		if (VERBOSE)
			Log.v(ZenbefenGlobal.TAG, msg);		
	}
	/*** Prints WARNING message. */
	public static void w(final String msg) {
		if (WARN)			
			Log.w(ZenbefenGlobal.TAG, msg);
	}
	/*** Prints INFO message. */
	public static void i(final String msg) {
		if (INFO)
			Log.i(ZenbefenGlobal.TAG, msg);
	}

}
