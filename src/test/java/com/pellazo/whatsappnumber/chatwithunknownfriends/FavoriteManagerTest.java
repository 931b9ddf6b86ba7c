/*
 * Checks FavoriteManager's duplicate rules against the real shared preferences of the Robolectric
 * application: categories match by name ignoring case, and chats match by number. Every call uses
 * a new FavoriteManager, so each result shows that the data went through storage, not object
 * state.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Data.Category;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Data.Chat;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Data.FavVideo;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Utils.FavoriteManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static FavVideo chat(String number) {
        // Gson builds a Chat with only name and number set, so country and image stay null in the
        // FavVideo.
        Chat chat = new Gson().fromJson("{\"name\":\"A\",\"number\":\"" + number + "\"}", Chat.class);
        return new FavVideo(chat, "India", "thumb");
    }

    @Test
    public void countryIsKeptOnceByName() {
        assertTrue(new FavoriteManager().addFavorite(context, new Category("India", "a", false)));
        // "INDIA" matches "India" ignoring case, so this add fails and the stored picture stays
        // "a".
        assertFalse(new FavoriteManager().addFavorite(context, new Category("INDIA", "b", false)));
        assertFalse(new FavoriteManager().removeFavorite(context, new Category("USA", "a", false)));
        assertEquals("a", new FavoriteManager().getFavourites(context).get(0).getPicture());

        // The fav flag here differs from the stored one, yet removal succeeds because only the
        // name is compared.
        assertTrue(new FavoriteManager().removeFavorite(context, new Category("India", "a", true)));
        assertTrue(new FavoriteManager().getFavourites(context).isEmpty());
    }

    @Test
    public void chatIsKeptOnceByNumber() {
        assertTrue(new FavoriteManager().addFavorite(context, chat("1")));
        assertFalse(new FavoriteManager().addFavorite(context, chat("1")));
        assertTrue(new FavoriteManager().addFavorite(context, chat("2")));
        assertFalse(new FavoriteManager().removeFavorite(context, chat("3")));
        assertEquals(2, new FavoriteManager().getFavVideos(context).size());

        assertTrue(new FavoriteManager().removeFavorite(context, chat("1")));
        assertEquals("2", new FavoriteManager().getFavVideos(context).get(0).getNumber());
        // Chats and categories live under separate keys, so the chat changes above leave the
        // category list empty.
        assertTrue(new FavoriteManager().getFavourites(context).isEmpty());
    }
}
