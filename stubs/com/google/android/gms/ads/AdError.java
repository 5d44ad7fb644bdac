// Stand-in for com.google.android.gms.ads.AdError (Google Mobile Ads SDK, not served here): the
// stand-in ads never fail, so no error is ever made.
package com.google.android.gms.ads;

public class AdError {
}
