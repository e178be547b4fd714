/*
 * Turns parsed server responses into local side effects: database rows through DBHelper, dialogs,
 * DownloadTask downloads and JavaScript calls in the WebView. The list-based handlers walk entries
 * in order. They remember the latest timestamp entry, stop at a non-zero error code, and store or
 * forward JSON entries under that timestamp, so a timestamp must come before the data it belongs
 * to. String-based handlers parse with Gson and forward the raw text. Every JavaScript call is
 * built by toScriptCall and posted to the WebView; the one-argument constructor leaves mWebView
 * null, so handlers that touch the page need the two-argument one.
 */
package com.zenbefen.net;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.WebView;

import com.zenbefen.data.HotelInfoResponse;
import com.zenbefen.data.Item;
import com.zenbefen.data.OneTouchResponse;
import com.zenbefen.data.Param;
import com.zenbefen.jsinterface.DBHelper;
import com.zenbefen.utils.ZenbefenGlobal;
import com.zenbefen.utils.CallBackFunctions;
import com.zenbefen.utils.DownloadTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorleto.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ResponseHandler {
	/**
	 * Type codes for sendDataTOJavaScript; each selects which JavaScript callback receives the
	 * data, and BACK just calls back().
	 */
	private final byte NOTIFY_JSON = 0;
	private final byte NOTIFY_ALL_UPDATE = 2;
	private final byte ONE_TOUCH = 3;
	private final byte SHOPPING = 4;
	private final byte SHOPPING_CHECKOUT = 5;
	private final byte AMENITIES = 6;
	private final byte BACK=7;
	/**
	 * Static, so it is shared by all instances; userLogin sets it from the first response param
	 * before putDataInPreference saves it.
	 */
	private static String guest_id;
	private Context mContext;
	private ProgressDialog progressDialog;
	private WebView mWebView;
	public ResponseHandler(Context context) {
		mContext = context;
	}

	public ResponseHandler(Context context, WebView webView) {
		mContext = context;
		mWebView = webView;
	}

	/**
	 * Processes a menu response list in order. Error code 5001 shows an alert and sends the page
	 * back, and any other non-zero code stops silently, so entries after it are ignored. A params
	 * entry goes to the menu-detail callback and is stored under the latest timestamp seen; an
	 * updated_resources entry goes to JavaScript, is queued as backlog rows and is downloaded.
	 */
	public  void handleUpdates(String menuId, String reqType,
			ArrayList<String> responceStrings, boolean isFirstTime) {
		String timeStamp = null;
		ArrayList<Item> imageList;
		for (int i = 0; i < responceStrings.size(); i++) {
			if (responceStrings.get(i).contains("timestamp")) {
				timeStamp = responceStrings.get(i).replace(
						"timestamp:", "").trim();

			} else if (responceStrings.get(i).contains(
					"error_code")) {
				String errorCode = responceStrings.get(i).replace(
						"error_code:", "").trim();
				if (errorCode
						.equalsIgnoreCase("5001")) {
					showAlertDialog(mContext.getString(R.string.data_is_not_available));
					sendDataTOJavaScript("", mWebView, BACK);
					return;
				}
				if (!errorCode
						.equalsIgnoreCase("0")) {
					return;
				}
			}
			// This is a separate if, not an else-if, so an entry already matched as a timestamp or
			// as a zero error code is also tested for params.
			if (responceStrings.get(i).contains("params")) {
				sendDataTOJavaScript(responceStrings.get(i), mWebView,
						NOTIFY_JSON);
				DBHelper dbHelper = DBHelper.getInstance(mContext);
				// isFirstTime selects an insert or an update of the stored JSON for this menu id
				// and request type.
				if (isFirstTime) {
					dbHelper.insertJSONData(menuId, reqType, timeStamp,
							responceStrings.get(i));

				} else {
					dbHelper.updateJSONData(menuId, reqType, timeStamp,
							responceStrings.get(i));
				}

			} else if (responceStrings.get(i).contains(
					"updated_resources")) {
				sendDataTOJavaScript(responceStrings.get(i), mWebView,
						NOTIFY_ALL_UPDATE);
				if (!responceStrings.get(i).equals("[]")) {
					imageList = parseUpdatedResource(responceStrings.get(i),
							mContext);
					storeInDataBase(imageList, mContext);
					downloadItems(mContext, imageList, mWebView);
				}
			}
		}
	}
	/**
	 * Returns true only when a params entry parses and reports hotel_active 1, after storing that
	 * entry with the timestamp seen so far. A value of 0 shows an inactive alert and leaves the
	 * result false; any other value returns false at once. A parse exception is printed and the
	 * loop goes on with the earlier result. Error code 5001 shows an alert that sends the page
	 * back when OK is tapped.
	 */
	public  boolean hotelInfo(ArrayList<String> responseStrings, String hotelId) {
		String timeStamp = null;
		boolean  isHotelActive = false;
		if(responseStrings!=null){
			for (int i = 0; i < responseStrings.size(); i++) {
				if (responseStrings.get(i).contains("timestamp")) {
					timeStamp = responseStrings.get(i).replace(
							"timestamp:", "").trim();
				} else if (responseStrings.get(i).contains(
						"error_code")) {
					String errorCode = responseStrings.get(i).replace(
							"error_code:", "").trim();
					if (errorCode
							.equalsIgnoreCase("5001")) {
						showAlertDialogandRedirectBack(mContext.getString(R.string.data_is_not_available));
						return isHotelActive;
					}
					if (!errorCode
							.equalsIgnoreCase("0")) {
						return isHotelActive;
					}
				}
				if (responseStrings.get(i).contains("params")) {
					try{

						Gson gson= new Gson();
						HotelInfoResponse hotelInfoResponse = gson.fromJson(responseStrings.get(i), HotelInfoResponse.class);
						ZenbefenGlobal.ZIPTIMESTAMP=hotelInfoResponse.getParams().getTimestamp();
						ZenbefenGlobal.ZIPTIMESTAMP=hotelInfoResponse.getParams().setTimestamp(ZenbefenGlobal.ZIPTIMESTAMP);
					if(hotelInfoResponse.getParams().getHotel_active().equalsIgnoreCase("0")){
						isHotelActive = false;
						showAlertDialog(mContext.getString(R.string.hotel_inactive));
					}else if(hotelInfoResponse.getParams().getHotel_active().equalsIgnoreCase("1")){
					isHotelActive =true;
					DBHelper dbHelper = DBHelper.getInstance(mContext);
					dbHelper.insertJSONInHotelInfo(hotelId, timeStamp,responseStrings.get(i));
					}else {
						return false;
					}
				}catch (Exception jsonException) {
					jsonException.printStackTrace();
				}

				}else if (responseStrings.get(i).contains(
						"updated_resources")) {
					if (!responseStrings.get(i).equals("[]")) {
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(responseStrings.get(i));
							JSONArray jsonArray = jsonObject.getJSONArray("updated_resources");
							// Only the first element of updated_resources is used, and each of its
							// values is downloaded as a menu image.
							jsonObject =jsonArray.getJSONObject(0);
							downloadItems(jsonObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return isHotelActive;
	}

	/**
	 * Posted to the WebView because its methods must run on the UI thread. A null script means
	 * toScriptCall could not encode the response, and then nothing is called.
	 */
	public  void simpleServerCall(final String responseString) {

		mWebView.post(new Runnable() {
			public void run() {
				String script = toScriptCall(CallBackFunctions.getInstance().getSimpleServerCallBack(), responseString);
				if (script != null) {
					mWebView.loadUrl(script);
				}
			}
		});
	}
	
	/**
	 * Same pattern as simpleServerCall, with the weather callback name.
	 */
	public  void	weatherResponse(final String responseString) {

		mWebView.post(new Runnable() {
			public void run() {
				String script = toScriptCall(CallBackFunctions.getInstance().getWeatherCallBack(), responseString);
				if (script != null) {
					mWebView.loadUrl(script);
				}
			}
		});
	}

	/**
	 * Works like handleUpdates, but params go to the shopping callback, and updated resources are
	 * stored as item id and image rows instead of being downloaded. Here params is part of the
	 * else-if chain, so an entry matched as a timestamp or error code is not also stored.
	 */
	public  void  shoppingResponse(ArrayList<String> responceStrings, String menuId,
			String reqType, boolean isFirstTime){
		String timeStamp = null;
		ArrayList<Item> imageList;
		for (int i = 0; i < responceStrings.size(); i++) {
			if (responceStrings.get(i).contains("timestamp")) {
				timeStamp = responceStrings.get(i).replace(
						"timestamp:", "").trim();

			} else if (responceStrings.get(i).contains(
					"error_code")) {
				String errorCode = responceStrings.get(i).replace(
						"error_code:", "").trim();
				if (errorCode
						.equalsIgnoreCase("5001")) {
					sendDataTOJavaScript("", mWebView, BACK);
					showAlertDialog(mContext.getString(R.string.data_is_not_available));
					return;
				}
				if (!errorCode
						.equalsIgnoreCase("0")) {
					return;
				}
			} else if (responceStrings.get(i).contains(
					"params")) {
				sendDataTOJavaScript(responceStrings.get(i), mWebView, SHOPPING);
				DBHelper dbHelper = DBHelper.getInstance(mContext);
				if (isFirstTime) {
					dbHelper.insertJSONData(menuId, reqType, timeStamp,
							responceStrings.get(i));
				} else {
					dbHelper.updateJSONData(menuId, reqType, timeStamp,
							responceStrings.get(i));
				}
			} else if (responceStrings.get(i).contains(
					"updated_resources")) {
				if (!responceStrings.get(i).equals("[]")) {
					imageList = parseUpdatedResource(responceStrings.get(i),
							mContext);
					insertItemsInDatabase(imageList);
				}
			}
		}
	}

	/**
	 * Parsing runs inside the posted Runnable, on the WebView's thread. The first param's
	 * notification is shown first. Then code 5001 gives an alert that sends the page back, and any
	 * other code forwards the raw text to the express checkout callback.
	 */
	public  void expressCheckOutResponse(final String  responseString) {
		mWebView.post(new Runnable() {
			public void run() {
				Gson gson = new Gson();
				OneTouchResponse oneTouchResponse = gson
						.fromJson(responseString, OneTouchResponse.class);
		
				if (oneTouchResponse.getParams() != null && !oneTouchResponse.getParams().isEmpty())
					showAlertDialog(oneTouchResponse.getParams().get(0).getNotification_detail());
				if (oneTouchResponse.getError_code() != null
						&& oneTouchResponse.getError_code().equalsIgnoreCase(
								"5001"))
		
				{
					showAlertDialogandRedirectBack(mContext.getString(R.string.data_is_not_available));
				}else{
				String script = toScriptCall(CallBackFunctions.getInstance().getExpressCheckOutCallBack(), responseString);
				if (script != null) {
					mWebView.loadUrl(script);
				}
				}
			}
		});
	}
	/**
	 * Shows the first param's notification and forwards the unchanged response to the shopping
	 * checkout callback; if anything throws, it is printed and nothing is forwarded.
	 */
	public  void shoppingCheckOutResponse(String responce) {
		try {
			Gson gson = new Gson();
			OneTouchResponse oneTouchResponce = gson.fromJson(responce,
					OneTouchResponse.class);
			if (oneTouchResponce.getParams() != null && !oneTouchResponce.getParams().isEmpty())
				showAlertDialog(oneTouchResponce.getParams().get(0).getNotification_detail());
			sendDataTOJavaScript(responce, mWebView,
					SHOPPING_CHECKOUT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private  void insertItemsInDatabase(ArrayList<Item> imageList) {
		DBHelper dbHelper = DBHelper.getInstance(mContext);
		if (imageList != null)
		for (Item item : imageList) {
			if (item != null) {
				dbHelper.insertItemInfo(item.getItem_id(), item.getItem_image());
			}
		}
	}

	/**
	 * Starts one DownloadTask per key, each with that key's value as the menu image; the key names
	 * themselves are not used. A JSONException ends the loop, and downloads already started keep
	 * running.
	 */
	private void downloadItems(JSONObject jsonObject) {
		DownloadTask downloadTask;
		Iterator iterator = jsonObject.keys();
		try {
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				String value = jsonObject.getString(key);
				Item item = new Item();
				item.setMenu_image(value);
				downloadTask = new DownloadTask(mContext);
				downloadTask.execute(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same handling as shoppingCheckOutResponse, but the data goes to the fixed
	 * oneTouchRequestCallBack function.
	 */
	public  void oneTouchHandler(String responceData) {
		try {
			Gson gson = new Gson();
			OneTouchResponse oneTouchResponce = gson.fromJson(responceData,
					OneTouchResponse.class);
			if (oneTouchResponce.getParams() != null && !oneTouchResponce.getParams().isEmpty())
				showAlertDialog(oneTouchResponce.getParams().get(0).getNotification_detail());
			sendDataTOJavaScript(responceData, mWebView, ONE_TOUCH);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Credentials are saved only when both the error code and is_checkout are 0. Error code 4001
	 * shows the server message instead of calling JavaScript; every other code, including
	 * failures, reaches the login callback. A null Gson result does nothing.
	 */
	public  void userLogin(final String responseString) {
		Gson gson = new Gson();
		OneTouchResponse oneTouchResponse = gson.fromJson(responseString, OneTouchResponse.class);
		Log.d("check", "check_response: "+oneTouchResponse);
		if(oneTouchResponse!=null){
			String errorString=oneTouchResponse.getError_code();
			String checkout;
			if(oneTouchResponse.getParams()!=null && !oneTouchResponse.getParams().isEmpty()){
				Param parameters=oneTouchResponse.getParams().get(0);
				guest_id=parameters.getGuest_id();
				checkout=parameters.getIs_checkout();
				// The literal 0 is the left operand, so a null error code or checkout value just
				// compares false.
				if("0".equalsIgnoreCase(errorString)&&"0".equalsIgnoreCase(checkout)){
					putDataInPreference();
				}
			}
			if("4001".equalsIgnoreCase(oneTouchResponse.getError_code())){
				showAlertDialog(oneTouchResponse.getError_message());
			}else{
				mWebView.post(new Runnable() {
					@Override
					public void run() {
						String script = toScriptCall(CallBackFunctions.getInstance().getUserLoginCallBack(), responseString);
						if (script != null) {
							mWebView.loadUrl(script);
						}
					}
				});
			}
		}
	}

	/**
	 * Writes email, password and guest id only when CallBackFunctions holds login credentials;
	 * commit writes synchronously.
	 */
	private void putDataInPreference() {
		if(CallBackFunctions.getInstance().getLoginCredentials()!=null){
			SharedPreferences userPreference = mContext.getSharedPreferences(ZenbefenGlobal.USER_PREFERENCE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = userPreference.edit();
			String emailId =CallBackFunctions.getInstance().getLoginCredentials().getLogin(); 
			String password =CallBackFunctions.getInstance().getLoginCredentials().getPassword(); 
			editor.putString(ZenbefenGlobal.EMAIL_ID, emailId);
			editor.putString(ZenbefenGlobal.PASSWORD, password);
			editor.putString(ZenbefenGlobal.GUEST_ID, guest_id);
			editor.commit();
		}
	}
	/**
	 * The dialog cannot be cancelled, so the user must tap OK, which only dismisses it.
	 */
	private void showAlertDialog(String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(mContext).create(); 
		alertDialog.setMessage(message);
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,"OK", 
				new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) { 
			}
		});
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * Same dialog, but OK also runs back() in the WebView, so mWebView must be set.
	 */
	private void showAlertDialogandRedirectBack(String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(mContext).create(); 
		alertDialog.setMessage(message);
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,"OK", 
				new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) {
				mWebView.loadUrl("javascript:back()");
			}
		});
		alertDialog.setCancelable(false);
		alertDialog.show();
	}
	/**
	 * Each item gets its own DownloadTask that holds the WebView; a null or empty list only writes
	 * a log line.
	 */
	private  void downloadItems(Context context,	ArrayList<Item> imageList, WebView webView) {
		if (imageList != null && imageList.size() > 0) {
			for (int i = 0; i < imageList.size(); i++) {
				Item item = imageList.get(i);
				DownloadTask	downloadTask = new DownloadTask(context, webView);
				downloadTask.execute(item);
			}
		} else {
			Log.i("No Updates", "No Updates");
		}
	}

	/**
	 * Reads updated_resources as JSON text and has Gson map it to Item objects. Returns null on a
	 * JSONException, and every caller skips a null list.
	 */
	private ArrayList<Item> parseUpdatedResource(String responseString,
			Context context) {
		Gson gson = new Gson();
		JSONObject jsonObject;
		ArrayList<Item> imageList = null;
		try {
			jsonObject = new JSONObject(responseString);
			Type listType = new TypeToken<List<Item>>() {
			}.getType();
			imageList = gson.fromJson(jsonObject.getString("updated_resources"),
					listType);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return imageList;
	}

	/**
	 * Writes one backlog row per item; a null list writes nothing.
	 */
	private  void storeInDataBase(ArrayList<Item> imagesList, Context context) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		if (imagesList != null)
			for (int i = 0; i < imagesList.size(); i++) {
				dbHelper.insertBackLogEntry(imagesList.get(i));

			}
	}
	/**
	 * Parses the response as a JSON value, wraps it in a one-element JSONArray and strips the
	 * brackets, which leaves an encoded JavaScript literal. For example, response {"a":1} with
	 * function f gives javascript:f({"a":1}), and null gives javascript:f(null). Percent signs are
	 * escaped so they cannot be read as URL escapes. U+2028 and U+2029 are escaped because older
	 * JavaScript treats them as line breaks. Returns null on a JSONException.
	 */
	private static String toScriptCall(String function, String response) {
		try {
			Object value = response == null ? JSONObject.NULL : new JSONTokener(response).nextValue();
			String argument = new JSONArray().put(value).toString();
			argument = argument.substring(1, argument.length() - 1)
					.replace("%", "\\u0025")
					.replace(String.valueOf('\u2028'), "\\u2028")
					.replace(String.valueOf('\u2029'), "\\u2029");
			return "javascript:" + function + "(" + argument + ")";
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Each script is built before posting, so a failed encoding skips the post. BACK ignores the
	 * string, and unknown types do nothing.
	 */
	private  void sendDataTOJavaScript(final String string,
			final WebView webView, final int type) {
		switch (type) {
		case NOTIFY_JSON:
			final String jsonString = toScriptCall(CallBackFunctions.getInstance().getMenuDetailJsonCallBack(), string);
			if (jsonString == null) {
				break;
			}
			webView.post(new Runnable() {
				public void run() {
					webView.loadUrl(jsonString);
				}
			});
			break;
		case NOTIFY_ALL_UPDATE:
			final String jsString = toScriptCall(CallBackFunctions.getInstance().getMenuDetailUpdateResource(), string);
			if (jsString == null) {
				break;
			}
			webView.post(new Runnable() {
				public void run() {
					webView.loadUrl(jsString);
				}
			});
			break;
		case ONE_TOUCH:
			// Unlike the other cases, this function name is fixed instead of taken from
			// CallBackFunctions.
			final String oneTouchJSON = toScriptCall("oneTouchRequestCallBack", string);
			if (oneTouchJSON == null) {
				break;
			}
			webView.post(new Runnable() {
				public void run() {
					webView.loadUrl(oneTouchJSON);
				}
			});
			break;

		case SHOPPING:
			final String shopingJson = toScriptCall(CallBackFunctions.getInstance().getShoppingCallBack(), string);
			if (shopingJson == null) {
				break;
			}
			webView.post(new Runnable() {
				public void run() {
					webView.loadUrl(shopingJson);
				}
			});
			break;
		case SHOPPING_CHECKOUT:
			final String shopingCheckoutJson = toScriptCall(CallBackFunctions.getInstance().getShoppingCheckOutCallBack(), string);
			if (shopingCheckoutJson == null) {
				break;
			}
			webView.post(new Runnable() {
				public void run() {
					webView.loadUrl(shopingCheckoutJson);
				}
			});
			break;
		case AMENITIES:
			final String amenitiesJson = toScriptCall(CallBackFunctions.getInstance().getAmenitiesCallBack(), string);
			if (amenitiesJson == null) {
				break;
			}
			webView.post(new Runnable() {
				public void run() {
					webView.loadUrl(amenitiesJson);
				}
			});
			break;
			
		case BACK:
			webView.post(new Runnable() {
				public void run() {
					webView.loadUrl("javascript:back()");
				}
			});
			break;
			
			
		default:
			break;
		}
	}

	/**
	 * get Response for Amenities call
	 * 
	 * @param responceStrings
	 *            responce data
	 * @param menuId
	 *            Id of Menu
	 * @param reqType
	 *            Request Type
	 * @param isFirstTime
	 */
	public void amenitiesResponse(ArrayList<String> responceStrings,
			String menuId, String reqType, boolean isFirstTime) {
		String timeStamp = null;
		// Code 2001 forwards and stores the error-code entry itself. The entry at index 2, when it
		// is not a timestamp or error code, is taken as the payload whatever it contains. Entries
		// with updated_resources become template rows. Code 5001 alerts and goes back, and any
		// other non-zero code stops the loop.
		for (int i = 0; i < responceStrings.size(); i++) {
			if (responceStrings.get(i).contains("timestamp")) {
				timeStamp = responceStrings.get(i).replace(
						"timestamp:", "").trim();

			} else if (responceStrings.get(i).contains(
					"error_code")) {
				String errorCode = responceStrings.get(i).replace(
						"error_code:", "").trim();
				if (errorCode
						.equalsIgnoreCase("5001")) {
					showAlertDialogandRedirectBack(mContext.getString(R.string.data_is_not_available));
					return;
				}else if (errorCode
						.equalsIgnoreCase("2001")) {
					sendDataTOJavaScript(responceStrings.get(i), mWebView,
							AMENITIES);
					DBHelper dbHelper = DBHelper.getInstance(mContext);
					if (isFirstTime) {
						dbHelper.insertJSONData(menuId, reqType, timeStamp,
								responceStrings.get(i));
					} else {
						dbHelper.updateJSONData(menuId, reqType, timeStamp,
								responceStrings.get(i));
					}
				}else if (!errorCode
						.equalsIgnoreCase("0")) {
					return;
				}
			} else if (i == 2) {
				sendDataTOJavaScript(responceStrings.get(i), mWebView, AMENITIES);
				DBHelper dbHelper = DBHelper.getInstance(mContext);
				if (isFirstTime) {
					dbHelper.insertJSONData(menuId, reqType, timeStamp,
							responceStrings.get(i));
				} else {
					dbHelper.updateJSONData(menuId, reqType, timeStamp,
							responceStrings.get(i));
				}
			} else if (responceStrings.get(i).contains(
					"updated_resources")) {
				parseAmenitiesResources(responceStrings.get(i));
			}
		}
	}

	/**
	 * insert Amenities data in Database
	 * 
	 * @param responseString
	 */
	private void parseAmenitiesResources(String responseString) {
		// Every element name is stored against its template_id; for example, template 7 with
		// a.png,b.png gives two rows. split does not trim, so spaces after commas stay in the
		// names. A JSONException skips the remaining resources.
		JSONObject jsonObject = null;
		JSONArray jsonArray = null;
		try {
			if (!responseString.equals("[]")) {
				jsonObject = new JSONObject(responseString);
				jsonArray = jsonObject
						.getJSONArray("updated_resources");
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					String templateId = jsonObject
							.getString("template_id");
					// images come comma separated
					String[] images = jsonObject.getString(
							"element").split(",");
					DBHelper dbHelper = DBHelper.getInstance(mContext);
					for (String img : images) {
						dbHelper.insertTemplatesInfo(templateId, img);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void autoLogIn(String responce) {
	}

	
}
