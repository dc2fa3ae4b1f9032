/*
 * Robolectric tests of the image screen. They serve a real PNG from a local HTTP server to check
 * the preview and the banner. They also check the toast and the return to MainActivity when no src
 * is given, and the DownloadManager request that the download button builds from src and edimage.
 */
package s.com.socialvideodownloder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageviewTest {

    /**
     * setup() runs create, start and resume. A null src leaves the extra out entirely, so the
     * screen sees a missing key rather than an empty string.
     */
    private imageview start(String src) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), imageview.class).putExtra("edimage", "Cat");
        if (src != null) {
            intent.putExtra("src", src);
        }
        return Robolectric.buildActivity(imageview.class, intent).setup().get();
    }

    @Test
    public void previewsTheImageWithPicassoAndShowsTheBanner() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8×6 image, so a width of 8 proves that the bitmap came from the server and not from a
        // placeholder.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, which is read back in the URL below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cat.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        imageview activity = start("http://127.0.0.1:" + server.getAddress().getPort() + "/cat.png");
        ImageView image = activity.findViewById(R.id.imagetoshow);
        // Picasso's dispatcher waits on the clock that Robolectric moves.
        for (int i = 0; i < 500 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            // The real sleep gives the network thread time; the loop gives up after 500 rounds,
            // about five seconds of wall time.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        server.stop(0);
        assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertTrue(((LinearLayout) activity.findViewById(R.id.unitads)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void withoutSrcSaysNothingToShowAndAnyMenuItemGoesToMainActivity() {
        imageview activity = start(null);
        assertEquals("ops. nothing to show here!", ShadowToast.getTextOfLatestToast());
        // 12345 is an arbitrary id, showing that any menu item leads back to MainActivity and
        // finishes the screen.
        activity.onOptionsItemSelected(new RoboMenuItem(12345));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadsTheImageNamedAfterEdimageWithTheUrlsExtension() {
        // The query and fragment are dropped and ".jpg" is appended to "Cat"; a path with no
        // extension leaves the name as "Cat". Nothing listens on port 1, so the preview fails but
        // the download is still queued.
        String[][] cases = {{"http://127.0.0.1:1/img/cat.jpg?w=600#top", "Cat.jpg"}, {"http://127.0.0.1:1/img/photo", "Cat"}};
        for (String[] srcAndName : cases) {
            imageview activity = start(srcAndName[0]);
            activity.findViewById(R.id.imagedd).performClick();
            // downloadid is static and shared by every screen, so the newest entry is the last
            // one.
            long id = MainActivity.downloadid.get(MainActivity.downloadid.size() - 1);
            DownloadManager manager = activity.getSystemService(DownloadManager.class);
            ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
            assertEquals(srcAndName[0], request.getUri().toString());
            assertEquals(Environment.getExternalStorageDirectory() + "/SocialDownloder/" + srcAndName[1], request.getDestination().getPath());
            // No notificationdownloader preference is stored here, and the download then shows its
            // notification.
            assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.getNotificationVisibility());
        }
    }
}
