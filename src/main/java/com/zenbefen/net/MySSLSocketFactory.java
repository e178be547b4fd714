package com.zenbefen.net;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * The https socket factory of the HTTP clients: its sockets come from the given SSL context.
 */
public class MySSLSocketFactory extends SSLSocketFactory {

	public MySSLSocketFactory(SSLContext context) {
		super(context.getSocketFactory());
	}
}
