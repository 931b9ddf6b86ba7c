/*
 * Robolectric tests for FavVideoAdapter, run through a real RecyclerView in a plain Activity.
 * After Screens.fillStore(), India's chats are saved as favourites through FavoriteManager, and
 * the adapter is built over the list read back from the store. The tests read row texts, click row
 * views, and check the started intents, the store and the toasts. The tall h2000dp qualifier lets
 * every row be laid out at once, so row and texts can reach all of them.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends;

import static com.pellazo.whatsappnumber.chatwithunknownfriends.Screens.idle;
import static com.pellazo.whatsappnumber.chatwithunknownfriends.Screens.row;
import static com.pellazo.whatsappnumber.chatwithunknownfriends.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.ads.InterstitialAd;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Data.Chat;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Data.FavVideo;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Utils.FavoriteManager;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Utils.NumbersStore;
import com.pellazo.whatsappnumber.chatwithunknownfriends.adapter.FavVideoAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FavVideoAdapterTest {
    private final FavoriteManager favourites = new FavoriteManager();
    private Activity activity;
    private RecyclerView list;

    /** Keeps chats A and C of India as favourites and lists them as a screen would. */
    @Before
    public void setUp() throws Exception {
        Screens.fillStore();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only chats whose country equals "India" are saved, each with page name "India" and thumb
        // Screens.BLUE. The assertions below expect these to be A and C, with numbers 1 and 3.
        for (Chat chat : NumbersStore.getNumbers().getChat()) {
            if (chat.getCountry().equals("India")) {
                favourites.addFavorite(activity, new FavVideo(chat, "India", Screens.BLUE));
            }
        }
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // FavoriteManager appends on add, so the rows appear in the order of the addFavorite calls
        // above.
        list.setAdapter(new FavVideoAdapter(activity, favourites.getFavVideos(activity), new InterstitialAd(activity, "")));
        activity.setContentView(list);
        idle();
    }

    @Test
    public void rowsShowNameNumberCountry() {
        assertEquals("[A, C]", texts(list, R.id.pagename).toString());
        assertEquals("[1, 3]", texts(list, R.id.title111111111).toString());
        assertEquals("[India, India]", texts(list, R.id.desc).toString());
    }

    @Test
    public void heartDropsTheChat() {
        // One heart tap on A must remove it from both the screen and the store, leaving only
        // number 3.
        row(list, R.id.pagename, "A").findViewById(R.id.favourite).performClick();
        idle();
        assertEquals("[C]", texts(list, R.id.pagename).toString());
        assertEquals(1, favourites.getFavVideos(activity).size());
        assertEquals("3", favourites.getFavVideos(activity).get(0).getNumber());
    }

    @Test
    public void chatAndSaveAct() throws Exception {
        row(list, R.id.pagename, "A").findViewById(R.id.chat).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The "&" checks that "1" is the whole phone value, not the start of a longer number.
        assertTrue(chat.getDataString().contains("phone=1&"));

        VideosActivityTest.save(row(list, R.id.pagename, "A"), "1");
        idle();
        // After a successful save the status view is hidden, and clicking it again only reports
        // that the chat is already saved.
        assertEquals(View.GONE, row(list, R.id.pagename, "A").findViewById(R.id.status).getVisibility());
        // Resetting the toast log means the assertion sees only the toast from the next click.
        ShadowToast.reset();
        row(list, R.id.pagename, "A").findViewById(R.id.status).performClick();
        assertEquals("Already Saved !!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void droppedDownloadSavesNothing() throws Exception {
        // The broken chat from VideosActivityTest is stored as a fourth favourite, and a new
        // adapter is set so the list is read from the store again.
        favourites.addFavorite(activity, new FavVideo(VideosActivityTest.addBrokenChat(), "Chile", Screens.BLUE));
        list.setAdapter(new FavVideoAdapter(activity, favourites.getFavVideos(activity), new InterstitialAd(activity, "")));
        idle();
        VideosActivityTest.saveFails(row(list, R.id.pagename, "D"), "4");
    }
}
