/* Stand-in for the B4A runtime's WebViewWrapper, written for this project from what main.java calls:
   a WebView that raises <event>_pagefinished(url) when a page has loaded. */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewWrapper extends ViewWrapper<WebView> {
	@Override
	protected WebView createView(Context context) {
		// JavaScript stays off, as Android leaves a new WebView, whereas B4A's WebView turns it on
		// when created.
		WebView webView = new WebView(context);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				ba.raiseEvent(view, eventName + "_pagefinished", url);
			}
		});
		return webView;
	}

	public void LoadUrl(String url) {
		getObject().loadUrl(url);
	}

	public void setZoomEnabled(boolean enabled) {
		getObject().getSettings().setBuiltInZoomControls(enabled);
	}
}
