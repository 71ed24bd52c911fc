package com.galsarel.Tractorphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;


import com.galsarel.Tractorphotoeditor.newactivities.ColorsviewUpdate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: starts the editor the way Crop_frames hands it a photo.
 */
public class EditorRun {

    /** A photo of one colour with a differently coloured left half, so a mirror shows. */
    public static Bitmap photo(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        for (int x = 0; x < width / 2; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        return bitmap;
    }

    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** The editor open on the photo, as Crop_frames leaves it: Const.bmp_view and Const.ResetBimmap set. */
    public static ColorsviewUpdate startEditor(Bitmap photo) {
        grantPermissions();
        Const.bmp_view = photo;
        Const.ResetBimmap = photo;
        ColorsviewUpdate editor = Robolectric.buildActivity(ColorsviewUpdate.class).setup().get();
        idle();
        return editor;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
