package s.com.socialvideodownloder.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands-offs to other apps.
 */
public class allinone {

    /** Opens the stream in a video player app. */
    public static void mPlayerStream(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        context.startActivity(intent);
    }
}
