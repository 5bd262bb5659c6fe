/*
 * Stand-in for the ad service (not served by the registries here): it serves no ad by itself and
 * uses no network. A request is answered only with what a test handed to AdRequest.respond.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
	public static class Image {
		private final Drawable drawable;

		public Image(Drawable drawable) {
			this.drawable = drawable;
		}

		public Drawable getDrawable() {
			return drawable;
		}
	}
}
