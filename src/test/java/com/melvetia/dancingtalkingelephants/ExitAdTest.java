/*
 * Tests ExitAd through Host. Back on the menu opens it; yes closes the app and no returns to the
 * game. Answers to ad requests are queued on AdRequest before back, in the order the requests will
 * be made. Each test scripts fills and NO_FILL errors, then reads which ad view landed in the
 * placeholder and how its parts were filled.
 */
package com.melvetia.dancingtalkingelephants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.game.framework.impl.Host;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExitAdTest {
	static final int NO_FILL = AdRequest.ERROR_CODE_NO_FILL;
	Host host;

	@Before
	public void start() {
		// Queued answers are static, so they are cleared before each test to keep one test's
		// leftovers out of the next.
		AdRequest.clearResponses();
		host = new Host();
	}

	/** Opens the exit dialog with these answers waiting for its ad requests. */
	View openWithAnswers(Object... answers) {
		// Answers go in before back so they are already waiting when the dialog requests an ad.
		for (Object answer : answers)
			AdRequest.respond(answer);
		host.back();
		FrameLayout slot = host.foreground().findViewById(R.id.fl_adplaceholder);
		// null when no ad view was placed in the slot.
		return slot.getChildCount() == 0 ? null : slot.getChildAt(0);
	}

	List<Animation> animations(int id) {
		View view = host.foreground().findViewById(id);
		// The animations started on the view, read from its shadow.
		return shadowOf(view).getAnimations();
	}

	String text(View view) {
		return ((TextView) view).getText().toString();
	}

	int colour(View view) {
		return ((TextView) view).getCurrentTextColor();
	}

	NativeAppInstallAd appInstallAd() {
		NativeAppInstallAd ad = new NativeAppInstallAd();
		ad.headline = "Piano";
		ad.body = "Learn to play";
		ad.callToAction = "Install";
		ad.icon = new NativeAd.Image(new ColorDrawable(Color.RED));
		ad.images.add(new NativeAd.Image(new ColorDrawable(Color.BLUE)));
		return ad;
	}

	NativeContentAd contentAd() {
		NativeContentAd ad = new NativeContentAd();
		ad.headline = "News";
		ad.body = "Today";
		ad.callToAction = "Read";
		ad.advertiser = "Paper";
		ad.images.add(new NativeAd.Image(new ColorDrawable(Color.GREEN)));
		return ad;
	}

	@Test
	public void backOnTheMenuAsksBeforeClosing() {
		openWithAnswers();
		Activity dialog = host.foreground();
		assertTrue(dialog instanceof ExitAd);
		// The dialog is widened to 98% of the screen width, truncated to whole pixels.
		assertEquals((int) (dialog.getResources().getDisplayMetrics().widthPixels * 0.98),
				dialog.getWindow().getAttributes().width);
		assertTrue(animations(R.id.title).get(0) instanceof AlphaAnimation);
		assertEquals(3000, animations(R.id.yes).get(0).getDuration());
		assertEquals(3000, animations(R.id.no).get(0).getDuration());

		// Back inside the dialog is swallowed: the same ExitAd stays in front.
		host.back();
		assertSame(dialog, host.foreground());
		host.click("no");
		// no closes the dialog and hands control back to the engine, with the screen unchanged.
		assertSame(host.engine, host.foreground());
		assertTrue(host.engine.getCurrentScreen() instanceof MainMenu);

		host.back();
		host.click("yes");
		// The engine finishes only on RESULT_OK for EXIT_REQUEST, so yes must return that; Host
		// then pops both activities and the stack is empty.
		assertTrue(host.finished());
		assertTrue(host.engine.isFinishing());
	}

	@Test
	public void anAppInstallAdShowsItsPartsAndHidesTheMissingOnes() {
		NativeAppInstallAd ad = appInstallAd();
		// With a price and a rating but no store, the price and the stars show and the store is
		// hidden.
		ad.price = "Free";
		ad.starRating = 4.5;
		NativeAppInstallAdView view = (NativeAppInstallAdView) openWithAnswers(ad);
		assertSame(ad, view.getNativeAd());
		assertEquals("Piano", text(view.getHeadlineView()));
		assertEquals(Color.parseColor("#623a05"), colour(view.getHeadlineView()));
		assertEquals("Learn to play", text(view.getBodyView()));
		assertEquals(Color.parseColor("#3F2217"), colour(view.getBodyView()));
		assertEquals("Install", text(view.getCallToActionView()));
		assertEquals(Color.WHITE, colour(view.getCallToActionView()));
		assertSame(ad.icon.getDrawable(), ((android.widget.ImageView) view.getIconView()).getDrawable());
		assertEquals(View.VISIBLE, view.getImageView().getVisibility());
		// Without a video controller, the static image shows and the media view is gone.
		assertEquals(View.GONE, view.findViewById(R.id.appinstall_media).getVisibility());
		assertEquals("Free", text(view.getPriceView()));
		assertEquals(View.INVISIBLE, view.getStoreView().getVisibility());
		assertEquals(4.5f, ((RatingBar) view.getStarRatingView()).getRating(), 0);
		host.click("no");

		ad = appInstallAd();
		ad.store = "Store";
		// A video controller built with true switches to the media view and removes the image.
		ad.videoController = new VideoController(true);
		view = (NativeAppInstallAdView) openWithAnswers(ad);
		assertEquals(View.GONE, view.findViewById(R.id.appinstall_image).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.appinstall_media).getVisibility());
		// This ad has no price or rating, so both are INVISIBLE, keeping their space, rather than
		// GONE.
		assertEquals(View.INVISIBLE, view.getPriceView().getVisibility());
		assertEquals("Store", text(view.getStoreView()));
		assertEquals(View.INVISIBLE, view.getStarRatingView().getVisibility());
		host.click("no");

		ad = appInstallAd();
		// With no images, the ad is still bound and the media view stays gone.
		ad.images.clear();
		view = (NativeAppInstallAdView) openWithAnswers(ad);
		assertSame(ad, view.getNativeAd());
		assertEquals(View.GONE, view.findViewById(R.id.appinstall_media).getVisibility());
	}

	@Test
	public void aContentAdShowsItsPartsWithoutALogo() {
		NativeContentAd ad = contentAd();
		// The first request fails, and the content ad answers the retry.
		NativeContentAdView view = (NativeContentAdView) openWithAnswers(NO_FILL, ad);
		assertSame(ad, view.getNativeAd());
		assertEquals("News", text(view.getHeadlineView()));
		assertEquals(Color.parseColor("#623a05"), colour(view.getHeadlineView()));
		assertEquals("Today", text(view.getBodyView()));
		assertEquals("Paper", text(view.getAdvertiserView()));
		assertEquals(Color.parseColor("#3F2217"), colour(view.getAdvertiserView()));
		assertEquals("Read", text(view.getCallToActionView()));
		assertSame(ad.images.get(0).getDrawable(),
				((android.widget.ImageView) view.getImageView()).getDrawable());
		// The ad has no logo, so its view is hidden but keeps its space.
		assertEquals(View.INVISIBLE, view.getLogoView().getVisibility());
	}

	@Test
	public void failuresRetryInTurnThenTheBannerThenAppInstallAgain() {
		// After k failures the next answer is, in turn, a content ad, an app install ad, a content
		// ad, an app install ad and then a banner: k = 3 means three NO_FILL answers followed by a
		// content ad.
		Object[] next = { contentAd(), appInstallAd(), contentAd(), appInstallAd(), "banner" };
		Class<?>[] shown = { NativeContentAdView.class, NativeAppInstallAdView.class,
				NativeContentAdView.class, NativeAppInstallAdView.class, AdView.class };
		for (int failures = 1; failures <= 5; failures++) {
			Object[] answers = new Object[failures + 1];
			Arrays.fill(answers, NO_FILL);
			answers[failures] = next[failures - 1];
			assertTrue(shown[failures - 1].isInstance(openWithAnswers(answers)));
			host.click("no");
		}
		// One failure followed by an app install ad shows nothing, and the slot stays empty.
		assertNull(openWithAnswers(NO_FILL, appInstallAd()));
		host.click("no");
		// Seven failures in a row still end in an app install ad being shown.
		assertTrue(openWithAnswers(NO_FILL, NO_FILL, NO_FILL, NO_FILL, NO_FILL, NO_FILL, NO_FILL,
				appInstallAd()) instanceof NativeAppInstallAdView);
		host.click("no");

		ConnectivityManager network = (ConnectivityManager) host.engine
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the dialog still shows the ad but starts no animation on yes,
		// and it stays open.
		shadowOf(network).setActiveNetworkInfo(null);
		assertTrue(openWithAnswers(NO_FILL, appInstallAd()) instanceof NativeAppInstallAdView);
		assertTrue(animations(R.id.yes).isEmpty());
		assertFalse(host.foreground().isFinishing());
	}
}
