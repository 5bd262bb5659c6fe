/*
 * Shows an exit confirmation dialog that cannot be dismissed from outside, with a native ad below
 * it. onCreate sizes the window, wires the yes and no buttons to onClick, and calls loadAds.
 * loadAds builds an AdLoader whose callbacks inflate a layout, fill it through
 * populateAppInstallAd or populateContentAd, and swap it into adContainer. On load failure the
 * AdListener steps adFailCount through alternating content and app-install requests, then hands
 * off to loadBannerAd, whose own failures count on to 5 before the counter resets and app-install
 * ads are tried again. Pressing yes returns RESULT_OK to the caller.
 */
package com.melvetia.dancingtalkingelephants;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class ExitAd extends Activity implements View.OnClickListener {
	TextView yesButton, noButton;
	FrameLayout adContainer;
	Resources resources;
	/**
	 * Shared by loadAds and loadBannerAd, its value picks the next ad format: 0 to 4 during native
	 * retries, then 4 to 5 during banner retries.
	 */
	int adFailCount = 0;
	/**
	 * Always the most recently built loader, so onAdClosed reloads from the latest one.
	 */
	AdLoader adLoader;
	/**
	 * Only the value 0 applies the fixed text colors in both populate methods.
	 */
	int adColorMode = 0;

	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because a window feature cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_ad);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Keeps touches outside the dialog from closing it; the method exists only from API
			// 11, hence the version check.
			setFinishOnTouchOutside(false);
		}

		yesButton = (TextView) findViewById(R.id.yes);
		noButton = (TextView) findViewById(R.id.no);
		View title = findViewById(R.id.title);
		Animation animation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fade_in);
		title.startAnimation(animation);
		resources = getResources();
		double screenwidth = this.getResources().getDisplayMetrics().widthPixels;
		// The width is 98 percent of the screen, truncated to int: a 1080 px wide screen gives
		// 1058. The height wraps the content.
		getWindow().setLayout((int) (screenwidth * 0.98), LayoutParams.WRAP_CONTENT);

		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
		// The buttons slide in over 3 seconds only when a network is active or connecting; offline
		// they appear at once.
		if (isNetworkAvailable()) {
			Animation slideRight = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.slide_in_right);
			slideRight.setDuration(3000);
			noButton.startAnimation(slideRight);

			Animation slideLeft = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.slide_in_left);
			slideLeft.setDuration(3000);
			yesButton.startAnimation(slideLeft);
		}
		adContainer = (FrameLayout) findViewById(R.id.fl_adplaceholder);
		// The first request asks for app-install ads only; content ads are tried only after a
		// failure.
		loadAds(true, false);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	@SuppressWarnings("deprecation")
	protected void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	/**
	 * Consumes every key press, including back, so the dialog closes only through the yes or no
	 * buttons.
	 */
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		return true;
	}

	/**
	 * Yes hands the launching intent back with RESULT_OK; no finishes with the default result,
	 * which Android reports as RESULT_CANCELED.
	 */
	public void onClick(View v) {

		if (v == yesButton) {
			setResult(RESULT_OK, getIntent());
			finish();
		} else if (v == noButton) {
			finish();
		}

	}

	@SuppressWarnings("deprecation")
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Registers each asset view with the ad view and fills it from the ad; setNativeAd comes last,
	 * after every asset view is registered and filled.
	 */
	private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd,
			NativeAppInstallAdView adView) {

		adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
		adView.setBodyView(adView.findViewById(R.id.appinstall_body));
		adView.setCallToActionView(adView
				.findViewById(R.id.appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
		adView.setPriceView(adView.findViewById(R.id.appinstall_price));
		adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
		adView.setStoreView(adView.findViewById(R.id.appinstall_store));

		((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd
				.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
		((Button) adView.getCallToActionView()).setText(nativeAppInstallAd
				.getCallToAction());
		// Any exception while setting the icon is swallowed, and the icon view keeps its inflated
		// content.
		try {
			((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd
					.getIcon().getDrawable());
		} catch (Exception e) {
		}
		// Mode 0 recolors the text and gives the button the primary-color background; price and
		// store are recolored only when present, since their views are hidden otherwise.
		if (adColorMode == 0) {
			((TextView) adView.getHeadlineView()).setTextColor(Color
					.parseColor("#623a05"));
			((TextView) adView.getBodyView()).setTextColor(Color
					.parseColor("#3F2217"));
			((Button) adView.getCallToActionView())
					.setTextColor(Color.WHITE);
			((Button) adView.getCallToActionView())
					.setBackgroundResource(R.drawable.button_shape_primary_color);

			if (nativeAppInstallAd.getPrice() != null)
				((TextView) adView.getPriceView()).setTextColor(Color
						.parseColor("#3F2217"));
			if (nativeAppInstallAd.getStore() != null)
				((TextView) adView.getStoreView()).setTextColor(Color
						.parseColor("#3F2217"));
		}

		MediaView mediaView = (MediaView) adView
				.findViewById(R.id.appinstall_media);
		ImageView mainImageView = (ImageView) adView
				.findViewById(R.id.appinstall_image);

		// Video ads use the MediaView and hide the still image. Otherwise the first image, if any, is
		// shown and the MediaView is hidden, so only one fills the slot.
		if (nativeAppInstallAd.getVideoController().hasVideoContent()) {
			adView.setMediaView(mediaView);
			mainImageView.setVisibility(View.GONE);
		} else {
			adView.setImageView(mainImageView);
			mediaView.setVisibility(View.GONE);

			if (nativeAppInstallAd.getImages().size() > 0)
				mainImageView.setImageDrawable(nativeAppInstallAd.getImages().get(0)
						.getDrawable());
		}
		// A missing price, store or rating uses INVISIBLE rather than GONE, so the view keeps its
		// space and the layout does not shift between ads.
		if (nativeAppInstallAd.getPrice() == null) {
			adView.getPriceView().setVisibility(View.INVISIBLE);
		} else {
			adView.getPriceView().setVisibility(View.VISIBLE);
			((TextView) adView.getPriceView()).setText(nativeAppInstallAd
					.getPrice());
		}

		if (nativeAppInstallAd.getStore() == null) {
			adView.getStoreView().setVisibility(View.INVISIBLE);
		} else {
			adView.getStoreView().setVisibility(View.VISIBLE);
			((TextView) adView.getStoreView()).setText(nativeAppInstallAd
					.getStore());
		}

		if (nativeAppInstallAd.getStarRating() == null) {
			adView.getStarRatingView().setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) adView.getStarRatingView())
					.setRating(nativeAppInstallAd.getStarRating().floatValue());
			adView.getStarRatingView().setVisibility(View.VISIBLE);
		}

		adView.setNativeAd(nativeAppInstallAd);
	}

	/**
	 * Follows the same steps as populateAppInstallAd for content ads: register the views, fill the
	 * text, recolor in mode 0, show the first image if there is one, and hide the logo when the ad
	 * has none.
	 */
	private void populateContentAd(NativeContentAd nativeContentAd,
			NativeContentAdView adView) {
		adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
		adView.setImageView(adView.findViewById(R.id.contentad_image));
		adView.setBodyView(adView.findViewById(R.id.contentad_body));
		adView.setCallToActionView(adView
				.findViewById(R.id.contentad_call_to_action));
		adView.setLogoView(adView.findViewById(R.id.contentad_logo));
		adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
		((TextView) adView.getHeadlineView()).setText(nativeContentAd
				.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
		((TextView) adView.getCallToActionView()).setText(nativeContentAd
				.getCallToAction());
		((TextView) adView.getAdvertiserView()).setText(nativeContentAd
				.getAdvertiser());
		if (adColorMode == 0) {
			((TextView) adView.getHeadlineView()).setTextColor(Color
					.parseColor("#623a05"));
			((TextView) adView.getBodyView()).setTextColor(Color
					.parseColor("#3F2217"));
			((TextView) adView.getAdvertiserView()).setTextColor(Color
					.parseColor("#3F2217"));
			((TextView) adView.getCallToActionView()).setTextColor(Color
					.parseColor("#3F2217"));
		}
		// Only the first image is shown; an empty list leaves the image view as inflated.
		List<NativeAd.Image> images = nativeContentAd.getImages();
		if (images.size() > 0) {
			((ImageView) adView.getImageView()).setImageDrawable(images.get(0)
					.getDrawable());
		}

		NativeAd.Image logoImage = nativeContentAd.getLogo();
		if (logoImage == null) {
			adView.getLogoView().setVisibility(View.INVISIBLE);
		} else {
			((ImageView) adView.getLogoView()).setImageDrawable(logoImage
					.getDrawable());
			adView.getLogoView().setVisibility(View.VISIBLE);
		}

		adView.setNativeAd(nativeContentAd);

	}

	/**
	 * Each call builds a new AdLoader for the requested formats and starts one request. The
	 * failure listener calls loadAds again, so retries chain through fresh loaders.
	 */
	private void loadAds(boolean appInstallAds, boolean contentAds) {
		AdLoader.Builder builder = new AdLoader.Builder(this,
				"ca-app-pub-0000000000000000/0000000000");
		if (appInstallAds) {
			builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
				@Override
				public void onAppInstallAdLoaded(
						NativeAppInstallAd appInstallAd) {
					// Inflated without a parent and added after the container is cleared, so each
					// loaded ad replaces the previous one.
					NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
							.inflate(R.layout.ad_app_install_ex, null);
					populateAppInstallAd(appInstallAd, adView);
					adContainer.removeAllViews();
					adContainer.addView(adView);

				}
			});
		}
		if (contentAds) {
			builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {

				@Override
				public void onContentAdLoaded(NativeContentAd ad) {
					// Looks up the same placeholder view that adContainer holds, by id.
					FrameLayout frameLayout = (FrameLayout) ExitAd.this
							.findViewById(R.id.fl_adplaceholder);
					NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
							.inflate(R.layout.ad_content_ex, null);
					populateContentAd(ad, adView);
					frameLayout.removeAllViews();
					frameLayout.addView(adView);
				}
			});
		}
		// This one listener serves every format the builder was given.
		adLoader = builder.withAdListener(new AdListener() {

			public void onAdLoaded() {
				super.onAdLoaded();
				// Shows the container again after a failure has hidden it.
				adContainer.setVisibility(View.VISIBLE);
			}

			public void onAdClosed() {
				super.onAdClosed();

				// Requests a new ad from the current loader once the user returns from an ad.
				adLoader.loadAd(new AdRequest.Builder().build());
			}

			public void onAdFailedToLoad(int errorCode) {
				adContainer.setVisibility(View.GONE);
				// When offline, app-install ads are retried without counting the failure.
				if (!isNetworkAvailable()) {
					loadAds(true, false);
				} else {
					// Counts 0 and 2 switch to content ads, and 1 and 3 switch back to app-install
					// ads. For example, four failures in a row try content, install, content and
					// install, leaving the count at 4. At 4 it moves to a banner without
					// incrementing.
					switch (adFailCount) {
					case 0:
					case 2:
						loadAds(false, true);
						adFailCount++;
						break;
					case 1:
					case 3:
						loadAds(true, false);
						adFailCount++;
						break;
					case 4:
						loadBannerAd();
						break;

					}

				}
			}

		}).build();
		adLoader.loadAd(new AdRequest.Builder().build());

	}

	/**
	 * The banner view used once native ads have failed four times; it is created by loadBannerAd.
	 */
	AdView bannerAdView;

	/**
	 * Inflates a banner, starts a request, and puts the banner into the placeholder only once it
	 * has loaded.
	 */
	private void loadBannerAd() {
		bannerAdView = (AdView) getLayoutInflater().inflate(
				R.layout.ad_adview, null);
		AdRequest adRequest = new AdRequest.Builder().build();
		bannerAdView.loadAd(adRequest);
		bannerAdView.setAdListener(new AdListener() {

			public void onAdClosed() {
				super.onAdClosed();
				bannerAdView.loadAd(new AdRequest.Builder().build());
			}

			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// Entering with a count of 4, the first banner failure retries and makes it 5. The
				// second failure resets it to 0 and goes back to app-install native ads, which
				// restarts the whole cycle.
				if (adFailCount == 5) {
					adFailCount = 0;
					loadAds(true, false);
				} else {
					bannerAdView.loadAd(new AdRequest.Builder().build());
					adFailCount++;
				}
			}

			public void onAdLoaded() {
				super.onAdLoaded();

				// This local shadows the adContainer field but finds the same placeholder view.
				FrameLayout adContainer = (FrameLayout) findViewById(R.id.fl_adplaceholder);
				adContainer.removeAllViews();
				adContainer.addView(bannerAdView);
				adContainer.setVisibility(View.VISIBLE);
			}

		});

	}

	/**
	 * True only when there is an active network that is connected or connecting; with no active
	 * network the result is false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		boolean isAvailable = false;
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			isAvailable = true;
		}
		return isAvailable;
	}
}
