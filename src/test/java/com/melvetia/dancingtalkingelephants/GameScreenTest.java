/*
 * Drives the game screen through a Host on Robolectric. Setup taps the menu at (70, 280), which
 * MainMenuTest shows opens the elephant, and keeps the resulting GameScreen. It then replaces the
 * tap and bell sounds in Assets with lambdas that only count their calls. Each test presses spots
 * on the screen, steps frames or seconds through the host, and reads the screen's public fields
 * and the static state in Assets and VoiceRecorder. After every test, teardown calls onLeaveMenu
 * on the engine.
 */
package com.melvetia.dancingtalkingelephants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.game.framework.Image;
import com.game.framework.impl.Host;
import com.game.framework.impl.VoiceRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	Host host;
	GameScreen game;
	/**
	 * Counters raised by the sound lambdas set in setup; the ball test compares them to see when
	 * the ball hit something and when the bell rang.
	 */
	int taps, bells;

	@Before
	public void openTheElephant() {
		host = new Host();
		host.tap(70, 280);
		game = (GameScreen) host.engine.getCurrentScreen();
		// Set after the screen is open, so only sounds played from here on are counted.
		Assets.tapSound = volume -> taps++;
		Assets.bellSound = volume -> bells++;
	}

	@After
	public void stopTheVoice() {
		host.engine.onLeaveMenu();
	}

	@Test
	public void pressingTheCharacterDancesToTheMusicForTenSeconds() {
		// The first press at (200, 500) starts the music, and 30 frames must show exactly three
		// different sprites; a second press stops it.
		host.press(200, 500);
		assertTrue(Assets.music.isPlaying());
		Set<Image> frames = new HashSet<Image>();
		for (int i = 0; i < 30; i++) {
			host.frames(1);
			frames.add(game.currentSprite);
		}
		assertEquals(3, frames.size());
		host.press(200, 500);
		assertFalse(Assets.music.isPlaying());

		// A fresh press plays for about ten seconds: the music is still on at 9.5 s and off by
		// 10.2 s, and the sprite is back on the first elephant frame.
		host.press(200, 500);
		host.seconds(9.5);
		assertTrue(Assets.music.isPlaying());
		host.seconds(0.7);
		assertFalse(Assets.music.isPlaying());
		assertSame(Assets.elephantFrame1, game.currentSprite);

		((MusicPlayer) Assets.music).player.seekTo(59900);
		host.press(200, 500);
		host.seconds(0.2);
		assertFalse(Assets.music.isPlaying());
		host.press(200, 500);
		assertTrue(Assets.music.isPlaying());
	}

	@Test
	public void theBallBouncesWithTapsUntilTheBellAndReturns() {
		// Pressing (400, 170) sets the ball moving; for 430 frames it must stay within x 88 to 370
		// and y 130 to 670, and it must reach x 100 and 360 and y 370 and 658.
		host.press(400, 170);
		Set<Integer> xs = new HashSet<Integer>(), ys = new HashSet<Integer>();
		for (int i = 0; i < 430; i++) {
			host.frames(1);
			assertTrue(game.ballX >= 100 - 12 && game.ballX <= 370);
			assertTrue(game.ballY >= 130 && game.ballY <= 658 + 12);
			xs.add(game.ballX);
			ys.add(game.ballY);
		}
		assertTrue(xs.contains(100) && xs.contains(360) && ys.contains(370) && ys.contains(658));
		// Bounces are counted through the tap sound, and the bell must not ring within these 430
		// frames.
		assertTrue(taps > 4);
		assertEquals(0, bells);

		// The bell rings once within 0.3 s more; for four seconds after it no tap or bell sounds,
		// and the ball rests at (370, 130).
		host.seconds(0.3);
		assertEquals(1, bells);
		int tapsAtTheBell = taps;
		host.seconds(4);
		assertEquals(tapsAtTheBell, taps);
		assertEquals(1, bells);
		assertEquals(370, game.ballX);
		assertEquals(130, game.ballY);
	}

	@Test
	public void playPausesTheMusicAndRepeatsTheLastRecordingHigher() throws Exception {
		// A source that overrides nothing records a full ten-second turn, as VoiceTest checks.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
		});
		// One frame starts listening; the loop then yields until another thread clears the
		// recording flag.
		host.frames(1);
		while (VoiceRecorder.recording)
			Thread.yield();
		host.press(200, 500);
		assertTrue(Assets.music.isPlaying());

		// Pressing (400, 270) while the music plays must pause it on the next frame and play the
		// voice file at rate 1.55.
		host.press(400, 270);
		host.frames(1);
		assertFalse(Assets.music.isPlaying());
		assertTrue(VoiceRecorder.talking);
		assertEquals(1.55f, shadowOf(host.voicePool()).getPathPlaybacks(host.voiceFile().getPath())
				.get(0).rate, 0);
	}

	@Test
	public void moreGamesOpensTheStoreSearch() {
		// The spot at (420, 530) must open a view intent for a store search.
		host.press(420, 530);
		Intent link = host.opened.get(0);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://play.google.com/store/search?q=pub:Example Studio", link.getDataString());
	}

	@Test
	public void micLeavesForTheAssistant() {
		// A frame starts listening, and pressing (420, 650) must both stop it and start
		// PersonalAssistant.
		host.frames(1);
		assertTrue(VoiceRecorder.recording);
		host.press(420, 650);
		assertFalse(VoiceRecorder.recording);
		assertEquals(PersonalAssistant.class.getName(), host.opened.get(0).getComponent().getClassName());
	}

	@Test
	public void pauseStopsMusicAndListeningAndResumeGoesOn() {
		// Listening and music both run before the pause, so the test sees pause stop both; after
		// resume, a press plays the music again.
		host.frames(1);
		host.press(200, 500);
		host.game.pause();
		assertFalse(Assets.music.isPlaying());
		assertFalse(VoiceRecorder.recording);

		host.game.resume();
		host.press(200, 500);
		assertTrue(Assets.music.isPlaying());
	}
}
