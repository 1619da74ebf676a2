// Stand-in for Google Mobile Ads 19.7's formats.UnifiedNativeAd (never loaded: no fill).
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
