/*
 * Implements Graphics over one Canvas bound to the bitmap passed in, so every draw lands in that
 * bitmap and shows once the view redraws it. Images are decoded from assets with the requested
 * pixel config. A read or decode failure becomes an unchecked exception, so a missing asset stops
 * the screen that asked for it.
 */
package com.game.framework.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.framework.Graphics;
import com.game.framework.Image;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws on the frame buffer with a Canvas and loads images from the app's assets.
 */
public class AndroidGraphics implements Graphics {
	private final AssetManager assets;
	private final Canvas canvas;
	/**
	 * One Paint is shared by every fillRect; each call sets its colour and style again, so an
	 * earlier call leaves nothing behind.
	 */
	private final Paint paint = new Paint();

	public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
		this.assets = assets;
		this.canvas = new Canvas(frameBuffer);
	}

	@Override
	public Image newImage(String fileName, ImageFormat format) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Any format other than RGB565 falls back to ARGB_4444.
		options.inPreferredConfig = format == ImageFormat.RGB565 ? Config.RGB_565 : Config.ARGB_4444;
		try (InputStream in = assets.open(fileName)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			// decodeStream returns null rather than throwing when the data can't be decoded, so
			// the null is turned into an exception here.
			if (bitmap == null)
				throw new RuntimeException("Couldn't decode asset " + fileName);
			return new Image(bitmap);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load asset " + fileName, e);
		}
	}

	@Override
	public void fillRect(int x, int y, int width, int height, int color) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		// drawRect takes right and bottom edges, not sizes: x 10 with width 20 covers 10 to 30.
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	@Override
	public void drawImage(Image image, float x, float y) {
		canvas.drawBitmap(image.bitmap, x, y, null);
	}
}
