/*
 * Chains two activities. onCreate at once asks for free-form speech recognition with a result, and
 * onActivityResult turns the first match into a web search. It shows no UI of its own, and every
 * path ends in finish, so it never stays on the stack.
 */
package com.melvetia.dancingtalkingelephants;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import java.util.List;

/**
 * Voice assistant: asks the system speech recognizer what to look for, opens a web search for the
 * best match and closes. Without a recognizer, a match or an answer, it just closes.
 */
public class PersonalAssistant extends Activity {
	static final int SPEECH_REQUEST = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		try {
			startActivityForResult(intent, SPEECH_REQUEST);
		} catch (ActivityNotFoundException e) {
			// With no recognizer installed, it closes at once rather than leave an empty activity
			// in front.
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled, missing or empty answer skips the search but still reaches finish below.
		if (requestCode == SPEECH_REQUEST && resultCode == RESULT_OK && data != null) {
			List<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (matches != null && !matches.isEmpty()) {
				Intent search = new Intent(Intent.ACTION_WEB_SEARCH);
				// Only the first match is searched for.
				search.putExtra(SearchManager.QUERY, matches.get(0));
				try {
					startActivity(search);
				} catch (ActivityNotFoundException e) {
					// No browser: nothing to open.
				}
			}
		}
		finish();
	}
}
