/*
 * Shared helpers for the Robolectric screen tests. fillStore loads a fixed three-chat list into
 * NumbersStore. idle runs whatever is queued on the main looper, and waitFor repeats that until a
 * condition holds. texts and row find list rows by the text they show, and pick and assertMenu
 * drive a row's three-item menu through the dialog it opens.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Data.Numbers;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Utils.NumbersStore;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import numbersserver.NumbersServer;

/**
 * What the screen tests share: the chat list they fill the store with, and ways to read and wait
 * for a screen.
 */
final class Screens {
    /**
     * fillStore gives image URLs to chats as follows: RED to A, ORANGE to C and BLUE to B. Tests
     * compare intent extras and saved bytes against these constants, so changing one changes what
     * they expect.
     */
    static final String RED = "http://images.invalid/red.png";
    static final String BLUE = "http://images.invalid/blue.png";
    static final String ORANGE = "http://images.invalid/orange.png";

    /** Two chats of India first, then one of USA; images served by the stand-in numbers server. */
    static void fillStore() throws Exception {
        // The server is started before the list is stored, so the image URLs already have
        // something answering them when a screen loads them.
        NumbersServer.start();
        NumbersStore.setNumbers(new Gson().fromJson("{\"chat\":["
                + "{\"name\":\"A\",\"number\":\"1\",\"country\":\"India\",\"image\":\"" + RED + "\"},"
                + "{\"name\":\"C\",\"number\":\"3\",\"country\":\"India\",\"image\":\"" + ORANGE + "\"},"
                + "{\"name\":\"B\",\"number\":\"2\",\"country\":\"USA\",\"image\":\"" + BLUE + "\"}]}", Numbers.class));
    }

    /**
     * This runs only tasks already posted to the main looper. Work running on other threads is not
     * awaited, which is why waitFor loops over it.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked after every idle, so results posted back from background work
        // are seen as soon as they land. A last check after the loop turns a timeout into a failed
        // assertion reading "timed out".
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * Only children currently laid out are read, not every adapter item, so rows scrolled off
     * screen are missing. Every child must hold a TextView with id textId, or the cast or the
     * getText call fails.
     */
    static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The row of the list whose text view textId shows text. */
    static View row(RecyclerView list, int textId, String text) {
        // indexOf returns the first match, so with duplicate texts the topmost row is used.
        int index = texts(list, textId).indexOf(text);
        assertTrue(text + " not listed", index >= 0);
        return list.getChildAt(index);
    }

    /** Taps a row's menu and picks its button at index. */
    static void pick(View row, int index) {
        row.findViewById(R.id.bmb3).performClick();
        // This takes the most recent alert dialog. The not-null check proves only that some dialog
        // exists, not that this tap opened it.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(menu);
        shadowOf(menu).clickOnItem(index);
        idle();
    }

    /** Share sends shared, Copy puts copied on the clipboard, Open starts screen with extra = value. */
    static void assertMenu(Activity activity, View row, String shared, String copied, Class<?> screen, String extra, String value) {
        // The order is fixed: item 0 shares, 1 copies and 2 opens. The share is read as a chooser
        // whose EXTRA_INTENT holds the ACTION_SEND intent, and each getNextStartedActivity call
        // pops one intent, so the open intent is the one read after it.
        pick(row, 0);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(shared, share.getStringExtra(Intent.EXTRA_TEXT));
        pick(row, 1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(copied, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        pick(row, 2);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        assertEquals(value, open.getStringExtra(extra));
    }
}
