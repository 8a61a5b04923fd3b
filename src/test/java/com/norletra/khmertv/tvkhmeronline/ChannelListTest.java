/*
 * Robolectric tests of the channel list pages. A MockWebServer plays the storage server and
 * answers by path with encrypted list files built by Lists. SharedPrefs is seeded so the app
 * fetches from that server and decrypts with the remote-config key. Each test starts MainActivity
 * and polls the main looper until the grids fill or the toasts appear. It then checks item counts,
 * requested paths, the player intent or the error toasts.
 */
package com.norletra.khmertv.tvkhmeronline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ChannelListTest {
    /**
     * JUnit makes one instance per test method, so each test gets its own server, port and set of
     * requested paths.
     */
    private final MockWebServer server = new MockWebServer();
    private final Set<String> requested = new HashSet<>();

    @Before
    public void setUp() throws Exception {
        // Android creates the providers of the manifest at start, Robolectric only on a query
        Robolectric.setupContentProvider(PicassoProvider.class);
        server.start();
        // Cleared first because other tests put checkPlayVideoStatus true and
        // checkGetKeyAESAPIByRC false, and no later test must start with those.
        SharedPrefs.getInstance().clear();
        // With the base URL ending in /list/, the requests are expected at
        // /list/tv_khmer_online_server1.txt?alt=media and the server2 twin.
        SharedPrefs.getInstance().put("get_BASE_URL_SCHEDULE", server.url("/list/").toString());
        SharedPrefs.getInstance().put("get_Key_AES_API", "remote-config-key");
        // Set to true, this selects the remote-config key over SplashActivity.key for decrypting.
        SharedPrefs.getInstance().put("checkGetKeyAESAPIByRC", true);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Any path containing server1 gets the first response and every other path gets the second;
     * each path is also recorded in requested.
     */
    private void serve(MockResponse server1, MockResponse server2) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requested.add(request.getPath());
                return request.getPath().contains("server1") ? server1 : server2;
            }
        });
    }

    /**
     * Selects the page first so the ViewPager creates its fragment. Indexing getFragments() by
     * page relies on the manager listing them in the order the pages were made.
     */
    private RecyclerView grid(MainActivity activity, int page) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(page);
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(page);
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    private static MockResponse list(int channels) throws Exception {
        String[][] links = new String[channels][];
        for (int i = 0; i < channels; i++) {
            links[i] = new String[] {"http://127.0.0.1:1/" + i + ".m3u8"};
        }
        return new MockResponse().setBody(Lists.encrypt(Lists.json(links), "remote-config-key"));
    }

    @Test
    public void eachPageShowsItsServersList() throws Exception {
        serve(list(3), list(2));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // grid() switches pages while polling, so both fragments get created and both lists
        // fetched.
        Lists.waitUntil(() -> grid(activity, 0).getAdapter() != null && grid(activity, 1).getAdapter() != null);

        assertEquals(3, grid(activity, 0).getAdapter().getItemCount());
        assertEquals(2, grid(activity, 1).getAdapter().getItemCount());
        assertEquals(Set.of("/list/tv_khmer_online_server1.txt?alt=media", "/list/tv_khmer_online_server2.txt?alt=media"), requested);
    }

    @Test
    public void tappingChannelOpensPlayerOnlyWhenPlayingIsAllowed() throws Exception {
        serve(list(3), list(2));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Waits for the second cell, whose channel carries 1.m3u8 as checked below.
        Lists.waitUntil(() -> grid(activity, 0).findViewHolderForAdapterPosition(1) != null);
        View cell = grid(activity, 0).findViewHolderForAdapterPosition(1).itemView;

        cell.performClick();
        // Since setUp cleared checkPlayVideoStatus, a tap is expected to toast and start nothing.
        assertTrue(ShadowToast.showedToast("Can't play video in this time, please try later"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        SharedPrefs.getInstance().put("checkPlayVideoStatus", true);
        cell.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(KhmerTVPlayer.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/1.m3u8", intent.getStringExtra("link1"));
        // list() gives each channel one link, so link5 arrives as the "" written in the list file.
        assertEquals("", intent.getStringExtra("link5"));
    }

    @Test
    public void keyComesFromRemoteConfigOrFromFirestore() throws Exception {
        SplashActivity.key = "firestore-key";
        String json = Lists.json(new String[] {"http://127.0.0.1:1/a.m3u8"});
        // Encrypted under the remote-config key because setUp set checkGetKeyAESAPIByRC true; the
        // firestore key is ignored in that case.
        assertEquals(json, new CipherSHA256AES().decrypt(Lists.encrypt(json, "remote-config-key")));

        SharedPrefs.getInstance().put("checkGetKeyAESAPIByRC", false);
        assertEquals(json, new CipherSHA256AES().decrypt(Lists.encrypt(json, "firestore-key")));
    }

    @Test
    public void undecryptableListAndServerErrorShowErrorToast() throws Exception {
        serve(new MockResponse().setBody("not an encrypted list"), new MockResponse().setResponseCode(500));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // One toast per page. server1 answers 200 with a body that cannot be decrypted, and
        // server2 answers 500, which the interceptor passes through.
        Lists.waitUntil(() -> ShadowToast.shownToastCount() == 2);

        assertTrue(ShadowToast.showedToast("Error Can't decrypt list channel"));
        assertTrue(ShadowToast.showedToast("Error HTTP 500 Server Error"));
        assertNull(grid(activity, 0).getAdapter());
        assertNull(grid(activity, 1).getAdapter());
    }
}
