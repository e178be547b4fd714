/*
 * Connects a web page in a WebView to native services. Each public method takes a JSON string,
 * parses it with Gson into a CallBack, and records the page's JavaScript function name in the
 * CallBackFunctions singleton. Shopping, folder and amenities requests first answer from
 * DBHelper's stored JSON by loading a javascript: URL into the view, then ask a ServiceImpl for
 * fresh data. Other requests go straight to ServiceImpl, some behind a progress dialog. Replies
 * come back through onRequestComplete, which closes the dialog, alerts on connection errors and
 * hands the data to ResponseHandler by call-type code.
 */
package com.zenbefen.jsinterface;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.zenbefen.WebViewActivity;
import com.zenbefen.WeblinkActivity;
import com.zenbefen.data.CallBack;
import com.zenbefen.data.Item;
import com.zenbefen.net.ResponseHandler;
import com.zenbefen.net.ServiceImpl;
import com.zenbefen.net.WebServiceCallBack;
import com.zenbefen.utils.ZenbefenGlobal;
import com.zenbefen.utils.CallBackFunctions;
import com.zenbefen.utils.DownloadTask;
import com.zenbefen.utils.Logger;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.dorleto.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZenbefenJsInterface implements WebServiceCallBack {

	private Context mContext;
	private WebView mWebView;
	private ServiceImpl impl;
	/**
	 * Menu id and request type of the latest menu request. onRequestComplete passes them to
	 * ResponseHandler, and menuService resets them to the values of the request being answered.
	 */
	private String menuId;
	private String reqType;
	/**
	 * Shared by every request that calls showProgress. onRequestComplete cancels it when any reply
	 * arrives, whichever request that reply belongs to.
	 */
	private ProgressDialog mProgressDialog;
	private boolean hotelInfoSend;
	private Activity activity;
	/**
	 * Scratch holder for the JSON parsed by the analytics methods; each call replaces it.
	 */
	private JSONObject jObject;
	
	/**
	 * Instantiate the interface and set the context
	 */
	public ZenbefenJsInterface(Context context, WebView view) {
		mContext = context;
		mWebView = view;
		// This instance reports replies back to this object, while menu requests use separate
		// instances built by menuService.
		impl = new ServiceImpl(this, mContext);
		hotelInfoSend = true;
	}

	/**
	 * Instantiate the interface and set the context
	 */
	public ZenbefenJsInterface(Context context, WebView view, Activity act) {
		mContext = context;
		mWebView = view;
		this.activity = act;
		impl = new ServiceImpl(this, mContext);
		hotelInfoSend = true;
	}

	public void checkForUserLogin(String jsonString) {
		Logger.i("checkForUserLogin " + jsonString);
		// The argument is only logged; the result comes back through onRequestComplete.
		impl.autoLoginRequest();
	}

	public void userLogOut(String jsonString) {
		Logger.i("userLogOut " + jsonString);
		SharedPreferences userPrefs = mContext.getSharedPreferences(
				ZenbefenGlobal.USER_PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userPrefs.edit();
		// Removes every key in the user preference file, not only login fields. commit writes
		// synchronously before returning.
		editor.clear();
		editor.commit();
	}

	public void simpleServiceCall(String jsonString) {
		Logger.i("inside simpleService Call " + jsonString);
		Gson gson = new Gson();
		CallBack callback = gson.fromJson(jsonString, CallBack.class);
		// The name is recorded before the request is sent, so it is already in place when the
		// reply is handled.
		CallBackFunctions.getInstance().setSimpleServerCallBack(
				callback.getJsonCallBack());
		impl.simpleServerCall(jsonString);
	}

	public void loadNewWebFrame(String jsonString) {
		WebViewActivity.isHomeButtonPress = false;
		Log.i("weblink", jsonString);
		Gson gson = new Gson();
		CallBack callback = gson.fromJson(jsonString, CallBack.class);
		// This writes the same slot simpleServiceCall uses, so whichever of the two ran last owns
		// it.
		CallBackFunctions.getInstance().setSimpleServerCallBack(
				callback.getJsonCallBack());
		String url = callback.getUrl();
		Intent weblinkIntent = new Intent(mContext, WeblinkActivity.class);
		weblinkIntent.putExtra("url", url);
		mContext.startActivity(weblinkIntent);
	}

	/**
	 * Cancels any showing dialog first so only one is on screen. The blank title and message are
	 * replaced by the custom progress layout.
	 */
	private void showProgress() {
		cancelProgress();
		if (mProgressDialog == null) {
			mProgressDialog = ProgressDialog.show(mContext, "", "");
			mProgressDialog.setContentView(R.layout.progress_dialog);
		}
	}

	private void cancelProgress() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.cancel();
			mProgressDialog = null;
		}
	}

	public void shoppingCall(String jsonString) {
		Logger.i("inside shoping Call " + jsonString);
		Gson gson = new Gson();
		CallBack callback = gson.fromJson(jsonString, CallBack.class);
		CallBackFunctions.getInstance().setShoppingCallBack(
				callback.getJsonCallBack());
		// Only the first argument is read, so an empty argument list throws
		// IndexOutOfBoundsException.
		menuId = callback.getArguements().get(0).getMenu_id();
		reqType = callback.getArguements().get(0).getRequest_type();
		DBHelper dbHelper = DBHelper.getInstance(mContext);
		final String jsonData = dbHelper.getJsonDataWhere(menuId, reqType);
		final String finalJsonString;
		// The string ERROR from getJsonDataWhere is treated as no stored data for this pair. In
		// that case everything is requested with a null timestamp and an extra empty string.
		if (jsonData.equalsIgnoreCase("ERROR")) {
			Logger.i("First time menu id and req type " + menuId + " "
					+ reqType);
			String timestamp = null;
			menuService(menuId, reqType).shoppingCall(menuId, reqType, timestamp, "");
		} else {
			// Stored data goes to the page at once: callback cb with data {"a":1} gives
			// javascript:cb({"a":1}). The request below then refreshes it with the stored
			// timestamp.
			finalJsonString = "javascript:"
					+ CallBackFunctions.getInstance().getShoppingCallBack()
					+ "(" + jsonData + ")";
			// loadUrl is posted to the WebView's own thread because these bridge methods may run
			// on another thread.
			mWebView.post(new Runnable() {
				public void run() {
					Logger.i("shopping json from DB provided to js " + jsonData);
					Logger.i("callBackFunction "
							+ CallBackFunctions.getInstance()
									.getShoppingCallBack());
					mWebView.loadUrl(finalJsonString);
				}
			});
			String timestamp = dbHelper.getTimeStampWhere(menuId, reqType);
			menuService(menuId, reqType).shoppingCall(menuId, reqType, timestamp);
		}
	}

	/**
	 * Null or empty input, or a CallBack whose message is empty, shows nothing.
	 */
	public void showErrorMessage(String jsonString) {
		Logger.i("inside shoping resources Call " + jsonString);
		if (!TextUtils.isEmpty(jsonString)) {
			Gson gson = new Gson();
			CallBack callback = gson.fromJson(jsonString, CallBack.class);
			if (!TextUtils.isEmpty(callback.getMessage())) {
				String message = callback.getMessage();
				showAlert(message);
			}
		}

	}

	public void getShoppingResource(String jsonString) {
		Logger.i("inside shoping resources Call " + jsonString);
		Gson gson = new Gson();
		CallBack callback = gson.fromJson(jsonString, CallBack.class);
		CallBackFunctions.getInstance().setShoppingResourceCallBack(
				callback.getJsonCallBack());
		final String itemId = callback.getArguements().get(0).getItem_id();
		final String itemImage = callback.getArguements().get(0)
				.getItem_image();
		Item item = new Item();
		item.setItem_id(itemId);
		item.setItem_image(itemImage);
		DBHelper dbHelper = DBHelper.getInstance(mContext);
		// When isItemExist is true, the item goes to DownloadTask with the resource callback name.
		// Otherwise the id and image are echoed to the page as JSON without a download.
		if (dbHelper.isItemExist(itemId, itemImage)) {
			Logger.i("Item exist in database Item id " + itemId
					+ " ItemImage" + itemImage);
			DownloadTask task = new DownloadTask(mContext, mWebView,
					CallBackFunctions.getInstance()
							.getShoppingResourceCallBack());
			task.execute(item);
		} else {
			final String shopingJson;
			Logger.i("item provided from cache "+ gson.toJson(item));
			shopingJson = "javascript:"+ CallBackFunctions.getInstance().getShoppingResourceCallBack()
						+ "(" + gson.toJson(item)+ ")";
			mWebView.post(new Runnable() {
				public void run() {
					Logger.i("shopping responce sent to js "+ shopingJson);
					mWebView.loadUrl(shopingJson);
				}
			});

		}

	}

	public void folderRequest(String jsonFromJs) {
		Logger.i("json from javaScript " + jsonFromJs);
		Gson gson = new Gson();
		CallBack callback = gson.fromJson(jsonFromJs, CallBack.class);
		CallBackFunctions callBackFunctions = CallBackFunctions.getInstance();
		// Three names are stored from the same CallBack: the menu JSON callback plus the
		// update-resource and set-resource callbacks.
		callBackFunctions.setMenuDetailJsonCallBack(callback
				.getJsonCallBack());
		callBackFunctions.setMenuDetailUpdateResource(callback
				.getUpdatedResoucesCallBack());
		callBackFunctions.setMenuDetailSendResource(callback
				.getSetResourceCallBack());
		menuId = callback.getArguements().get(0).getMenu_id();
		reqType = callback.getArguements().get(0).getRequest_type();
		DBHelper dbHelper = DBHelper.getInstance(mContext);
		final String jsonData = dbHelper.getJsonDataWhere(menuId, reqType);
		if (jsonData.equalsIgnoreCase("ERROR")) {
			Logger.i("Frist time menu id and req type " + menuId + " "
					+ reqType);
			String timestamp = null;
			menuService(menuId, reqType).getUpdates(menuId, reqType, timestamp, "");
		} else {
			// Unlike shoppingCall, the javascript: prefix is added when the URL is loaded, not
			// here.
			final String jsonString = CallBackFunctions.getInstance()
					.getMenuDetailJsonCallBack()
					+ "(" + jsonData + ")";
			mWebView.post(new Runnable() {
				public void run() {
					mWebView.loadUrl("javascript:" + jsonString);
				}
			});
			String timestamp = dbHelper.getTimeStampWhere(menuId, reqType);
			Logger.i("json sent ,downloading start with timestamp " + timestamp
					+ " json: " + jsonData);
			// The three-argument getUpdates is used when data is stored. The first-visit branch
			// passes a null timestamp and an extra empty string instead.
			menuService(menuId, reqType).getUpdates(menuId, reqType, timestamp);
		}
	}

	public void oneTouchRequest(String jsonFromJs) {
		// Any exception, including malformed JSON, is printed and dropped, so the page gets no
		// reply.
		try {
			Logger.i("one touch json from javaScript " + jsonFromJs);

			Gson gson = new Gson();
			CallBack callback = gson.fromJson(jsonFromJs, CallBack.class);
			CallBackFunctions.getInstance().setOneTouchJsonCallBack(
					callback.getJsonCallBack());
			showProgress();
			impl.oneTouch(jsonFromJs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void weatherCall(String jsonFromJs) {
		Logger.i("Weather service call " + jsonFromJs);
		Gson gson = new Gson();
		CallBack callback = gson.fromJson(jsonFromJs, CallBack.class);
		CallBackFunctions.getInstance().setWeatherCallBack(
				callback.getJsonCallBack());
		showProgress();
		impl.weatherServiceCall(jsonFromJs);
	}

	public void userLogin(String jsonFromJs) {
		Logger.i("userLogin service call");
		Gson gson = new Gson();
		CallBack callback = gson.fromJson(jsonFromJs, CallBack.class);
		CallBackFunctions.getInstance().setUserLoginCallBack(
				callback.getJsonCallBack());
		// The first argument is kept in the singleton as the login credentials, next to the
		// callback name.
		CallBackFunctions.getInstance().setLoginCredentials(
				callback.getArguements().get(0));
		showProgress();
		impl.userLogin(jsonFromJs);
	}

	public void expressCheckOut(String jsonFromJs) {
		Logger.i("expressCheckOut " + jsonFromJs);
		Gson gson = new Gson();
		CallBack callback = gson.fromJson(jsonFromJs, CallBack.class);
		CallBackFunctions.getInstance().setExpressCheckOutCallBack(
				callback.getJsonCallBack());
		showProgress();
		impl.expressCheckOutRequest(jsonFromJs);
	}

	public void shoppingCheckOut(String jsonFromJs) {
		Logger.i("shoppingCheckOut " + jsonFromJs);
		Gson gson = new Gson();
		CallBack callback = gson.fromJson(jsonFromJs, CallBack.class);
		CallBackFunctions.getInstance().setShoppingCheckOutCallBack(
				callback.getJsonCallBack());
		// Only the cart data is re-serialized and sent, not the whole request, and no progress
		// dialog is shown.
		String cartdataString = gson.toJson(callback.getCartData());
		impl.shoppingCheckOutRequest(cartdataString);
	}

	public void amenitiesCall(String jsonFromJs) {
		Logger.i("amenitiesCall " + jsonFromJs);
		Gson gson = new Gson();
		CallBack callback = gson.fromJson(jsonFromJs, CallBack.class);
		CallBackFunctions.getInstance().setAmenitiesCallBack(
				callback.getJsonCallBack());
		// The dialog is shown before the stored-data check. Even when stored data is sent at once,
		// the dialog stays up until the refresh reply reaches onRequestComplete.
		showProgress();
		menuId = callback.getArguements().get(0).getMenu_id();
		reqType = callback.getArguements().get(0).getRequest_type();
		DBHelper dbHelper = DBHelper.getInstance(mContext);
		final String jsonData = dbHelper.getJsonDataWhere(menuId, reqType);
		final String finalJsonString1;
		if (jsonData.equalsIgnoreCase("ERROR")) {
			Logger.i("Frist time amenitiesCall with menu id and req type "
					+ menuId + " " + reqType);
			String timestamp = null;
			menuService(menuId, reqType).amenitiesRequest(menuId, reqType, timestamp, "");
		} else {
			finalJsonString1 = "javascript:"
					+ CallBackFunctions.getInstance().getAmenitiesCallBack()
					+ "(" + jsonData + ")";
			mWebView.post(new Runnable() {
				public void run() {
					Logger.i("callBackFunction "
							+ CallBackFunctions.getInstance()
									.getAmenitiesCallBack());
					mWebView.loadUrl("javascript:" + finalJsonString1);
				}

			});
			String timestamp = dbHelper.getTimeStampWhere(menuId, reqType);
			Logger.i("Aminities MenuId, RequestType, timestamp" + menuId + " ,"
					+ reqType + "," + timestamp);
			menuService(menuId, reqType).amenitiesRequest(menuId, reqType, timestamp);
		}
	}

	public void getAmenitiesResource(String jsonFromJs) {
		Logger.i("amenitiesResourceCallBack " + jsonFromJs);
		Gson gson = new Gson();
		CallBack callback = gson.fromJson(jsonFromJs, CallBack.class);
		CallBackFunctions.getInstance().setAmenitiesResourceCallBack(
				callback.getJsonCallBack());
		String templateId = callback.getArguements().get(0).getTemplate_id();
		String itemElement = callback.getArguements().get(0).getElement();
		DBHelper helper = DBHelper.getInstance(mContext);
		ArrayList<Item> items = helper.getAllElementWithTemplateID(templateId);
		Logger.i("Template element in DB " + String.valueOf(items.size()));
		// Each stored element for the template gets its own DownloadTask. With none stored, the
		// page's comma-separated element string is echoed back instead.
		if (items != null && items.size() > 0) {
			int i = -1;
			for (Item item : items) {
				Logger.i("Ameniteis resource " + item.toString());
				DownloadTask task = new DownloadTask(mContext, mWebView,
						CallBackFunctions.getInstance()
								.getAmenitiesResourceCallBack());
				// Indexes count from 0 when there are several items; a single item gets -1. Three
				// items get 0, 1 and 2.
				if (items.size() > 1) {
					i++;
					task.setIndexForAmenities(i);
				} else {
					task.setIndexForAmenities(i);
				}
				task.execute(item);
			}
		} else {
			// The same index rule applies here: "a.png,b.png" gives "/a.png" at 0 and "/b.png" at
			// 1, while "a.png" alone gives "/a.png" at -1.
			String[] images = itemElement.split(",");
			for (int i = 0; i < images.length; i++) {
				Item item = new Item();
				item.setTemplate_id(templateId);
				item.setElement("/" + images[i]);
				item.setIndexForAmenitiesResource(i);
				if (images.length == 1) {
					item.setIndexForAmenitiesResource(-1);
				}
				// Each image is posted separately, so the page's callback runs once per image.
				final String jsonString = new Gson().toJson(item);
				mWebView.post(new Runnable() {
					public void run() {
						Logger.i("Amenities resource from cache " + jsonString);
						mWebView.loadUrl("javascript:"
								+ CallBackFunctions.getInstance()
										.getAmenitiesResourceCallBack() + "("
								+ jsonString + ")");
					}
				});

			}
		}
	}

	@Override
	public synchronized void onRequestComplete(Object responceData, int callType) {
		String responce = null;
		cancelProgress();
		if (responceData instanceof String) {
			responce = (String) responceData;
			// A bare ERROR reply shows an alert and returns here, so ResponseHandler never sees
			// it.
			if (responce.equalsIgnoreCase("ERROR")) {
				showAlert(mContext
						.getString(R.string.unable_to_connect_server));
				return;
			} else if (responce
					.equalsIgnoreCase("class java.net.UnknownHostException")) {
				// A failed host lookup shows an alert but does not return, so the string still
				// reaches the switch below.
				Log.i("In weviewactivity: showing Alert due to response",
						responce);
				showAlert(mContext
						.getString(R.string.unable_to_connect_server));
			}
		}

		ResponseHandler responseImpl = new ResponseHandler(mContext, mWebView);
		// Codes 1, 2, 7, 8, 13 and 14 expect an ArrayList<String> and pass true for 1, 7 and 13,
		// false for 2, 8 and 14. Codes 5, 6, 9, 10 and 12 use responce, which is null when the
		// reply was not a String. Code 3, code 11 and unlisted codes are ignored.
		switch (callType) {
		case 1:
			responseImpl.handleUpdates(menuId, reqType,
					(ArrayList<String>) responceData, true);
			break;
		case 2:
			responseImpl.handleUpdates(menuId, reqType,
					(ArrayList<String>) responceData, false);
			break;
		case 4:
			responseImpl.oneTouchHandler((String) responceData);
			break;
		case 5:
			responseImpl.simpleServerCall(responce);
			break;
		case 6:
			responseImpl.weatherResponse(responce);
			break;
		case 7:
			Logger.i("first time shopping " + responceData.toString());
			responseImpl.shoppingResponse((ArrayList<String>) responceData,
					menuId, reqType, true);
			break;
		case 8:
			Logger.i("shopping timestamp" + responceData.toString());
			responseImpl.shoppingResponse((ArrayList<String>) responceData,
					menuId, reqType, false);
			break;
		case 9:
			responseImpl.userLogin(responce);
			break;
		case 10:
			responseImpl.expressCheckOutResponse(responce);
			break;
		case 12:
			responseImpl.shoppingCheckOutResponse(responce);
			break;
		case 13:
			responseImpl.amenitiesResponse((ArrayList<String>) responceData,
					menuId, reqType, true);
			break;
		case 14:
			Logger.i("AMENITIES_TIMESTAMP " + responceData.getClass().toString());
			responseImpl.amenitiesResponse((ArrayList<String>) responceData,
					menuId, reqType, false);
			break;
		default:
			break;
		}
	}

	/**
	 * A service whose reply is handled under the menu it asked for, even if the page has asked for
	 * another menu before the reply came.
	 */
	private ServiceImpl menuService(final String menuId, final String reqType) {
		return new ServiceImpl(new WebServiceCallBack() {
			public void onRequestComplete(Object responceData, int callType) {
				// Restores the pair captured when the request was made. A shopping request for
				// menu A answered after a folder request for menu B is still handled as A, and the
				// fields keep A afterwards.
				ZenbefenJsInterface.this.menuId = menuId;
				ZenbefenJsInterface.this.reqType = reqType;
				ZenbefenJsInterface.this.onRequestComplete(responceData, callType);
			}
		}, mContext);
	}

	private void showAlert(String message) {
		android.app.AlertDialog.Builder alt_bld = new android.app.AlertDialog.Builder(
				mContext);
		// Not cancelable, so only the OK button dismisses it.
		alt_bld.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		// mContext must be an Activity for this cast. The dialog is skipped once the activity is
		// finishing, since a closing window cannot show it.
		if (!((Activity) mContext).isFinishing()) {
			alt_bld.show();
		}
	}
	
	public void gATrackPage(String trackpage) throws JSONException {
		//Track a call in Google Analytics on the landing page
	    jObject = new JSONObject(trackpage);
	    // The value is discarded, but the call throws JSONException when native_function is
	    // missing, so the key is required.
	    jObject.getString("native_function");
	    JSONArray menuitemArray = jObject.getJSONArray("arguements"); 
	    // The loop runs only for index 0, so only the first argument is tracked, and an empty
	    // array throws JSONException.
	    for (int i = 0; i < 1; i++) 
        {
		   String pageName=menuitemArray.getJSONObject(i).getString("pageName");
		   EasyTracker.getTracker().sendView(pageName);
		}   
	}

	public void gATrackEvent(String trackEvent) throws JSONException {
		//Track a click event in Google Analytics
		jObject = new JSONObject(trackEvent);
		jObject.getString("native_function");
		JSONArray menuitemArray = jObject.getJSONArray("arguements"); 
	    for (int i = 0; i < 1; i++) 
	    {
		   String category=menuitemArray.getJSONObject(i).getString("category");
		   String action=menuitemArray.getJSONObject(i).getString("action");
		   String label=menuitemArray.getJSONObject(i).getString("label");
		   // value must be a number or a numeric string, otherwise getLong throws JSONException.
		   long value=menuitemArray.getJSONObject(i).getLong("value");
		   EasyTracker.getTracker().sendEvent(category, action, label, value);
		}
	}	
}
