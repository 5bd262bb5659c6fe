/*
 * Runs the main play screen. It shows a five-frame character (elephant frames for selection 1,
 * dancer frames for selection 3), four button sprites and a ball, and turns touches into modes.
 * update routes touch events to hit rectangles that match where render draws each sprite, then
 * advances one of two timelines. With no transition, a 20-second cycle starts listening, calls
 * talkBack at 10 seconds, animates while talking, and then starts over. A transition either dances
 * to music (leftMode) or bounces the ball with sounds (rightMode) until a timeout, using static
 * flags that are shared with the engine and VoiceRecorder.
 */
package com.melvetia.dancingtalkingelephants;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.game.framework.Game;
import com.game.framework.Graphics;
import com.game.framework.Image;
import com.game.framework.Screen;
import com.game.framework.Input.TouchEvent;
import com.game.framework.impl.GameActivity;
import com.game.framework.impl.VoiceRecorder;

import java.util.ArrayList;
import java.util.List;

public class GameScreen extends Screen {
	public static boolean musicEnabled;

	enum GameState {
		Running, Paused
	}

	GameState state = GameState.Running;
	private int gameMode = 1;

	private Image idleSprite;
	int ballX;
	int ballY;

	GameActivity engine;
	Activity activity;
	/**
	 * The number of seconds without a touch before the dancing transition ends; the constructor
	 * sets it to 10.
	 */
	float timeoutSeconds;

	/**
	 * These are static, so they outlive a screen instance; the constructor resets started,
	 * pendingRestart and inTransition.
	 */
	public static boolean started;
	public static boolean pendingRestart;
	public static int nextScreenCode;

	// Animation properties
	ArrayList<Image> animationFrames;
	Image currentSprite = Assets.elephantFrame1;

	/**
	 * Seconds per animation frame; at 0.2 the character shows five frames per second.
	 */
	public static float frameDuration = 0.2f;
	public static float hintInterval = 0.4F;
	float frameAccumulator = 0;
	int frameCount;

	float hintTimer = 0;
	/**
	 * The ball's speed in pixels per second, scaled by deltaTime on each update.
	 */
	static int slideSpeed = 700;
	int frameIndex = 0;
	/**
	 * The y at which the ball rests and where its touch rectangle starts: 130 for selection 1 and
	 * 360 for selection 3.
	 */
	int baseY;
	public static boolean inTransition;

	boolean rightMode;
	boolean leftMode;
	boolean ballMovingDown;

	/**
	 * The System.nanoTime value at the start of the current transition, or 0, which means it will
	 * be taken on the next transition update.
	 */
	long idleStartNanos;

	/**
	 * Only selections 1 and 3 fill the frame list and set frameCount and baseY.
	 */
	public GameScreen(Game engine) {
		super(engine);
		animationFrames = new ArrayList<Image>(6);
		this.engine = (GameActivity) engine;
		gameMode = this.engine.getSelection();
		switch (gameMode) {
		case 1:
			currentSprite = Assets.elephantFrame1;
			animationFrames.add(Assets.elephantFrame1);
			animationFrames.add(Assets.elephantFrame2);
			animationFrames.add(Assets.elephantFrame3);
			animationFrames.add(Assets.elephantFrame4);
			animationFrames.add(Assets.elephantFrame5);
			frameCount = 5;
			baseY = 130;

			break;
		case 3:
			currentSprite = Assets.dancerFrame1;
			animationFrames.add(Assets.dancerFrame1);
			animationFrames.add(Assets.dancerFrame2);
			animationFrames.add(Assets.dancerFrame3);
			animationFrames.add(Assets.dancerFrame4);
			animationFrames.add(Assets.dancerFrame5);
			frameCount = 5;
			baseY = 360;

			break;

		}
		// The first frame also serves as the idle pose.
		idleSprite = currentSprite;
		activity = (Activity) engine;

		// The static flags are reset here because an earlier instance may have left them set.
		timeoutSeconds = 10f;
		idleStartNanos = 0;
		started = true;
		rightMode = false;
		leftMode = false;
		pendingRestart = false;
		inTransition = false;
		ballMovingDown = false;
		animate = false;
		timerRunning = false;
		canPlay = true;
		VoiceRecorder.recording = false;
		idleStartNanos = 0;
		ballX = 370;
		ballY = baseY;

	}

	/**
	 * animate marks that a listening cycle has begun; timerRunning marks that the cycle has passed
	 * 10 seconds and entered its talk phase.
	 */
	boolean animate = false, timerRunning;

	@Override
	public void update(float deltaTime) {
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();

		// Only the Running state processes input and animation.
		if (state == GameState.Running) {
			updateRunning(touchEvents, deltaTime);
		}
	}

