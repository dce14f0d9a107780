// Stand-in for Google Mobile Ads' InterstitialAd: keeps its unit id and listener. No ad service
// is reached, so no ad ever loads: isLoaded() stays false and no callback comes.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
	private String mAdUnitId;
	private AdListener mAdListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		Log.i("InterstitialAd", "interstitial " + mAdUnitId + " requested; the stand-in has no ad");
	}

	public boolean isLoaded() {
		return false;
	}

	/**
	 * Empty; the real one displays a loaded ad.
	 */
	public void show() {
	}
}
