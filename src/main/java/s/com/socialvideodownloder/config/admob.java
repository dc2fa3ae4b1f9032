package s.com.socialvideodownloder.config;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The app's ad units (the ad service's test units until real ones are set) and its banner.
 */
public class admob {
    public static String interstitial = "ca-app-pub-3940256099942544/1033173712";
    static String banner = "ca-app-pub-3940256099942544/6300978111";

    /** Puts a banner into the layout and asks for its ad. */
    public static void admobBannerCall(Activity activity, LinearLayout layout) {
        // The ad service requires the size and unit id to be set before loadAd. The view is added
        // before any ad arrives.
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(banner);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
