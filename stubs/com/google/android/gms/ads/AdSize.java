package com.google.android.gms.ads;

/** Stand-in for the ad service's banner size; only the height, in dp, is used here. */
public class AdSize {
    public static final AdSize BANNER = new AdSize(50);

    /**
     * There is no width here, unlike the real 320 by 50 banner.
     */
    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
