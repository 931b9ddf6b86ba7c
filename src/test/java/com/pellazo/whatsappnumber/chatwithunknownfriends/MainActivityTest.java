/*
 * Runs MainActivity under Robolectric on a tall screen and checks that the Popular and Favourites
 * tabs, the stored favourites and the started activities stay in step. open() builds and resumes
 * the activity. page and tab find a fragment by class among those held by the support fragment
 * manager and return its recycler_view_you list. heart reads the tag on a Popular row's favourite
 * icon, which onBindViewHolder sets to "fav" or "unfav". stored lists the category names that
 * FavoriteManager holds. Tests seed the store before open() when a tab should start with
 * favourites.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends;

import static com.pellazo.whatsappnumber.chatwithunknownfriends.Screens.idle;
import static com.pellazo.whatsappnumber.chatwithunknownfriends.Screens.row;
import static com.pellazo.whatsappnumber.chatwithunknownfriends.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.pellazo.whatsappnumber.chatwithunknownfriends.Activity.MainActivity;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Activity.VideosActivity;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Data.Category;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Fragment.FavouritesFragment;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Fragment.PopularFragment;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Utils.FavoriteManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MainActivityTest {
    /**
     * Reads the same shared preferences the app writes, since FavoriteManager keeps no state of
     * its own.
     */
    private final FavoriteManager favourites = new FavoriteManager();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Screens.fillStore();
    }

    private void open() {
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // the tabs are inspected.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    private Fragment page(Class<? extends Fragment> fragment) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(page)) {
                return page;
            }
        }
        throw new AssertionError(fragment + " not shown");
    }

    private RecyclerView tab(Class<? extends Fragment> fragment) {
        return (RecyclerView) page(fragment).getView().findViewById(R.id.recycler_view_you);
    }

    private Object heart(String country) {
        return row(tab(PopularFragment.class), R.id.channtitle, country).findViewById(R.id.fav).getTag();
    }

    private List<String> stored() {
        List<String> names = new ArrayList<>();
        for (Category category : favourites.getFavourites(RuntimeEnvironment.getApplication())) {
            names.add(category.getCategory());
        }
        return names;
    }

    @Test
    public void countryRowsOpenTheirChats() {
        open();
        RecyclerView popular = tab(PopularFragment.class);
        // Two child views are expected: the USA and India rows used below.
        assertEquals(2, popular.getChildCount());

        row(popular, R.id.channtitle, "USA").performClick();
        assertEquals(Screens.BLUE, shadowOf(main).getNextStartedActivity().getStringExtra("page_thumb"));
        row(popular, R.id.channtitle, "India").performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertTrue(Arrays.asList(Screens.RED, Screens.ORANGE).contains(opened.getStringExtra("page_thumb")));
        // The intent from the India tap is used to start VideosActivity directly, and that screen
        // must list chats A and C.
        VideosActivity videos = Robolectric.buildActivity(VideosActivity.class, opened).setup().get();
        idle();
        assertEquals("[A, C]", texts(videos.recyclerView, R.id.pagename).toString());
    }

    @Test
    public void popularRowsStayOnceWhenItsViewIsRebuilt() {
        open();
        Fragment popular = page(PopularFragment.class);
        // Detaching and reattaching rebuilds the fragment's view without creating a new fragment;
        // the adapter must still report two rows, not four.
        main.getSupportFragmentManager().beginTransaction().detach(popular).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(popular).commitNow();
        assertEquals(2, tab(PopularFragment.class).getAdapter().getItemCount());
    }

    @Test
    public void heartsFollowStoredFavourites() {
        // The stored name is in lower case, and the test expects the USA row to show as a
        // favourite anyway.
        favourites.addFavorite(RuntimeEnvironment.getApplication(), new Category("usa", Screens.BLUE, true));
        open();
        assertEquals("fav", heart("USA"));
        assertEquals("unfav", heart("India"));

        favourites.addFavorite(RuntimeEnvironment.getApplication(), new Category("India", Screens.RED, true));
        // Pausing and resuming, without recreating the activity, must be enough for the Popular
        // tab to pick up a favourite stored in the meantime.
        controller.pause().resume();
        idle();
        assertEquals("fav", heart("India"));
    }

    @Test
    public void popularHeartKeepsAndDropsFavourite() {
        open();
        // The first tap on India's heart must store it and show it in the Favourites tab; the
        // second tap below must undo both.
        row(tab(PopularFragment.class), R.id.channtitle, "India").findViewById(R.id.fav).performClick();
        idle();
        assertEquals("[India]", stored().toString());
        assertEquals("[India]", texts(tab(FavouritesFragment.class), R.id.channtitle).toString());

        row(tab(PopularFragment.class), R.id.channtitle, "India").findViewById(R.id.fav).performClick();
        idle();
        assertEquals("[]", stored().toString());
        assertEquals("unfav", heart("India"));
        assertEquals(0, tab(FavouritesFragment.class).getChildCount());
    }

    @Test
    public void favouritesDeleteAndOpen() {
        favourites.addFavorite(RuntimeEnvironment.getApplication(), new Category("India", Screens.RED, true));
        favourites.addFavorite(RuntimeEnvironment.getApplication(), new Category("USA", Screens.BLUE, true));
        open();
        RecyclerView kept = tab(FavouritesFragment.class);
        assertEquals("fav", heart("India"));

        // Here the heart is tapped in the Favourites tab, and the Popular row for India must
        // follow and turn to "unfav".
        row(kept, R.id.channtitle, "India").findViewById(R.id.fav).performClick();
        idle();
        assertEquals("[USA]", stored().toString());
        assertEquals("[USA]", texts(kept, R.id.channtitle).toString());
        assertEquals("unfav", heart("India"));

        // Tapping a favourite row must open VideosActivity with the category's name and its stored
        // picture.
        row(kept, R.id.channtitle, "USA").performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(VideosActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("USA", opened.getStringExtra("pagetitle"));
        assertEquals(Screens.BLUE, opened.getStringExtra("page_thumb"));
    }

    @Test
    public void countryMenuSharesCopiesOpens() {
        open();
        // BuilderManager gives a category menu the name for Share and Copy, and Open starts
        // VideosActivity with pagetitle set to that name; the arguments here mirror that.
        Screens.assertMenu(main, row(tab(PopularFragment.class), R.id.channtitle, "India"),
                "India", "India", VideosActivity.class, "pagetitle", "India");
    }
}
