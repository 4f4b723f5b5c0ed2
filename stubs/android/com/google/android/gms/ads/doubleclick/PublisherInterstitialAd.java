// Stand-in for the ad service's publisher interstitial (stubs/, no ads here): only declared, never used.
package com.google.android.gms.ads.doubleclick;

public class PublisherInterstitialAd {
}
