/*
 * Stand-in for the ad service (not served by the registries here): it serves no ad by itself and
 * uses no network. A request is answered only with what a test handed to AdRequest.respond.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Queue;

public class AdRequest {
	public static final int ERROR_CODE_NO_FILL = 3;

	/** What the next requests get, in order: an Integer fails with that code, an ad loads. */
	private static final Queue<Object> responses = new ArrayDeque<Object>();

	public static void respond(Object response) {
		responses.add(response);
	}

	public static void clearResponses() {
		responses.clear();
	}

	/** Hands the next response, if any, to the callback on the main thread, as a server would. */
	void answer(final Callback callback) {
		final Object response = responses.poll();
		if (response == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResponse(response);
			}
		});
	}

	/** The code a request fails with: the one handed over, or no fill for an answer it can't use. */
	static int failureCode(Object response) {
		return response instanceof Integer ? (Integer) response : ERROR_CODE_NO_FILL;
	}

	interface Callback {
		void onResponse(Object response);
	}

	public static class Builder {
		/**
		 * Builds a request with no options, unlike the real builder, which also carries keywords
		 * and test devices.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
