/*
 * Runs the real start-up path: the server starts, the splash is allowed storage, and the intent it
 * starts builds MainActivity. After a fixed wait, the toolbar title, the tab names and the country
 * rows are printed to standard output. A PNG of the drawn window is then written so the screen can
 * be inspected by eye.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pellazo.whatsappnumber.chatwithunknownfriends.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import numbersserver.NumbersServer;

/**
 * Starts the app as a user would (README: mvn -B -q test -Dtest=Start): the stand-in numbers server
 * and its route, the splash screen and an "Allow" tap on the storage permission. It then prints
 * what the main screen shows and writes a picture of it to target/screenshots/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        NumbersServer.start();
        // The splash's own intent is reused, so MainActivity receives whatever extras the splash
        // put on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                SplashActivityTest.waitForNextActivity(SplashActivityTest.allowStorage())).setup().get();
        // This waits a fixed 100 rounds of 20 ms, about two seconds, instead of waiting on a
        // condition, so slow image loads may still be missing from the picture.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("Toolbar: " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }
        // The country list is looked up inside the view pager. The rows read come from the page
        // currently laid out.
        RecyclerView popular = (RecyclerView) main.findViewById(R.id.viewpager).findViewById(R.id.recycler_view_you);
        for (String country : Screens.texts(popular, R.id.channtitle)) {
            System.out.println("Row: " + country);
        }

        View decor = main.getWindow().getDecorView();
        // The decor view must already be laid out, because Bitmap.createBitmap rejects a width or
        // height of zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/main.png");
        // The folder is created relative to the working directory, which is the project root under
        // Maven.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // compress returns false when it cannot write, which fails the test. The quality value
            // does not matter for PNG, which is lossless.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("Picture: " + out.getPath());
    }
}
