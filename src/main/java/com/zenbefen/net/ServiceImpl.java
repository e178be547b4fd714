/*
 * Builds name-value parameter lists for server calls and hands each list to a new HTTPTask,
 * together with the shared WebServiceCallBack and an integer code. Every public method first
 * checks connectivity through ConnectionChecker. When the device is offline, the method sends
 * nothing and instead shows one blocking dialog, guarded by a static flag. Several methods take a
 * JSON string, which getArgumentList flattens into pairs before they add fields such as method and
 * hotel_id. Login uses code 9 on both of its paths, so the callback cannot tell them apart by code
 * alone.
 */
package com.zenbefen.net;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.zenbefen.WebViewActivity;
import com.zenbefen.utils.ZenbefenGlobal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceImpl {

	/**
	 * Passed to every HTTPTask this instance creates, so all replies reach the same callback.
	 */
	private WebServiceCallBack callBack;
	/**
	 * Used for the connectivity check, the preferences lookup and the dialog; showAlert later
	 * casts it to WebViewActivity, so it must be one.
	 */
	private Context mContext;
	/**
	 * Static, so all ServiceImpl instances share it and at most one offline dialog is raised at a
	 * time; it is set in showAlert and cleared only when OK is pressed.
	 */
	private static boolean isAlertShown = false;

	public ServiceImpl(WebServiceCallBack callBack, Context mContext) {
		this.callBack = callBack;
		this.mContext = mContext;
	}

	/**
	 * Logs in again with credentials saved in private shared preferences, using the literal
	 * "ERROR" as the default that marks a missing key.
	 */
	public void autoLoginRequest() {
		if (!ConnectionChecker.isNetworkAvailable(mContext)) {
			if (!isAlertShown)
				showAlert();
		} else {
			SharedPreferences mPrefs = mContext.getSharedPreferences(
					ZenbefenGlobal.USER_PREFERENCE, Context.MODE_PRIVATE);

			String mailId = mPrefs.getString(ZenbefenGlobal.EMAIL_ID, "ERROR");
			String pass = mPrefs.getString(ZenbefenGlobal.PASSWORD, "ERROR");
			String uniqueID = mPrefs.getString(ZenbefenGlobal.GUEST_ID, "ERROR");

			// A stored value equal to "ERROR" in any letter case also counts as missing. For
			// example, if no password was saved, pass is "ERROR", the request is skipped and the
			// callback is never invoked.
			if (!mailId.equalsIgnoreCase("ERROR")
					&& !pass.equalsIgnoreCase("ERROR")) {
				ArrayList<NameValuePair> loginList = new ArrayList<NameValuePair>();
				loginList.add(new BasicNameValuePair("login", mailId));
				loginList.add(new BasicNameValuePair("password", pass));
				
				loginList.add(new BasicNameValuePair("method","guest_login"));
				loginList.add(new BasicNameValuePair("hotel_id", ZenbefenGlobal.HOTEL_APP_ID));

				HTTPTask loginTask = new HTTPTask(callBack, 9);
				loginTask.execute(loginList);
			}
		}
	}

	/**
	 * Get updates for the menuName
	 */
	public void getUpdates(String menuName, String mDataRefresh,
			String lastTimeStamp, String hotelAppId) {

		// Always sends the global hotel id and the global zip timestamp, whatever the last two
		// arguments hold, and posts with code 1, which separates it from the three-argument
		// overload.
		if (!ConnectionChecker.isNetworkAvailable(mContext)) {
			if (!isAlertShown)
				showAlert();

		} else {
			ArrayList<NameValuePair> updatelst = new ArrayList<NameValuePair>();
			updatelst
					.add(new BasicNameValuePair("method", "menu_details"));
			updatelst.add(new BasicNameValuePair("hotel_id", ZenbefenGlobal.HOTEL_APP_ID));
			updatelst.add(new BasicNameValuePair("menu_id", menuName));
			updatelst.add(new BasicNameValuePair("request_type", mDataRefresh));
			updatelst.add(new BasicNameValuePair("ziptimestamp", ZenbefenGlobal.ZIPTIMESTAMP));

			HTTPTask updateTask = new HTTPTask(callBack, 1);
			updateTask.execute(updatelst);

		}
	}

	/**
	 * Sends timestamp only when lastTimeStamp is non-null and never sends ziptimestamp. With a
	 * null timestamp the request carries just method, hotel_id, menu_id and request_type, under
	 * code 2.
	 */
	public void getUpdates(String menuName, String mDataRefresh, String lastTimeStamp) {

		if (!ConnectionChecker.isNetworkAvailable(mContext)) {
			if (!isAlertShown)
				showAlert();

		} else {
			ArrayList<NameValuePair> updatelst = new ArrayList<NameValuePair>();
			updatelst
					.add(new BasicNameValuePair("method", "menu_details"));
			updatelst.add(new BasicNameValuePair("hotel_id", ZenbefenGlobal.HOTEL_APP_ID));
			updatelst.add(new BasicNameValuePair("menu_id", menuName));
			updatelst.add(new BasicNameValuePair("request_type", mDataRefresh));
			
			if(lastTimeStamp!=null){
				updatelst.add(new BasicNameValuePair("timestamp", lastTimeStamp));
			}

			HTTPTask updateTask = new HTTPTask(callBack, 2);
			updateTask.execute(updatelst);

		}
	}

	/**
	 * Reads the "url" field from jsonData and passes it as a single "URL" pair in the task's
	 * second argument slot.
	 */
	public void weatherServiceCall(String jsonData) {
		if (!ConnectionChecker.isNetworkAvailable(mContext)) {
			if (!isAlertShown)
				showAlert();

		} else {
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				HTTPTask task = new HTTPTask(callBack, 6);
				ArrayList<NameValuePair> listPair = new ArrayList<NameValuePair>();
				listPair.add(new BasicNameValuePair("URL", jsonObject
						.getString("url")));
				// the URL list goes in the second slot of the task arguments
				task.execute(null, listPair);
			} catch (Exception e) {
				// Malformed JSON or a missing "url" key lands here after the task was built but
				// before execute, so no request is sent and the callback is not reached.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds method and hotel_id after the parsed pairs. If loginObj fails to parse, getArgumentList
	 * returns an empty list and only those two fields are sent.
	 */
	public void userLogin(String loginObj) {
		if (!ConnectionChecker.isNetworkAvailable(mContext)) {
			if (!isAlertShown)
				showAlert();

		} else {
			ArrayList<NameValuePair> loginList = getArgumentList(loginObj);
			loginList.add(new BasicNameValuePair("method",
					"guest_login"));
			loginList.add(new BasicNameValuePair("hotel_id",
					ZenbefenGlobal.HOTEL_APP_ID));

			HTTPTask loginTask = new HTTPTask(callBack, 9);
			loginTask.execute(loginList);
		}
	}

	public void getHotelInfo(String hotelId) {
		if (!ConnectionChecker.isNetworkAvailable(mContext)) {
			if (!isAlertShown)
				showAlert();

		} else {
			ArrayList<NameValuePair> infoList = new ArrayList<NameValuePair>();
			infoList.add(new BasicNameValuePair("method", "hotel_info"));
			// Unlike the other requests, hotel_id here comes from the argument rather than
			// ZenbefenGlobal.HOTEL_APP_ID.
			infoList.add(new BasicNameValuePair("hotel_id", hotelId));
			// This fixed version string goes out with every hotel info request.
			infoList.add(new BasicNameValuePair("app_version", "3.4.2"));
			HTTPTask hotelInfoTask = new HTTPTask(callBack, 3);
			hotelInfoTask.execute(infoList);
		}
	}

	public void oneTouch(String jsonString) {
		if (!ConnectionChecker.isNetworkAvailable(mContext)) {
			if (!isAlertShown)
				showAlert();

		} else {
			// Same shape as userLogin, but with method user_request and code 4.
			ArrayList<NameValuePair> oneTouchList = getArgumentList(jsonString);
			oneTouchList.add(new BasicNameValuePair("method",
					"user_request"));
			oneTouchList.add(new BasicNameValuePair("hotel_id",
					ZenbefenGlobal.HOTEL_APP_ID));

			HTTPTask oneTouch = new HTTPTask(callBack, 4);
			oneTouch.execute(oneTouchList);
		}
	}

	/**
	 * Adds only hotel_id, so the server method name has to arrive inside the JSON arguments.
	 */
	public void simpleServerCall(String jsonString) {
		if (!ConnectionChecker.isNetworkAvailable(mContext)) {
			if (!isAlertShown)
				showAlert();

		} else {
			ArrayList<NameValuePair> simpleList = getArgumentList(jsonString);
			simpleList.add(new BasicNameValuePair("hotel_id",
					ZenbefenGlobal.HOTEL_APP_ID));
			HTTPTask simple = new HTTPTask(callBack, 5);
			simple.execute(simpleList);
		}
	}

	public void expressCheckOutRequest(String jsonString) {
		if (!ConnectionChecker.isNetworkAvailable(mContext)) {
			if (!isAlertShown)
				showAlert();

		} else {
			// Forwards the parsed pairs untouched, with no method or hotel_id added, under code
			// 10.
			ArrayList<NameValuePair> expressCheckOutList = getArgumentList(jsonString);
			HTTPTask expressTask = new HTTPTask(callBack, 10);
			expressTask.execute(expressCheckOutList);
		}
	}
	
	public void shoppingCheckOutRequest(String shoppingCheckOutString) {
		if (!ConnectionChecker.isNetworkAvailable(mContext)) {
			if (!isAlertShown)
				showAlert();

		} else {
			// A null string sends nothing and never reaches the callback. Any other value, even an
			// empty one, is wrapped whole as a single shopping_checkout pair.
			if (shoppingCheckOutString != null) {
				List<NameValuePair> shoppingList = new ArrayList<NameValuePair>();
				shoppingList
						.add(new BasicNameValuePair(
								"shopping_checkout",
								shoppingCheckOutString));

				HTTPTask checkOutTask = new HTTPTask(callBack, 12);
				// the checkout list goes in the third slot of the task arguments
				checkOutTask.execute(null, null, shoppingList);
			}
		}
	}
	
	/**
	 * Ignores mLastTimeStamp and hotel_id and always sends the global zip timestamp, under code 7.
	 */
	public void shoppingCall(String mName, String reqType, String mLastTimeStamp, String hotel_id) {
		
		if (!ConnectionChecker.isNetworkAvailable(mContext)) {
			if (!isAlertShown)
				showAlert();

		} else {
			ArrayList<NameValuePair> shoppinglst = new ArrayList<NameValuePair>();
			shoppinglst.add(new BasicNameValuePair("method", "menu_details"));
			shoppinglst.add(new BasicNameValuePair("hotel_id",
					ZenbefenGlobal.HOTEL_APP_ID));
			shoppinglst.add(new BasicNameValuePair("menu_id", mName));
			shoppinglst.add(new BasicNameValuePair("request_type", reqType));
			shoppinglst.add(new BasicNameValuePair("ziptimestamp",ZenbefenGlobal.ZIPTIMESTAMP));
			
			HTTPTask shoppingTask = new HTTPTask(callBack, 7);
			shoppingTask.execute(shoppinglst);

		}
	}
	
	public void shoppingCall(String mName, String reqType,
			String mLastTimeStamp) {

		if (!ConnectionChecker.isNetworkAvailable(mContext)) {
			if (!isAlertShown)
				showAlert();

		} else {
			ArrayList<NameValuePair> shoppinglst = new ArrayList<NameValuePair>();
			shoppinglst.add(new BasicNameValuePair("method", "menu_details"));
			shoppinglst.add(new BasicNameValuePair("hotel_id",
					ZenbefenGlobal.HOTEL_APP_ID));
			shoppinglst.add(new BasicNameValuePair("menu_id", mName));
			shoppinglst.add(new BasicNameValuePair("request_type", reqType));

			// Picks exactly one freshness field. With null,
			// ziptimestamp=ZenbefenGlobal.ZIPTIMESTAMP is sent; with "123", timestamp=123 is sent
			// instead. Both cases use code 8.
			if (mLastTimeStamp == null) {
				shoppinglst.add(new BasicNameValuePair("ziptimestamp",
						ZenbefenGlobal.ZIPTIMESTAMP));
			} else {
				shoppinglst.add(new BasicNameValuePair("timestamp",
						mLastTimeStamp));

			}
			HTTPTask shoppingTask = new HTTPTask(callBack, 8);
			shoppingTask.execute(shoppinglst);

		}
	}
	
	/**
	 * Mirrors the four-argument shoppingCall, always sending the zip timestamp, but under code 13.
	 */
	public void amenitiesRequest(String mName, String reqType,
			String mLastTimeStamp, String hotelAppId) {
		if (!ConnectionChecker.isNetworkAvailable(mContext)) {
			if (!isAlertShown)
				showAlert();

		} else {
			ArrayList<NameValuePair> amenitieslst = new ArrayList<NameValuePair>();
			amenitieslst.add(new BasicNameValuePair("method", "menu_details"));
			amenitieslst.add(new BasicNameValuePair("hotel_id",
					ZenbefenGlobal.HOTEL_APP_ID));
			amenitieslst.add(new BasicNameValuePair("menu_id", mName));
			amenitieslst.add(new BasicNameValuePair("request_type",
					reqType));
			amenitieslst.add(new BasicNameValuePair("ziptimestamp",
					ZenbefenGlobal.ZIPTIMESTAMP));

			HTTPTask allMenuTask = new HTTPTask(callBack, 13);
			allMenuTask.execute(amenitieslst);

		}
	}
	
	public void amenitiesRequest(String mName, String reqType,
			String mLastTimeStamp) {
		if (!ConnectionChecker.isNetworkAvailable(mContext)) {
			if (!isAlertShown)
				showAlert();

		} else {
			ArrayList<NameValuePair> amenitieslst = new ArrayList<NameValuePair>();
			amenitieslst.add(new BasicNameValuePair("method", "menu_details"));
			amenitieslst.add(new BasicNameValuePair("hotel_id",
					ZenbefenGlobal.HOTEL_APP_ID));
			amenitieslst.add(new BasicNameValuePair("menu_id", mName));
			amenitieslst.add(new BasicNameValuePair("request_type", reqType));

			// Same choice as the three-argument shoppingCall: a null timestamp falls back to the
			// global zip timestamp, and the task uses code 14.
			if (mLastTimeStamp == null) {
				amenitieslst.add(new BasicNameValuePair("ziptimestamp",
						ZenbefenGlobal.ZIPTIMESTAMP));
			} else {
				amenitieslst.add(new BasicNameValuePair("timestamp",
						mLastTimeStamp));

			}
			HTTPTask allMenuTask = new HTTPTask(callBack, 14);
			allMenuTask.execute(amenitieslst);

		}
	}

	/**
	 * Expects input shaped like {"arguements":[{...}]} and turns only the first array element's
	 * keys into pairs. Each value is converted with getString, so a number such as 5 becomes "5".
	 */
	private ArrayList<NameValuePair> getArgumentList(String jsonString) {
		ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			// A missing key, an empty array or a non-object first element throws JSONException.
			// That leaves an empty list, or the pairs added before the failure.
			JSONArray jArray = jsonObj.getJSONArray("arguements");
			JSONObject object = jArray.getJSONObject(0);
			// Pairs follow the iterator order of JSONObject.keys(), which need not match the order
			// in the source text.
			Iterator<String> keysList = object.keys();
			while (keysList.hasNext()) {
				String keyString = keysList.next();
				String valueString = object.getString(keyString);
				BasicNameValuePair nameValuePair = new BasicNameValuePair(
						keyString, valueString);
				data.add(nameValuePair);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	private void showAlert() {
		// Set before the dialog is built, so calls arriving while it is open skip showAlert.
		isAlertShown = true;
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
		// Not cancelable, so only OK dismisses it; Back does not clear the flag.
		alt_bld.setMessage("No Internet Connection! Please Check.")
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cleared here so a later offline call can alert again. The host activity
						// is then finished, which throws ClassCastException if mContext is not a
						// WebViewActivity.
						isAlertShown = false;
						dialog.cancel();
						((WebViewActivity) mContext).finish();
					}
				});
		alt_bld.show();
	}

}
