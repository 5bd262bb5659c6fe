/*
 * Follows the PersonalAssistant activity. It is opened from the menu's chat tile or the game's
 * mic, asks for free-form speech recognition, turns what host.say supplies into a web search, and
 * hands the foreground back to the engine. An empty answer opens nothing and the game carries on.
 * The tests also check that the activity finishes when no recognizer exists, and that the shortcut
 * broadcast has one receiver that changes nothing.
 */
package com.melvetia.dancingtalkingelephants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.speech.RecognizerIntent;

import com.game.framework.impl.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonalAssistantTest {
	Host host;

	@Before
	public void start() {
		host = new Host();
	}

	@After
	public void stopTheVoice() {
		host.engine.onLeaveMenu();
	}

	@Test
	public void theChatTileSearchesTheWebForWhatItHears() {
		host.tap(400, 280);
		assertTrue(host.foreground() instanceof PersonalAssistant);
		// Index 0 is the assistant itself, as MainMenuTest checks; index 1 is its recognizer
		// request.
		Intent asked = host.opened.get(1);
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM,
				asked.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));

		host.say("what time is it");
		Intent search = host.opened.get(2);
		assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
		assertEquals("what time is it", search.getStringExtra(SearchManager.QUERY));
		// Once the search is sent, the engine is back in the foreground.
		assertSame(host.engine, host.foreground());
	}

	@Test
	public void cancelledFromTheMicItClosesAndTheGameGoesOn() {
		host.tap(70, 280);
		host.press(420, 650);
		assertTrue(host.foreground() instanceof PersonalAssistant);
		// An empty answer must open nothing more: only the assistant and its recognizer request
		// stay in the list, and the game screen still plays music.
		host.say("");
		assertEquals(2, host.opened.size());
		assertSame(host.engine, host.foreground());
		assertTrue(host.engine.getCurrentScreen() instanceof GameScreen);
		host.press(200, 500);
		assertTrue(Assets.music.isPlaying());
	}

	@Test
	public void withoutARecognizerItCloses() {
		// checkActivities(true) makes startActivity fail when no activity handles the intent, so
		// no recognizer can be found and the assistant must finish during setup.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(Robolectric.buildActivity(PersonalAssistant.class).setup().get().isFinishing());
	}

	@Test
	public void theShortcutBroadcastIsReceivedAndChangesNothing() {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// Exactly one receiver must be registered for the install-shortcut action.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(shortcut)
				.size());
		RuntimeEnvironment.getApplication().sendBroadcast(shortcut);
		host.frames(1);
		assertTrue(host.opened.isEmpty());
		assertTrue(host.engine.getCurrentScreen() instanceof MainMenu);
	}
}
