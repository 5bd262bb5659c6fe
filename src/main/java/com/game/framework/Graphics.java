/*
 * The drawing contract screens use each frame: newImage loads an asset once, then fillRect and
 * drawImage paint into the frame buffer.
 */
package com.game.framework;

/**
 * Draws on the engine's frame buffer, in frame-buffer coordinates.
 */
public interface Graphics {
	enum ImageFormat {
		ARGB4444, RGB565
	}

	Image newImage(String fileName, ImageFormat format);

	void fillRect(int x, int y, int width, int height, int color);

	void drawImage(Image image, float x, float y);
}
