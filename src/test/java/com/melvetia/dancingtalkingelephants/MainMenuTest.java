/*
 * Checks the main menu on a Host whose frame buffer is drawn with native graphics, so tests can
 * read real pixel colours. Taps open game modes, the assistant, or links, and each opened activity
 * or link shows up as an Intent in host.opened. Back from a mode returns to the menu, which then
 * draws a marker by the mode last picked.
 */
package com.melvetia.dancingtalkingelephants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;

import com.game.framework.impl.Host;
import com.game.framework.impl.VoiceRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest {
	Host host;

	@Before
	public void start() {
		host = new Host();
	}

	/**
	 * Steps one frame first, so the buffer holds the current screen before the pixel is read.
	 */
	int pixel(int x, int y) {
		host.frames(1);
		return host.engine.getFrameBuffer().getPixel(x, y);
	}

	@Test
	public void elephantOpensModeOneAndBackMarksIt() {
		host.tap(70, 280);
		GameScreen game = (GameScreen) host.engine.getCurrentScreen();
		assertEquals(1, host.engine.getSelection());
		assertSame(Assets.elephantFrame1, game.currentSprite);
		assertEquals(130, game.baseY);
		// In mode one, the corner at (20, 20) stays white while (215, 500) is drawn on.
		assertEquals(Color.WHITE, pixel(20, 20));
		assertNotEquals(Color.WHITE, pixel(215, 500));

		host.back();
		assertTrue(host.engine.getCurrentScreen() instanceof MainMenu);
		// Back at the menu, the marker sits at (42, 114) and (42, 144) is white, whereas StartTest
		// finds (42, 144) drawn on a fresh menu.
		assertNotEquals(Color.WHITE, pixel(42, 114));
		assertEquals(Color.WHITE, pixel(42, 144));
	}

	@Test
	public void dancerOpensModeThreeAndBackMarksIt() {
		host.tap(230, 280);
		GameScreen game = (GameScreen) host.engine.getCurrentScreen();
		assertEquals(3, host.engine.getSelection());
		assertSame(Assets.dancerFrame1, game.currentSprite);
		assertEquals(360, game.baseY);
		// Mode three draws over (20, 20), which stays white in mode one.
		assertNotEquals(Color.WHITE, pixel(20, 20));

		host.back();
		// For mode three the marker is at (195, 114), while (42, 114) and (367, 114) stay white.
		assertNotEquals(Color.WHITE, pixel(195, 114));
		assertEquals(Color.WHITE, pixel(367, 114));
		assertEquals(Color.WHITE, pixel(42, 114));
	}

	@Test
	public void chatLeavesTheMenuForTheAssistant() {
		// Set by hand, so the test can see the chat tap clear it.
		VoiceRecorder.talking = true;
		host.tap(400, 280);
		assertFalse(VoiceRecorder.talking);
		assertEquals(PersonalAssistant.class.getName(), host.opened.get(0).getComponent().getClassName());
	}

	@Test
	public void linksFollowTheVariantAndGapsDoNothing() {
		// The nine tap spots pair by index with the expected link endings in each row of links,
		// one row per value of MainMenu.variant, so every row must list as many entries as there
		// are taps.
		int[][] taps = { { 50, 550 }, { 240, 550 }, { 400, 550 }, { 50, 700 }, { 240, 700 },
				{ 400, 700 }, { 320, 440 }, { 430, 440 }, { 50, 440 } };
		String[][] links = {
				{ "studio.realtalkingcat", "studio.pianostackjump", "studio.talkingsanta",
						"studio.realfluterecorder", "studio.realpianoteacher", "studio.realtalkingmonkey",
						"facebook.com/examplestudio", "twitter.com/examplestudio",
						"studio.dancingtalkingelephants" },
				{ "publisher.talkingparrot", "publisher.talkingmonkey", "studio.talkingsanta",
						"publisher.talkingparrot", "publisher.talkingmonkey", "studio.pianostackjump",
						"facebook.com/examplestudio", "twitter.com/examplestudio",
						"studio.dancingtalkingelephants" } };
		MainMenu menu = (MainMenu) host.engine.getCurrentScreen();
		for (int variant = 0; variant < 2; variant++) {
			// The variant is set directly on the menu, so each pass checks the links the menu
			// picks for that variant.
			menu.variant = variant;
			for (int i = 0; i < taps.length; i++) {
				host.tap(taps[i][0], taps[i][1]);
				// Each tap must open exactly one view intent; it is removed here, and the list
				// must then be empty.
				Intent link = host.opened.remove(0);
				assertEquals(Intent.ACTION_VIEW, link.getAction());
				assertTrue(link.getDataString(), link.getDataString().endsWith(links[variant][i]));
				assertTrue(host.opened.isEmpty());
			}
		}
		// A press at the elephant's spot must not open it the way a tap does, and the three taps
		// land in gaps, so nothing opens and the same menu stays current.
		host.press(70, 280);
		host.tap(160, 560);
		host.tap(140, 280);
		host.tap(200, 430);
		assertTrue(host.opened.isEmpty());
		assertSame(menu, host.engine.getCurrentScreen());
	}
}
