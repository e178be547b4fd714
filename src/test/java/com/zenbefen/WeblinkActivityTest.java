/*
 * Drives WeblinkActivity under Robolectric through an Intent whose "url" extra names the page to
 * show. The first test walks through an initial load, a link click, the back button and the close
 * button. Along the way it checks that the back and forward buttons change clickability and
 * drawable as the history grows. The second test checks that a PDF link is opened through the
 * Google Docs viewer and that the back key finishes the activity. The shadow WebView only records
 * calls, so the test pushes history entries and invokes the WebViewClient callbacks by hand.
 */
package com.zenbefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.dorleto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeblinkActivityTest {

	/**
	 * setup() takes the activity through create, start and resume, so its views and WebViewClient
	 * exist when the activity is returned.
	 */
	private WeblinkActivity open(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeblinkActivity.class).putExtra("url", url);
		return Robolectric.buildActivity(WeblinkActivity.class, intent).setup().get();
	}

	@Test
	public void loadsTheLinkWithButtonsThatFollowTheHistoryAndCloses() {
		WeblinkActivity activity = open("http://localhost:8089/spa");
		WebView web = (WebView) activity.findViewById(R.id.webView_weblink);
		Button back = (Button) activity.findViewById(R.id.button_back);
		Button forward = (Button) activity.findViewById(R.id.button_fwd);
		// A plain page URL is loaded unchanged.
		assertEquals("http://localhost:8089/spa", shadowOf(web).getLastLoadedUrl());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

		WebViewClient client = shadowOf(web).getWebViewClient();
		// The entry is pushed before onPageStarted because the assertions that follow expect the
		// buttons to reflect the history at that moment.
		shadowOf(web).pushEntryToHistory("http://localhost:8089/spa");
		client.onPageStarted(web, "http://localhost:8089/spa", null);
		// With a single history entry there is nothing to go back to, so back is not clickable and
		// both buttons use their disabled drawables.
		assertFalse(back.isClickable());
		assertEquals(R.drawable.back_btn_disable, shadowOf(back.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.forward_btn_disable, shadowOf(forward.getBackground()).getCreatedFromResId());

		// The client loads a clicked link in the same WebView, so it becomes the last loaded URL.
		client.shouldOverrideUrlLoading(web, "http://localhost:8089/spa/prices");
		assertEquals("http://localhost:8089/spa/prices", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory("http://localhost:8089/spa/prices");
		client.onPageStarted(web, "http://localhost:8089/spa/prices", null);
		// Two entries make going back possible, so back turns clickable and switches to its
		// enabled drawable.
		assertTrue(back.isClickable());
		assertEquals(R.drawable.back_btn, shadowOf(back.getBackground()).getCreatedFromResId());
		back.performClick();
		// A click on back must call the WebView's goBack exactly once.
		assertEquals(1, shadowOf(web).getGoBackInvocations());

		activity.findViewById(R.id.button_close).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void showsDocumentsThroughTheViewerAndTheBackKeyCloses() {
		WeblinkActivity activity = open("http://localhost:8089/menu.pdf");
		WebView web = (WebView) activity.findViewById(R.id.webView_weblink);
		// A .pdf URL is passed as the url parameter of the Google Docs viewer, with embedded=true,
		// rather than loaded directly.
		assertEquals("https://docs.google.com/gview?embedded=true&url=http://localhost:8089/menu.pdf",
				shadowOf(web).getLastLoadedUrl());

		// The back key finishes the activity here even though a page is showing.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
