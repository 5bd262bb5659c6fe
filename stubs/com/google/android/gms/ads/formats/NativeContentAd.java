/*
 * Stand-in for the ad service (not served by the registries here): it serves no ad by itself and
 * uses no network. A request is answered only with what a test handed to AdRequest.respond.
 */
package com.google.android.gms.ads.formats;

import java.util.ArrayList;
import java.util.List;

/** A content ad as a test hands it over: the fields it leaves null are missing. */
public class NativeContentAd extends NativeAd {
	public CharSequence headline, body, callToAction, advertiser;
	public Image logo;
	public List<Image> images = new ArrayList<Image>();

	public interface OnContentAdLoadedListener {
		void onContentAdLoaded(NativeContentAd ad);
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

	public CharSequence getAdvertiser() {
		return advertiser;
	}

	public List<Image> getImages() {
		return images;
	}

	public Image getLogo() {
		return logo;
	}
}
