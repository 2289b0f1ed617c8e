package com.ixsavo.photo.frame.formickey;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads an interstitial ad for the activity and shows it on request, loading the next one after.
 */
public class InterstitialAdManager {

	private InterstitialAd interstitial;

	/**
	 * The first ad starts loading at once, so one can be ready by the first showAd.
	 */
	public InterstitialAdManager(Activity activity) {
		interstitial = new InterstitialAd(activity);
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	public void showAd() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
		// The next ad is requested whether or not one was shown, so a later call can find one
		// loaded.
		interstitial.loadAd(new AdRequest.Builder().build());
	}
}
