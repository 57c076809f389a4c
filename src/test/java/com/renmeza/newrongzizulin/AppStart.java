/*
 * Starts MainActivity against the test backend and reports what happens instead of asserting. It
 * waits for either the first page or the error view, and prints the screen texts when the config
 * failed. Otherwise it waits for notice text, prints every visible text and draws the window into
 * target/start-screenshot.png. A timeout on the first wait and a failure while drawing are caught
 * and printed.
 */
package com.renmeza.newrongzizulin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.renmeza.newrongzizulin.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (mvn -B test -Dtest=AppStart): the app in its host, Robolectric,
 * against the stand-in backend, which lives only for this run. Not part of the test suite.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in backend: " + server.configUrl());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View content = main.findViewById(R.id.main_content);
        try {
            // waitFor fails with an AssertionError after ten seconds; catching it lets the
            // visibility check below choose which report to print.
            waitFor("the first page", () -> content.getVisibility() == View.VISIBLE
                    || main.findViewById(R.id.main_error).getVisibility() == View.VISIBLE);
        } catch (AssertionError e) {
            System.out.println("the backend did not answer");
        }
        if (content.getVisibility() != View.VISIBLE) {
            System.out.println("the config could not be had from the backend: " + texts(main.getWindow().getDecorView()));
            return;
        }
        // This wait is not caught, so notices that never show any text fail the run.
        waitFor("the banner and notices", () -> texts(main.findViewById(R.id.main_notice)).stream().anyMatch(t -> !t.isEmpty()));
        View root = main.getWindow().getDecorView();
        System.out.println("The screen shows: " + texts(root));
        try {
            // createBitmap throws IllegalArgumentException for a zero width or height, which is
            // caught below like a native drawing failure.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screenshot.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } catch (RuntimeException | LinkageError e) {
            System.out.println("no screenshot: Robolectric's native graphics could not draw here (" + e + ")");
        }
    }
}
