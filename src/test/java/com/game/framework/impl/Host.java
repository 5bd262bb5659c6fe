/*
 * Drives the whole app in a Robolectric test. The constructor installs shadow sources for the
 * microphone and for media lengths, builds GameActivity and steps frames until MainMenu is
 * current. Every input method ends with frames, and frames ends with serve. serve launches the
 * in-package activities the foreground started and keeps them on a stack; when the top one
 * finishes, it destroys it and delivers its result to the one below. Tests read the stack, the
 * opened list and a text log.
 */
package com.game.framework.impl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.melvetia.dancingtalkingelephants.DeferredSoundPool;
import com.melvetia.dancingtalkingelephants.MainMenu;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The device side under Robolectric: launches the app, runs its frames on the main looper, feeds
 * touches and keys, and, like a device, launches the app's own activities and hands their results
 * back. Its microphone gives a tone at real pace; its media player knows the length of the
 * recorded voice, and other media last a minute.
 */
public class Host {
	public final ActivityController<GameActivity> game;
	public final GameActivity engine;
	/** What the app started, in order: every activity it opened. */
	public final List<Intent> opened = new ArrayList<Intent>();
	/**
	 * Activities from front to back: the top is the foreground, and an empty stack means the app
	 * has closed.
	 */
	private final Deque<Launched> stack = new ArrayDeque<Launched>();
	/**
	 * Collects lines until takeLog drains it.
	 */
	private final StringBuilder log = new StringBuilder();
	/**
	 * The pool last told that it loaded, so each new pool is notified only once.
	 */
	private DeferredSoundPool loadedPool;

	/**
	 * One stack entry: a controller plus the intent and request code it was started with, which
	 * are needed to send its result back.
	 */
	static class Launched {
		final ActivityController<? extends Activity> controller;
		final Intent intent;
		final int requestCode;

		Launched(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
			this.controller = controller;
			this.intent = intent;
			this.requestCode = requestCode;
		}
	}

