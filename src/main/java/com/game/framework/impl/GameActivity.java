/*
 * Ties the game's screens to Android. onCreate builds the frame buffer, the Canvas graphics over
 * it and the touch listener, then starts on LoadingScreen. A Runnable on the main looper calls
 * update and then render and posts itself again; onResume starts it and onPause removes it, so
 * screens run only while the activity is in front. The back key either opens ExitAd for a result
 * or returns from the game to the menu. Voice turns go through one cache file: VoiceRecorder
 * writes it and a sound pool plays it back.
 */
package com.game.framework.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.game.framework.Audio;
import com.game.framework.Game;
import com.game.framework.Graphics;
import com.game.framework.Input;
import com.game.framework.Music;
import com.game.framework.Screen;
import com.game.framework.Sound;
import com.melvetia.dancingtalkingelephants.DeferredSoundPool;
import com.melvetia.dancingtalkingelephants.ExitAd;
import com.melvetia.dancingtalkingelephants.GameScreen;
import com.melvetia.dancingtalkingelephants.LoadingScreen;
import com.melvetia.dancingtalkingelephants.MainMenu;
import com.melvetia.dancingtalkingelephants.MusicPlayer;
import com.melvetia.dancingtalkingelephants.SoundEffect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The engine: a full-screen activity that draws a 480x800 frame buffer scaled to its view and runs
 * the current screen once a frame on the main thread. It also records and plays back the voice.
 */
public class GameActivity extends Activity implements Game, Audio {
	public static final int WIDTH = 480, HEIGHT = 800;
	/**
	 * Aims at about 60 frames a second. The delay is posted after a frame's work, so the real
	 * period is FRAME_MILLIS plus the time update and render take.
	 */
	static final long FRAME_MILLIS = 16;
	/**
	 * Request code for ExitAd; onActivityResult finishes only for this code together with
	 * RESULT_OK.
	 */
	static final int EXIT_REQUEST = 1;

