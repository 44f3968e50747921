/*
 * Checks that every screen keeps its banner while MainActivity.visibleCount is at most one and
 * drops it at two, both on the screen that did the counting and on a new instance of it, and that
 * destroying the main screen sets the count back to zero.
 */
package com.syvemex.tyre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Test
    public void eachScreenShowsTheBannerUntilTheCountPassesOne() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Results reads these static selections, so they must be set before the loop creates it.
        ResultsTest.selectXf();

        List<Class<? extends Activity>> screens = Arrays.asList(Models.class, Engine.class, Tyres.class, Results.class, Info.class);
        for (Class<? extends Activity> screen : screens) {
            // The count is reset for each screen so that its two listener calls give exactly 1 and
            // then 2.
            MainActivity.visibleCount = 0;
            Activity shown = Robolectric.setupActivity(screen);
            AdView banner = shown.findViewById(R.id.adView);
            assertNotNull(banner.getParent());

            // The test expects each call of q on the listener this screen set on its banner to
            // raise the count by one.
            banner.getAdListener().q();
            assertEquals(1, MainActivity.visibleCount);
            assertNotNull(shown.findViewById(R.id.adView));
            assertNotNull(Robolectric.setupActivity(screen).findViewById(R.id.adView));

            banner.getAdListener().q();
            assertEquals(2, MainActivity.visibleCount);
            assertNull(shown.findViewById(R.id.adView));
            assertNull(Robolectric.setupActivity(screen).findViewById(R.id.adView));
        }

        main.destroy();
        assertEquals(0, MainActivity.visibleCount);
    }
}
