/*
 * Streams the video passed in the "vid" extra in a VideoView and lets the user download it to
 * external storage, with an interstitial ad around the download. onCreate shows a buffering dialog
 * and starts playback through PlayVideo(), whose prepared listener dismisses the dialog and starts
 * the video. It then shows the interstitial if it is already loaded. The flagdownload field, set
 * by the download button, makes the ad's close handler start the download; without it a close only
 * clears disableEvent. When no ad is loaded, the button downloads at once, naming the file from
 * the "edtext" extra and the video URL.
 */
package s.com.socialvideodownloder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import s.com.socialvideodownloder.Utils.allinone;
import s.com.socialvideodownloder.Utils.downloaderFile;
import s.com.socialvideodownloder.Utils.webtools;
import s.com.socialvideodownloder.config.admob;

public class videoPlayer extends AppCompatActivity {
    VideoView videoView;
    private String videoPath = "";
    SharedPreferences preferences;
    ImageView downloadButton, share;
    /**
     * Static and used by both the prepared listener and the error path, which each dismiss it; it
     * is cancelable so the user can close the buffering dialog before the video is ready.
     */
    private static ProgressDialog progressDialog;
    private String addname;
    /**
     * True from the ad's onAdOpened until its onAdClosed.
     */
    boolean disableEvent = false;
    /**
     * Set on the first download click and not cleared afterwards, so later ad closes also start a
     * download.
     */
    boolean flagdownload = false;


    private String pathToSave;


    private String edtext;


    static InterstitialAd mInterstitialAd;

    private String pathm3u82;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        downloadButton = findViewById(R.id.imagedd);
        LinearLayout linearlayout = findViewById(R.id.unitads);
        if (getResources().getString(R.string.ads).toLowerCase().equals("1")) {
            admob.admobBannerCall(this, linearlayout);
        }

        // Without "vid", videoPath stays empty and edtext stays null, and playback is attempted on
        // an empty URI.
        if (getIntent().hasExtra("vid")) {
            videoPath = getIntent().getStringExtra("vid");
            edtext = getIntent().getStringExtra("edtext");
        }

        videoView = findViewById(R.id.videoView);



        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(admob.interstitial);
        requestNewInterstitial();
        preferences = this.getSharedPreferences(getResources().getString(R.string.pref_appname), MODE_PRIVATE);
        progressDialog = ProgressDialog.show(this, "", "Buffering video...", true);
        progressDialog.setCancelable(true);
        PlayVideo();
        // The ad was requested only just above, so this shows it only if loading has already
        // completed.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                disableEvent = true;
            }

            @Override
            public void onAdClosed() {
                disableEvent = false;
                if (flagdownload) {
                    pathToSave = resolveSavePath();
                    boolean showNotificationDownloader = preferences.getBoolean(getResources().getString(R.string.pref_notificationdownloader), true);
                    MainActivity.downloadid.add(downloaderFile.notificationDownloader(videoPlayer.this, videoPath, pathToSave, showNotificationDownloader));
                    requestNewInterstitial();
                }
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flagdownload = true;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    pathToSave = resolveSavePath();
                    boolean showNotificationDownloader = preferences.getBoolean(getResources().getString(R.string.pref_notificationdownloader), true);
                    MainActivity.downloadid.add(downloaderFile.notificationDownloader(videoPlayer.this, videoPath, pathToSave, showNotificationDownloader));
                }
            }
        });

    }

    private void PlayVideo() {
        try {
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            // The controller is anchored to the VideoView so its play and seek controls appear
            // over the video.
            final MediaController mediaController = new MediaController(videoPlayer.this);


            mediaController.setAnchorView(videoView);
            Uri video = Uri.parse(videoPath);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(video);
            videoView.requestFocus();

            // Playback waits until the media is prepared, so the buffering dialog stays up until
            // the stream can start.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    progressDialog.dismiss();
                    videoView.start();

                }
            });
        } catch (Exception e) {
            // On failure the dialog is closed, this activity finishes, and the path is handed to
            // allinone.mPlayerStream instead; any exception from that call is swallowed.
            progressDialog.dismiss();
            System.out.println("Video Play Error :" + e.toString());
            finish();
            try {
                allinone.mPlayerStream(videoPath, videoPlayer.this);
            } catch (Exception r) {
                r.getStackTrace();
            }

        }

    }

    private String resolveSavePath() {
        // getName() drops any directory part of "edtext", and the file lands in the
        // SocialDownloder folder of external storage under that name plus the URL's extension.
        String fileName = new File(edtext + webtools.getExtensionFromUrl(videoPath)).getName();
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/SocialDownloder" + File.separator + fileName;
    }

    static void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Only the home button returns to MainActivity, reusing the existing instance through
            // CLEAR_TOP with SINGLE_TOP; other items go to the default handling.
            case android.R.id.home:
                Intent intent = new Intent(videoPlayer.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
