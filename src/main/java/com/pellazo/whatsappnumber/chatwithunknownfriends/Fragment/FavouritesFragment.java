/*
 * Lists the categories that FavoriteManager reports as favourites, using CategoryAdapter over a
 * vertical RecyclerView. onCreateView inflates the home layout, hides its progress bar, loads a
 * banner and fills the list; loadFavourites and refreshFor rebuild it later. Each new adapter gets
 * this fragment as its listener. reload forwards to the dismiss() of the MainActivity stored in
 * onActivityCreated.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Activity.MainActivity;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Data.Category;
import com.pellazo.whatsappnumber.chatwithunknownfriends.R;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Utils.FavoriteManager;
import com.pellazo.whatsappnumber.chatwithunknownfriends.adapter.CategoryAdapter;
import com.pellazo.whatsappnumber.chatwithunknownfriends.viewholder.Dismissable;
import com.pellazo.whatsappnumber.chatwithunknownfriends.viewholder.Reloadable;

import java.util.ArrayList;

public class FavouritesFragment extends Fragment implements Reloadable {
    private CategoryAdapter adapter;
    /**
     * Shared with each new adapter and refilled in place before every rebuild.
     */
    private ArrayList<Category> categories = new ArrayList();
    private Dismissable mainCallback;
    private FavoriteManager helper = new FavoriteManager();
    private View rootView;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    public static FavouritesFragment newInstance() {
        return new FavouritesFragment();
    }

    /**
     * Same rebuild as loadFavourites, but FavoriteManager reads through the given activity.
     * recyclerView must already exist, so onCreateView has to have run.
     */
    public void refreshFor(MainActivity mainActivity) {
        this.categories.clear();
        this.categories.addAll(this.helper.getFavourites(mainActivity));
        this.adapter = new CategoryAdapter(getActivity(), this.categories);
        this.adapter.listener = this;
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Creates a fresh adapter on every call instead of notifying the old one, and sets this
     * fragment as its listener so reload is reachable.
     */
    public void loadFavourites() {
        this.categories.clear();
        this.categories.addAll(this.helper.getFavourites(getActivity()));
        this.adapter = new CategoryAdapter(getActivity(), this.categories);
        this.adapter.listener = this;
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void reload() {
        // Relies on onActivityCreated having set mainCallback.
        this.mainCallback.dismiss();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        // The host must be a MainActivity, or this cast throws.
        this.mainCallback = (MainActivity) getActivity();
        super.onActivityCreated(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_home, container, false);
        final AdView adView = (AdView) this.rootView.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.progressBar);
        this.progressBar.setVisibility(View.GONE);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recycler_view_you);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Runs while the view is being created, which is before onActivityCreated stores
        // mainCallback.
        loadFavourites();
        return this.rootView;
    }
}
