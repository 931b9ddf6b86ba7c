/*
 * Turns the chats held by NumbersStore into one category per distinct country, each pictured with
 * an image from one of that country's chats, and lists them through PopularCategoryAdapter.
 * Favourite flags come from FavoriteManager: refresh and onResume rebuild each entry as a new
 * Category flagged by a case-insensitive name match. The adapter gets this fragment as its
 * listener. select forwards to MainActivity through Clearable, and onActivityCreated also
 * registers the fragment as MainActivity's popularListener. The interstitial handed to the adapter
 * is released in onDestroy.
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
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Activity.MainActivity;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Data.Category;
import com.pellazo.whatsappnumber.chatwithunknownfriends.R;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Utils.FavoriteManager;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Utils.NumbersStore;
import com.pellazo.whatsappnumber.chatwithunknownfriends.adapter.PopularCategoryAdapter;
import com.pellazo.whatsappnumber.chatwithunknownfriends.viewholder.Clearable;
import com.pellazo.whatsappnumber.chatwithunknownfriends.viewholder.Refreshable;
import com.pellazo.whatsappnumber.chatwithunknownfriends.viewholder.Selectable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PopularFragment extends Fragment implements Refreshable, Selectable {
    private PopularCategoryAdapter adapter;
    /**
     * Shared with the adapter; the merge in refresh and onResume refills it in place so the
     * adapter's reference stays current.
     */
    private ArrayList<Category> categories = new ArrayList();
    public Clearable mainCallback;
    private TextView noPagesText;
    private FavoriteManager helper = new FavoriteManager();
    private InterstitialAd interstitialAd;
    /**
     * Reread from FavoriteManager at creation and before each merge.
     */
    private List<Category> favouriteCategories = new ArrayList();
    private View rootView;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;


    public static PopularFragment newInstance() {
        return new PopularFragment();
    }

    /**
     * Each call replaces the field with a new interstitial. onInterstitialDismissed calls it again,
     * so another one is requested whenever that callback fires.
     */
    private void loadAd() {
        this.interstitialAd = new InterstitialAd(getActivity(), "YOUR_PLACEMENT_ID");
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            public void onError(Ad ad, AdError error) {
            }

            public void onInterstitialDismissed(Ad ad) {
                PopularFragment.this.loadAd();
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

    @Override
    public void select() {
        // Forwards to MainActivity through Clearable; mainCallback is set in onActivityCreated.
        this.mainCallback.clear();
    }

    /**
     * For each category, scans the favourites for a case-insensitive name match and adds a copy
     * flagged true on the first hit, or false if there is none. Example: categories India and
     * Brazil with the favourite 'india' become India(true) and Brazil(false). Null entries are
     * copied as they are.
     */
    @Override
    public void refresh() {
        this.favouriteCategories = this.helper.getFavourites(getActivity());
        // This is the same list object as this.categories, so results go to tempCatgs and are
        // written back only after the loop.
        List<Category> catgs = this.categories;
        List<Category> tempCatgs = new ArrayList();
        for (int i = 0; i < catgs.size(); i++) {
            if (catgs.get(i) != null) {
                boolean isFound = false;
                int j = 0;
                while (j < this.favouriteCategories.size()) {
                    if (this.favouriteCategories.get(j).getCategory().equalsIgnoreCase(catgs.get(i).getCategory())) {
                        tempCatgs.add(new Category(catgs.get(i).getCategory(), catgs.get(i).getPicture(), true));
                        isFound = true;
                        break;
                    }
                    j++;
                }
                if (!isFound) {
                    tempCatgs.add(new Category(catgs.get(i).getCategory(), catgs.get(i).getPicture(), false));
                }
            } else {
                tempCatgs.add(catgs.get(i));
            }
        }
        this.categories.clear();
        this.categories.addAll(tempCatgs);
        try {
            // If the adapter does not exist yet, the exception is swallowed.
            this.adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        this.mainCallback = (MainActivity) getActivity();
        ((MainActivity) getActivity()).popularListener = this;
        super.onActivityCreated(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Loaded before the adapter below, which receives this instance.
        loadAd();
        setHasOptionsMenu(true);
        final AdView adView = (AdView) this.rootView.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        this.noPagesText = (TextView) this.rootView.findViewById(R.id.nopages);
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.progressBar);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recycler_view_you);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The categories built below all start unflagged; onResume, which follows onCreateView,
        // applies these favourites.
        this.favouriteCategories = this.helper.getFavourites(getActivity());
        this.noPagesText.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
        List<String> catgs = new ArrayList();
        // Each country's picture is the image of one of its own chats.
        Map<String, String> pictures = new HashMap();
        // NumbersStore must already hold data. When several chats share a country, put keeps the
        // image of the last one in list order.
        for (int i = 0; i < NumbersStore.getNumbers().getChat().size(); i++) {
            catgs.add(NumbersStore.getNumbers().getChat().get(i).getCountry());
            pictures.put(NumbersStore.getNumbers().getChat().get(i).getCountry(), NumbersStore.getNumbers().getChat().get(i).getImage());
        }
        // The HashSet drops repeated countries case-sensitively, so 'India' and 'india' remain two
        // categories. Its iteration order is unspecified, so the list order need not follow the
        // chats.
        Set<String> uniqueCatgs = new HashSet(catgs);
        catgs = new ArrayList();
        for (String s : uniqueCatgs) {
            catgs.add(s);
        }
        this.categories.clear();
        for (int i = 0; i < catgs.size(); i++) {
            // Each distinct country becomes a category with its mapped picture and the favourite
            // flag off.
            Category c = new Category(catgs.get(i), pictures.get(catgs.get(i)), false);
            this.categories.add(c);
        }
        try {
            this.noPagesText.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
            this.adapter = new PopularCategoryAdapter(getActivity(), this.categories, this.recyclerView, this.interstitialAd);
            this.recyclerView.setAdapter(this.adapter);
            this.adapter.listener = this;
        } catch (Exception e) {
        }
        return this.rootView;
    }

    /**
     * The null check covers a destroy without onCreateView having run.
     */
    public void onDestroy() {
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Applies the same favourite merge as refresh, so flags changed elsewhere appear when the
     * fragment comes back. It also sets the first real flags after onCreateView.
     */
    public void onResume() {
        super.onResume();
        this.favouriteCategories = this.helper.getFavourites(getActivity());
        List<Category> catgs = this.categories;
        List<Category> tempCatgs = new ArrayList();
        for (int i = 0; i < catgs.size(); i++) {
            if (catgs.get(i) != null) {
                boolean isFound = false;
                int j = 0;
                while (j < this.favouriteCategories.size()) {
                    if (this.favouriteCategories.get(j).getCategory().equalsIgnoreCase(catgs.get(i).getCategory())) {
                        tempCatgs.add(new Category(catgs.get(i).getCategory(), catgs.get(i).getPicture(), true));
                        isFound = true;
                        break;
                    }
                    j++;
                }
                if (!isFound) {
                    tempCatgs.add(new Category(catgs.get(i).getCategory(), catgs.get(i).getPicture(), false));
                }
            } else {
                tempCatgs.add(catgs.get(i));
            }
        }
        this.categories.clear();
        this.categories.addAll(tempCatgs);
        try {
            this.adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
