package com.syvemex.tyre;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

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
    }
}
