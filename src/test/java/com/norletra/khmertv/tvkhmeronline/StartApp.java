/*
 * Runs the whole app by hand against a local StorageServer and a backend JSON file. Both are
 * chosen by system properties, with sample defaults. It drives the splash screen and then starts
 * the activity the splash asked for. Page by page, it waits for the grid, taps each channel and
 * prints the player intent's links or the toast shown instead.
 */
package com.norletra.khmertv.tvkhmeronline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import storage.StorageServer;

/**
 * Starts the app as a phone would, with Robolectric as its host, and prints what its screens show;
 * it asserts nothing. Not in the default test set: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The server starts inside its constructor, so it is already listening when the splash
        // screen begins.
        StorageServer storage = new StorageServer(new File(System.getProperty("storage.folder", "stubs/sample/storage")),
                Integer.getInteger("storage.port", 8088));
        // A firebase.backend given on the command line is kept; only when it is absent is the
        // sample file used.
        System.setProperty("firebase.backend", System.getProperty("firebase.backend", "stubs/sample/backend.json"));
        // Android creates the providers of the manifest at start, Robolectric only on a query
        Robolectric.setupContentProvider(PicassoProvider.class);

        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        System.out.println("Screen: " + splash.getClass().getSimpleName());
        // peek leaves the intent queued for getNextStartedActivity to take on the next line.
        Lists.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Robolectric records started activities but does not launch them, so the splash's intent
        // is replayed into an activity built from its class name.
        AppCompatActivity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(AppCompatActivity.class), next).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());

        ViewPager pager = screen.findViewById(R.id.view_pager);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            RecyclerView grid = screen.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.recycler_view);
            System.out.println("Page " + pager.getAdapter().getPageTitle(page) + ":");
            try {
                // Ready once the grid has bound one view per item. A page whose list fails never
                // gets an adapter, so the wait times out and the latest toast is printed instead.
                Lists.waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getItemCount());
            } catch (AssertionError e) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
                continue;
            }
            // a tap on each channel's logo, and the player that it opens
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
                // getNextStartedActivity removes the intent from the queue, so each tap is read
                // once; null means the tap showed a toast instead.
                Intent player = shadowOf(screen).getNextStartedActivity();
                StringBuilder links = new StringBuilder();
                for (int link = 1; player != null && link <= 5; link++) {
                    // Only non-empty links are printed; a channel with one link prints a single
                    // URL.
                    if (!player.getStringExtra("link" + link).isEmpty()) {
                        links.append(' ').append(player.getStringExtra("link" + link));
                    }
                }
                System.out.println("  channel " + (i + 1) + ":" + (player == null ? " toast: " + ShadowToast.getTextOfLatestToast() : links));
            }
        }
        storage.stop();
    }
}
