/*
 * Stand-in for the ad service (not served by the registries here): it serves no ad by itself and
 * uses no network. A request is answered only with what a test handed to AdRequest.respond.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** The parts that every native ad has, as a test hands them over: null parts are missing. */
public abstract class NativeAd {
	/**
	 * Public here so a test can set the parts; the real ad offers only the getters.
	 */
	public CharSequence headline, body, callToAction;
	public List<Image> images = new ArrayList<Image>();

	public static class Image {
		private final Drawable drawable;

		public Image(Drawable drawable) {
			this.drawable = drawable;
		}

		public Drawable getDrawable() {
			return drawable;
		}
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

	public List<Image> getImages() {
		return images;
	}
}
