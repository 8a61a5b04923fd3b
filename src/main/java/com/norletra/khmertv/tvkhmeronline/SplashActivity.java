/*
 * Shows a splash screen while three startup requests run side by side: a Firebase Remote Config
 * fetch, an AppLovin interstitial preload and a Firestore read of the "api_content" collection.
 * The Remote Config callback drives navigation. It opens MainActivity and closes this screen
 * whether the fetch succeeds or fails, then copies the active config values into SharedPrefs. The
 * ad preload and the Firestore read only write the static fields loadAds and key, so they may
 * finish after MainActivity has already started.
 */
package com.norletra.khmertv.tvkhmeronline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Objects;

public class SplashActivity extends AppCompatActivity {

    private ProgressBar mProgressBar;
    public FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Static so it outlives this activity; it starts false, and this class only ever sets it to
     * true, when an interstitial arrives.
     */
    public static Boolean loadAds = false;

//    getKeyAPIWhenAppStart
    public static String key;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mProgressBar = findViewById(R.id.progressBarSplash);
        mProgressBar.setVisibility(View.VISIBLE);
        // Clearing happens before the Remote Config fetch starts, so the values written later by
        // getConfigFireBase replace whatever an earlier launch stored.
        SharedPrefs.getInstance().clear();

        prepareDataForFireBase();

//        APPLOVIN SDK INTERSTITIAL
        AppLovinSdk.initializeSdk(this);
        // A failed load leaves loadAds unchanged and ignores the error code, so a missing ad never
        // blocks startup.
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {

            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                loadAds = true;
            }

            @Override
            public void failedToReceiveAd(int errorCode) {

            }
        });

        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        firebaseFirestore.collection("api_content").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // On failure only a toast is shown and key keeps its previous value; on success an
                // empty collection also leaves key untouched.
                if (task.isSuccessful()) {
                    // The last document's key wins
                    for (QueryDocumentSnapshot document : Objects.requireNonNull(task.getResult())) {
                        key = document.getString("key");
                    }
                } else {
                    Toast.makeText(SplashActivity.this, "FS: Please check the network connection and try again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * fetchAndActivate both downloads and activates values in one step. With a minimum fetch
     * interval of 3600 seconds, a relaunch within an hour reuses cached values instead of
     * contacting the server. Binding the listener to this activity ties the callback to its
     * lifecycle.
     */
    private void prepareDataForFireBase() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, task -> {
                    // Both branches open MainActivity and finish identically; only the failure
                    // toast differs, so a network error never stops the user from reaching the
                    // main screen.
                    if (task.isSuccessful()) {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                        mProgressBar.setVisibility(View.INVISIBLE);
                    } else {
                        Toast.makeText(SplashActivity.this, "RC: Please check the network connection and try again", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                        mProgressBar.setVisibility(View.INVISIBLE);
                    }
                    // Runs after navigation is requested. After a failed fetch the getters return
                    // previously activated values, or Remote Config's static defaults (false,
                    // empty string, 0) when nothing was ever activated.
                    getConfigFireBase();
                });
    }

    /**
     * Copies each Remote Config parameter into SharedPrefs under a different key name, using the
     * typed getter that matches the stored type. Code that reads these settings must use the
     * SharedPrefs names, not the Remote Config parameter names.
     */
    private void getConfigFireBase() {
        SharedPrefs.getInstance().put("showUpdateAppDirectAPK", mFirebaseRemoteConfig.getBoolean("show_update_app_direct_apk"));
        SharedPrefs.getInstance().put("showUpdateAppOffline", mFirebaseRemoteConfig.getBoolean("show_update_app_offline"));
        SharedPrefs.getInstance().put("showUpdateApp", mFirebaseRemoteConfig.getBoolean("show_update_app"));
        SharedPrefs.getInstance().put("showBannerScheduleLive", mFirebaseRemoteConfig.getBoolean("show_banner_schedule_live"));
        SharedPrefs.getInstance().put("checkPlayVideoStatus", mFirebaseRemoteConfig.getBoolean("check_play_video_status"));
        SharedPrefs.getInstance().put("showRateApp", mFirebaseRemoteConfig.getBoolean("show_rate_app"));
        SharedPrefs.getInstance().put("get_BASE_URL_SCHEDULE", mFirebaseRemoteConfig.getString("get_base_url_schedule"));
        SharedPrefs.getInstance().put("get_LINK_UPDATE_APP", mFirebaseRemoteConfig.getString("get_link_update_app"));
        SharedPrefs.getInstance().put("get_CONTENT_UPDATE_APP", mFirebaseRemoteConfig.getString("get_content_update_app"));
        SharedPrefs.getInstance().put("get_CONTENT_UPDATE_APP_OFFLINE", mFirebaseRemoteConfig.getString("get_content_update_app_offline"));
        SharedPrefs.getInstance().put("get_TITLE_APP", mFirebaseRemoteConfig.getString("get_title_app"));
        SharedPrefs.getInstance().put("get_LINK_APK_UPDATE_APP", mFirebaseRemoteConfig.getString("get_link_apk_update_app"));
        // The interval and version values are stored as longs, so readers must fetch them with the
        // matching type.
        SharedPrefs.getInstance().put("getInterstitialInterval", mFirebaseRemoteConfig.getLong("interstitial_interval"));
        SharedPrefs.getInstance().put("getRatingAppInterval", mFirebaseRemoteConfig.getLong("rating_app_interval"));
        SharedPrefs.getInstance().put("get_VERSION_CODE", mFirebaseRemoteConfig.getLong("get_version_code"));
        SharedPrefs.getInstance().put("get_Key_AES_API", mFirebaseRemoteConfig.getString("get_key_aes_api"));
        SharedPrefs.getInstance().put("checkGetKeyAESAPIByRC", mFirebaseRemoteConfig.getBoolean("check_get_key_aes_api_by_remote_config"));

    }
}
