/*
 * Hosts a ViewPager with two fragments, wires it to the TabLayout, and relays favourite changes
 * between the tabs. PopularFragment registers itself in popularListener. The Favourites fragment
 * is captured in onAttachFragment. clear() and dismiss() dereference these two fields, so they
 * rely on both pages having been created and attached first.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.pellazo.whatsappnumber.chatwithunknownfriends.Fragment.FavouritesFragment;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Fragment.PopularFragment;
import com.pellazo.whatsappnumber.chatwithunknownfriends.R;
import com.pellazo.whatsappnumber.chatwithunknownfriends.viewholder.Clearable;
import com.pellazo.whatsappnumber.chatwithunknownfriends.viewholder.Dismissable;
import com.pellazo.whatsappnumber.chatwithunknownfriends.viewholder.Refreshable;

/**
 * Two tabs, Popular and Favourites. A favourite changed in one tab reaches the other through this
 * activity: clear() reloads the favourites tab, dismiss() refreshes the popular one.
 */
public class MainActivity extends AppCompatActivity implements Clearable, Dismissable {
    /**
     * Set by PopularFragment when its activity is created.
     */
    public Refreshable popularListener;
    private FavouritesFragment favouritesFragment;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // FragmentPagerAdapter calls getItem only when the manager has no fragment for a page yet.
        // After a restore it reattaches the old instances, which is why the favourites tab is
        // captured in onAttachFragment rather than here.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            public Fragment getItem(int position) {
                // Position 0 is Popular and any other position is Favourites; getCount keeps
                // positions to 0 and 1.
                return position == 0 ? PopularFragment.newInstance() : FavouritesFragment.newInstance();
            }

            public int getCount() {
                return 2;
            }

            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Popular" : "Favourites";
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    /**
     * Keeps the favourites tab, also the one the fragment manager restores.
     */
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof FavouritesFragment) {
            this.favouritesFragment = (FavouritesFragment) fragment;
        }
    }

    @Override
    public void clear() {
        // favouritesFragment stays null until a FavouritesFragment has attached, so this needs the
        // pager to have created the second page.
        this.favouritesFragment.refreshFor(this);
    }

    @Override
    public void dismiss() {
        this.popularListener.refresh();
    }
}
