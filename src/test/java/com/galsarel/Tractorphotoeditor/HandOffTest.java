/*
 * Follows the screens the editor and launcher start: the photo picker into crop, the background
 * list, add photo from gallery or camera, and the tool screens. openNext reads the intent an
 * activity last started and builds that activity with it, so each test chains screens by hand.
 * Data moves between them through statics such as Const.bmp_view, Const.ResetBimmap,
 * Const.frames_view, Const.imgsts, Const.imguri and ColorsviewUpdate.mViews and mCurrentView.
 * storedPng puts a PNG into Robolectric's media store to serve as the picked content.
 */
package com.galsarel.Tractorphotoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.galsarel.Tractorphotoeditor.EditorRun.touch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.Tractorphotoeditor.newactivities.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

/** The screens the editor and the launcher hand off to: backgrounds, add photo with crop, tools. */
@RunWith(RobolectricTestRunner.class)
public class HandOffTest {

    @Before
    public void reset() {
        // These statics survive between tests; clearing them keeps an earlier sticker, background
        // or crop mode from leaking in.
        Const.imgsts = 0;
        Const.frames_view = null;
        Const.cropimg = null;
        Const.stickerbmp = null;
        ColorsviewUpdate.mCurrentView = null;
    }

    @Test
    public void launcherPickGoesThroughCropToTheEditor() throws Exception {
        Back_Frames launcher = Robolectric.buildActivity(Back_Frames.class).setup().get();
        Back_Frames.photo.performClick();
        // The pick is started for a result; receiveResult below feeds the picked Uri back as if a
        // gallery had answered.
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Bitmap photo = EditorRun.photo(60, 40);
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(storedPng(photo)));

        Crop_frames crop = openNext(launcher, Crop_frames.class);
        // Tapping OK without dragging a rectangle crops the whole image, so the photo reaches the
        // editor unchanged.
        crop.findViewById(R.id.cropOk).performClick();
        assertEquals(ColorsviewUpdate.class.getName(),
                shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        // Both the shown photo and the reset copy must equal the picked PNG, which decodes
        // losslessly.
        assertTrue(photo.sameAs(Const.bmp_view) && photo.sameAs(Const.ResetBimmap));
        assertTrue(crop.isFinishing());
    }

