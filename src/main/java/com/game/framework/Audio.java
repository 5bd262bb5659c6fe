/*
 * Audio factory: screens ask it for short effects and for longer music, each by asset file name.
 */
package com.game.framework;

/**
 * Makes sounds and music from the app's assets.
 */
public interface Audio {
	Sound createSound(String fileName);

	Music createMusic(String fileName);
}
