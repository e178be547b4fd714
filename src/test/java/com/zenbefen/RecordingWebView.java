package com.zenbefen;

import android.webkit.WebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView keeps only the last url; this keeps every url the page was sent. */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {

	static final List<String> URLS = new CopyOnWriteArrayList<String>();

	@Implementation
	protected void loadUrl(String url) {
		URLS.add(url);
		super.loadUrl(url);
	}
}
