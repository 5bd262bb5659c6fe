/*
 * Stand-in for the ad service (not served by the registries here): it serves no ad by itself and
 * uses no network. A request is answered only with what a test handed to AdRequest.respond.
 */
package com.google.android.gms.ads;

public class VideoController {
	private final boolean videoContent;

	public VideoController(boolean videoContent) {
		this.videoContent = videoContent;
	}

	public boolean hasVideoContent() {
		return videoContent;
	}
}
