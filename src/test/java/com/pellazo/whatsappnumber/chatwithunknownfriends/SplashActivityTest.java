/*
 * Tests the splash screen. It reads the chat list from the numbers server into NumbersStore, then
 * opens MainActivity and finishes. When the storage permission is refused, it shows a snackbar
 * instead. The helpers build a splash, drain the intents it starts and simulate an "Allow", so
 * that later tests and Start can go on to the main screen.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Activity.MainActivity;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Activity.SplashActivity;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Data.Numbers;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Utils.NumbersStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import numbersserver.NumbersServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * The store is emptied so the splash has to fetch the list, except where a test puts a list
     * back first.
     */
    @Before
    public void setUp() throws Exception {
        NumbersStore.setNumbers(null);
        NumbersServer.start();
    }

    /**
     * failing is static, so without this reset a failing server would leak into the tests that run
     * after it.
     */
    @After
    public void tearDown() {
        NumbersServer.failing = false;
    }

    /** Idles the main looper until the activity starts another one; answers its intent. */
    static Intent waitForNextActivity(final Activity activity) throws Exception {
        // The array lets the lambda keep the popped intent. Asking getNextStartedActivity again
        // would return the following one, or null.
        final Intent[] next = new Intent[1];
        Screens.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Builds the splash screen; the permission requests it starts are dropped. */
    static SplashActivity build() {
        // The empty loop pops every intent queued during setup, so later getNextStartedActivity
        // calls see only what the test itself triggers.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (shadowOf(splash).getNextStartedActivity() != null) {
        }
        return splash;
    }

    /** Builds the splash screen, denied the storage permission, and taps "Allow". */
    static SplashActivity allowStorage() {
        SplashActivity splash = build();
        // The permission is granted before the result callback runs, so a check the activity makes
        // on it afterwards passes. Request code 112 and result 0 (PERMISSION_GRANTED) match what
        // the splash asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        splash.onRequestPermissionsResult(112, new String[]{STORAGE}, new int[]{0});
        return splash;
    }

    @Test
    public void servedListIsStoredAndMainOpens() throws Exception {
        SplashActivity splash = allowStorage();
        Intent next = waitForNextActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The served list holds seven chats, and India comes first. A change to the server data
        // must be matched here.
        assertEquals(7, NumbersStore.getNumbers().getChat().size());
        assertEquals("India", NumbersStore.getNumbers().getChat().get(0).getCountry());
    }

    @Test
    public void serverErrorShowsToastAndStays() throws Exception {
        // With failing set, the fetch fails. The splash then only toasts: it does not finish, it
        // opens nothing and the store stays null.
        NumbersServer.failing = true;
        SplashActivity splash = allowStorage();
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong. Please try again later..", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(NumbersStore.getNumbers());
    }

    @Test
    public void heldListOpensMainAtOnceWithoutRequest() {
        // With a list already stored and the permission granted, MainActivity is started during
        // setup itself. No server round trip and no dialog are needed.
        NumbersStore.setNumbers(new Gson().fromJson("{\"chat\":[]}", Numbers.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static TextView snackbarAction(SplashActivity splash) {
        // Idling lets the snackbar get laid out before its views are looked up. The message is
        // asserted here, so each caller checks it.
        Screens.idle();
        TextView text = (TextView) splash.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Please enable permission", text.getText().toString());
        return (TextView) splash.findViewById(android.support.design.R.id.snackbar_action);
    }

    @Test
    public void firstLaunchAsksForStorageOnce() {
        SplashActivity splash = build();
        Screens.idle();
        assertEquals(112, shadowOf(splash).getLastRequestedPermission().requestCode);
        // The snackbar is absent on the first launch; only the system request is made.
        assertNull(splash.findViewById(android.support.design.R.id.snackbar_text));
    }

    @Test
    public void deniedForGoodOffersSettings() {
        SplashActivity splash = build();
        // -1 is PERMISSION_DENIED. With the rationale flag left at its default of false, the
        // refusal counts as final, so the snackbar offers Settings.
        splash.onRequestPermissionsResult(112, new String[]{STORAGE}, new int[]{-1});
        TextView action = snackbarAction(splash);
        assertEquals("Settings", action.getText().toString());
        action.performClick();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The app-details screen is opened for this package, in the form package:<name>.
        assertEquals("package:" + splash.getPackageName(), settings.getData().toString());
    }

    @Test
    public void deniedWithRationaleAsksAgain() {
        SplashActivity splash = build();
        // With the rationale flag true, the snackbar offers "Ok", and tapping it issues a fresh
        // request with code 112. assertNotSame proves a new request object was recorded.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        splash.onRequestPermissionsResult(112, new String[]{STORAGE}, new int[]{-1});
        TextView action = snackbarAction(splash);
        assertEquals("Ok", action.getText().toString());
        ShadowActivity.PermissionsRequest before = shadowOf(splash).getLastRequestedPermission();
        action.performClick();
        ShadowActivity.PermissionsRequest again = shadowOf(splash).getLastRequestedPermission();
        assertNotSame(before, again);
        assertEquals(112, again.requestCode);
        assertNotNull(again.requestedPermissions);
    }
}
