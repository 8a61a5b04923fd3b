/*
 * Full-screen activity that plays a live stream chosen from up to five links passed as the extras
 * link1 to link5. On create it shows an AppLovin interstitial and preloads the next one. It then
 * fills a spinner with a "Server N" entry for each link that is non-null and non-empty, and
 * picking an entry plays the matching link. When playback fails, onError moves the spinner to the
 * next server and plays it, or, when there is no next link, shows a toast and closes. Only links
 * whose text contains m3u8 reach the player, and a NullPointerException during setup ends the
 * activity.
 */
package com.norletra.khmertv.tvkhmeronline;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.halilibo.bettervideoplayer.BetterVideoCallback;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class KhmerTVPlayer extends AppCompatActivity implements BetterVideoCallback {
    private BetterVideoPlayer mBetterVideoPlayer;
    private Spinner spinner;
    /**
     * Raw links from the intent; linkPlayN belongs to the spinner label "Server N".
     */
    private String linkPlay1, linkPlay2, linkPlay3, linkPlay4, linkPlay5;
    private List<String> links;
    /**
     * Label of the spinner entry last selected, which is compared against the "Server N" labels to
     * pick a link.
     */
    private String currentServer;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            showScreen();
        } catch (NullPointerException e){
            e.printStackTrace();
            finish();
        }
    }

    private void showScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (SharedPrefs.getInstance().get("showBannerScheduleLive", Boolean.class)) {
            // The layout must be set before playLiveSport looks up its views.
            setContentView(R.layout.khmer_tv_player);
            // Shows an interstitial at once, then asks the ad service to preload the next one. The
            // load callbacks are empty, so the preload result is not acted on here.
            AppLovinInterstitialAd.create(AppLovinSdk.getInstance( this ), this).show();
            AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd ad) {

                }

                @Override
                public void failedToReceiveAd(int errorCode) {

                }
            });
            playLiveSport();
        } else {
            setContentView(R.layout.khmer_tv_player);
            AppLovinInterstitialAd.create(AppLovinSdk.getInstance( this ), this).show();
            AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd ad) {

                }

                @Override
                public void failedToReceiveAd(int errorCode) {

                }
            });
            playLiveSport();
        }
    }

    private void playLiveSport() {
        // The callback is this activity, so onError below drives the fallback to the next server.
        mBetterVideoPlayer = findViewById(R.id.vv_tv_detail_live);
        mBetterVideoPlayer.setCallback(this);

        // get link play live
        linkPlay1 = getIntent().getExtras().getString("link1");
        // Each link is read from the extras; an absent key comes back as null and is then skipped
        // by addLinkToSpinner.
        linkPlay2 = getIntent().getExtras().getString("link2");
        linkPlay3 = getIntent().getExtras().getString("link3");
        linkPlay4 = getIntent().getExtras().getString("link4");
        linkPlay5 = getIntent().getExtras().getString("link5");

        // to exit link play
        exitLinkPlay();

        // add link play to spinner
        addLinkToSpinner();
    }

    private void exitLinkPlay() {
        // Tapping the exit icon finishes the activity.
        final ImageView exit = findViewById(R.id.iv_exit_link_play);
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void addLinkToSpinner() {
        spinner = findViewById(R.id.spinner_choose_link_play);

        // add item to spinner
        links = new ArrayList<>();
        // Only non-empty links get a label, so the labels can skip numbers. For example, links 1
        // and 3 give "Server 1" and "Server 3" at spinner positions 0 and 1.
        if(linkPlay1 != null && !linkPlay1.isEmpty()){
            links.add("Server 1");
        }
        if(linkPlay2 != null && !linkPlay2.isEmpty()){
            links.add("Server 2");
        }
        if(linkPlay3 != null && !linkPlay3.isEmpty()){
            links.add("Server 3");
        }
        if(linkPlay4 != null && !linkPlay4.isEmpty()){
            links.add("Server 4");
        }
        if(linkPlay5 != null && !linkPlay5.isEmpty()){
            links.add("Server 5");
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, links);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Once it has an adapter with items, the spinner normally reports its first entry as
        // selected. That fires onItemSelected and starts the first available server without a tap.
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label is kept rather than the position, because positions shift when some
                // links are missing.
                currentServer = spinner.getSelectedItem().toString();
                loadLinkPlay();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void loadLinkPlay(){
        // Each label names exactly one link, so at most one of these checks plays.
        if(currentServer.equals("Server 1")){
            playLive(linkPlay1);
        }
        if (currentServer.equals("Server 2")){
            playLive(linkPlay2);
        }
        if (currentServer.equals("Server 3")) {
            playLive(linkPlay3);
        }
        if (currentServer.equals("Server 4")) {
            playLive(linkPlay4);
        }
        if (currentServer.equals("Server 5")) {
            playLive(linkPlay5);
        }
    }

    @Override
    public void onStarted(BetterVideoPlayer player) {

    }

    @Override
    public void onPaused(BetterVideoPlayer player) {

    }

    @Override
    public void onPreparing(BetterVideoPlayer player) {

    }

    @Override
    public void onPrepared(BetterVideoPlayer player) {

    }

    @Override
    public void onBuffering(int percent) {

    }

    @Override
    public void onError(BetterVideoPlayer player, Exception e) {
        // Fallback moves only forward, one server at a time. An error on Server 2 with link 3
        // present selects and plays Server 3. An error on Server 5, or on any server whose next
        // link is empty, ends with the toast and finish; for example, if link 2 is empty, a
        // failure on Server 1 does not try link 3.
        if(currentServer.equals("Server 1") && linkPlay2 != null && !linkPlay2.isEmpty()){
            setSelectionOfChannelForSpinner("Server 2");
            playLive(linkPlay2);
        } else if (currentServer.equals("Server 2") && linkPlay3 != null && !linkPlay3.isEmpty()){
            setSelectionOfChannelForSpinner("Server 3");
            playLive(linkPlay3);
        } else if (currentServer.equals("Server 3") && linkPlay4 != null && !linkPlay4.isEmpty()){
            setSelectionOfChannelForSpinner("Server 4");
            playLive(linkPlay4);
        } else if (currentServer.equals("Server 4") && linkPlay5 != null && !linkPlay5.isEmpty()){
            setSelectionOfChannelForSpinner("Server 5");
            playLive(linkPlay5);
        } else {
            Toast.makeText(this, "Can't play video in this time, please try later", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void setSelectionOfChannelForSpinner(String serverChannel){
        // Maps a label back to its spinner position, which is lower than N - 1 when earlier links
        // were missing.
        int selectedChannel = links.indexOf(serverChannel);
        spinner.setSelection(selectedChannel);
    }

    @Override
    public void onCompletion(BetterVideoPlayer player) {

    }

    @Override
    public void onToggleControls(BetterVideoPlayer player, boolean isShowing) {

    }

    // play live on screen
    private void playLive(String linkPlay) {
        // check link play
        if (linkPlay.isEmpty() || linkPlay.equals("")) {
            Toast.makeText(this, "Can't play video in this time, please try later.", Toast.LENGTH_SHORT).show();
        } else {
            // Non-empty links go on to playLiveAuto, which also filters by the stream type.
            playLiveAuto(linkPlay);
        }
    }

    private void playVideoNormal(String linkPlay) {
        try {
            // The player is reset before each new source, so switching servers replaces the
            // current stream.
            mBetterVideoPlayer.reset();
            mBetterVideoPlayer.setAutoPlay(true);
            mBetterVideoPlayer.setSource(Uri.parse(linkPlay));
            mBetterVideoPlayer.start();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    private void playLiveAuto(String linkPlay) {
        // The match ignores case and looks anywhere in the link, so "a/live.M3U8?x=1" plays, while
        // a link without m3u8 is ignored with no message.
        if (linkPlay.toLowerCase().contains("m3u8")) {
            playVideoNormal(linkPlay);
        }
    }
}
