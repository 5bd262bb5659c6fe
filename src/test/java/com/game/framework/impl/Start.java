/*
 * Runs as a JUnit test so that a scripted session can be replayed from the command line. It builds
 * a Host, applies the whitespace-separated steps from the steps property one by one, prints the
 * log and the screen name after each, and saves the final frame buffer. The NATIVE graphics mode
 * makes the Canvas draw real pixels for the PNG.
 */
package com.game.framework.impl;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric and takes the steps given in -Dsteps: tap:X,Y (game
 * coordinates), wait:S (seconds), back, click:NAME (a view id in the foreground activity) and
 * say:WORDS (+ for a space; answers the speech recognizer). Prints the current screen after each
 * step and what the app opened and closed; writes the frame buffer to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void run() throws Exception {
		Host host = new Host();
		System.out.print(host.takeLog());
		System.out.println("screen: " + host.screenName());
		String steps = System.getProperty("steps", "").trim();
		// An empty property gives no steps; splitting an empty string would give one empty step,
		// which would fail as unknown.
		for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s+")) {
			// Splits at the first colon only, so say:a:b keeps a:b as the words.
			String[] parts = step.split(":", 2);
			String argument = parts.length > 1 ? parts[1] : "";
			switch (parts[0]) {
			case "tap":
				String[] xy = argument.split(",");
				host.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
				break;
			case "wait":
				host.waitSeconds(Double.parseDouble(argument));
				break;
			case "back":
				host.back();
				break;
			case "click":
				host.click(argument);
				break;
			case "say":
				host.say(argument.replace('+', ' '));
				break;
			default:
				throw new IllegalArgumentException("Unknown step " + step);
			}
			System.out.println("> " + step);
			System.out.print(host.takeLog());
			// Steps after the app has closed are not run.
			if (host.finished())
				break;
			System.out.println("screen: " + host.screenName());
		}
		// FileOutputStream does not create directories, so target must already exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			host.engine.getFrameBuffer().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
