/*
 * Tests the per-country chat list. A country name and thumbnail arrive as intent extras, and the
 * screen lists the stored chats of that country. Each row can open the chat, toggle a favourite,
 * save the image to external storage, show the image full screen, or use the three-item menu.
 * Every test starts from the list in Screens.fillStore, and helpers add a chat whose image
 * download breaks.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends;

import static com.pellazo.whatsappnumber.chatwithunknownfriends.Screens.idle;
import static com.pellazo.whatsappnumber.chatwithunknownfriends.Screens.row;
import static com.pellazo.whatsappnumber.chatwithunknownfriends.Screens.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Activity.FullscreenActivity;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Activity.VideosActivity;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Data.Chat;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Data.FavVideo;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Utils.FavoriteManager;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Utils.NumbersStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

/**
 * The very tall screen lets every row be laid out as a child, which texts and row depend on
 * because they read only children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class VideosActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.fillStore();
    }

    private static VideosActivity open(String country) {
        // pagetitle picks the country. page_thumb is given as the header image.
        Intent intent = new Intent().putExtra("pagetitle", country).putExtra("page_thumb", Screens.BLUE);
        VideosActivity videos = Robolectric.buildActivity(VideosActivity.class, intent).setup().get();
        // Idling lets the posted list load and bind before the test reads rows.
        idle();
        return videos;
    }

    private static View chatA(VideosActivity videos) {
        return row(videos.recyclerView, R.id.pagename, "A");
    }

    @Test
    public void listsTheCountrysChatsAndRefreshKeepsThem() {
        // The lowercase "india" still lists A and C, so the country match ignores case, and rows
        // keep the store's order.
        VideosActivity videos = open("india");
        assertEquals("[A, C]", texts(videos.recyclerView, R.id.pagename).toString());
        assertEquals("[1, 3]", texts(videos.recyclerView, R.id.title111111111).toString());
        assertEquals(View.GONE, videos.findViewById(R.id.progressBar).getVisibility());

        // A refresh rebuilds the same two rows and must end with the refresh spinner off.
        videos.onRefresh();
        idle();
        assertEquals("[A, C]", texts(videos.recyclerView, R.id.pagename).toString());
        assertFalse(((SwipeRefreshLayout) videos.findViewById(R.id.swipe_refresh_layout_you)).isRefreshing());
    }

    @Test
    public void countryWithoutChatsSaysNotFound() {
        // No stored chat has country Chile, so the empty state shows and the list has no rows.
        VideosActivity videos = open("Chile");
        assertEquals(View.VISIBLE, videos.findViewById(R.id.text_notfound).getVisibility());
        assertEquals(View.GONE, videos.findViewById(R.id.progressBar).getVisibility());
        assertEquals(0, videos.recyclerView.getChildCount());
    }

    @Test
    public void upAndBackCloseIt() {
        VideosActivity videos = open("USA");
        Toolbar toolbar = (Toolbar) videos.findViewById(R.id.toolbar);
        // The up arrow is the toolbar's ImageButton child, so clicking every ImageButton clicks
        // it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(videos.isFinishing());
        VideosActivity back = open("USA");
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }

    @Test
    public void chatButtonOpensTheNumbersChat() {
        VideosActivity videos = open("India");
        chatA(videos).findViewById(R.id.chat).performClick();
        Intent chat = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The chat intent views a URL whose phone parameter is the row's number, here 1, followed
        // by more parameters.
        assertTrue(chat.getDataString().contains("phone=1&"));
    }

    @Test
    public void heartKeepsAndDropsTheChat() {
        VideosActivity videos = open("India");
        // A separate FavoriteManager reads the favourites back, which shows they are kept outside
        // the activity. The chat's number and its country are stored, the latter as the
        // description.
        FavoriteManager favourites = new FavoriteManager();
        chatA(videos).findViewById(R.id.favourite).performClick();
        List<FavVideo> kept = favourites.getFavVideos(videos);
        assertEquals(1, kept.size());
        assertEquals("1", kept.get(0).getNumber());
        assertEquals("India", kept.get(0).getDescription());
        // The heart's tag tracks the state, "fav" after adding and "unfav" after removing, and it
        // is read from the rebound row.
        assertEquals("fav", chatA(videos).findViewById(R.id.favourite).getTag());

        chatA(videos).findViewById(R.id.favourite).performClick();
        assertTrue(favourites.getFavVideos(videos).isEmpty());
        assertEquals("unfav", chatA(videos).findViewById(R.id.favourite).getTag());
    }

    /** Where the save button puts the image of the chat with this number. */
    private static File savedFile(String number) {
        // Images are saved as <number>.jpg in a "Number Chats" folder on external storage, for
        // example Number Chats/1.jpg for chat A.
        return new File(Environment.getExternalStorageDirectory(), "Number Chats/" + number + ".jpg");
    }

    /** Taps a row's save button and waits for the image file; answers the file. */
    static File save(View row, String number) throws Exception {
        final File saved = savedFile(number);
        row.findViewById(R.id.status).performClick();
        Screens.waitFor(() -> "Image Saved !!".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file must equal red.png byte for byte, so it is a straight copy of the
        // download, not a re-encoded jpg. Only rows whose image is RED can use this helper.
        assertArrayEquals(Files.readAllBytes(new File("stubs/images/red.png").toPath()), Files.readAllBytes(saved.toPath()));
        return saved;
    }

    @Test
    public void saveCopiesTheImageOnce() throws Exception {
        VideosActivity videos = open("India");
        save(chatA(videos), "1");
        idle();
        // After a save, the row's save button is hidden.
        assertEquals(View.GONE, chatA(videos).findViewById(R.id.status).getVisibility());

        // Clearing toasts makes sure the next assertion sees only the toast from the second tap.
        ShadowToast.reset();
        chatA(videos).findViewById(R.id.status).performClick();
        assertEquals("Already Saved !!", ShadowToast.getTextOfLatestToast());
    }

    /** Adds chat D (number 4, Chile), whose image download drops after its first bytes. */
    static Chat addBrokenChat() {
        // The content resolver serves this Uri from the supplier. Reads 0 to 9 return the byte 1,
        // and the 11th read throws, so the download fails partway.
        Uri image = Uri.parse("content://images/broken.png");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(image, () -> new InputStream() {
            private int sent;

            @Override
            public int read() throws IOException {
                if (sent++ < 10) {
                    return 1;
                }
                throw new IOException("connection dropped");
            }
        });
        Chat broken = new Gson().fromJson("{\"name\":\"D\",\"number\":\"4\",\"country\":\"Chile\",\"image\":\"" + image + "\"}", Chat.class);
        // The chat is appended straight to the stored list. This must run after fillStore and
        // before the screen opens, or the row will not show.
        NumbersStore.getNumbers().getChat().add(broken);
        return broken;
    }

    /** Taps a row's save button whose download fails: it says so and leaves no file. */
    static void saveFails(View row, String number) throws Exception {
        row.findViewById(R.id.status).performClick();
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong. Please try again later..", ShadowToast.getTextOfLatestToast());
        // Besides the error toast, no file may be left at the save path, not even a partial one.
        assertFalse(savedFile(number).exists());
    }

    @Test
    public void droppedDownloadSavesNothing() throws Exception {
        addBrokenChat();
        // D is the only Chile chat, so it is the only row on that screen.
        saveFails(row(open("Chile").recyclerView, R.id.pagename, "D"), "4");
    }

    @Test
    public void imageOpensFullScreen() throws Exception {
        VideosActivity videos = open("India");
        chatA(videos).findViewById(R.id.videoplayer).performClick();
        Intent full = shadowOf(videos).getNextStartedActivity();
        // The full extra carries the chat's own image URL, RED for A, not the page thumbnail.
        assertEquals(Screens.RED, full.getStringExtra("full"));
        final FullscreenActivity screen = Robolectric.buildActivity(FullscreenActivity.class, full).setup().get();
        // The full-size image loads asynchronously, so the test waits for a drawable.
        Screens.waitFor(() -> ((ImageView) screen.findViewById(R.id.full_image)).getDrawable() != null);
        assertNotNull(((ImageView) screen.findViewById(R.id.full_image)).getDrawable());
    }

    @Test
    public void chatMenuSharesCopiesOpens() {
        VideosActivity videos = open("India");
        // The share text is name and number with a space, "A 1". Copy puts the image URL on the
        // clipboard, and Open starts FullscreenActivity with full set to RED.
        Screens.assertMenu(videos, chatA(videos), "A 1", Screens.RED, FullscreenActivity.class, "full", Screens.RED);
    }
}
