/*
 * Stand-in for the ad service (not served by the registries here): it serves no ad by itself and
 * uses no network. A request is answered only with what a test handed to AdRequest.respond.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeContentAdView extends NativeAdView {
	private View logoView, advertiserView;

	public NativeContentAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLogoView(View view) {
		logoView = view;
	}

	public View getLogoView() {
		return logoView;
	}

	public void setAdvertiserView(View view) {
		advertiserView = view;
	}

	public View getAdvertiserView() {
		return advertiserView;
	}
}
