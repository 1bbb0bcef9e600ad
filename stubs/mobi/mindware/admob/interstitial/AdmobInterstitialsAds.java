/* Stand-in for the AdMob interstitials library: an ad service is not rebuilt here. No ad can be had,
   so every request answers <event>_adfailedtoload and Status never becomes 2 (loaded). */
package mobi.mindware.admob.interstitial;

import anywheresoftware.b4a.BA;

public class AdmobInterstitialsAds {
	public int Status;
	private String eventName;

	public void Initialize(BA ba, String eventName, String adUnitId) {
		this.eventName = eventName.toLowerCase(BA.cul);
	}

	public void LoadAd(BA ba) {
		BA.handler.post(() -> ba.raiseEvent(this, eventName + "_adfailedtoload", "no ad service in this build"));
	}

	public void Show(BA ba) {
		// nothing is ever loaded, so there is nothing to show
	}
}
