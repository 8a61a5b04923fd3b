/*
 * Builds the main screen as a two-page ViewPager, one page per channel server. Position 0 gets a
 * KhmerTVFragmentServer1 and any other position a KhmerTVFragmentServer2. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page in view reaches the resumed state.
 */
package com.norletra.khmertv.tvkhmeronline;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // one page for each server of list channel
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // getCount limits positions to 0 and 1, so the fallthrough below serves exactly
                // page 1.
                if (position == 0) {
                    return new KhmerTVFragmentServer1();
                }
                return new KhmerTVFragmentServer2();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Positions are zero-based, so page 0 is titled "Server 1" and page 1 "Server 2".
                return "Server " + (position + 1);
            }
        });
    }
}
