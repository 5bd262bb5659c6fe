/*
 * Turns the view's raw touches into game events. onTouch runs as touches arrive and queues down
 * and up events, scaled from view pixels to buffer units. getTouchEvents hands that queue to the
 * current frame and empties it. Moves, cancels and extra pointers are dropped.
 */
package com.game.framework.impl;

import android.view.MotionEvent;
import android.view.View;

import com.game.framework.Input;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the view's presses and releases, scaled to the frame buffer, until the next frame asks
 * for them.
 */
public class TouchInput implements Input, View.OnTouchListener {
	private final int width, height;
	private final List<TouchEvent> pending = new ArrayList<TouchEvent>();
	/**
	 * A reused list handed to the caller; its contents last only until the next getTouchEvents
	 * call.
	 */
	private final List<TouchEvent> events = new ArrayList<TouchEvent>();

	public TouchInput(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motion) {
		TouchEvent event = new TouchEvent();
		switch (motion.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			event.type = TouchEvent.TOUCH_DOWN;
			break;
		case MotionEvent.ACTION_UP:
			event.type = TouchEvent.TOUCH_UP;
			break;
		default:
			// Other actions are dropped but still consumed, so the gesture's later events keep
			// coming.
			return true;
		}
		// Scales by buffer size over view size: x 540 on a 1080-wide view gives 540 * 480 / 1080 =
		// 240.
		event.x = (int) (motion.getX() * width / view.getWidth());
		event.y = (int) (motion.getY() * height / view.getHeight());
		pending.add(event);
		return true;
	}

	@Override
	public List<TouchEvent> getTouchEvents() {
		events.clear();
		events.addAll(pending);
		pending.clear();
		return events;
	}
}