	private Bitmap frameBuffer;
	private ImageView view;
	private AndroidGraphics graphics;
	private TouchInput input;
	private Screen screen;
	private int selection;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long lastFrameTime;
	private VoiceRecorder recorder;
	/**
	 * Package-visible; Host reads it to complete the pool's load. talkBack sets it and stopTalking
	 * clears it to null.
	 */
	DeferredSoundPool voicePool;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			// deltaTime is in seconds since the previous frame: 16 ms later gives 0.016. onResume
			// resets lastFrameTime, so time spent paused isn't counted as one huge step.
			long now = SystemClock.uptimeMillis();
			float deltaTime = (now - lastFrameTime) / 1000f;
			lastFrameTime = now;
			// If update calls setScreen, render on the next line already goes to the new screen,
			// because the field is read again.
			screen.update(deltaTime);
			screen.render(deltaTime);
			// Marks the ImageView dirty so that it redraws the bitmap the Canvas has just drawn
			// into.
			view.invalidate();
			// Posting again keeps the loop going; only removeCallbacks in onPause stops it.
			handler.postDelayed(this, FRAME_MILLIS);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The buffer size is fixed: every coordinate a screen uses is in these 480x800 units,
		// whatever the display.
		frameBuffer = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.RGB_565);
		graphics = new AndroidGraphics(getAssets(), frameBuffer);
		input = new TouchInput(WIDTH, HEIGHT);
		view = new ImageView(this);
		// FIT_XY stretches without keeping the aspect ratio, which is why TouchInput scales x and
		// y separately.
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setImageBitmap(frameBuffer);
		view.setOnTouchListener(input);
		setContentView(view);
		// The first screen is not resumed here; onResume calls screen.resume right after.
		screen = new LoadingScreen(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		screen.resume();
		// The clock is reset after the screen resumes, so the first frame's deltaTime excludes the
		// time spent paused.
		lastFrameTime = SystemClock.uptimeMillis();
		handler.post(frame);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Frames stop before the screen pauses, so no update runs on a paused screen.
		handler.removeCallbacks(frame);
		screen.pause();
		// Dispose only when the activity is going away; a plain pause keeps the screen for
		// onResume.
		if (isFinishing())
			screen.dispose();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here; other keys keep their default behaviour.
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		// Once MainMenu.gameStarted is set, back asks through ExitAd before leaving. Otherwise
		// back from GameScreen returns to the menu, and back anywhere else is swallowed by
		// returning true.
		if (MainMenu.gameStarted) {
			startActivityForResult(new Intent(this, ExitAd.class), EXIT_REQUEST);
		} else if (screen instanceof GameScreen) {
			// Recording and playback stop before the menu replaces the game screen.
			onLeaveMenu();
			setScreen(new MainMenu(this));
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a cancel, leaves the game running.
		if (requestCode == EXIT_REQUEST && resultCode == RESULT_OK)
			finish();
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public Graphics getGraphics() {
		return graphics;
	}

	@Override
	public Audio getAudio() {
		// The activity implements Audio itself, so sounds and music are created from its own
		// context and assets.
		return this;
	}

	@Override
	public void setScreen(Screen screen) {
		// The outgoing screen is paused and disposed, and the new one is resumed before it becomes
		// current; the next frame is the first to run it.
		this.screen.pause();
		this.screen.dispose();
		screen.resume();
		this.screen = screen;
	}

	public Screen getCurrentScreen() {
		return screen;
	}

	public Bitmap getFrameBuffer() {
		return frameBuffer;
	}

	/** The menu's last choice: 1 the elephant, 3 the dancer, 0 before any choice. */
	public int getSelection() {
		return selection;
	}

	public void setSelection(int selection) {
		this.selection = selection;
	}

	@Override
	public Sound createSound(String fileName) {
		return new SoundEffect(this, fileName);
	}

	/**
	 * The player reads a descriptor of a whole file, so the asset is copied to a file of its own.
	 */
	@Override
	public Music createMusic(String fileName) {
		// The cache file is named after the asset. An existing file is reused as it is, so a
		// changed asset is picked up only once the cache is cleared.
		File file = new File(getCacheDir(), fileName);
		try {
			if (!file.exists()) {
				try (InputStream in = getAssets().open(fileName);
						OutputStream out = new FileOutputStream(file)) {
					// Copies in 8 KB chunks until read reports end of stream with -1.
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;)
						out.write(buffer, 0, n);
				}
			}
			// The descriptor is open only while MusicPlayer's constructor runs; the stream closes
			// as soon as it returns.
			try (FileInputStream in = new FileInputStream(file)) {
				return new MusicPlayer(in.getFD());
			}
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load music " + fileName, e);
		}
	}

	/**
	 * The single recording slot: each turn overwrites the same cache file, and talkBack plays
	 * whatever is there.
	 */
	File voiceFile() {
		return new File(getCacheDir(), "voice.wav");
	}

	/** Records the microphone until VoiceRecorder.recording is set false, one turn at most. */
	public void startListening() {
		// An earlier recorder is stopped and joined first, so two threads never write the voice
		// file at once.
		stopListening();
		recorder = new VoiceRecorder(voiceFile());
		recorder.start();
	}

	/** Ends the recording and waits until its file is whole. */
	public void stopListening() {
		// recorder stays set after it stops; stopping it again just joins a thread that has
		// already ended.
		if (recorder != null)
			recorder.stop();
	}

	/** Plays the last recording in a higher voice; talking lasts until the playback is over. */
	public void talkBack() {
		// Listening ends, waiting until the file is whole, and any earlier playback is released
		// before a new one starts.
		stopListening();
		stopTalking();
		File file = voiceFile();
		// A turn that recorded no sound leaves no file, so nothing plays and talking stays false.
		if (!file.exists())
			return;
		voicePool = DeferredSoundPool.create(this);
		// The listener clears talking when playback ends; if playback is cut short, stopTalking
		// clears it.
		voicePool.completionListener = player -> VoiceRecorder.talking = false;
		// talking is set before load, so it already reads true while the file is loading.
		VoiceRecorder.talking = true;
		voicePool.load(file.getPath());
	}

	public void stopTalking() {
		if (voicePool != null) {
			voicePool.stopPlaying();
			voicePool.release();
			voicePool = null;
		}
		VoiceRecorder.talking = false;
	}

	/** Ends listening and talking before another screen or activity takes over. */
	public void onLeaveMenu() {
		stopListening();
		stopTalking();
	}
}
