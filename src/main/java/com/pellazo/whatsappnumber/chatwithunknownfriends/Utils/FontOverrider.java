/*
 * Loads a font file from the app's assets and writes it into the static Typeface field named by
 * fieldName, so later code that reads that field gets the custom font; any failure is only logged.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class FontOverrider{
    public static void overrideTypeface(Context context, String fieldName, String fontFileName)
    {
        try {
            Typeface customFontTypeface = Typeface.createFromAsset(
                    context.getAssets(),
                    fontFileName
            );

            Field defaultFontTypefaceField = Typeface.class.getDeclaredField(fieldName);
            defaultFontTypefaceField.setAccessible(true);
            // Passing null as the target sets a static field, so fieldName must name a static
            // Typeface field.
            defaultFontTypefaceField.set(null, customFontTypeface);
        } catch(Exception e) {
            Log.e("jd","Can not set custom font " + fontFileName + " instead of " + fieldName);
        }
    }
}
