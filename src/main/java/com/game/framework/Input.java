/*
 * The touch contract: a screen polls getTouchEvents once per update and reads each event's type
 * and its position in frame-buffer units.
 */
package com.game.framework;

import java.util.List;

/**
 * The touches since the last frame, in frame-buffer coordinates.
 */
public interface Input {
	class TouchEvent {
		public static final int TOUCH_DOWN = 0;
		public static final int TOUCH_UP = 1;

		public int type;
		public int x, y;
	}

	List<TouchEvent> getTouchEvents();
}
