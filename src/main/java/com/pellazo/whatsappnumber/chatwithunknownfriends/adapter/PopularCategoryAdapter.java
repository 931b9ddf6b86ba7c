/*
 * Binds a list of categories to a RecyclerView. Each row has a favourite heart, a three-button
 * menu, and a tap that opens the category's chats. The scroll listener added in the constructor
 * sets loading once the end is near and calls loadMoreListener. A heart tap writes through
 * FavoriteManager, updates the Category's fav flag and notifies listener; adding a favourite also
 * runs showAd first. showAd and the dismissal callback both replace interstitialAd with a freshly
 * loading instance.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.nightonke.boommenu.BoomMenuButton;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Activity.VideosActivity;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Data.Category;
import com.pellazo.whatsappnumber.chatwithunknownfriends.R;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Utils.BuilderManager;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Utils.FavoriteManager;
import com.pellazo.whatsappnumber.chatwithunknownfriends.viewholder.ProgressViewHolder;
import com.pellazo.whatsappnumber.chatwithunknownfriends.viewholder.Selectable;
import com.pellazo.whatsappnumber.chatwithunknownfriends.viewholder.Startable;

import java.util.List;

/**
 * Lists categories. A null entry in the list stands for a loading row, which gets a progress view
 * instead of a category card.
 */
