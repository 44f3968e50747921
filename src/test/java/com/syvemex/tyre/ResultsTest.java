/*
 * Tests the Results screen: how it fills in a missing pressure, its rounding, the favourite dialog
 * that saves the selection to the default SharedPreferences, the rate menu's choice between store
 * app, web page and toast, the two share choosers, and the help screen. Results looks up its row
 * in tyre_data from MainActivity's static selections. Each test therefore first launches
 * MainActivity, which opens MainActivity.database, and then sets those selections.
 */
package com.syvemex.tyre;

import static com.syvemex.tyre.BrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Inserts one row under make Test, model T1 and engine All, selects it and opens Results; each
     * call passes a different tyre so that only one row matches.
     */
    private static Results resultsFor(String tyre, String front, String rear, String frontLoad, String rearLoad) {
        MainActivity.database.execSQL("INSERT INTO tyre_data VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{"Test", "T1", "All", tyre, front, rear, frontLoad, rearLoad});
        MainActivity.selectedMake = "Test";
        MainActivity.selectedModel = "T1";
        MainActivity.selectedEngine = "All";
        MainActivity.selectedTyre = tyre;
        return Robolectric.setupActivity(Results.class);
    }

    @Test
    public void aMissingPressureIsTakenFromTheOtherOne() {
        Robolectric.setupActivity(MainActivity.class);

        // A null or "0" normal pressure is replaced by the loaded one on the same axle, giving
        // front 36 and rear 38; 36 PSI is about 2.48 bar, shown as 2.5.
        Results normalMissing = resultsFor("a", null, "0", "36", "38");
        assertEquals("36 PSI / 2.5 BAR", text(normalMissing, R.id.front));
        assertEquals("38 PSI / 2.6 BAR", text(normalMissing, R.id.rear));

        // Missing loaded pressures fall back to the normal ones in the same way, 30 and 32; 30 PSI
        // is about 2.07 bar, shown as 2.1.
        Results loadedMissing = resultsFor("b", "30", "32", "0", null);
        assertEquals("30 PSI / 2.1 BAR", text(loadedMissing, R.id.front_load));
        assertEquals("32 PSI / 2.2 BAR", text(loadedMissing, R.id.rear_load));

        // When both values of an axle are missing there is nothing to fall back to, so that axle
        // shows zero.
        Results bothMissing = resultsFor("c", "0", null, null, "0");
        assertEquals("0 PSI / 0.0 BAR", text(bothMissing, R.id.front));
        assertEquals("0 PSI / 0.0 BAR", text(bothMissing, R.id.rear_load));

        // A selection that matches no row still opens the screen, which shows zeros.
        MainActivity.selectedTyre = "no such tyre";
        Results noRow = Robolectric.setupActivity(Results.class);
        assertEquals("0 PSI / 0.0 BAR", text(noRow, R.id.front));
    }

    @Test
    public void roundToRoundsHalfUp() {
        // 2.25 is exact in binary, so this tests a true tie: half-up gives 2.3 where half-even
        // would give 2.2, and the delta of 0 demands the exact double.
        assertEquals(2.3, Results.roundTo(2.25, 1), 0);
        assertThrows(IllegalArgumentException.class, () -> Results.roundTo(1.0, -1));
    }

    /** Selects the row of the browse job's Results, as Tyres leaves it. */
    static void selectXf() {
        MainActivity.selectedMake = "Jaguar";
        MainActivity.selectedModel = "XF";
        MainActivity.selectedEngine = "All";
        MainActivity.selectedTyre = "225/55 R17 101 V";
    }

    private static Results xfResults() {
        Robolectric.setupActivity(MainActivity.class);
        selectXf();
        return Robolectric.setupActivity(Results.class);
    }

    private static AlertDialog answerFavouriteDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Save Vehicle to Favourite?", shadowOf(dialog).getMessage());
        dialog.getButton(button).performClick();
        // The dialog's button click reaches its listener through a message on the main looper, so
        // idling the looper runs the listener before the caller checks the preferences or the
        // toast.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void savesTheVehicleAsFavourite() {
        Results results = xfResults();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(results);

        // Tapping imageView raises the same confirmation dialog as the fav_menu item below.
        results.findViewById(R.id.imageView).performClick();
        answerFavouriteDialog(DialogInterface.BUTTON_NEGATIVE);
        assertNull(prefs.getString("make", null));
        assertNull(prefs.getString("tyre", null));

        shadowOf(results).clickMenuItem(R.id.fav_menu);
        answerFavouriteDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Saved to First Screen", ShadowToast.getTextOfLatestToast());
        // Accepting stores the four selections under make, model, engine and tyre, the keys that
        // the main screen's favourite button reads.
        assertEquals("Jaguar XF All 225/55 R17 101 V", prefs.getString("make", null) + " " + prefs.getString("model", null)
                + " " + prefs.getString("engine", null) + " " + prefs.getString("tyre", null));
    }

    /**
     * Registers an activity for ACTION_VIEW on this URI, so with checkActivities on, starting that
     * intent succeeds instead of throwing ActivityNotFoundException.
     */
    private static void storeHandles(String page) {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Page";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), store);
    }

    @Test
    public void rateOpensTheStorePageTheWebPageOrSaysSo() {
        Results results = xfResults();
        // startActivity now throws for intents that nothing resolves, as on a device without the
        // store app or a browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        // Nothing resolves yet, so the screen falls back to a toast and starts no activity.
        shadowOf(results).clickMenuItem(R.id.rate_menu);
        assertEquals("Install Google Play App", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(results).getNextStartedActivity());

        storeHandles("https://play.google.com/store/apps/details?id=com.syvemex.tyre");
        shadowOf(results).clickMenuItem(R.id.rate_menu);
        assertEquals("https://play.google.com/store/apps/details?id=com.syvemex.tyre",
                shadowOf(results).getNextStartedActivity().getDataString());

        // Once the market URI also resolves, it is chosen over the web page, which is still
        // registered.
        storeHandles("market://details?id=com.syvemex.tyre");
        shadowOf(results).clickMenuItem(R.id.rate_menu);
        assertEquals("market://details?id=com.syvemex.tyre", shadowOf(results).getNextStartedActivity().getDataString());
    }

    /**
     * Clicks the menu item, checks that it opened a chooser with the given title, and returns the
     * ACTION_SEND intent wrapped inside it.
     */
    private static Intent sharedThrough(Results results, int menuItem, String chooserTitle) {
        shadowOf(results).clickMenuItem(menuItem);
        Intent chooser = shadowOf(results).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(chooserTitle, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void sharesTheAppAndTheResults() {
        Results results = xfResults();

        Intent app = sharedThrough(results, R.id.share_menu, "Tyre Pressures");
        assertEquals("https://play.google.com/store/apps/details?id=com.syvemex.tyre", app.getStringExtra(Intent.EXTRA_TEXT));

        Intent shared = sharedThrough(results, R.id.shareresults_menu, "Share...");
        assertEquals("Tyre Pressure: Jaguar XF", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text lists the selection, then each axle's normal and loaded pressure, and ends with
        // the store address.
        assertEquals("\nMake: Jaguar\nModel: XF\nEngine: All\nTyre: 225/55 R17 101 V"
                + "\n\nFront Pressures: 40 PSI / 2.8 BAR\n(Loaded) 40 PSI / 2.8 BAR"
                + "\n\nRear Pressures: 40 PSI / 2.8 BAR\n(Loaded) 44 PSI / 3.0 BAR"
                + "\n\n Find us on Google Play: https://play.google.com/store/apps/details?id=com.syvemex.tyre",
                shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void infoShowsTheWholeHelpTextScrolling() {
        Results results = xfResults();
        shadowOf(results).clickMenuItem(R.id.info_menu);
        Intent intent = shadowOf(results).getNextStartedActivity();
        assertEquals(Info.class.getName(), intent.getComponent().getClassName());

        Info info = Robolectric.buildActivity(Info.class, intent).setup().get();
        assertEquals("  All About Tyre Pressures", info.getSupportActionBar().getTitle());
        TextView help = info.findViewById(R.id.TEXT_STATUS_ID);
        assertTrue(help.getText().toString().startsWith("Why Check Your Tyre Pressure?\n\nIt is vital"));
        assertTrue(help.getText().toString().endsWith("It only takes 5 mins so be safe!\n"));
        // The help text's parent can still scroll down, so the text is taller than the visible
        // area.
        assertTrue(((View) help.getParent()).canScrollVertically(1));
    }
}
