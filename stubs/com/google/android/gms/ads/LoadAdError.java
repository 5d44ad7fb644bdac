// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK, not served here):
// the stand-in ads never fail to load, so none is ever made.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
