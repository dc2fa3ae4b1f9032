package s.com.socialvideodownloder.Utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Hands a file to Android's DownloadManager.
 */
public class downloaderFile {

    /**
     * Enqueues url to be saved at path, with the download's notification shown or hidden, and
     * returns the download id.
     */
    public static long notificationDownloader(Context context, String url, String path, boolean showNotification) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // path names the file itself, not its folder. DownloadManager accepts only file URIs on
        // external storage.
        request.setDestinationUri(Uri.fromFile(new File(path)));
        // VISIBLE_NOTIFY_COMPLETED keeps the notification up after the download ends.
        request.setNotificationVisibility(showNotification
                ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                : DownloadManager.Request.VISIBILITY_HIDDEN);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Callers keep this id, as in MainActivity.downloadid.
        return manager.enqueue(request);
    }
}
