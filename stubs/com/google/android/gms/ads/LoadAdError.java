// Stand-in for Google Mobile Ads (not served here): an ad service that serves no ad.
package com.google.android.gms.ads;

public class LoadAdError {
    @Override
    public String toString() {
        return "LoadAdError: no fill";
    }
}