    @Test
    public void backgroundsListsTwentyFivePutsTheTappedOneBehindThePhotoAndWorksAgain() {
        ColorsviewUpdate editor = EditorRun.startEditor(EditorRun.photo(60, 40));
        editor.findViewById(R.id.backgroundsOwn).performClick();
        innerofframeActivity picker = openNext(editor, innerofframeActivity.class);
        RecyclerView list = picker.findViewById(R.id.backgroundsList);
        // All 25 rows are laid out as children at once.
        assertEquals(25, list.getChildCount());
        // Position 7 is the eighth row, so background f8 is expected.
        list.findViewHolderForAdapterPosition(7).itemView.performClick();

        // The picker writes the decoded f8 into Const.frames_view and the editor shows that same
        // object behind the photo.
        assertTrue(BitmapFactory.decodeResource(editor.getResources(), R.drawable.f8).sameAs(Const.frames_view));
        ImageView background = editor.findViewById(R.id.iv_effect_img);
        assertSame(Const.frames_view, ((BitmapDrawable) background.getDrawable()).getBitmap());
        assertTrue(picker.isFinishing());

        // Opening the picker again, and once more after leaving it with Back, must each start a
        // new activity.
        editor.findViewById(R.id.backgroundsOwn).performClick();
        picker = openNext(editor, innerofframeActivity.class);
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        editor.findViewById(R.id.backgroundsOwn).performClick();
        assertNotNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void addPhotoFromGalleryOrCameraBecomesANewCurrentSticker() throws Exception {
        ColorsviewUpdate editor = EditorRun.startEditor(EditorRun.photo(60, 40));
        ComponentName gallery = new ComponentName("org.example.gallery", "org.example.gallery.Pick");
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(editor.getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(editor.getPackageManager()).addIntentFilterForActivity(gallery, filter);

        editor.findViewById(R.id.addphoto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallerys).performClick();
        Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The chooser carries the real request in EXTRA_INTENT, which must be aimed at the
        // registered gallery.
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(gallery, inner.getComponent());
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(storedPng(EditorRun.photo(30, 20))));
        // imgsts 1 marks the coming crop as a sticker; the crop resets it to 0 once the sticker is
        // added.
        assertEquals(1, Const.imgsts);
        openNext(editor, Crop_frames.class).findViewById(R.id.cropOk).performClick();
        assertEquals(1, ColorsviewUpdate.mViews.size());
        assertSame(ColorsviewUpdate.mViews.get(0), ColorsviewUpdate.mCurrentView);
        assertEquals(0, Const.imgsts);

        editor.findViewById(R.id.addphoto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cameras).performClick();
        Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes to a Uri from the app's file provider authority.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.galsarel.Tractorphotoeditor.provider", output.getAuthority());
        // The test writes the capture itself at the file behind that Uri, then answers with null
        // data, since a camera result delivers the image through the output file, not the intent.
        try (OutputStream out = new FileOutputStream(new File(editor.getFilesDir(), "external_files/img.jpg"))) {
            EditorRun.photo(30, 20).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(output, Const.imguri);
        openNext(editor, Crop_frames.class).findViewById(R.id.cropOk).performClick();
        // The second add appends a sticker and makes the new one current.
        assertEquals(2, ColorsviewUpdate.mViews.size());
        assertSame(ColorsviewUpdate.mViews.get(1), ColorsviewUpdate.mCurrentView);
    }

    @Test
    public void eachToolShowsTheCompositeAndItsButtonWorksAfterBack() {
        ColorsviewUpdate editor = EditorRun.startEditor(EditorRun.photo(60, 40));
        // buttons[i] opens screens.get(i); the two lists are read by the same index.
        int[] buttons = {R.id.magicbrushh, R.id.filters, R.id.overlay, R.id.insta, R.id.magicbrushB};
        List<Class<? extends HandedImageActivity>> screens = Arrays.asList(NewBrushActivityFrames.class, NewFilterActivityFrames.class,
                NewOverlayActivityFrames.class, NewInstaActivityFrames.class, NewMosaicActivityFrames.class);
        for (int i = 0; i < buttons.length; i++) {
            for (int round = 0; round < 2; round++) {
                // Cleared each round so a bitmap left by a previous tool or round cannot satisfy
                // the assertSame below.
                Const.finalImage = null;
                Const.mBitmap_SaveDevice = null;
                editor.findViewById(buttons[i]).performClick();
                // Overlay receives its image in Const.mBitmap_SaveDevice, the other tools in
                // Const.finalImage.
                Bitmap handed = screens.get(i) == NewOverlayActivityFrames.class ? Const.mBitmap_SaveDevice : Const.finalImage;
                Activity screen = openNext(editor, screens.get(i));
                ImageView image = screen.findViewById(R.id.toolImage);
                assertNotNull(handed);
                assertSame(handed, ((BitmapDrawable) image.getDrawable()).getBitmap());
                // The second round checks that, after Back finishes the screen, the same button
                // opens it again.
                screen.onBackPressed();
                assertTrue(screen.isFinishing());
            }
        }
    }

    @Test
    public void cropCutsTheDraggedRectangleAndTheWholeImageWithoutOne() throws Exception {
        Bitmap photo = EditorRun.photo(100, 100);
        Const.imguri = storedPng(photo);
        Crop_frames crop = Robolectric.buildActivity(Crop_frames.class).setup().get();
        CropImageView view = crop.findViewById(R.id.cropImage);
        // Corners in bitmap coordinates, a 30 by 30 square at x 60 to 90, wholly in the blue half
        // (x 50 and up); mapPoints converts them to view pixels.
        float[] corners = {60, 10, 90, 40};
        view.getImageMatrix().mapPoints(corners);
        // The drag runs from the bottom right to the top left, so the crop must order reversed
        // corners itself.
        touch(view, MotionEvent.ACTION_DOWN, corners[2], corners[3]);
        touch(view, MotionEvent.ACTION_MOVE, corners[0], corners[1]);
        touch(view, MotionEvent.ACTION_UP, corners[0], corners[1]);
        Bitmap part = view.getCroppedBitmap();
        // A delta of 1 allows for rounding through the image matrix.
        assertEquals(30, part.getWidth(), 1);
        assertEquals(30, part.getHeight(), 1);
        for (int x = 0; x < part.getWidth(); x++) {
            assertEquals(Color.BLUE, part.getPixel(x, part.getHeight() / 2));
        }

        // A tap without movement clears the rectangle, and OK then returns the whole image.
        touch(view, MotionEvent.ACTION_DOWN, corners[0], corners[1]);
        touch(view, MotionEvent.ACTION_UP, corners[0], corners[1]);
        crop.findViewById(R.id.cropOk).performClick();
        assertTrue(photo.sameAs(Const.bmp_view));
    }

    /** Starts the activity the given one started last, checking it is of the expected class. */
    private static <T extends Activity> T openNext(Activity from, Class<T> expected) {
        // The intent is taken from the queue, so each call sees the next one started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        EditorRun.idle();
        return activity;
    }

    /**
     * Inserts a row first to get a content Uri, then writes the PNG through it, as a picked
     * gallery image would arrive.
     */
    private static Uri storedPng(Bitmap bitmap) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }
}
