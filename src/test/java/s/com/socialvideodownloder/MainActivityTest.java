/*
 * Robolectric tests of MainActivity: loading the typed link and injecting the script, the "set"
 * callbacks and the long press that open the other screens, and the storage request with its
 * folder in each outcome. It also checks that Permission asks for every missing permission at
 * once.
 */
package s.com.socialvideodownloder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import s.com.socialvideodownloder.Utils.Permission;
import s.com.socialvideodownloder.web.code;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Robolectric resets its external storage for each test, so the folder is absent until a grant
     * makes it.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "SocialDownloder");
    private MainActivity activity;
    private WebView webView;

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.webView);
        // Drops the permission request, which is started as an activity.
        shadowOf(activity).clearNextStartedActivities();
    }

    /**
     * The two screens use different extra keys: videoPlayer uses vid and edtext, imageview uses
     * src and edimage. getNextStartedActivity consumes the intent, so successive calls check
     * launches in order.
     */
    private void assertStarted(Class<?> screen, String url, String title) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra(screen == videoPlayer.class ? "vid" : "src"));
        assertEquals(title, intent.getStringExtra(screen == videoPlayer.class ? "edtext" : "edimage"));
    }

    @Test
    public void goLoadsTheTypedLinkAndAFinishedPageGetsTheScript() {
        start();
        ((EditText) activity.findViewById(R.id.link)).setText("https://example.com/watch");
        activity.findViewById(R.id.go).performClick();
        assertEquals("https://example.com/watch", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // Robolectric runs no pages, so the finished-page event is fired through the registered
        // client by hand.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://example.com/watch");
        assertEquals(code.url(), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void theSetInterfaceOpensThePlayingVideo() throws Exception {
        start();
        // The object registered as "set" is the activity itself, so its methods are called
        // directly here.
        MainActivity set = (MainActivity) shadowOf(webView).getJavascriptInterface("set");
        set.onVSI("https://cdn.example.com/a.mp4", "Cats", "https://example.com/watch");
        assertStarted(videoPlayer.class, "https://cdn.example.com/a.mp4", "Cats");
        // Of the two listed sources, only the first, the webm, is opened.
        set.onVSSI("[\"https://cdn.example.com/b.webm\",\"https://cdn.example.com/b.mp4\"]", "Dogs", "https://example.com/w");
        assertStarted(videoPlayer.class, "https://cdn.example.com/b.webm", "Dogs");
    }

    @Test
    public void longPressOnAnImageOpensItAndElsewhereNothing() {
        start();
        webView.loadUrl("https://example.com/gallery");
        // WebView hands a long press to its engine, which calls the listener; Robolectric has no engine.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "https://example.com/cat.png"));
        // A long press on an image is handled and returns true.
        assertTrue(shadowOf(webView).getOnLongClickListener().onLongClick(webView));
        assertStarted(imageview.class, "https://example.com/cat.png", webView.getTitle());

        // SRC_ANCHOR_TYPE is a plain link with no image, so the long press is declined and nothing
        // starts.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.com/next"));
        assertFalse(shadowOf(webView).getOnLongClickListener().onLongClick(webView));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void asksForStorageAndMakesTheFolderOnceGranted() {
        start();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Denial shows a toast and makes no folder; the same request is then answered with a
        // grant, which makes it.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(folder.exists());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The app was not allowed"));

        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(folder.isDirectory());
        assertEquals("The Application has been granted Successful.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withStorageHeldTheFolderIsMadeAtOnce() {
        // The permission is held before creation, so check runs the runnable at once and asks for
        // nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(folder.isDirectory());
    }

    @Test
    public void checkAsksForEveryMissingPermission() {
        start();
        String[] both = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Request code 7 is arbitrary, and the null runnable is never run because nothing is
        // granted; both permissions are missing, so both are asked for in their given order.
        new Permission(both, null, 7).check(activity);
        assertArrayEquals(both, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
