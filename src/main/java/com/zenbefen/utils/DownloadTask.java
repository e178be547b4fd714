/*
 * Downloads one item's image on a background thread and, back on the UI thread, saves it through
 * ResourceProvider and reports it to a web page. The path comes from the item image, then the menu
 * image, then an amenities element, and is appended to the download base URL resource. If a
 * WebView was given, the item goes as JSON to a JavaScript function picked by the callback name,
 * and a matching record is removed through DBHelper. A saved path containing "gradient" is
 * recorded in StaticContaints.
 */
package com.zenbefen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.zenbefen.data.Item;
import com.zenbefen.jsinterface.DBHelper;
import com.zenbefen.net.MySSLSocketFactory;
import com.zenbefen.userdata.StaticContaints;
import com.google.gson.Gson;
import com.dorleto.R;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

public class DownloadTask extends AsyncTask<Item, Integer, Bitmap> {
	private ResourceProvider provider;
	private Context mContext;
	private WebView mWebView;
	private String callBackFunction;
	private Item item;
	private String imagePath = "problem";
	private String mUrl;
	private static DefaultHttpClient httpClient;
	/**
	 * Written onto the item only in the amenities branch of onPostExecute; stays 0 if never set.
	 */
	private int indexForAmenities;

	
public DownloadTask(Context aContext) {
	mContext = aContext;
	provider = new ResourceProvider(mContext);
}
/**
 * Without a WebView, onPostExecute only saves the image and never calls JavaScript or DBHelper.
 */
public DownloadTask(Context aContext,WebView webView){
	this(aContext);
	this.mWebView = webView;
	provider=new ResourceProvider(mContext);
}
/**
 * A null callBackFunction selects the menu-detail branch in onPostExecute.
 */
public DownloadTask(Context aContext,WebView webView,String callBackFunction){
	this(aContext,webView);
	this.callBackFunction=callBackFunction;
	provider = new ResourceProvider(mContext);
}

	public int getIndexForAmenities() {
		return indexForAmenities;
	}

