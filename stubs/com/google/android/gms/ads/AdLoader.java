/*
 * Stand-in for the ad service (not served by the registries here): it serves no ad by itself and
 * uses no network. A request is answered only with what a test handed to AdRequest.respond.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
	private final Builder builder;

	private AdLoader(Builder builder) {
		this.builder = builder;
	}

	/** Loads a native ad of a format the builder asked for; any other answer is no fill. */
	public void loadAd(AdRequest request) {
		request.answer(new AdRequest.Callback() {
			@Override
			public void onResponse(Object response) {
				if (response instanceof NativeAppInstallAd && builder.appInstallListener != null) {
					builder.appInstallListener.onAppInstallAdLoaded((NativeAppInstallAd) response);
				} else if (response instanceof NativeContentAd && builder.contentListener != null) {
					builder.contentListener.onContentAdLoaded((NativeContentAd) response);
				} else {
					builder.adListener.onAdFailedToLoad(AdRequest.failureCode(response));
					return;
				}
				builder.adListener.onAdLoaded();
			}
		});
	}

	public static class Builder {
		NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
		NativeContentAd.OnContentAdLoadedListener contentListener;
		AdListener adListener = new AdListener() {
		};

		/**
		 * Ignores the context and ad unit id, unlike the real builder, which uses the unit id to
		 * ask for ads.
		 */
		public Builder(Context context, String adUnitId) {
		}

		public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
			appInstallListener = listener;
			return this;
		}

		public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
			contentListener = listener;
			return this;
		}

		public Builder withAdListener(AdListener listener) {
			adListener = listener;
			return this;
		}

		public AdLoader build() {
			return new AdLoader(this);
		}
	}
}
