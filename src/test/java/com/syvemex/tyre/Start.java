/*
 * Renders the laid-out main screen into a bitmap the size of the window's decor view and saves it
 * as a PNG.
 */
package com.syvemex.tyre;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (mvn test -Dtest=Start): launches the manifest's launcher activity as
 * Android does and saves what the screen shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Setup runs through resume, so the decor view is laid out; at zero width or height
        // createBitmap would throw.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist,
        // as it does under Maven.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
