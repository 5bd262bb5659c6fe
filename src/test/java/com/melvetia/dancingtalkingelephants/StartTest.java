/*
 * Builds a Host and checks the whole start in one test. The loading dialog must have had its title
 * and message and been dismissed. Every public static field in Assets must be filled, and the
 * first menu frame must be drawn.
 */
package com.melvetia.dancingtalkingelephants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.game.framework.impl.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void startsThroughTheLoadingDialogToTheMenu() throws Exception {
		Host host = new Host();

		assertTrue(host.engine.getCurrentScreen() instanceof MainMenu);
		assertTrue(shadowOf(LoadingScreen.loadingDialog).hasBeenDismissed());
		assertEquals("Loading", shadowOf(LoadingScreen.loadingDialog).getTitle());
		assertEquals("Please wait…", shadowOf(LoadingScreen.loadingDialog).getMessage());
		// Reflection covers every public field, so a static asset left null fails here with its
		// name as the message.
		for (Field asset : Assets.class.getFields())
			if (Modifier.isStatic(asset.getModifiers()))
				assertNotNull(asset.getName(), asset.get(null));
		Bitmap frame = host.engine.getFrameBuffer();
		// The top edge at (240, 20) stays white.
		assertEquals(Color.WHITE, frame.getPixel(240, 20));
		// check marker, elephant, dancer, chat, banner, fb, twitter, rate
		int[][] spots = { { 42, 144 }, { 20, 220 }, { 200, 220 }, { 420, 220 }, { 100, 700 },
				{ 300, 420 }, { 410, 420 }, { 20, 410 } };
		// Every spot must be drawn, and all eight colours must differ, so the set must reach size
		// 8; two items drawn in the same colour would fail the test.
		Set<Integer> colours = new HashSet<Integer>();
		for (int[] spot : spots) {
			int colour = frame.getPixel(spot[0], spot[1]);
			assertNotEquals(Color.WHITE, colour);
			colours.add(colour);
		}
		assertEquals(spots.length, colours.size());
	}
}
