/*
 * Logs each ad lifecycle callback from the Google Mobile Ads SDK, gated on isDebug. AdIDManager
 * attaches one to every banner it builds. SplashScreen subclasses it to add its own retry and
 * navigation steps.
 */
package com.zennorex.sleep;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class AdIDListener extends AdListener {
	private Context mContext;
	/**
	 * Private, starts true and is never reassigned here, so every callback logs at error level
	 * under the tag "Find it".
	 */
	private boolean isDebug = true;

	public AdIDListener(Context c) {
		mContext = c;
	}

	@Override
	public void onAdLoaded() {
		if (isDebug)
			Log.e("Find it", "onAdLoaded()");
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// An error code outside the four matched cases leaves the message empty, so the log reads
		// "onAdFailedToLoad()".
		String message = "";
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			message = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			message = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			message = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			message = "No fill";
			break;
		}
		if (isDebug)
			Log.e("Find it", String.format("onAdFailedToLoad(%s)", message));
	}

	@Override
	public void onAdOpened() {
		if (isDebug)
			Log.e("Find it", "onAdOpened");
	}

	@Override
	public void onAdClosed() {
		if (isDebug)
			Log.e("Find it", "onAdClosed");
	}

	@Override
	public void onAdLeftApplication() {
		if (isDebug)
			Log.e("Find it", "onAdLeftApplication");
	}
}
