/*
 * Unit tests for the small helpers. They cover NumbersStore.decodeString on indexes inside and
 * outside its table, how DitheredBitmapDrawable draws with and without bounds or a bitmap,
 * FontOverrider logging rather than throwing on a missing font, and the Gson mapping of Exit's
 * "Ads" array.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.gson.Gson;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Data.Exit;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Utils.DitheredBitmapDrawable;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Utils.FontOverrider;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Utils.NumbersStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void decodeStringAnswersNullForNoTable() {
        assertNull(NumbersStore.decodeString(-1));
        assertNull(NumbersStore.decodeString(5));
        String first = NumbersStore.decodeString(36);
        assertNotNull(first);
        // A second call gives an equal string, so the result does not change from call to call.
        assertEquals(first, NumbersStore.decodeString(36));
    }

    /** Draws the drawable on a canvas that notes where each bitmap goes. */
    private static List<String> draw(DitheredBitmapDrawable drawable) {
        // The anonymous Canvas records which drawBitmap overload is called. The
        // source-and-destination form means the bitmap was scaled into the bounds; the position
        // form means it was drawn at its own size.
        final List<String> drawn = new ArrayList<>();
        drawable.draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                drawn.add("into " + dst.toShortString());
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.add("at " + left + "," + top);
            }
        });
        return drawn;
    }

    @Test
    public void ditheredDrawableFillsBoundsOrDrawsAtOrigin() {
        DitheredBitmapDrawable drawable = new DitheredBitmapDrawable(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        assertEquals(4, drawable.getIntrinsicWidth());
        assertEquals(3, drawable.getMinimumHeight());
        // Before setBounds the bounds are empty, so the bitmap is drawn at its natural 4x3 size at
        // 0,0. After bounds of 40x30 it is scaled to fill them.
        assertEquals("[at 0.0,0.0]", draw(drawable).toString());
        drawable.setBounds(0, 0, 40, 30);
        assertEquals("[into [0,0][40,30]]", draw(drawable).toString());

        // A null bitmap gives an intrinsic size of 0 by 0, and nothing is drawn.
        DitheredBitmapDrawable empty = new DitheredBitmapDrawable(null);
        assertEquals(0, empty.getIntrinsicWidth());
        assertEquals(0, empty.getIntrinsicHeight());
        assertTrue(draw(empty).isEmpty());
    }

    @Test
    public void missingFontIsLoggedNotThrown() {
        // The font asset does not exist, so the override has to fail. The test passes only if that
        // failure is logged under tag "jd" and not thrown.
        FontOverrider.overrideTypeface(RuntimeEnvironment.getApplication(), "DEFAULT", "missing.ttf");
        assertFalse(ShadowLog.getLogsForTag("jd").isEmpty());
    }

    @Test
    public void exitReadsItsAds() {
        // The capitalised key "Ads" must map to getAds; two empty objects give a list of size 2.
        assertEquals(2, new Gson().fromJson("{\"Ads\":[{},{}]}", Exit.class).getAds().size());
    }
}
