/*
 * Drives the editor through Robolectric the way a user would: each test sets up the launcher,
 * loads background f5 into Const.frames_view, then starts the editor on a red and blue photo
 * through EditorRun. Every tap or key press is followed by idling the main looper, so work the
 * editor posts (dialogs, started activities) is in place before the assertions run. Screens share
 * state only through static fields of Const, ColorsviewUpdate and Back_Frames, which is why reset
 * clears the fields the tests read. Results are checked by sampling pixels of snapshots or saved
 * images and by querying the MediaStore rows the editor wrote.
 */
package com.galsarel.Tractorphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.galsarel.Tractorphotoeditor.newactivities.ColorsviewUpdate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * The main editor's jobs run by taps from the launcher: open, Flip, Save, Close, Back, then the
 * dialog rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * 300 by 100, so columns 0 to 149 are red and 150 to 299 blue; assertComposite samples at w/4
     * and 3w/4 to land inside each half.
     */
    private final Bitmap photo = EditorRun.photo(300, 100);
    /**
     * Filled by open() from the decoded background at (64, 64); assertComposite expects this
     * colour at the composite's top corner.
     */
    private int backgroundColour;

    @Before
    public void reset() {
        // Const fields are static and outlive each test's activities, so without this a sticker, a
        // flag or a saved bitmap left by one test would change how the next editor opens.
        Const.exitvalue = 0;
        Const.photobg = 0;
        Const.bgval = 0;
        Const.stickval = 0;
        Const.stickerbmp = null;
        Const.cropimg = null;
        Const.mBitmap_SaveDevice = null;
    }

    /** The launcher first, then the editor on the photo over background f5. */
    private ColorsviewUpdate open() {
        // Built before the editor so Back_Frames.photo exists; closeYes and
        // assertLeftWithTheOriginal later read the bitmap the editor hands to it.
        Robolectric.buildActivity(Back_Frames.class).setup();
        Const.frames_view = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.f5);
        backgroundColour = Const.frames_view.getPixel(64, 64);
        // startEditor sets Const.bmp_view and Const.ResetBimmap before building the activity,
        // because the editor reads them when it is created.
        return EditorRun.startEditor(photo);
    }

    private static void tap(View view) {
        view.performClick();
        // performClick runs the listener at once; idling then drains anything it posted, such as a
        // dialog or an activity start.
        EditorRun.idle();
    }

    private static void back(ColorsviewUpdate editor) {
        // A full press, down then up, is dispatched; the idle afterwards lets any exit dialog it
        // opens be found by ShadowDialog.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        EditorRun.idle();
    }

    /** Taps Yes (button), No (button1) or Cancel (button2) of the latest exit dialog. */
    private static void answer(int button) {
        // The latest dialog is the one the preceding Close or Back just showed, so the button ids
        // are looked up in it.
        tap(ShadowDialog.getLatestDialog().findViewById(button));
    }

    private static Bitmap shown(ImageView view) {
        // Assumes the view holds a BitmapDrawable; any other drawable makes the cast throw
        // ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Background at the top corner, the photo's red left and blue right halves in the middle. */
    private void assertComposite(Bitmap picture, boolean mirrored) {
        int w = picture.getWidth(), h = picture.getHeight();
        assertNear(backgroundColour, picture.getPixel(3, 3));
        // With mirrored false the middle row at w/4 lies in the photo's red half; a horizontal
        // flip swaps the halves, so red and blue trade places.
        assertNear(mirrored ? Color.BLUE : Color.RED, picture.getPixel(w / 4, h / 2));
        assertNear(mirrored ? Color.RED : Color.BLUE, picture.getPixel(3 * w / 4, h / 2));
    }

    /** Equal within what JPEG changes in a plain area. */
    private static void assertNear(int expected, int actual) {
        // Compares each 8-bit channel (shift 0 blue, 8 green, 16 red, 24 alpha) separately.
        // Example: expected 0xFFFF0000, actual 0xFFF50308 gives differences 0, 10, 3 and 8, all
        // under 12, so it passes.
        for (int shift = 0; shift < 32; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 255) - (actual >> shift & 255)) < 12);
        }
    }

    /** The pictures written through MediaStore: their count, and the only one decoded. */
    private static Bitmap onlyPicture(String mime, String folder) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor rows = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Images.Media._ID, MediaStore.Images.Media.RELATIVE_PATH}, null, null, null)) {
            // Exactly one row is required, so a second write of the same picture fails here rather
            // than later.
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            // An empty folder argument matches every path, which
            // closeYesStoresTheCompositeOnTheLauncher uses to accept the copy wherever it lands.
            assertTrue(rows.getString(1), rows.getString(1).startsWith(folder));
            // The options object is kept so that, after decoding, outMimeType reports the format
            // actually written rather than the one the row declares.
            BitmapFactory.Options options = new BitmapFactory.Options();
            try (InputStream in = resolver.openInputStream(ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.getLong(0)))) {
                Bitmap picture = BitmapFactory.decodeStream(in, null, options);
                assertEquals(mime, options.outMimeType);
                return picture;
            }
        }
    }

    private static int pictureCount() {
        // No projection is needed because only the row count is read.
        try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return rows.getCount();
        }
    }

    @Test
    public void editorOpensWithThePhotoOverTheBackground() {
        ColorsviewUpdate editor = open();
        ImageView front = editor.findViewById(R.id.iv_back_img);
        ImageView back = editor.findViewById(R.id.iv_effect_img);
        assertSame(photo, shown(front));
        assertSame(Const.frames_view, shown(back));
        ViewGroup stage = (ViewGroup) front.getParent();
        // A higher child index is drawn later, so the photo is drawn over the background.
        assertTrue(stage.indexOfChild(front) > stage.indexOfChild(back));
        assertTrue(editor.findViewById(R.id.adtextCrop).isShown());
        View first = editor.findViewById(R.id.first);
        // The whole stage is drawn into a bitmap, so this checks what the user sees, not only
        // which bitmaps are set.
        assertComposite(EditorRun.snapshot(first), false);
    }

    @Test
    public void aHandedStickerOpensOnThePhotoInEdit() {
        // A sticker bitmap handed in before opening should turn into exactly one sticker view that
        // is also the current one.
        Const.stickerbmp = EditorRun.photo(40, 40);
        open();
        assertEquals(1, ColorsviewUpdate.mViews.size());
        assertSame(ColorsviewUpdate.mCurrentView, ColorsviewUpdate.mViews.get(0));
        assertSame(ColorsviewUpdate.mVgrImg1.getParent(), ColorsviewUpdate.mCurrentView.getParent());
    }

    @Test
    public void theStickerFlagOpensTheEditorWithStickersChecked() {
        Const.stickval = 1;
        ColorsviewUpdate editor = open();
        assertTrue(((RadioButton) editor.findViewById(R.id.radioButtonsticker)).isChecked());
        // The editor resets the flag after honouring it, so a later open does not start on
        // stickers again.
        assertEquals(0, Const.stickval);
    }

    @Test
    public void flipMirrorsThePhotoAndASecondFlipRestoresIt() {
        ColorsviewUpdate editor = open();
        ImageView front = editor.findViewById(R.id.iv_back_img);
        tap(editor.findViewById(R.id.flip));
        // In a 300-wide image a horizontal mirror sends column x to 299 - x, so the red column 0
        // becomes column 299 and blue column 299 becomes column 0.
        assertEquals(Color.BLUE, shown(front).getPixel(0, 0));
        assertEquals(Color.RED, shown(front).getPixel(299, 0));
        // The flipped bitmap is stored back in Const.bmp_view, which Save and Close later compose
        // from.
        assertSame(Const.bmp_view, shown(front));
        assertNotNull(editor.findViewById(R.id.flip).getBackground());
        tap(editor.findViewById(R.id.flip));
        // sameAs, not assertSame: the second flip must give back equal pixels, not necessarily the
        // same object.
        assertTrue(photo.sameAs(shown(front)));
    }

    @Test
    public void saveWritesOnePngOfTheCompositeAndShowsItOnce() throws Exception {
        ColorsviewUpdate editor = open();
        tap(editor.findViewById(R.id.save));
        Bitmap saved = onlyPicture("image/png", "Pictures/Acme Photos");
        assertComposite(saved, false);
        // PNG is lossless, so the decoded file matches Const.mBitmap_SaveDevice exactly.
        assertTrue(saved.sameAs(Const.mBitmap_SaveDevice));
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(lastpage1.class.getName(), next.getComponent().getClassName());
        lastpage1 result = Robolectric.buildActivity(lastpage1.class, next).setup().get();
        ViewGroup content = result.findViewById(android.R.id.content);
        // lastpage1 shows the picture as the first child of its content view.
        assertTrue(saved.sameAs(shown((ImageView) content.getChildAt(0))));

        // A second Save without changes starts no activity and writes no second row.
        tap(editor.findViewById(R.id.save));
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(1, pictureCount());
    }

    /** The editor has left and handed the launcher the photo as it came in. */
    private void assertLeftWithTheOriginal(ColorsviewUpdate editor) {
        assertTrue(editor.isFinishing());
        assertSame(photo, Const.bmp_view);
        assertSame(photo, shown(Back_Frames.photo));
    }

    /** Close, then Yes: the editor leaves with the composite on the launcher. */
    private void closeYes() {
        ColorsviewUpdate editor = open();
        tap(editor.findViewById(R.id.close));
        answer(R.id.button);
        assertTrue(editor.isFinishing());
        // Yes stores the composite (photo over background) in Const.bmp_view, not the bare photo.
        assertComposite(Const.bmp_view, false);
        assertSame(Const.bmp_view, shown(Back_Frames.photo));
    }

    @Test
    public void closeYesStoresTheCompositeOnTheLauncher() throws Exception {
        closeYes();
        // The copy is a JPEG, so assertComposite's tolerance absorbs the compression change; any
        // folder is accepted.
        Bitmap copy = onlyPicture("image/jpeg", "");
        assertEquals(Const.bmp_view.getWidth(), copy.getWidth());
        assertComposite(copy, false);
    }

    /** A media store that takes no rows, as when storage is refused. */
    public static class RefusingMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void closeYesStillLeavesWithTheCompositeWhenTheCopyIsRefused() {
        Robolectric.setupContentProvider(RefusingMediaStore.class, MediaStore.AUTHORITY);
        // closeYes asserts that the editor still leaves with the composite, so a refused copy must
        // not stop the close.
        closeYes();
    }

    @Test
    public void backAfterASaveLeavesAtOnceWithTheOriginal() {
        ColorsviewUpdate editor = open();
        // Flip then Save: the edit has been saved, so Back needs no confirmation.
        tap(editor.findViewById(R.id.flip));
        tap(editor.findViewById(R.id.save));
        back(editor);
        assertLeftWithTheOriginal(editor);
        // No exit dialog was ever shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backYesWritesThePngButHandsBackTheOriginal() throws Exception {
        ColorsviewUpdate editor = open();
        tap(editor.findViewById(R.id.flip));
        back(editor);
        answer(R.id.button);
        assertLeftWithTheOriginal(editor);
        // The flip happened before Yes, so the written PNG has the halves swapped.
        assertComposite(onlyPicture("image/png", "Pictures/Acme Photos"), true);
    }

    @Test
    public void closeCancelStaysAndNoLeavesThePhotoUnedited() {
        ColorsviewUpdate editor = open();
        tap(editor.findViewById(R.id.flip));
        tap(editor.findViewById(R.id.close));
        Dialog first = ShadowDialog.getLatestDialog();
        // Cancel dismisses the dialog and keeps the editor open.
        answer(R.id.button2);
        assertFalse(first.isShowing());
        assertFalse(editor.isFinishing());

        tap(editor.findViewById(R.id.close));
        // The second Close shows a new dialog rather than reusing the first.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        answer(R.id.button1);
        assertLeftWithTheOriginal(editor);
        // No leaves without writing any picture.
        assertEquals(0, pictureCount());
    }

    @Test
    public void backNoAfterAFlipRestoresTheOriginal() {
        ColorsviewUpdate editor = open();
        tap(editor.findViewById(R.id.flip));
        back(editor);
        // Cancel keeps the editor open; the second Back then takes No.
        answer(R.id.button2);
        assertFalse(editor.isFinishing());
        back(editor);
        answer(R.id.button1);
        assertLeftWithTheOriginal(editor);
        assertEquals(0, pictureCount());
    }

    @Test
    public void theTwentyFiveBackgroundsAreToldApart() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        Set<Integer> colours = new HashSet<>();
        for (int i = 1; i <= 25; i++) {
            // Looks up f1 to f25 by name; sampling (8, 8) of each, the set collapses equal
            // colours, so a size of 25 means every background has its own colour there.
            int id = resources.getIdentifier("f" + i, "drawable", RuntimeEnvironment.getApplication().getPackageName());
            colours.add(BitmapFactory.decodeResource(resources, id).getPixel(8, 8));
        }
        assertEquals(25, colours.size());
    }
}
