/*
 * The contract for effects, with the volume given on each play.
 */
package com.game.framework;

/**
 * A short effect, played whole each time.
 */
public interface Sound {
	void play(float volume);
}
