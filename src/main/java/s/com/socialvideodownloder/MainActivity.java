/*
 * The activity drives the browser flow: Go loads the typed text into a WebView with scripts
 * enabled, and each finished page runs code.url() in it. That script reports a playing video
 * through the activity, which it registers under the name "set". onVSI and onVSSI turn the report
 * into one URL and a title, and playVideo opens videoPlayer with them. A long press opens
 * imageview only when the hit is an image. At creation Permission checks storage, and its
 * runnable, which makes the SocialDownloder folder, runs either at once or after
 * onRequestPermissionsResult sees a grant.
 */
package s.com.socialvideodownloder;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.ArrayList;

import s.com.socialvideodownloder.Utils.Permission;
import s.com.socialvideodownloder.web.code;

/**
 * The browser screen: opens a typed link, sends the video that a page plays to videoPlayer and a
 * long-pressed image to imageview. It is also the "set" interface that the script of code.url()
 * calls.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Ids of the downloads that the screens start.
     */
    public static ArrayList<Long> downloadid = new ArrayList<>();
    /**
     * Request code that ties onRequestPermissionsResult to this screen's storage request; results
     * carrying any other code are ignored.
     */
    static final int STORAGE_REQUEST = 1;
    WebView webView;
    EditText link;
    Permission permission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        link = findViewById(R.id.link);
        webView = findViewById(R.id.webView);
        // Scripts must be on and the "set" interface added before any page loads, or the injected
        // script could not call back; only methods marked @JavascriptInterface are reachable from
        // the page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "set");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs again after every finished page, including redirects, so each new page gets
                // the script.
                view.loadUrl(code.url());
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                // IMAGE_TYPE is a bare image and SRC_IMAGE_ANCHOR_TYPE an image inside a link;
                // both carry the image URL in getExtra. Returning false leaves any other long
                // press, such as a plain link, to the WebView.
                if (result.getType() != WebView.HitTestResult.IMAGE_TYPE
                        && result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    return false;
                }
                Intent intent = new Intent(MainActivity.this, imageview.class);
                intent.putExtra("src", result.getExtra());
                // The page title becomes the saved file's name; the tests turn "Cat" and a ".jpg"
                // URL into "Cat.jpg".
                intent.putExtra("edimage", webView.getTitle());
                startActivity(intent);
                return true;
            }
        });

        findViewById(R.id.go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is loaded exactly as typed; no scheme is added.
                webView.loadUrl(link.getText().toString());
            }
        });

        // The screens save their files in this folder.
        permission = new Permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
            @Override
            public void run() {
                new File(Environment.getExternalStorageDirectory(), "SocialDownloder").mkdirs();
            }
        }, STORAGE_REQUEST);
        // With storage already held, the folder is made at once and no request is shown; otherwise
        // the answer arrives in onRequestPermissionsResult.
        permission.check(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != STORAGE_REQUEST) {
            return;
        }
        // An empty result array, which Android gives when the request is cancelled, counts as a
        // denial; only the first entry is read because one permission is asked for.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permission.grantedPermission(this);
        } else {
            permission.notgrantedPermission(this);
        }
    }

    /** Called by the script with the src of the video that started playing. */
    @JavascriptInterface
    public void onVSI(String url, String title, String pageUrl) {
        playVideo(url, title);
    }

    /** Called by the script with the JSON list of the playing video's source URLs. */
    @JavascriptInterface
    public void onVSSI(String urls, String title, String pageUrl) throws JSONException {
        // Bad JSON throws back to the script bridge. An empty list opens nothing; for
        // ["…/b.webm","…/b.mp4"] only b.webm is played.
        JSONArray list = new JSONArray(urls);
        if (list.length() > 0) {
            playVideo(list.getString(0), title);
        }
    }

    /**
     * videoPlayer reads "vid" as the stream and "edtext" as the file name; the tests turn "My
     * clip" into "My clip.mp4".
     */
    private void playVideo(String url, String title) {
        Intent intent = new Intent(this, videoPlayer.class);
        intent.putExtra("vid", url);
        intent.putExtra("edtext", title);
        startActivity(intent);
    }
}
