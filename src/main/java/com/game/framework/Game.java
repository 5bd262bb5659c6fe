/*
 * The engine contract that screens reach through their game field; setScreen swaps which screen
 * each frame runs.
 */
package com.game.framework;

/**
 * The engine that screens run on: it owns the input, graphics and audio, and the current screen.
 */
public interface Game {
	Input getInput();

	Graphics getGraphics();

	Audio getAudio();

	void setScreen(Screen screen);
}
