/*
 * Walks from the makes list down to a pressure result by tapping list rows, checking each screen's
 * title, list contents and final pressures. It also checks that a make with no rows opens an empty
 * list, and that the tyre_data rows are inserted only once, even after a failed first attempt. The
 * static helpers tap, items and text are shared with the other test classes in the package.
 */
package com.syvemex.tyre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void runTasksInline() {
        // Background tasks then run on the calling thread, so lists they fill are ready when setup
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Taps row position of the screen's list and starts the screen that the tap asks for. */
    static <T extends AppCompatActivity> T tap(Activity screen, int listId, int position, Class<T> next) {
        ListView list = screen.findViewById(listId);
        // Even with a null view, the click reaches the list's item listener, and the position also
        // goes in as the row id.
        list.performItemClick(null, position, position);
        // This takes the intent the click started; if the tap started nothing it is null and the
        // next line throws.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // The intent is handed on so the new screen gets whatever the tap put in it, and setup
        // takes the screen through create, start and resume.
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    static List<String> items(Activity screen, int listId) {
        ListView list = screen.findViewById(listId);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Assumes the adapter holds strings; any other item type fails this cast.
            items.add((String) list.getAdapter().getItem(i));
        }
        return items;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void browsesAMakeDownToItsPressures() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        // Row 15 of the makes list is Jaguar, and row 4 of its five models is XF.
        Models models = tap(main, R.id.list, 15, Models.class);
        assertEquals("Jaguar", models.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("E-Pace", "F-Pace", "I-Pace", "XE", "XF"), items(models, R.id.models_list));

        Engine engine = tap(models, R.id.models_list, 4, Engine.class);
        assertEquals("Jaguar XF", engine.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("All"), items(engine, R.id.engines_list));

        Tyres tyres = tap(engine, R.id.engines_list, 0, Tyres.class);
        assertEquals(Arrays.asList("225/55 R17 101 V", "225/55 R17 101 W", "245/40 R19 98 Y",
                "245/45 R18 100 W", "245/45 R18 100 Y", "255/35 R20 97 Y"), items(tyres, R.id.tyres_list));

        Results results = tap(tyres, R.id.tyres_list, 0, Results.class);
        assertEquals("XF Tyre Pressures", results.getSupportActionBar().getTitle());
        assertEquals("Jaguar", text(results, R.id.make));
        assertEquals("XF", text(results, R.id.model));
        assertEquals("All", text(results, R.id.engine));
        assertEquals("225/55 R17 101 V", text(results, R.id.tyre));
        assertEquals("40 PSI / 2.8 BAR", text(results, R.id.front));
        assertEquals("40 PSI / 2.8 BAR", text(results, R.id.rear));
        assertEquals("40 PSI / 2.8 BAR", text(results, R.id.front_load));
        assertEquals("44 PSI / 3.0 BAR", text(results, R.id.rear_load));
    }

    @Test
    public void aMakeWithNoRowsOpensAnEmptyModelsList() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Row 1 is Audi, which has no tyre_data rows, so Models opens with an empty list instead
        // of failing.
        Models models = tap(main, R.id.list, 1, Models.class);
        assertEquals("Audi", models.getSupportActionBar().getTitle());
        assertEquals(0, items(models, R.id.models_list).size());
    }

    @Test
    public void theRowsAreAddedOnce() {
        Robolectric.setupActivity(MainActivity.class);
        // The second launch must find the rows already present and not insert them again, which
        // leaves the 32 rows of one batch.
        Robolectric.setupActivity(MainActivity.class);
        try (Cursor count = MainActivity.database.rawQuery("SELECT count(*) FROM tyre_data", null)) {
            count.moveToFirst();
            assertEquals(32, count.getInt(0));
        }
    }

    @Test
    public void aRolledBackBatchIsAddedOnTheNextLaunch() {
        // an empty database, as a failed copy leaves it: every insert throws
        SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath("tyre.db3"), null).close();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The flag stays unset when the batch fails, so the next launch tries the batch again.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("update1", false));

        MainActivity.database.execSQL("CREATE TABLE tyre_data (make TEXT, model TEXT, engine TEXT, tyre TEXT,"
                + " front TEXT, rear TEXT, front_load TEXT, rear_load TEXT)");
        // With the table in place, two more launches must insert the batch exactly once, leaving
        // 32 rows.
        theRowsAreAddedOnce();
    }
}
