/*
 * Holds project-wide values: the log tag, database table and column names, key strings,
 * connectivity flags, and the app ID and version that ResourceProvider joins into its folder and
 * asset zip names.
 */
package com.zenbefen.utils;

/**
 * 
 * This class contains some variables which are common for the entire project
 *
 */

public final class ZenbefenGlobal {

    /**
     * Every Logger method logs under this tag.
     */
    public static final String TAG="Zenbefen";

    /**
     * Non-final statics like this one can be reassigned by any class at runtime, unlike the final
     * constants.
     */
    public static String APP_VERSION="3.4.1";
    public static String ZIPTIMESTAMP;
    public static int wifiStatus;
    public static int airplaneModeStatus = 0 ;
    public static String wifiStatusString;
    public static String ITEM_URL = "item_url";
	/**TABLE NAMES**/
	public static final String REQUEST_TYPE_COLUMN = "request_type";
	public static final String ITEM_INFO_TABLE = "item_info";
    public static final String BACKLOG_DATA_TABLE = "backlog";
	public static final String HOTEL_INFO_TABLE = "hotel_info";
	public static final String TEMPLATE_INFO_TABLE = "template_info";
	public static final String JSON_DATA_TABLE = "json_data";
	/**COLUMN NAMES FOR DATA REQUEST**/
	public static final String JSON_STRING_COLUMN = "json_string";
	public static final String ELEMENT = "element";
	public static final String PARENT_ID_COLUMN = "parent_id";
	/**
	 * Null until set elsewhere; ResourceProvider puts HOTEL_APP_ID first, so ID "h" and version
	 * "2" give folder ".h2" and asset "h2.zip".
	 */
	public static String HOTEL_APP_VERSION;
	public static String HOTEL_APP_ID;
	public static final String HOTEL_ID="hotel_id";
	public static final String MENU_ID_COLUMN = "menu_id";
	public static final String ITEM_ID = "item_id";
	public static final String IMAGE_URL_COLUMN = "image_url";
	public static final String MENU_SEQUENCE_COLUMN = "menu_sequence";
	public static final String TIMESTAMP = "time_stamp";
	public static final String TEMPLATE_ID = "template_id";
    public static final String MENU_TYPE = "menu_type";
	public static boolean isMobileDataAvailable = false;
	public static boolean isWifiAvailable = false;
    public static String USER_PREFERENCE = "zenbefen";
    public static String EMAIL_ID="email_id";
    public static String PASSWORD="password";
    public static String GUEST_ID="guest_id";


}
