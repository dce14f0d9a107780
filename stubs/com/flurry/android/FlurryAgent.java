// Stand-in for Flurry's analytics agent (a remote analytics service): it keeps the key and
// whether a session is open, and logs each call; it sends nothing.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";
	private static String sApiKey;
	private static long sContinueSessionMillis;
	private static boolean sSessionOpen;

	private FlurryAgent() {
	}

	public static void init(Context context, String apiKey) {
		sApiKey = apiKey;
		Log.i(TAG, "init " + apiKey);
	}

	public static void setContinueSessionMillis(long millis) {
		sContinueSessionMillis = millis;
	}

	public static void onStartSession(Context context) {
		sSessionOpen = true;
		Log.i(TAG, "session started for " + sApiKey + ", continues " + sContinueSessionMillis + " ms");
	}

	public static void onEndSession(Context context) {
		sSessionOpen = false;
		Log.i(TAG, "session ended for " + sApiKey);
	}
}
