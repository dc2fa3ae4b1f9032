package com.google.android.gms.ads;

/** Stand-in for the ad service's listener: override the events you need. */
public abstract class AdListener {

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
