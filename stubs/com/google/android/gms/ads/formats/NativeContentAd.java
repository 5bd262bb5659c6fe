/*
 * Stand-in for the ad service (not served by the registries here): it serves no ad by itself and
 * uses no network. A request is answered only with what a test handed to AdRequest.respond.
 */
package com.google.android.gms.ads.formats;

public class NativeContentAd extends NativeAd {
	public CharSequence advertiser;
	public Image logo;

	public interface OnContentAdLoadedListener {
		void onContentAdLoaded(NativeContentAd ad);
	}

	public CharSequence getAdvertiser() {
		return advertiser;
	}

	public Image getLogo() {
		return logo;
	}
}
