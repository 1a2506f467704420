// Stand-in for the ad library's interstitial, with no network and no ad content: loadAd makes it
// loaded at once, and show() puts up a one-word Toast as the placeholder, after which it is no
// longer loaded until the next loadAd.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.Toast;

public class PublisherInterstitialAd {

	private final Context	context;
	private boolean			loaded;

	public PublisherInterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(PublisherAdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			Toast.makeText(context, "Ad", Toast.LENGTH_SHORT).show();
		}
	}
}
