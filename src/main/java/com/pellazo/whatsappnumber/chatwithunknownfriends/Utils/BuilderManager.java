/*
 * Each public method returns a BoomMenuButton.Builder that pairs a label with a Runnable. The
 * category and chat variants share the private share and copy helpers and differ only in the text
 * they pass and the screen that Open starts. The Runnables capture the activity and strings when
 * they are built, so each builder acts on the values of the row it was made for.
 * PopularCategoryAdapter adds the three category builders in the order share, copy, open.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends.Utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.nightonke.boommenu.BoomMenuButton;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Activity.FullscreenActivity;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Activity.VideosActivity;

/**
 * Builds the three menu buttons of a row: Share, Copy and Open, for a category or for a chat.
 */
public class BuilderManager {

    /** Shares the category name. */
    public static BoomMenuButton.Builder firstCategoryBuilder(final Activity activity, final String category) {
        return share(activity, category);
    }

    /** Copies the category name. */
    public static BoomMenuButton.Builder secondCategoryBuilder(final Activity activity, final String category) {
        return copy(activity, category);
    }

    /** Opens the chats of the category. */
    public static BoomMenuButton.Builder thirdCategoryBuilder(final Activity activity, final String category) {
        return new BoomMenuButton.Builder("Open", new Runnable() {
            @Override
            public void run() {
                // VideosActivity receives only pagetitle here, not the page_thumb extra that a tap
                // on a category row also sends.
                activity.startActivity(new Intent(activity, VideosActivity.class).putExtra("pagetitle", category));
            }
        });
    }

    /** Shares the chat's name and number. */
    public static BoomMenuButton.Builder firstChatBuilder(Activity activity, String name, String number, String image, String id) {
        // Name and number are joined by one space; for example, "A" and "1" give "A 1".
        return share(activity, name + " " + number);
    }

    /** Copies the chat's image link. */
    public static BoomMenuButton.Builder secondChatBuilder(Activity activity, String image) {
        return copy(activity, image);
    }

    /** Opens the chat's image full screen. */
    public static BoomMenuButton.Builder thirdChatBuilder(final Activity activity, final String image) {
        return new BoomMenuButton.Builder("Open", new Runnable() {
            @Override
            public void run() {
                // The image link is passed unchanged, and FullscreenActivity reads it back from
                // the "full" extra.
                activity.startActivity(new Intent(activity, FullscreenActivity.class).putExtra("full", image));
            }
        });
    }

    private static BoomMenuButton.Builder share(final Activity activity, final String text) {
        return new BoomMenuButton.Builder("Share", new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                // createChooser makes the user pick the receiving app on every share instead of
                // using a saved default.
                activity.startActivity(Intent.createChooser(intent, "Share"));
            }
        });
    }

    private static BoomMenuButton.Builder copy(final Activity activity, final String text) {
        return new BoomMenuButton.Builder("Copy", new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label "text" only describes the clip; the copied content is the given
                // string.
                clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
                Toast.makeText(activity, "Copied", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
