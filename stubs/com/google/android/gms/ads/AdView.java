/*
 * Stand-in for the ad service (not served by the registries here): it serves no ad by itself and
 * uses no network. A request is answered only with what a test handed to AdRequest.respond.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner: a String answer loads it, an Integer fails it with that code. */
public class AdView extends FrameLayout {
	private AdListener listener = new AdListener() {
	};

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Draws nothing into the view, unlike the real banner, which fetches and shows the ad.
	 */
	public void loadAd(AdRequest request) {
		request.answer(new AdRequest.Callback() {
			@Override
			public void onResponse(Object response) {
				if (response instanceof String)
					listener.onAdLoaded();
				else
					listener.onAdFailedToLoad(AdRequest.failureCode(response));
			}
		});
	}
}
