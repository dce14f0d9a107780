/*
 * Starts Flurry analytics once per process, when the Application is created, with the key in
 * flurrykey.
 */
package com.zennorex.sleep;

import android.app.Application;

import com.flurry.android.FlurryAgent;

public class MyApplication extends Application {
	private static final String flurrykey = "YOUR_FLURRY_API_KEY";

	@Override
	public void onCreate() {
		super.onCreate();
		FlurryAgent.init(this, flurrykey);
	}
}