public class PopularCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied; the heart handlers change its entries' fav flags in place.
     */
    private List<Category> categories;
    private Activity activity;
    /**
     * Once true, it blocks every further load-more request from the scroll listener.
     */
    private boolean loading;
    /**
     * View types from getItemViewType: a null entry maps to TYPE_LOADING (1), any other entry to
     * TYPE_ITEM (0).
     */
    private final int TYPE_ITEM = 0;
    private final int TYPE_LOADING = 1;
    /**
     * Both are refreshed from the layout manager on every scroll event.
     */
    private int lastVisibleItem, firstVisibleItem;
    public Selectable listener;
    private int visibleThreshold = 5;
    private Startable loadMoreListener;
    private FavoriteManager favouritesManager = new FavoriteManager();
    /**
     * Starts as the ad passed to the constructor and is swapped for a new instance by every
     * loadInterstitialAd call.
     */
    private InterstitialAd interstitialAd;

    public PopularCategoryAdapter(Activity activity, List<Category> categories,
                            RecyclerView recyclerView, InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
        this.categories = categories;
        this.activity = activity;
        // The cast requires the RecyclerView to have a LinearLayoutManager already set when the
        // adapter is built.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Asks for more items once the list is scrolled near its end.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // The flag is set even when no listener is attached, so no further request fires
                // while it stays true. With a threshold of 5 and 20 items, this triggers once last
                // visible is 15 or more.
                if (!loading && layoutManager.getItemCount() <= lastVisibleItem + visibleThreshold) {
                    if (loadMoreListener != null) {
                        loadMoreListener.start();
                    }
                    loading = true;
                }
            }
        });
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail, favIcon;
        public BoomMenuButton boomMenu;
        public TextView title;

        public CategoryViewHolder(View view) {
            super(view);
            // Views are looked up once per holder and reused across binds.
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            boomMenu = (BoomMenuButton) view.findViewById(R.id.bmb3);
            title = (TextView) view.findViewById(R.id.channtitle);
            favIcon = (ImageView) view.findViewById(R.id.fav);

            // The tag "fav" or "unfav" mirrors the icon and decides whether a tap removes or adds
            // the favourite.
            favIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getTag() must not be null, so onBindViewHolder must have set the tag before
                    // any tap.
                    if (favIcon.getTag().equals("fav")) {
                        // The model flag changes and the listener is called only when the store
                        // succeeds; otherwise the icon goes back to its previous state. The
                        // listener is called without a null check, so it must be set before a
                        // successful toggle.
                        if (favouritesManager.removeFavorite(activity, categories.get(getAdapterPosition()))) {
                            // The holder's current adapter position is read, not the position at
                            // bind time, so the tap acts on the row the holder shows now.
                            categories.get(getAdapterPosition()).setFav(false);
                            favIcon.setImageResource(R.drawable.like);
                            favIcon.setTag("unfav");
                            listener.select();
                        } else {
                            // On failure, the icon and tag go back to the filled heart and "fav"
                            // that the row showed before the tap.
                            favIcon.setImageResource(R.drawable.like1);
                            favIcon.setTag("fav");
                        }
                    } else {
                        // Only adding a favourite shows an ad; removing does not.
                        showAd();
                        // Adding fails when a category with the same name, ignoring case, is
                        // already stored; the icon then returns to the empty heart.
                        if (favouritesManager.addFavorite(activity, categories.get(getAdapterPosition()))) {
                            categories.get(getAdapterPosition()).setFav(true);
                            favIcon.setImageResource(R.drawable.like1);
                            favIcon.setTag("fav");
                            listener.select();
                        } else {
                            favIcon.setImageResource(R.drawable.like);
                            favIcon.setTag("unfav");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PopularCategoryAdapter.CategoryViewHolder) {
            PopularCategoryAdapter.CategoryViewHolder categoryViewHolder = (PopularCategoryAdapter.CategoryViewHolder) holder;
            // Null entries never reach here, because getItemViewType routes them to the progress
            // holder.
            final Category category = categories.get(position);
            categoryViewHolder.title.setText(category.getCategory());

            // DiskCacheStrategy.ALL keeps both the original and the resized image on disk, so
            // rebinding a row does not fetch the image again.
            Glide.with(activity)
                    .load(category.getPicture())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(categoryViewHolder.thumbnail);

            // Icon and tag are set on every bind because holders are reused, and a stale tag would
            // invert the next tap.
            if (category.isFav()) {
                categoryViewHolder.favIcon.setImageResource(R.drawable.like1);
                categoryViewHolder.favIcon.setTag("fav");
            } else {
                categoryViewHolder.favIcon.setImageResource(R.drawable.like);
                categoryViewHolder.favIcon.setTag("unfav");
            }
            // The menu is set up again on every bind, as the holder may have shown another
            // category.
            categoryViewHolder.boomMenu.setShareLine1Color(Color.BLACK);
            categoryViewHolder.boomMenu.setShareLine2Color(Color.BLACK);
            categoryViewHolder.boomMenu.f();
            // bindMenuButton adds Share, Copy and Open for this category name after the line
            // colours are set.
            bindMenuButton(categoryViewHolder.boomMenu, category);

            // A new listener is set on every bind and captures this bind's position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The category is read again at tap time by the bound position. An
                        // out-of-range index or any other failure is ignored, and the tap then
                        // does nothing.
                        Category current = categories.get(position);

                        Intent intent = new Intent(activity, VideosActivity.class);
                        intent.putExtra("pagetitle", current.getCategory());
                        intent.putExtra("page_thumb", current.getPicture());
                        activity.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });

        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Adds three buttons in a fixed order, each built from the category name.
     */
    private BoomMenuButton bindMenuButton(BoomMenuButton menuButton, Category category) {
        // assert runs only when the VM has assertions enabled; otherwise a null menu fails at the
        // next call.
        assert menuButton != null;
        menuButton.a(BuilderManager.firstCategoryBuilder(activity, category.getCategory()));
        menuButton.a(BuilderManager.secondCategoryBuilder(activity, category.getCategory()));
        menuButton.a(BuilderManager.thirdCategoryBuilder(activity, category.getCategory()));
        return menuButton;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View view;

        // Any view type other than TYPE_ITEM gets a loading row.
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(activity)
                    .inflate(R.layout.list_row_page, parent, false);
            // A new holder registers its heart listener once in the constructor; later binds only
            // update the icon and tag.
            vh = new PopularCategoryAdapter.CategoryViewHolder(view);
        } else {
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
        interstitialAd = new InterstitialAd(activity, "YOUR_PLACEMENT_ID");

        // Of these callbacks, only dismissal does anything: after the user closes the ad, a fresh
        // one is loaded.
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
        // Loading runs in the background, and isAdLoaded reports when it has finished.
        interstitialAd.loadAd();
    }

    // Shows the interstitial if one is ready, then loads the next one.
    public void showAd() {
        // The ad passed to the constructor is used until the first load replaces it, so it must
        // not be null.
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }

        // Runs on every call, whether or not an ad was shown, so after each call interstitialAd is
        // a new instance that starts out not loaded.
        loadInterstitialAd();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // position is always below getItemCount, so categories is non-null here; a null entry
        // gives TYPE_LOADING.
        return categories.get(position) == null ? TYPE_LOADING : TYPE_ITEM;
    }

}
