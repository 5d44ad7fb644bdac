// Stand-in for com.google.ads.consent.DebugGeography (Google consent SDK, not served here): the
// stand-in location is always the EEA, so the setting changes nothing.
package com.google.ads.consent;

public enum DebugGeography {
    DEBUG_GEOGRAPHY_EEA
}
