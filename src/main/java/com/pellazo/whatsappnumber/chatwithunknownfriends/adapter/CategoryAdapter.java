/*
 * Binds a list of Category entries to a RecyclerView: a null entry shows as a loading row, and any
 * other entry shows as a card with a title, a picture, a share menu and a delete icon. Tapping a
 * card opens VideosActivity for that category. Tapping the delete icon removes the category from
 * favourites; if that succeeds, it also removes the category from the list, rebinds every row and
 * calls listener.reload(). The list is assigned by reference, so the caller and this adapter see
 * the same removals.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nightonke.boommenu.BoomMenuButton;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Activity.VideosActivity;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Data.Category;
import com.pellazo.whatsappnumber.chatwithunknownfriends.R;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Utils.BuilderManager;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Utils.FavoriteManager;
import com.pellazo.whatsappnumber.chatwithunknownfriends.viewholder.ProgressViewHolder;
import com.pellazo.whatsappnumber.chatwithunknownfriends.viewholder.Reloadable;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called after each successful removal without a null check, so it must be assigned before any
     * delete icon is tapped.
     */
    public Reloadable listener;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private Activity activity;
    /**
     * One FavoriteManager serves all rows of this adapter.
     */
    private FavoriteManager favorites = new FavoriteManager();
    private List<Category> categories;

    public CategoryAdapter(Activity activity, List<Category> categories) {
        this.categories = categories;
        this.activity = activity;
    }

    /**
     * Adds three builders to the given menu, first to third, each keyed on the category name, and
     * returns the same menu.
     */
    private BoomMenuButton addMenuButtons(BoomMenuButton boomMenu, final Category page) {


        assert boomMenu != null;
        boomMenu.a(BuilderManager.firstCategoryBuilder(activity, page.getCategory()));
        boomMenu.a(BuilderManager.secondCategoryBuilder(activity, page.getCategory()));
        boomMenu.a(BuilderManager.thirdCategoryBuilder(activity, page.getCategory()));

        return boomMenu;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {
        if (viewholder instanceof CategoryViewHolder) {
            CategoryViewHolder vh = (CategoryViewHolder) viewholder;

            final Category page = categories.get(position);
            vh.titleView.setText(page.getCategory());
            // The picture is center-cropped and cached on disk in every form Glide keeps.
            Glide.with(activity).load(page.getPicture())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(vh.thumbnail);

            ((CategoryViewHolder) viewholder).favIcon.setImageResource(R.drawable.delete);

            vh.boomMenu.setShareLine1Color(Color.BLACK);
            vh.boomMenu.setShareLine2Color(Color.BLACK);
            vh.boomMenu.f();

            addMenuButtons(vh.boomMenu, page);

            viewholder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {

                        // Reads the position captured when the row was bound, not the holder's
                        // current adapter position.
                        Category category = categories.get(position);
                        Intent visit = new Intent(activity, VideosActivity.class);
                        visit.putExtra("pagetitle", category.getCategory());
                        visit.putExtra("page_thumb", category.getPicture());
                        activity.startActivity(visit);

                    } catch (Exception e) {

                    }
                }
            });
        } else if (viewholder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) viewholder).progressBar.setIndeterminate(true);
        }

    }


    @Override
    public int getItemViewType(int position) {
        // A null element marks a loading row; this needs the list to be non-null whenever a row is
        // requested.
        return categories.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(activity).inflate(R.layout.list_row_page, viewGroup, false);
            vh = new CategoryViewHolder(v);
        } else {
            // Any view type other than VIEW_TYPE_ITEM, including VIEW_TYPE_LOADING, gets a
            // progress row.
            View v = LayoutInflater.from(activity).inflate(R.layout.layout_loading_item, viewGroup, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public BoomMenuButton boomMenu;
        public ImageView thumbnail;
        public TextView titleView;
        public ImageView favIcon;


        public CategoryViewHolder(View itemView) {
            super(itemView);

            boomMenu = (BoomMenuButton) itemView.findViewById(R.id.bmb3);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            titleView = (TextView) itemView.findViewById(R.id.channtitle);
            favIcon = (ImageView) itemView.findViewById(R.id.fav);
            // Set once per holder, so the handler finds its row through getAdapterPosition at
            // click time rather than from a bound position.
            favIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (favorites.removeFavorite(activity, categories.get(CategoryViewHolder.this.getAdapterPosition()))) {


                        // Runs only after removeFavorite returns true; on false, the list and
                        // screen stay unchanged.
                        categories.remove(CategoryViewHolder.this.getAdapterPosition());
                        try {
                            // Rebinding the whole list also refreshes the positions that the card
                            // click handlers captured.
                            CategoryAdapter.this.notifyDataSetChanged();
                        } catch (Exception e) {

                        }

                        listener.reload();

                    }
                }
            });
        }
    }


}