	private void updateRunning(List<TouchEvent> touchEvents, float deltaTime) {
		int len = touchEvents.size();
		TouchEvent event = null;

		for (int i = 0; i < len; i++) {
			try {
				event = touchEvents.get(i);
			} catch (Exception e) {

			}
			// The chain is ordered. The rectangles overlap (x from 367 to 370 lies in both the
			// first and the second), so the earlier branch wins.
			if (event.type == TouchEvent.TOUCH_DOWN && event.x >= 367 && event.x <= 800 && event.y >= 607 && event.y <= 707) {
				// Assistant button opens the personal assistant
				engine.onLeaveMenu();

				activity.runOnUiThread(new Runnable() {
					public void run() {
						activity.startActivity(new Intent(activity, PersonalAssistant.class));
					}
				});
			} else if (event.type == TouchEvent.TOUCH_DOWN && event.x >= 0 && event.x <= 370 && event.y >= 300 && event.y <= 800) {
				// Character touched: toggle music and start dancing
				try {
					if (Assets.music.isPlaying())
						Assets.music.pause();
					else
						Assets.music.play();

				} catch (Exception e) {
					e.printStackTrace();
				}

				// leftMode makes the transition loop cycle frames until the touch timeout, and the
				// ball goes back to its rest point.
				inTransition = true;
				leftMode = true;
				rightMode = false;
				VoiceRecorder.recording = false;
				// A pending restart is cleared, nextScreenCode becomes 2 and listening stops; the
				// other two mode branches repeat this block.
				if (pendingRestart) {
					pendingRestart = false;
					nextScreenCode = 2;
					engine.stopListening();
				}
				ballX = 370;
				ballY = baseY;

			} else if (event.type == TouchEvent.TOUCH_DOWN && event.x >= 363 && event.x <= 480 && event.y >= 227 && event.y <= 327) {
				// The play button pauses the music, has the engine talk back, and clears both
				// modes without starting a transition.
				try {
					if (Assets.music.isPlaying())
						Assets.music.pause();

				} catch (Exception e) {
					e.printStackTrace();
				}

				engine.talkBack();
				if (pendingRestart) {
					pendingRestart = false;
					nextScreenCode = 2;
					engine.stopListening();
				}
				rightMode = false;
				leftMode = false;
				VoiceRecorder.recording = false;
				ballX = 370;
				ballY = baseY;
			} else if (event.type == TouchEvent.TOUCH_DOWN && event.x >= 365 && event.x <= 480 && event.y >= baseY && event.y <= baseY + 95) {
				// Touching the ball pauses the music and starts the bouncing transition
				// (rightMode).
				try {
					if (Assets.music.isPlaying())
						Assets.music.pause();

				} catch (Exception e) {
					e.printStackTrace();
				}

				inTransition = true;
				leftMode = false;
				rightMode = true;
				VoiceRecorder.recording = false;
				if (pendingRestart) {
					pendingRestart = false;
					nextScreenCode = 2;
					engine.stopListening();
				}
				ballX = 370;
				ballY = baseY;
			}

			// This is checked outside the chain above, so an event in the more-games rectangle can
			// also fire a branch above. Any event whose type is 0 restarts the transition timer.
			if (event.type == TouchEvent.TOUCH_DOWN) {
				idleStartNanos = 0;
				// This is the same rectangle where render draws the more-games sprite; a touch
				// here opens a store search page on the UI thread.
				if (event.x >= 366 && event.x <= 480 && event.y >= 489 && event.y <= 579) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Example Studio")));
						}
					});

				}
			}

		}

		// Animation code
		if (inTransition == false) {
			// The idle pose shows until the talk phase begins.
			if (timerRunning == false) {
				currentSprite = idleSprite;
			}

			if (animate == false) {
				animate = true;
				timerRunning = false;

				// A start time that is already recorded is kept, so the cycle is timed from its
				// first update.
				if (startTimeNanos == 0)
					startTimeNanos = System.nanoTime();

				try {
					engine.startListening();
				} catch (Exception e) {
				}
			}

			// Seconds since the cycle began; the thresholds below fall at 10 (talk back), 17 (idle
			// pose) and 20 (start over).
			float elapsedSeconds = (System.nanoTime() - startTimeNanos) / 1000000000.0f;

			if (elapsedSeconds >= 10 && timerRunning == false) {

				timerRunning = true;
				VoiceRecorder.recording = false;

				try {
					engine.talkBack();
				} catch (Exception e) {
				}

			}

			// Frames advance while talking, or while silent only if GameFlags.animationEnabled is
			// set.
			if (timerRunning == true && VoiceRecorder.talking == false && GameFlags.animationEnabled == true || timerRunning == true && VoiceRecorder.talking == true) {
				frameAccumulator += deltaTime;
				// Leftover time carries over: with frameDuration 0.2, a delta of 0.5 seconds
				// advances two frames and keeps 0.1. The index wraps with frameCount 5, so index 4
				// goes to 0.
				while (frameAccumulator > frameDuration) {
					frameAccumulator -= frameDuration;
					frameIndex = ++frameIndex % frameCount;

					currentSprite = animationFrames.get(frameIndex);
				}

			}
			if (timerRunning == true && elapsedSeconds >= 17) {
				currentSprite = idleSprite;
			}
			// Setting animate to false and startTimeNanos to 0 makes the next update start a new
			// cycle and listen again.
			if (timerRunning == true && elapsedSeconds >= 20) {
				animate = false;
				startTimeNanos = 0;

				try {
					engine.stopTalking();
				} catch (Exception e) {
				}

			}

		}

		if (inTransition) {
			frameAccumulator += deltaTime;
			while (frameAccumulator > frameDuration) {
				frameAccumulator -= frameDuration;

				// Frames cycle only in dancing mode or while a restart is pending; in bouncing
				// mode the pose changes only at the ball's turning points.
				if (leftMode == true || pendingRestart == true)
					frameIndex = ++frameIndex % frameCount;
				if (leftMode == true || pendingRestart == true)
					currentSprite = animationFrames.get(frameIndex);
			}

			if (rightMode) {
				// The ball bounces vertically between 370 and 658. The compound assignment
				// truncates to int: at deltaTime 0.016, 700 * 0.016 = 11.2, so the ball moves 11
				// pixels. Starting from baseY 130 or 360, the first update snaps it to 370 and
				// turns it downward.
				if (ballMovingDown) {

					if (ballY < 658) {
						ballY += slideSpeed * deltaTime;
					} else {
						ballY = 658;

						ballMovingDown = false;
						// canPlay turns false once the bell rings, which also mutes these taps.
						if (canPlay) {
							Assets.tapSound.play(1f);
						}

					}
				} else {
					if (ballY > 370)
						ballY -= slideSpeed * deltaTime;
					else {
						ballY = 370;

						ballMovingDown = true;
					}

				}

				// Horizontally the ball runs between 100 and 360; starting at 370, it snaps to 360
				// and turns left. Each end switches the character pose.
				if (ballMovingLeft) {
					if (ballX > 100) {
						ballX -= slideSpeed * deltaTime;
					} else {
						ballX = 100;
						ballMovingLeft = false;
						if (canPlay) {
							Assets.tapSound.play(1f);
						}

						if (gameMode == 2)
							currentSprite = animationFrames.get(0);
						else
							currentSprite = animationFrames.get(1);
					}
				} else {
					if (ballX < 360)
						ballX += slideSpeed * deltaTime;
					else {
						ballX = 360;
						ballMovingLeft = true;
						if (gameMode == 2)
							currentSprite = animationFrames.get(8);
						else
							currentSprite = animationFrames.get(3);

					}

				}

			}

			// Set on the first transition update; any event whose type is 0 sets it back to 0.
			if (idleStartNanos == 0) {
				idleStartNanos = System.nanoTime();
			}

			float elapsedSeconds = (System.nanoTime() - idleStartNanos) / 1000000000.0f;

			// Dancing ends after timeoutSeconds without a touch, which pauses the music and
			// restores the idle pose.
			if (leftMode && elapsedSeconds > timeoutSeconds) {
				try {
					if (Assets.music.isPlaying())
						Assets.music.pause();

				} catch (Exception e) {
					e.printStackTrace();
				}
				currentSprite = idleSprite;
				inTransition = false;
				leftMode = false;
				return;
			}

			if (rightMode) {
				// The bell rings once after 7 seconds; at 11 seconds bouncing mode returns the
				// ball to rest and turns sound back on.
				if (elapsedSeconds > 7 && canPlay) {
					canPlay = false;
					Assets.bellSound.play(1f);
				}
				if (elapsedSeconds > 11) {
					currentSprite = idleSprite;
					inTransition = false;
					rightMode = false;
					ballMovingDown = false;

					ballX = 370;
					ballY = baseY;
					canPlay = true;
					return;
				}
			}

		}
	}

	/**
	 * The start of the current listening cycle; 0 means it has not yet been recorded.
	 */
	long startTimeNanos = 0;
	boolean ballMovingLeft;
	/**
	 * Gates the tap and bell sounds during a bouncing transition.
	 */
	boolean canPlay = true;

	@Override
	public void render(float deltaTime) {

		Graphics graphics = game.getGraphics();
		// Selection 3 draws its sprite at the origin; the others clear the screen to white and
		// place the character at (75, 300).
		if (gameMode == 3) {
			graphics.drawImage(currentSprite, 0, 0);
		} else {
			graphics.fillRect(0, 0, GameActivity.WIDTH, GameActivity.HEIGHT, android.graphics.Color.WHITE);

			graphics.drawImage(currentSprite, 75, 300);
		}

		// Each button sprite sits at the top-left corner of its touch rectangle in updateRunning.
		if (state == GameState.Running) {
			graphics.drawImage(Assets.moreGamesSprite, 366, 489);
			graphics.drawImage(Assets.ballSprite, ballX, ballY);
			graphics.drawImage(Assets.playButtonSprite, 363, 227);
			graphics.drawImage(Assets.assistantButtonSprite, 367, 607);

		}

	}

	@Override
	public void pause() {
		// Listening stops only when a restart is pending, which matches resume, which starts
		// listening again only in that case.
		if (pendingRestart) {
			engine.stopListening();
		}
		VoiceRecorder.recording = false;

		if (Assets.music.isPlaying()) {
			Assets.music.pause();
		}

	}

	@Override
	public void resume() {
		if (pendingRestart)
			engine.startListening();
	}

	@Override
	public void dispose() {
	}
}
