/*
 * Robolectric tests of SplashActivity against the file-backed Firebase classes, which read the
 * JSON file named by the system property firebase.backend. One test checks that remote config
 * values land in SharedPrefs and the Firestore key in SplashActivity.key. The other checks that a
 * missing file gives one toast per service and MainActivity still starts.
 */
package com.norletra.khmertv.tvkhmeronline;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void assertStartedMainActivity(ShadowActivity splash) {
        assertEquals(MainActivity.class.getName(), splash.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchCopiesRemoteConfigAndFirestoreKey() throws Exception {
        // api_content holds two documents; the test expects list-key, from the later document b,
        // not a's old key.
        File backend = folder.newFile("backend.json");
        Files.write(backend.toPath(), ("{\"remote_config\": {\"check_play_video_status\": true,"
                + " \"get_base_url_schedule\": \"http://127.0.0.1:1/o/\", \"interstitial_interval\": 30},"
                + " \"firestore\": {\"api_content\": {\"a\": {\"key\": \"old\"}, \"b\": {\"key\": \"list-key\"}}}}").getBytes(UTF_8));
        System.setProperty("firebase.backend", backend.getPath());
        // key is static and may keep a value from an earlier test, which would end the wait below
        // at once.
        SplashActivity.key = null;
        ShadowActivity splash = shadowOf(Robolectric.setupActivity(SplashActivity.class));
        Lists.waitUntil(() -> splash.peekNextStartedActivity() != null && SplashActivity.key != null);

        assertTrue(SharedPrefs.getInstance().get("checkPlayVideoStatus", Boolean.class));
        assertEquals("http://127.0.0.1:1/o/", SharedPrefs.getInstance().get("get_BASE_URL_SCHEDULE", String.class));
        // interstitial_interval is expected back as a Long under getInterstitialInterval, not
        // under its remote-config name.
        assertEquals(30L, (long) SharedPrefs.getInstance().get("getInterstitialInterval", Long.class));
        assertEquals("list-key", SplashActivity.key);
        assertStartedMainActivity(splash);
    }

    @Test
    public void withoutBackendToastsAndStillStartsMainActivity() throws Exception {
        // The file does not exist, so both the remote config fetch and the Firestore read fail.
        System.setProperty("firebase.backend", new File(folder.getRoot(), "missing.json").getPath());
        ShadowActivity splash = shadowOf(Robolectric.setupActivity(SplashActivity.class));
        Lists.waitUntil(() -> ShadowToast.shownToastCount() == 2);

        assertTrue(ShadowToast.showedToast("RC: Please check the network connection and try again"));
        assertTrue(ShadowToast.showedToast("FS: Please check the network connection and try again"));
        assertStartedMainActivity(splash);
    }
}
