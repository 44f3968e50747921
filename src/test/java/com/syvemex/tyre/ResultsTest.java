package com.syvemex.tyre;

import static com.syvemex.tyre.BrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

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

        Results normalMissing = resultsFor("a", null, "0", "36", "38");
        assertEquals("36 PSI / 2.5 BAR", text(normalMissing, R.id.front));
        assertEquals("38 PSI / 2.6 BAR", text(normalMissing, R.id.rear));

        Results loadedMissing = resultsFor("b", "30", "32", "0", null);
        assertEquals("30 PSI / 2.1 BAR", text(loadedMissing, R.id.front_load));
        assertEquals("32 PSI / 2.2 BAR", text(loadedMissing, R.id.rear_load));

        Results bothMissing = resultsFor("c", "0", null, null, "0");
        assertEquals("0 PSI / 0.0 BAR", text(bothMissing, R.id.front));
        assertEquals("0 PSI / 0.0 BAR", text(bothMissing, R.id.rear_load));
    }

    @Test
    public void roundToRoundsHalfUp() {
        assertEquals(2.3, Results.roundTo(2.25, 1), 0);
        assertEquals(2.2, Results.roundTo(32 / 14.5, 1), 0);
        assertEquals(3.0, Results.roundTo(44 / 14.5, 1), 0);
        assertThrows(IllegalArgumentException.class, () -> Results.roundTo(1.0, -1));
    }
}
