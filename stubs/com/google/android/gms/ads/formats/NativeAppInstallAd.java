/*
 * Stand-in for the ad service (not served by the registries here): it serves no ad by itself and
 * uses no network. A request is answered only with what a test handed to AdRequest.respond.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.ArrayList;
import java.util.List;

/** An app-install ad as a test hands it over: the fields it leaves null are missing. */
public class NativeAppInstallAd extends NativeAd {
	public CharSequence headline, body, callToAction, price, store;
	public Image icon;
	public Double starRating;
	public List<Image> images = new ArrayList<Image>();
	public VideoController videoController = new VideoController(false);

	public interface OnAppInstallAdLoadedListener {
		void onAppInstallAdLoaded(NativeAppInstallAd ad);
	}

	public CharSequence getHeadline() {
		return headline;
	}

	public CharSequence getBody() {
		return body;
	}

	public CharSequence getCallToAction() {
		return callToAction;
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

	public List<Image> getImages() {
		return images;
	}

	public VideoController getVideoController() {
		return videoController;
	}
}
