package com.galsarel.Tractorphotoeditor;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

/**
 * The README's start command: Robolectric, the host, launches Back_Frames and this writes a
 * screenshot of its window to target/back_frames.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        View window = Robolectric.buildActivity(Back_Frames.class).setup().get().getWindow().getDecorView();
        Bitmap screen = EditorRun.snapshot(window);
        try (FileOutputStream out = new FileOutputStream("target/back_frames.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
