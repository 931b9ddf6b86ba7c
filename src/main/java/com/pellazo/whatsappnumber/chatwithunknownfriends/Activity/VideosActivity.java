/*
 * Lists the chats from the data NumbersStore holds whose country matches the 'pagetitle' extra.
 * onCreate reads the extras, loads a banner and an interstitial, looks up the views and calls
 * loadChats; pull-to-refresh calls it again. The interstitial is passed to ChatAdapter and is also
 * shown on Back or toolbar Up just before finish(). onDestroy releases whichever interstitial the
 * field holds at that point.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends.Activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Data.Chat;
import com.pellazo.whatsappnumber.chatwithunknownfriends.R;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Utils.NumbersStore;
import com.pellazo.whatsappnumber.chatwithunknownfriends.adapter.ChatAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideosActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private ChatAdapter adapter;
    /**
     * The adapter holds this list object, so loadChats changes it in place rather than replacing
     * it.
     */
    private List<Chat> chats = new ArrayList();
    private InterstitialAd interstitialAd;
    private TextView notFoundText;
    /**
     * Read together with pageTitle from the starting intent's extras and passed to ChatAdapter;
     * pageTitle also drives the country filter.
     */
    private String pageThumb;
    private ProgressBar progressBar;
    public RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String pageTitle;
    private TextView titleText;

    /**
     * Creating a new instance replaces the field. onInterstitialDismissed calls this method again,
     * so a fresh interstitial is requested each time that callback fires.
     */
    private void loadAd() {
        this.interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            public void onInterstitialDismissed(Ad ad) {
                VideosActivity.this.loadAd();
            }

            public void onError(Ad ad, AdError adError) {
            }

            public void onInterstitialDisplayed(Ad ad) {
            }

            public void onAdLoaded(Ad ad) {
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        });
        this.interstitialAd.loadAd();
    }

    /**
     * Matches by case-insensitive country name, so a pageTitle of 'india' picks chats whose
     * country is 'India'. With matches, the list is replaced and the adapter is notified, or
     * created on the first load. With none, the not-found text is shown and this.chats is left as
     * it was. Any exception, such as NumbersStore holding no data, also ends in the not-found
     * state.
     */
    private void loadChats() {
        // Turned off first so the refresh spinner stops on every exit path.
        this.swipeRefreshLayout.setRefreshing(false);
        try {
            // Collected in a local list so this.chats changes only when there is at least one
            // match.
            List<Chat> chats = new ArrayList();
            for (int i = 0; i < NumbersStore.getNumbers().getChat().size(); i++) {
                if (NumbersStore.getNumbers().getChat().get(i).getCountry().equalsIgnoreCase(this.pageTitle)) {
                    chats.add(NumbersStore.getNumbers().getChat().get(i));
                }
            }
            this.progressBar.setVisibility(View.GONE);
            if (chats.size() > 0) {
                this.chats.clear();
                this.chats.addAll(chats);
                if (this.adapter != null) {
                    try {
                        this.adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                    this.swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // Built once around this.chats; later loads take the notify branch above.
                this.adapter = new ChatAdapter(this, this.chats, this.recyclerView, this.pageTitle, this.pageThumb, this.interstitialAd);
                this.recyclerView.setAdapter(this.adapter);
                return;
            }
            this.notFoundText.setVisibility(View.VISIBLE);
        } catch (Exception e2) {
            this.progressBar.setVisibility(View.GONE);
            this.notFoundText.setVisibility(View.VISIBLE);
            e2.printStackTrace();
        }
    }

    @Override
    public void onRefresh()
    {
        // loadChats runs synchronously and switches this back off on its first line.
        this.swipeRefreshLayout.setRefreshing(true);
        loadChats();
    }

    /**
     * Shows the interstitial if one has loaded.
     * Runs on both Back and toolbar navigation before finish().
     */
    public void showAd() {
        if (this.interstitialAd.isAdLoaded()) {
            this.interstitialAd.show();
        }
    }

    /**
     * finish() follows at once whether or not an ad was shown.
     */
    public void onBackPressed() {
        showAd();
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        // Loaded before loadChats so the instance handed to ChatAdapter is this one.
        loadAd();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VideosActivity.this.showAd();
                VideosActivity.this.finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.titleText = (TextView) toolbar.findViewById(R.id.title_channel_fav);
        this.pageTitle = getIntent().getStringExtra("pagetitle");
        this.titleText.setText(this.pageTitle);
        this.pageThumb = getIntent().getStringExtra("page_thumb");
        final AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner is made visible only once an ad has loaded.
                adView.setVisibility(View.VISIBLE);
            }
        });
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.notFoundText = (TextView) findViewById(R.id.text_notfound);
        this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_you);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view_you);
        this.progressBar.setVisibility(View.VISIBLE);
        this.notFoundText.setVisibility(View.GONE);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Called last because loadChats uses the progress bar, text, refresh layout and
        // RecyclerView looked up above.
        loadChats();
    }

    protected void onDestroy() {
        // Releases the interstitial currently in the field.
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
        // Redraws existing rows on return without re-reading NumbersStore; before the first load
        // the adapter is null and this does nothing.
        try {
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }
}
