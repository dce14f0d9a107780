// Stand-in for Google Mobile Ads' banner view: an empty view that keeps its unit id, size and
// listener until destroy. No ad service is reached, so no ad ever fills it and no callback comes.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private String mAdUnitId;
	private AdSize mAdSize;
	private AdListener mAdListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		Log.i("AdView", "banner " + mAdUnitId + " requested; the stand-in has no ad to fill it");
	}

	public void destroy() {
		mAdListener = null;
	}
}
