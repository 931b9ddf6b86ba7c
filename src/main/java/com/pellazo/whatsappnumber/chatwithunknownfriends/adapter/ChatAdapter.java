/*
 * Binds a list of Chat entries to a RecyclerView, where a null entry is drawn as an indeterminate
 * loading row and every other entry as a media card. The constructor attaches a scroll listener
 * that calls the Startable listener's start once the last visible row comes within five rows of
 * the end. Each card bind loads images through Glide, fills the name, number and favourite icon,
 * and shows the status button only when no "<number>.jpg" exists under the save directory. Tapping
 * the chat button shows the interstitial, replaces it with a freshly loading one, and then opens
 * WhatsApp for that number.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.nightonke.boommenu.BoomMenuButton;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Activity.FullscreenActivity;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Data.Chat;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Utils.BuilderManager;
import com.pellazo.whatsappnumber.chatwithunknownfriends.viewholder.ChatMediaViewHolder;
import com.pellazo.whatsappnumber.chatwithunknownfriends.viewholder.ProgressViewHolder;
import com.pellazo.whatsappnumber.chatwithunknownfriends.viewholder.Startable;
import com.pellazo.whatsappnumber.chatwithunknownfriends.R;

import jp.wasabeef.blurry.Blurry;

import java.io.File;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Entries that are null mark the loading footer. The same list object is handed to each
     * ChatMediaViewHolder.
     */
    private List<Chat> chats;
    private Activity activity;
    private RecyclerView recyclerView;
    private boolean loading;
    /**
     * Both view type constants are returned by getItemViewType and matched again in
     * onCreateViewHolder.
     */
    private final int TYPE_ITEM = 0;
    private final int TYPE_LOADING = 1;
    private int lastVisibleItem, firstVisibleItem;
    /**
     * This is the number of rows from the end at which the scroll listener asks for more.
     */
    private int visibleThreshold = 5;
    private Startable loadMoreListener;
    private String headerTitle, headerImage;
    private InterstitialAd interstitialAd;
    /**
     * This is the external storage root joined to the app name, for example "<storage>/<app
     * name>", and it is computed once in the constructor.
     */
    final String saveDirectory;

    public ChatAdapter(Activity activity, List<Chat> chats, RecyclerView recyclerView,
                       String headerTitle, String headerImage, InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
        this.recyclerView = recyclerView;
        this.chats = chats;
        this.activity = activity;
        this.headerTitle = headerTitle;
        this.headerImage = headerImage;

        // The RecyclerView must already have a LinearLayoutManager when the adapter is built,
        // because the cast and the later calls on it depend on that.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Asks for more items once the list is scrolled near its end.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // The flag is set even without a listener, so scrolling sends at most one request
                // while it stays true. With 20 items, this triggers once last visible is 15 or
                // more.
                if (!loading && layoutManager.getItemCount() <= lastVisibleItem + visibleThreshold) {
                    if (loadMoreListener != null) {
                        loadMoreListener.start();
                    }
                    loading = true;
                }
            }
        });
        saveDirectory = Environment.getExternalStorageDirectory()
                + File.separator + activity.getString(R.string.app_name);
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry at this position selects the loading row, and any non-null Chat selects a
        // card.
        return chats.get(position) == null ? TYPE_LOADING : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ChatMediaViewHolder) {
            final ChatMediaViewHolder viewHolder = (ChatMediaViewHolder) holder;
            final Chat chat = chats.get(position);

            // The header image goes in as a 60x60 avatar with both caches off, so it is fetched
            // again on every bind. setResource wraps the bitmap in a circular drawable instead of
            // setting it directly.
            Glide.with(activity)
                    .load(headerImage)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .override(60, 60)
                    .centerCrop()
                    .into(new BitmapImageViewTarget(viewHolder.profileImage) {
                        @Override
                        protected void setResource(Bitmap bitmap) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(activity.getResources(), bitmap);
                            circularBitmapDrawable.setCircular(true);
                            viewHolder.profileImage.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            // setResource does not put the raw bitmap in the view. It hands the bitmap to Blurry
            // at radius 25 in async mode, so the blurred image arrives after this method returns.
            Glide.with(activity)
                    .load(chat.getImage())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new BitmapImageViewTarget(viewHolder.blurImage) {
                        @Override
                        protected void setResource(Bitmap bitmap) {
                            Blurry
                                    .with(activity)
                                    .radius(25)
                                    .async()
                                    .from(bitmap)
                                    .into(viewHolder.blurImage);
                        }
                    });

            viewHolder.pageNameText.setText(chat.getName());
            // A null number makes isEmpty throw, and the catch then hides the title, just as an
            // empty number does.
            try {
                if (chat.getNumber().isEmpty()) {
                    viewHolder.titleText.setVisibility(View.GONE);
                } else {
                    viewHolder.titleText.setText(chat.getNumber());
                }
            } catch (Exception e) {
                viewHolder.titleText.setVisibility(View.GONE);
            }

            // The tag records which icon is shown, "fav" for like1 and "unfav" for like.
            if (chat.isFav()) {
                viewHolder.favouriteButton.setImageResource(R.drawable.like1);
                viewHolder.favouriteButton.setTag("fav");
            } else {
                viewHolder.favouriteButton.setImageResource(R.drawable.like);
                viewHolder.favouriteButton.setTag("unfav");
            }

            try {
                // A null number turns into "null.jpg" through string concatenation instead of
                // throwing. When a file with that name exists, the status button is hidden.
                File file = new File(saveDirectory, chat.getNumber() + ".jpg");
                if (file.exists()) {
                    viewHolder.statusButton.setVisibility(View.GONE);
                } else {
                    viewHolder.statusButton.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                viewHolder.statusButton.setVisibility(View.VISIBLE);
            }

            // Unlike the two loads above, this one caches at every disk level and centre-crops the
            // image into videoPlayer.
            Glide.with(activity)
                    .load(chat.getImage())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.videoPlayer);

            // The share line colours are set before f() and before the builders are added. This
            // setup runs again each time a recycled holder is bound.
            viewHolder.boomMenu.setShareLine1Color(Color.BLACK);
            viewHolder.boomMenu.setShareLine2Color(Color.BLACK);
            viewHolder.boomMenu.f();
            bindMenuButton(viewHolder.boomMenu, chat);

            // showAd runs before the intent, so the ad is shown if one is ready and a reload
            // starts. The number is placed in the phone parameter and the text parameter is left
            // empty.
            viewHolder.chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAd();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" +
                            chat.getNumber() + "&text="));
                    activity.startActivity(intent);
                }
            });

            viewHolder.videoPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chat's image string is passed to FullscreenActivity under the extra key
                    // "full".
                    activity.startActivity(new Intent(activity, FullscreenActivity.class)
                            .putExtra("full", chat.getImage()));
                }
            });

        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    private BoomMenuButton bindMenuButton(BoomMenuButton menuButton, Chat chat) {
        // This assert is checked only when the runtime has assertions enabled.
        assert menuButton != null;

        // Three builders are added in order, and the chat number is passed twice to the first one.
        menuButton.a(BuilderManager.firstChatBuilder(activity, chat.getName(),
                chat.getNumber(), chat.getImage(), chat.getNumber()));
        menuButton.a(BuilderManager.secondChatBuilder(activity, chat.getImage()));
        menuButton.a(BuilderManager.thirdChatBuilder(activity, chat.getImage()));

        return menuButton;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type other than the two constants leaves this null, and null is then returned.
        RecyclerView.ViewHolder vh = null;
        View view;

        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(activity)
                    .inflate(R.layout.list_row, parent, false);
            // The card holder is given the shared list, the RecyclerView and the header values.
            vh = new ChatMediaViewHolder(view, chats, activity, recyclerView, headerTitle, headerImage);
        } else if (viewType == TYPE_LOADING) {
            view = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_loading_item, parent, false);
            vh = new ProgressViewHolder(view);
        }
        return vh;
    }

    /**
     * Replaces the held ad with a new instance and starts loading it;
     * onInterstitialDismissed starts yet another load.
     */
    private void loadInterstitialAd() {
        // Each call makes a new instance and overwrites the field, so showAd always works on the
        // most recent one.
        interstitialAd = new InterstitialAd(activity, "YOUR_PLACEMENT_ID");

        // Only onInterstitialDismissed does anything, and the other callbacks are empty.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadInterstitialAd();
            }
        });
        interstitialAd.loadAd();
    }

    // Shows the interstitial if one is ready, then loads the next one.
    public void showAd() {
        // On the first call, interstitialAd is whatever the constructor received, so it must be
        // non-null. If the ad is not loaded yet, nothing is shown, but a reload still starts.
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }

        loadInterstitialAd();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return chats == null ? 0 : chats.size();
    }
}
