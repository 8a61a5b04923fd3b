/*
 * Robolectric tests of KhmerTVPlayer. The activity is started with up to five linkN extras, and
 * ShadowMediaPlayer plays each link from the media info or exception registered for it. The create
 * listener keeps the shadow of the most recently created MediaPlayer, and all playback assertions
 * read that one.
 */
package com.norletra.khmertv.tvkhmeronline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class KhmerTVPlayerTest {
    private ShadowMediaPlayer mediaPlayer;

    @Before
    public void setUp() {
        // Each MediaPlayer created overwrites mediaPlayer, so it always refers to the newest one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mediaPlayer = shadow);
    }

    /**
     * Builds the key under which ShadowMediaPlayer looks up a source's media info or exception,
     * from the same Uri form the player receives.
     */
    private static DataSource stream(String link) {
        return DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(link));
    }

    /**
     * Extras go in argument order as link1, link2 and so on; a null argument becomes a null extra,
     * and links past the last argument are absent. For example, play(a, b) leaves link3 to link5
     * unset.
     */
    private static KhmerTVPlayer play(String... links) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KhmerTVPlayer.class);
        for (int i = 0; i < links.length; i++) {
            intent.putExtra("link" + (i + 1), links[i]);
        }
        return Robolectric.buildActivity(KhmerTVPlayer.class, intent).setup().get();
    }

    private void assertPlaying(String link) throws InterruptedException {
        // Preparing is asynchronous, so this polls until prepare completes and playback starts.
        Lists.waitUntil(() -> mediaPlayer.getState() == State.STARTED);
        assertEquals(Uri.parse(link), mediaPlayer.getSourceUri());
    }

    @Test
    public void spinnerListsOnlyGivenLinksAndFirstPlays() throws Exception {
        // MediaInfo(1000, 0) is a 1000 ms stream that prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(stream("http://127.0.0.1:1/two.m3u8"), new MediaInfo(1000, 0));
        // The empty first link and the null third link are expected to be dropped, while the kept
        // links keep their own numbers: Server 2 and Server 4.
        KhmerTVPlayer player = play("", "http://127.0.0.1:1/two.m3u8", null, "http://127.0.0.1:1/four.m3u8");
        Spinner spinner = player.findViewById(R.id.spinner_choose_link_play);

        assertEquals(2, spinner.getCount());
        assertEquals("Server 2", spinner.getItemAtPosition(0));
        assertEquals("Server 4", spinner.getItemAtPosition(1));
        assertPlaying("http://127.0.0.1:1/two.m3u8");

        player.findViewById(R.id.iv_exit_link_play).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void errorFallsOverToNextServerThenCloses() throws Exception {
        // setDataSource throws for one.m3u8, so playback must move on to link 2.
        ShadowMediaPlayer.addException(stream("http://127.0.0.1:1/one.m3u8"), new IOException("unreachable"));
        ShadowMediaPlayer.addMediaInfo(stream("http://127.0.0.1:1/two.m3u8"), new MediaInfo(1000, 0));
        KhmerTVPlayer player = play("http://127.0.0.1:1/one.m3u8", "http://127.0.0.1:1/two.m3u8");

        assertPlaying("http://127.0.0.1:1/two.m3u8");
        assertEquals("Server 2", ((Spinner) player.findViewById(R.id.spinner_choose_link_play)).getSelectedItem());

        // An error on the last link leaves no server to fall over to, so the activity is expected
        // to toast and finish.
        mediaPlayer.invokeErrorListener(1, 0);
        assertEquals("Can't play video in this time, please try later", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }
}
