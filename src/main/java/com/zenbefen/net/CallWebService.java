/*
 * Sends HTTP requests through one static Apache HttpClient that init builds: a thread-safe
 * connection manager, with an https scheme on port 443 added by sslClient. sendRequest builds a
 * GET from the static base URL plus URL-encoded parameters, SendRequest issues a GET to a full
 * address, and postData posts form fields to the checkout method. Each returns the response body
 * as a string and turns failures into a marker string or "" instead of throwing. init must run and
 * URL must be set before any of them is called.
 */
package com.zenbefen.net;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.zenbefen.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public class CallWebService {

	private static ProgressDialog mProgressDialog;

	/**
	 * Base address that sendRequest and postData append to directly, so it must be set before they
	 * run and must end where a query parameter can begin.
	 */
	public  static String URL;

    private static HttpParams params;

    private HttpContext context;
    private ClientConnectionManager clientConnectionManager;

    /**
     * Shared by all request methods; it stays null until init or getThreadSafeClient has run.
     */
    private static DefaultHttpClient httpClient;

    public static void init() {
        getThreadSafeClient();

    }

    public static DefaultHttpClient getThreadSafeClient() {

        // This first client exists only to lend its default params and scheme registry to the
        // thread-safe manager built next.
        httpClient  = new DefaultHttpClient();
        ClientConnectionManager mgr = httpClient.getConnectionManager();
        HttpParams params = httpClient.getParams();
        httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params,
                mgr.getSchemeRegistry()), params);

        // sslClient adds the https scheme to the registry this manager already holds and wraps the
        // manager in a new client; it returns null if that setup throws.
        httpClient =sslClient(httpClient);
        return httpClient;
    }

    private static SSLSocketFactory newSslSocketFactory() {
        try {
            // Get an instance of the Bouncy Castle KeyStore format
            KeyStore trusted = KeyStore.getInstance("BKS");
            SSLSocketFactory sf = new SSLSocketFactory(trusted);
            sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            return sf;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static DefaultHttpClient sslClient(DefaultHttpClient client) {
        DefaultHttpClient sslHttpClient=null;
        try {
            // Uses the platform's default trust managers
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, null, null);
            SSLSocketFactory ssf = new MySSLSocketFactory(ctx);
            ssf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            ClientConnectionManager ccm = client.getConnectionManager();
            SchemeRegistry sr = ccm.getSchemeRegistry();
            // The registry belongs to the connection manager, so this registration also applies to
            // the client built on the same manager below.
            sr.register(new Scheme("https", ssf, 443));
            sslHttpClient = new DefaultHttpClient(ccm, client.getParams());
        } catch (Exception ex) {

        }
        return sslHttpClient;
    }

    public static String sendRequest (List<NameValuePair> nameValuePairs) {

        String responseString = "";
        String finalUrl = URL.concat(getStringToAppend(nameValuePairs));

        Logger.i("Final url"+finalUrl);

        HttpGet httppost = new HttpGet(finalUrl);

        try {

            responseString = httpClient.execute(httppost, new BasicResponseHandler());
            if (TextUtils.isEmpty(responseString)) responseString = "ERROR_NO_MENUES";
            Logger.i("Zenbefen Server Response " + responseString);

        }  catch (ConnectTimeoutException e) {
            // Failures return the exception's class string, such as "class
            // java.net.SocketTimeoutException"; BasicResponseHandler throws for statuses of 300
            // and above, giving "class org.apache.http.client.HttpResponseException".
            responseString = e.getClass().toString();
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            responseString = e.getClass().toString();
            e.printStackTrace();
        } catch (Exception e) {
            responseString = e.getClass().toString();
            e.printStackTrace();
        }

        return responseString;

    }

    public static String SendRequest(String header, String httpUrl ) {
        String response = "";

        URI uri = null;
        try {
            // Only spaces are escaped before parsing, so "a b" becomes "a%20b"; other reserved
            // characters must already be encoded.
            uri = new URI(httpUrl.replace(" ", "%20"));
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
        }

        HttpGet httpGet = new HttpGet(uri);


        try {
            response = httpClient.execute(httpGet, new BasicResponseHandler());
            Logger.i("Zenbefen Server Response " + response);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns "" when the request fails, because the catch leaves response unchanged.
        return response;
    }

    public static String postData(List<NameValuePair> bodyParams) {
        String strResponse = "";

        try {
            HttpPost httpPost = new HttpPost(URL + "method=shopping_checkout");
            httpPost.setEntity(new UrlEncodedFormEntity(bodyParams));

            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            strResponse = httpClient.execute(httpPost, responseHandler);

            Logger.i("Zenbefen Server Response " + strResponse);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return strResponse;
    }

	private static String getStringToAppend(List<NameValuePair> nameVP) {
	    try {
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < nameVP.size(); i++) {
				buffer.append(nameVP.get(i).getName());
				buffer.append("=");
				String encodeString = URLEncoder.encode(nameVP.get(i).getValue(), "UTF-8");
				buffer.append(encodeString);
				// Returning inside the loop on the last pair means no trailing "&" is added;
				// ("a","1"),("b","x y") gives "a=1&b=x+y". An empty list skips the loop and
				// returns null.
				if (i == (nameVP.size())-1) {
                    Logger.i("String to append " + new String(buffer));
					return new String(buffer);
                }
				buffer.append("&");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


}
