/*
 * Shows a splash layout and requests an interstitial ad at once. After SPLASH_DISPLAY_LENGHT
 * milliseconds it shows the ad if it has loaded, otherwise it goes straight to MainActivity.
 * Closing the ad also leads to MainActivity, while a failed load immediately requests another ad.
 * showMainApp finishes the splash activity, so Back does not return to it.
 */
package com.zennorex.sleep;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashScreen extends Activity {
	/**
	 * Delay in milliseconds between creation and the show-or-continue decision.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 1500;
	private InterstitialAd interstitialAd;
	private static final String interstitialKey = "ca-app-pub-0";

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splashscreen);
		// The ad must be requested before the delayed check, so that it has the full 1500 ms to
		// load.
		initInterstitialAds();
		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showInterstitialAd();
			}
		}, SPLASH_DISPLAY_LENGHT);
	}

	private void requestAds() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	private void initInterstitialAds() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(interstitialKey);
		interstitialAd.setAdListener(new AdIDListener(this) {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				Log.e("interstitialAd", "onAdLoaded");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// Each failure requests again right away, so loading keeps retrying for as long as
				// the listener lives.
				requestAds();
				Log.e("interstitialAd", "onAdFailedToLoad");
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				Log.e("interstitialAd", "onAdOpened");
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				requestAds();
				Log.e("interstitialAd", "onAdClosed");
				// When the ad was shown, this is the only path on to MainActivity.
				showMainApp();
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				Log.e("interstitialAd", "onAdLeftApplication");
			}
		});
		requestAds();
	}

	private void showInterstitialAd() {
		// isLoaded is false both while a request is pending and after it fails, so either case
		// skips the ad.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			Log.e("interstitialAd",
					"Interstitial ad was not ready to be shown.");
			showMainApp();
		}
	}

	private void showMainApp() {
		Intent mainIntent = new Intent(SplashScreen.this, MainActivity.class);
		SplashScreen.this.startActivity(mainIntent);
		SplashScreen.this.finish();
	}
}
