/*
 * Stand-in for the ad service (not served by the registries here): it serves no ad by itself and
 * uses no network. A request is answered only with what a test handed to AdRequest.respond.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
