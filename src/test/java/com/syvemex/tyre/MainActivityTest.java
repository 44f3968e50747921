/*
 * Tests three things on the main screen: its list of makes with their logos; the favourite button,
 * which opens Results for the make, model, engine and tyre saved in the default SharedPreferences,
 * or shows a toast when none is saved; and the rating prompt on back press. The prompt depends on
 * the keys date_firstlaunch, launch_count and dontshowagain. pressBack and prefs each launch a new
 * MainActivity over the same preferences, so values written in one step carry into the next.
 */
package com.syvemex.tyre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void showsTheMakes() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = activity.findViewById(R.id.list);
        assertEquals(44, list.getAdapter().getCount());
        assertEquals("Alfa Romeo", list.getAdapter().getItem(0));
        // The row view for position 15 is built straight from the adapter, so its bound name and
        // logo can be checked without scrolling.
        View jaguar = list.getAdapter().getView(15, null, list);
        assertEquals("Jaguar", ((TextView) jaguar.findViewById(R.id.item)).getText());
        ImageView logo = jaguar.findViewById(R.id.icon);
        assertEquals(R.drawable.make_jag, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theFavouriteButtonOpensTheSavedVehicle() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.fav_button).performClick();
        assertEquals("No Favourite Set!", ShadowToast.getTextOfLatestToast());
        // With no saved make, the button only shows a toast and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        // commit writes synchronously, so the click below already sees all four keys.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("make", "Jaguar")
                .putString("model", "XE").putString("engine", "All").putString("tyre", "225/40 R19 93 Y").commit();
        main.findViewById(R.id.fav_button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Results.class.getName(), intent.getComponent().getClassName());
        Results results = Robolectric.buildActivity(Results.class, intent).setup().get();
        assertEquals("XE Tyre Pressures", results.getSupportActionBar().getTitle());
        assertEquals("37 PSI / 2.6 BAR", BrowseTest.text(results, R.id.front));
    }

    private static MainActivity pressBack() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.onBackPressed();
        return main;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Robolectric.setupActivity(MainActivity.class));
    }

    /**
     * 3 × 24 × 60 × 60 × 1000 ms.
     */
    private static final long THREE_DAYS = 259200000L;

    /**
     * Backdates date_firstlaunch so that the next press sees this much time gone by.
     */
    private static void firstBackPressWas(long millisAgo) {
        prefs().edit().putLong("date_firstlaunch", System.currentTimeMillis() - millisAgo).commit();
    }

    @Test
    public void backAsksForAReviewFromTheThirdPressThreeDaysOn() {
        assertTrue(pressBack().isFinishing());
        assertTrue(pressBack().isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        // One minute short of three days, the press still just finishes.
        firstBackPressWas(THREE_DAYS - 60000);
        assertTrue(pressBack().isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        // At three days the press shows the prompt and leaves the activity open.
        firstBackPressWas(THREE_DAYS);
        MainActivity main = pressBack();
        assertFalse(main.isFinishing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The first child of the prompt's content view holds its buttons; child 1 is Rate Now and
        // child 2 is Remind Me Later.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) prompt.findViewById(android.R.id.content)).getChildAt(0);

        buttons.getChildAt(2).performClick(); // Remind Me Later
        assertTrue(main.isFinishing());
        // launch_count goes back to 0, and with the date still three days old the prompt returns
        // only on the third press below.
        assertEquals(0, prefs().getLong("launch_count", -1));

        pressBack();
        pressBack();
        main = pressBack();
        prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        buttons = (ViewGroup) ((ViewGroup) prompt.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(1).performClick(); // Rate Now
        assertEquals("market://details?id=com.syvemex.tyre", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());
        assertTrue(prefs().getBoolean("dontshowagain", false));

        // With dontshowagain set, back just finishes and no longer changes launch_count.
        long count = prefs().getLong("launch_count", 0);
        assertTrue(pressBack().isFinishing());
        assertEquals(count, prefs().getLong("launch_count", 0));
    }
}