	public void setIndexForAmenities(int indexForAmenities) {
		this.indexForAmenities = indexForAmenities;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Bitmap doInBackground(Item... params) {	
		// Only the first item is used; calling execute with no items throws here.
		item = params[0];
		mUrl=item.getItem_image();

		if(mUrl==null)
		{
			mUrl=item.getMenu_image();
		}
		
		// Example: with both image fields null and element "spa.png", mUrl becomes
		// "/amenities/spa.png", which storeImageInSDcard later saves as spa.png in the amenities
		// folder.
		if(mUrl==null){
			mUrl= "/amenities/"+item.getElement();
		}

		// Uri.encode leaves "/" as is so path segments survive, while other reserved characters
		// are percent-encoded, e.g. "menu/a b.png" becomes "menu/a%20b.png".
		return downloadImage(mContext.getString(R.string.url_image_download)+ Uri.encode(mUrl, "/"));
	}
	
	protected void onPostExecute(Bitmap bitmap)
	{
	  super.onPostExecute(bitmap);
	  // A failed or undecodable download leaves the bitmap null, so nothing is saved, reported or
	  // deleted.
	  if(bitmap!=null){
		  String path=provider.storeImageInSDcard(bitmap,mUrl,mContext);
			if(mWebView!=null){
				if(callBackFunction==null){
					String jsonString = new Gson().toJson(item); 
					mWebView.loadUrl("javascript:"+ CallBackFunctions.getInstance().getMenuDetailSendResource()+"("+jsonString+ ")");

					DBHelper dbHelper = DBHelper.getInstance(mContext);
					dbHelper.deleteBacklogEntry(item);
				}					
				else if(!(callBackFunction.equalsIgnoreCase(CallBackFunctions.getInstance().getAmenitiesResourceCallBack()))){
									
					String jsonString = new Gson().toJson(item); 
					mWebView.loadUrl("javascript:"+callBackFunction+"("+jsonString+ ")");
					DBHelper dbHelper = DBHelper.getInstance(mContext);
					dbHelper.deleteItem(item);
				}else{
					
					// The leading slash is added only for the JSON sent to the page and removed
					// again before deleteTemplateEntry, so the database call sees the element as
					// it came in.
					item.setElement("/"+item.getElement());
					item.setIndexForAmenitiesResource(indexForAmenities);
					String jsonString = new Gson().toJson(item); 
					mWebView.loadUrl("javascript:"+callBackFunction+"("+jsonString+ ")");
					DBHelper dbHelper = DBHelper.getInstance(mContext);
					item.setElement(item.getElement().substring(1));
					dbHelper.deleteTemplateEntry(item);
				}
			}
			
			// storeImageInSDcard returns an empty string when writing fails, so a failed save
			// never sets the gradient path; this check runs with or without a WebView.
			if(path.contains("gradient")){
				StaticContaints.getInstance().setGradientPath(path);
			}
	  }
	}
	
	/**
	 * Returns null on a non-200 status, on any exception, or when the body is not a decodable
	 * image; a response without an entity also yields null.
	 */
	public Bitmap downloadImage(String imageURL) {
		Bitmap bitmap = null;
		httpClient = new DefaultHttpClient();
		// Rebuilds the static client with a thread-safe connection manager and https registered;
		// if that setup fails the client becomes null, execute throws, and the catch below returns
		// null.
		getThreadSafeClient();

		HttpGet getRequest = new HttpGet(imageURL);
		try {

			HttpResponse response = httpClient.execute(getRequest);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}

			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				try {
					inputStream = entity.getContent();
					bitmap = BitmapFactory.decodeStream(inputStream);
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					entity.consumeContent();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			getRequest.abort();
			return null;
		}
		return bitmap;
	}
	
	/**
	 * Reads the current static client's params and scheme registry, so httpClient must be non-null
	 * before this is called.
	 */
	public static DefaultHttpClient getThreadSafeClient() {

	    ClientConnectionManager mgr = httpClient.getConnectionManager();
	    HttpParams params = httpClient.getParams();
	    httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);
	    httpClient=sslClient(httpClient);
	    return httpClient;
	}
	private static SSLSocketFactory newSslSocketFactory() {
        try {
            // Get an instance of the Bouncy Castle KeyStore format
            KeyStore trusted = KeyStore.getInstance("BKS");
            // Pass the keystore to the SSLSocketFactory. The factory is responsible
            // for the verification of the server certificate.
            SSLSocketFactory sf = new SSLSocketFactory(trusted);
            // Hostname verification from certificate
            sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            return sf;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
	/**
	 * Registers https on port 443 in the given client's own scheme registry, then wraps the same
	 * connection manager and params in a new client; any exception returns null.
	 */
	private static DefaultHttpClient sslClient(DefaultHttpClient client) {
		DefaultHttpClient client1 = null;

        try {
			// Null trust managers select the platform's default certificate validation
			SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, null, null);
            SSLSocketFactory ssf = new MySSLSocketFactory(ctx);
            ssf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            ClientConnectionManager ccm = client.getConnectionManager();
            SchemeRegistry sr = ccm.getSchemeRegistry();
            sr.register(new Scheme("https", ssf, 443));
            client1 = new DefaultHttpClient(ccm, client.getParams());
        } catch (Exception ex) {
        }
        return client1;
    }



        /**
         * Returns the stored copy when it exists; otherwise it downloads and saves the image,
         * keeps the saved path in imagePath, and still returns null.
         */
        public Bitmap getLocalPath(String imageURL,String mUrl,Context context) {
		Bitmap temp = provider.checkImageInSdCard(imageURL,mUrl,context);
			if(temp==null){
				imagePath=provider.storeImageInSDcard(provider.downloadImage(imageURL), mUrl,context);
			}
		
		return temp;
	}
}
