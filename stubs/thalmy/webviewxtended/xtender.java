/* Stand-in for the WebViewXtended library, written for this project from what main.java calls. */
package thalmy.webviewxtended;

import android.webkit.WebView;

public class xtender {
	/** The title of the page that the web view shows. */
	public String getTitle(WebView webView) {
		return webView.getTitle();
	}
}
