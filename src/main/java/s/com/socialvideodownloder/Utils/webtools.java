package s.com.socialvideodownloder.Utils;

import android.net.Uri;

/**
 * Helpers for the URLs the app saves.
 */
public class webtools {

    /**
     * The extension of the URL's file name with its dot (".mp4"), its query and fragment left out,
     * or "" where the name has none.
     */
    public static String getExtensionFromUrl(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
