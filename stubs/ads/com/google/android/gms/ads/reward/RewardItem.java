// Stand-in for the Google Mobile Ads SDK (not served by any registry here): only what the app calls.
package com.google.android.gms.ads.reward;

/** What a watched video rewards; no video is ever shown here, so none is given. */
public interface RewardItem {
}
