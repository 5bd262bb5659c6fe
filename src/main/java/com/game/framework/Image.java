/*
 * Wraps a decoded bitmap so that screens can hand it back to drawImage.
 */
package com.game.framework;

import android.graphics.Bitmap;

/**
 * A picture loaded by {@link Graphics#newImage}.
 */
public class Image {
	public final Bitmap bitmap;

	public Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
