/*
 * Shows an image passed in the "src" extra and downloads it to external storage on request, with
 * an interstitial ad around the download. Pressing download shows the interstitial if one is
 * loaded and starts the download when it closes, then loads the next ad; otherwise it downloads at
 * once. Both paths build the target with resolveSavePath() from the "edimage" extra and the image
 * URL, and add the result of the download call to MainActivity.downloadid.
 */
package s.com.socialvideodownloder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.File;

import s.com.socialvideodownloder.Utils.downloaderFile;
import s.com.socialvideodownloder.Utils.webtools;
import s.com.socialvideodownloder.config.admob;

public class imageview extends AppCompatActivity {
    ImageView imageV;
    private String imagePath = "";
    SharedPreferences preferences;
    ImageView downloadButton;
    private String pathToSave;
    private String edtext;
    /**
     * Static so that requestNewInterstitial() can reach it; it must be assigned before that method
     * is called, as onCreate does.
     */
    static InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_imageview);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        LinearLayout linearlayout = findViewById(R.id.unitads);
        // The banner is only loaded when the ads string resource equals "1".
        if (getResources().getString(R.string.ads).toLowerCase().equals("1")) {
            admob.admobBannerCall(this, linearlayout);
        }

        imageV = findViewById(R.id.imagetoshow);
        downloadButton = findViewById(R.id.imagedd);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(admob.interstitial);
        requestNewInterstitial();


        preferences = this.getSharedPreferences(getResources().getString(R.string.pref_appname), MODE_PRIVATE);
        try {
            // Without "src", imagePath stays empty and only the toast is shown; a later download
            // then uses the empty path.
            if (getIntent().hasExtra("src")) {
                imagePath = getIntent().getStringExtra("src");
                edtext = getIntent().getStringExtra("edimage");
                Picasso.with(this).load(getIntent().getStringExtra("src")).into(imageV);
            } else {
                Toast.makeText(this, "ops. nothing to show here!", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.getStackTrace();
        }

        // In this activity the ad is only shown from the download button, so every close is
        // treated as a finished download click; the next ad is then requested so later clicks can
        // show one.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                pathToSave = resolveSavePath();
                // The notification setting defaults to true when the preference has never been
                // saved.
                boolean showNotificationDownloader = preferences.getBoolean(getResources().getString(R.string.pref_notificationdownloader), true);
                MainActivity.downloadid.add(downloaderFile.notificationDownloader(imageview.this, imagePath, pathToSave, showNotificationDownloader));
                requestNewInterstitial();
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    pathToSave = resolveSavePath();
                    boolean showNotificationDownloader = preferences.getBoolean(getResources().getString(R.string.pref_notificationdownloader), true);
                    MainActivity.downloadid.add(downloaderFile.notificationDownloader(imageview.this, imagePath, pathToSave, showNotificationDownloader));
                }
            }
        });

    }

    private String resolveSavePath() {
        // getName() keeps only the last path segment, so an "edimage" of "a/b" saves as "b" plus
        // the URL's extension; a missing extra makes the name start with the text "null".
        String fileName = new File(edtext + webtools.getExtensionFromUrl(imagePath)).getName();
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/SocialDownloder" + File.separator + fileName;
    }

    static void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = new Intent(this, MainActivity.class);
        // Any menu item returns to MainActivity; CLEAR_TOP with SINGLE_TOP reuses an existing
        // MainActivity and closes the activities above it instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
        return super.onOptionsItemSelected(item);
    }


}
