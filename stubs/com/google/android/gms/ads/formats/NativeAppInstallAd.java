/*
 * Stand-in for the ad service (not served by the registries here): it serves no ad by itself and
 * uses no network. A request is answered only with what a test handed to AdRequest.respond.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

public class NativeAppInstallAd extends NativeAd {
	public CharSequence price, store;
	public Image icon;
	public Double starRating;
	public VideoController videoController = new VideoController(false);

	public interface OnAppInstallAdLoadedListener {
		void onAppInstallAdLoaded(NativeAppInstallAd ad);
	}

	public Image getIcon() {
		return icon;
	}

	public CharSequence getPrice() {
		return price;
	}

	public CharSequence getStore() {
		return store;
	}

	public Double getStarRating() {
		return starRating;
	}

	public VideoController getVideoController() {
		return videoController;
	}
}