	/** Starts the app and runs frames until the menu shows. */
	public Host() {
		Application application = RuntimeEnvironment.getApplication();
		final File voice = new File(application.getCacheDir(), "voice.wav");
		final DataSource voiceSource = DataSource.toDataSource(application, Uri.fromFile(voice));
		// The voice lasts as long as its data: the bytes after the 44-byte header divided by 32
		// bytes per millisecond (16000 samples of 2 bytes a second). A 64044-byte file gives 2000
		// ms; any other media gives 60000. The length is read when the player asks, so it follows
		// the latest recording.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
				source.equals(voiceSource) ? (int) ((voice.length() - 44) / 32) : 60000, 0));
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				// Sleeps as long as size bytes take at 32 bytes per millisecond, so the recorder
				// reaches its turn limit in real time.
				sleep(size / 32);
				for (int i = 0; i + 1 < size; i += 2) {
					// A 440 Hz sine at amplitude 8000, indexed by sample number i / 2 and written
					// low byte first to match 16-bit little-endian PCM.
					short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * (i / 2) / 16000.0));
					data[offset + i] = (byte) sample;
					data[offset + i + 1] = (byte) (sample >> 8);
				}
				return size;
			}
		});
		// setup runs create, start and resume, so the frame loop is already posted.
		game = Robolectric.buildActivity(GameActivity.class).setup();
		engine = game.get();
		// The engine sits at the bottom of the stack with request code -1, since it was not
		// started for a result.
		stack.push(new Launched(game, null, -1));
		// Loading is capped at 100 frames, so the constructor returns even if the menu never
		// appears.
		for (int i = 0; i < 100 && !(engine.getCurrentScreen() instanceof MainMenu); i++)
			frames(1);
	}

	public Activity foreground() {
		return stack.peek().controller.get();
	}

	/** Runs n frames of looper time, then serves what the app asked of the device. */
	public void frames(int n) {
		for (int i = 0; i < n; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GameActivity.FRAME_MILLIS));
		serve();
	}

	/** Runs frames for the given seconds of looper time. */
	public void seconds(double seconds) {
		// Rounds to whole frames: 1 second gives 1000 / 16 = 62.5, which rounds to 63.
		frames((int) Math.round(seconds * 1000 / GameActivity.FRAME_MILLIS));
	}

	/** Runs frames for the given seconds of looper time, keeping pace with real time. */
	public void waitSeconds(double seconds) {
		long start = System.currentTimeMillis();
		// Frame k is due at start plus k * 16 ms of real time. Sleeping only the difference keeps
		// looper time level with wall time for worker threads such as the recorder. 0.05 s runs
		// frames 1 to 3, since 48 <= 50, and a frame that runs late gets no sleep.
		for (long frame = 1; frame * GameActivity.FRAME_MILLIS <= seconds * 1000; frame++) {
			frames(1);
			sleep(start + frame * GameActivity.FRAME_MILLIS - System.currentTimeMillis());
		}
	}

	private static void sleep(long millis) {
		if (millis <= 0)
			return;
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** A press, a frame, a release and a frame at game coordinates. */
	public void tap(int x, int y) {
		press(x, y);
		// press already runs a frame, so the screen sees the down and the up in separate frames.
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void press(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	private void touch(int action, int x, int y) {
		// The content frame's only child is the ImageView that GameActivity set as its content.
		View view = engine.getWindow().getDecorView().findViewById(android.R.id.content);
		view = ((android.view.ViewGroup) view).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// Game coordinates are scaled up to view pixels, the reverse of TouchInput, so the screen
		// gets the same x and y back, give or take rounding.
		MotionEvent event = MotionEvent.obtain(now, now, action,
				x * view.getWidth() / (float) GameActivity.WIDTH,
				y * view.getHeight() / (float) GameActivity.HEIGHT, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		frames(1);
	}

	/** The back key, pressed and released on the foreground activity. */
	public void back() {
		// Sending the keys to the foreground lets the same call reach ExitAd or
		// GameActivity.onKeyDown.
		Activity activity = foreground();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(1);
	}

	/** Clicks the view with that id name in the foreground activity. */
	public void click(String idName) {
		Activity activity = foreground();
		// Looks the id up by name in the app's resources; an unknown name gives id 0.
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		activity.findViewById(id).performClick();
		frames(1);
	}

	/** Answers the speech recognizer that the app started last, as if the words were heard. */
	public void say(String words) {
		Intent asked = null;
		// If several recognizers were opened, the last request wins.
		for (Intent intent : opened)
			if (android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(intent.getAction()))
				asked = intent;
		Intent heard = new Intent();
		ArrayList<String> results = new ArrayList<String>();
		results.add(words);
		heard.putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS, results);
		// An empty answer stands for silence and is delivered as RESULT_CANCELED.
		shadowOf(foreground()).receiveResult(asked, words.isEmpty() ? Activity.RESULT_CANCELED
				: Activity.RESULT_OK, heard);
		frames(1);
	}

	/**
	 * Loads the voice the engine handed to its sound pool, launches the app's own activities that
	 * it started and closes those that finished.
	 */
	private void serve() {
		// Each new pool is told once that the voice path loaded, since nothing else completes the
		// load under the shadow.
		if (engine.voicePool != null && engine.voicePool != loadedPool) {
			loadedPool = engine.voicePool;
			shadowOf(loadedPool).notifyPathLoaded(engine.voiceFile().getPath(), true);
		}
		IntentForResult started;
		// Drains, in order, every activity the foreground has started since the last serve.
		while ((started = shadowOf(foreground()).getNextStartedActivityForResult()) != null) {
			Intent intent = started.intent;
			ComponentName component = intent.getComponent();
			opened.add(intent);
			log("opened:" + part(intent.getAction()) + part(intent.getDataString())
					+ part(component == null ? null : component.getClassName().replaceAll(".*\\.", "")));
			// Only the app's own activities are launched; others, such as the recognizer or a web
			// search, are just recorded.
			if (component != null && component.getPackageName().equals(engine.getPackageName())) {
				// The current top is paused before the new activity goes on top of it, as on a
				// device.
				stack.peek().controller.pause();
				stack.push(new Launched(launch(intent), intent, started.requestCode));
			}
		}
		// Several activities can finish in one serve: ExitAd finishes, its result makes the engine
		// finish, and the loop then pops the engine too.
		while (!stack.isEmpty() && foreground().isFinishing()) {
			Launched done = stack.pop();
			Activity activity = done.controller.get();
			log("finished: " + activity.getClass().getSimpleName());
			done.controller.pause().stop().destroy();
			// Once the engine itself is popped, the app has closed and nothing is left to resume.
			if (stack.isEmpty())
				return;
			// Only activities started for a result hand their code and intent back to the one
			// below.
			if (done.requestCode >= 0)
				shadowOf(foreground()).receiveResult(done.intent, shadowOf(activity).getResultCode(),
						shadowOf(activity).getResultIntent());
			// Resuming after the result is delivered matches the device order of onActivityResult
			// before onResume.
			stack.peek().controller.resume();
		}
	}

	@SuppressWarnings("unchecked")
	private static ActivityController<? extends Activity> launch(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
					intent.getComponent().getClassName());
			// The intent is passed on so the launched activity can read its extras.
			return Robolectric.buildActivity(type, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String part(String value) {
		// Adds a leading space, or nothing for null, so missing parts leave no gaps in a log line.
		return value == null ? "" : " " + value;
	}

	private void log(String line) {
		log.append(line).append('\n');
	}

	/** What happened since the last call: opened and finished activities, a line each. */
	public String takeLog() {
		String text = log.toString();
		log.setLength(0);
		return text;
	}

	public DeferredSoundPool voicePool() {
		return engine.voicePool;
	}

	public File voiceFile() {
		return engine.voiceFile();
	}

	/**
	 * True once every activity, the engine included, has finished.
	 */
	public boolean finished() {
		return stack.isEmpty();
	}

	public String screenName() {
		return engine.getCurrentScreen().getClass().getSimpleName();
	}
}
