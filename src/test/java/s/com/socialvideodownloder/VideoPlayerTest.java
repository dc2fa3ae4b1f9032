/*
 * Robolectric tests of the video screen. One checks the progress dialog, the stream and controls,
 * the banner, and the up button. The other checks that downloading waits for a loaded interstitial
 * to close, runs at once when none is loaded, and builds its DownloadManager request from vid and
 * edtext.
 */
package s.com.socialvideodownloder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * The query and fragment check that the ".mp4" extension is taken from the path alone.
     */
    static final String VIDEO = "http://example.com/media/clip.mp4?token=abc#t=5";

    private videoPlayer start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), videoPlayer.class)
                .putExtra("vid", VIDEO).putExtra("edtext", "My clip");
        return Robolectric.buildActivity(videoPlayer.class, intent).setup().get();
    }

    @Test
    public void playsTheVideoWithControlsAndGoesUpToMainActivity() {
        videoPlayer activity = start();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        VideoView videoView = activity.findViewById(R.id.videoView);
        assertEquals(VIDEO, shadowOf(videoView).getVideoURIString());
        // Reflection is used because VideoView has no public getter for its MediaController.
        assertNotNull(ReflectionHelpers.getField(videoView, "mMediaController"));
        assertTrue(((LinearLayout) activity.findViewById(R.id.unitads)).getChildAt(0) instanceof AdView);

        // The home (up) item is handled, opens MainActivity and finishes the screen.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadsAfterTheLoadedAdClosesAndAtOnceWithoutAd() {
        // Stored as false before the screen starts, so both downloads below are queued with a
        // hidden notification.
        RuntimeEnvironment.getApplication().getSharedPreferences("socialvideodownloder", 0).edit()
                .putBoolean("notificationdownloader", false).commit();
        // downloadid is static, so it is cleared to make the counts below start at zero.
        MainActivity.downloadid.clear();
        videoPlayer activity = start();
        // mInterstitialAd is static; setup() idles the main looper, which has already marked the
        // requested ad as loaded.
        assertTrue(videoPlayer.mInterstitialAd.isLoaded());
        activity.findViewById(R.id.imagedd).performClick();
        // The ad was shown and closed, which started the download; the next ad is not in yet.
        assertFalse(videoPlayer.mInterstitialAd.isLoaded());
        assertEquals(1, MainActivity.downloadid.size());
        // With no ad loaded, the second click downloads at once.
        activity.findViewById(R.id.imagedd).performClick();
        assertEquals(2, MainActivity.downloadid.size());

        ShadowDownloadManager manager = shadowOf(activity.getSystemService(DownloadManager.class));
        // Both requests, with and without the ad, must be identical.
        for (long id : MainActivity.downloadid) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(id));
            assertEquals(VIDEO, request.getUri().toString());
            assertEquals(Environment.getExternalStorageDirectory() + "/SocialDownloder/My clip.mp4", request.getDestination().getPath());
            assertEquals(DownloadManager.Request.VISIBILITY_HIDDEN, request.getNotificationVisibility());
        }
    }
}
