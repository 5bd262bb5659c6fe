/*
 * The contract for background tracks, which pause and then carry on rather than restart.
 */
package com.game.framework;

/**
 * A longer piece that plays, pauses and goes on from where it paused.
 */
public interface Music {
	void play();

	void pause();

	boolean isPlaying();
}
