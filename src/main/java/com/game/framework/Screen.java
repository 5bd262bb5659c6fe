/*
 * Base of every game screen, holding the engine so that update and render reach input, graphics
 * and audio; pause, resume and dispose follow both the activity lifecycle and screen swaps.
 */
package com.game.framework;

/**
 * One screen of the game. The engine calls update then render once a frame while it is current.
 */
public abstract class Screen {
	protected final Game game;

	public Screen(Game game) {
		this.game = game;
	}

	public abstract void update(float deltaTime);

	public abstract void render(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();
}
