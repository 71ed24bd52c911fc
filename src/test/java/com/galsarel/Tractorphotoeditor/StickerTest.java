/*
 * Starts the editor before each test and drives the sticker picker dialog, the photo's parent box
 * and the two opacity bars with clicks, touches and taps. openPicker lays the dialog out so its
 * list rows exist. add picks a row and confirms with OK, then returns the newest entry in
 * ColorsviewUpdate.mViews and records the box centre in cx and cy. The tests then check results by
 * reading pixels from view snapshots, comparing them with a pixel of the sticker drawable, and by
 * reading the photo's translation, scale and rotation.
 */
package com.galsarel.Tractorphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.Tractorphotoeditor.newactivities.ColorsviewUpdate;
import com.galsarel.Tractorphotoeditor.view.StickerView1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Image stickers, their picker, the photo's gestures and the two opacity bars, driven by taps. */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    private ColorsviewUpdate editor;
    private ViewGroup box;
    /**
     * The box centre, set by add once the box is laid out; tests look for a new sticker's pixels
     * at fixed offsets from it.
     */
    private float cx, cy;

    @Before
    public void open() {
        // The editor keeps these in static fields, so they are cleared before each test's editor
        // starts.
        Const.stickerbmp = null;
        ColorsviewUpdate.mCurrentView = null;
        editor = EditorRun.startEditor(EditorRun.photo(200, 100));
        // New stickers are added to this parent of the photo (the first test asserts it), and
        // every touch in these tests is dispatched to it.
        box = (ViewGroup) ColorsviewUpdate.mVgrImg1.getParent();
    }

    private Dialog openPicker() {
        editor.findViewById(R.id.stickers).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View decor = picker.getWindow().getDecorView();
        // An exact 320 by 470 measure and layout give the dialog's views a size, so the
        // RecyclerView binds its rows; findViewHolderForAdapterPosition in add gives null for a
        // row that has not been laid out.
        decor.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 320, 470);
        return picker;
    }

    private StickerView1 add(int position) {
        Dialog picker = openPicker();
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        picker.findViewById(R.id.imgOk).performClick();
        // Pending main-thread work runs here, so the sticker is added and the box has its size
        // before cx and cy are read.
        EditorRun.idle();
        assertFalse(picker.isShowing());
        cx = box.getWidth() / 2f;
        cy = box.getHeight() / 2f;
        // The newest sticker is the last entry of mViews.
        return (StickerView1) ColorsviewUpdate.mViews.get(ColorsviewUpdate.mViews.size() - 1);
    }

    /** Dispatches a touch to the photo's box, one x,y pair per finger. */
    private void touch(int action, float... xy) {
        EditorRun.touch(box, action, xy);
    }

    /**
     * Marks the second finger (pointer index 1) going down: ACTION_POINTER_DOWN is 5 and the index
     * shift is 8, so the action is 5 | 256 = 261.
     */
    private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    private static int pixel(View view, float x, float y) {
        // The coordinates are cast to int, so 60.9 reads column 60.
        return EditorRun.snapshot(view).getPixel((int) x, (int) y);
    }

    private int colourOf(int drawable) {
        // The pixel at 48,48 of the decoded drawable is the colour the tests expect at a sticker's
        // centre.
        return BitmapFactory.decodeResource(editor.getResources(), drawable).getPixel(48, 48);
    }

    /** A tap on a bar at the given fraction of its width. */
    private static void tap(SeekBar bar, float fraction) {
        // Maps the fraction onto the track between the paddings: with width 200 and 16 px padding
        // on each side, 0.5 gives 16 + 0.5 × 168 = 100.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void thePickerListsThirtyAndOkPutsThePickOnThePhotoInEdit() {
        Dialog picker = openPicker();
        assertEquals(30, ((RecyclerView) picker.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // OK stays hidden until a sticker is picked.
        assertEquals(View.GONE, picker.findViewById(R.id.imgOk).getVisibility());
        StickerView1 sticker = add(3);
        assertSame(box, sticker.getParent());
        assertSame(sticker, ColorsviewUpdate.mCurrentView);
        // Row 3 shows drawable s4 at the sticker's centre.
        assertEquals(colourOf(R.drawable.s4), pixel(sticker, cx, cy));
        // A red pixel at this offset from the centre marks the sticker in edit; it is transparent
        // when the sticker is not current.
        assertEquals(Color.RED, pixel(sticker, cx - 48, cy - 57));
    }

    @Test
    public void aSecondStickerTakesTheEditAndATouchGivesItBack() {
        StickerView1 first = add(6);
        StickerView1 second = add(0);
        assertSame(second, ColorsviewUpdate.mCurrentView);
        assertEquals(Color.TRANSPARENT, pixel(first, cx - 48, cy - 57));
        // Drags the second sticker 100 px right, which leaves the first alone under the centre.
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        touch(MotionEvent.ACTION_MOVE, cx + 100, cy);
        touch(MotionEvent.ACTION_UP, cx + 100, cy);
        // The second moved away; a tap on the first makes it current and brings it on top.
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        touch(MotionEvent.ACTION_UP, cx, cy);
        assertSame(first, ColorsviewUpdate.mCurrentView);
        assertSame(first, box.getChildAt(box.getChildCount() - 1));
        // The tapped sticker also moves to the end of mViews, which here is index 1 of two.
        assertSame(first, ColorsviewUpdate.mViews.get(1));
        assertEquals(Color.RED, pixel(first, cx - 48, cy - 57));
        // The second's mark is now at cx + 100 − 48 = cx + 52, and it is gone because the second
        // is no longer in edit.
        assertEquals(Color.TRANSPARENT, pixel(second, cx + 52, cy - 57));
    }

    @Test
    public void dragAndPinchMoveAndScaleTheStickerNotThePhoto() {
        StickerView1 sticker = add(6);
        int green = colourOf(R.drawable.s7);
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        touch(MotionEvent.ACTION_MOVE, cx + 40, cy + 30);
        touch(MotionEvent.ACTION_UP, cx + 40, cy + 30);
        // After a drag of 40,30 the sticker's colour shows 30,30 from its new centre, and its old
        // area at cx − 30, cy − 30 is empty.
        assertEquals(green, pixel(sticker, cx + 40 + 30, cy + 30 + 30));
        assertEquals(Color.TRANSPARENT, pixel(sticker, cx - 30, cy - 30));
        float x = cx + 40, y = cy + 30;
        assertEquals(Color.TRANSPARENT, pixel(sticker, x + 60, y));
        touch(MotionEvent.ACTION_DOWN, x - 30, y);
        touch(SECOND_DOWN, x - 30, y, x + 30, y);
        // The platform's pinch starts once the fingers are 27 mm (170 px here) apart, then scales.
        touch(MotionEvent.ACTION_MOVE, x - 100, y, x + 100, y);
        touch(MotionEvent.ACTION_MOVE, x - 200, y, x + 200, y);
        // With the fingers 200 px and then 400 px apart the sticker doubles in size, so x + 60 now
        // falls on it.
        assertEquals(green, pixel(sticker, x + 60, y));
        // A gesture that starts on a sticker leaves the photo's translation and scale unchanged.
        assertEquals(0, ColorsviewUpdate.mVgrImg1.getTranslationX(), 0);
        assertEquals(1, ColorsviewUpdate.mVgrImg1.getScaleX(), 0);
    }

    @Test
    public void theCornerHandleScalesAndTurnsTheSticker() {
        StickerView1 sticker = add(2);
        // The triangle's tip is up: right of it, near the top, is empty until a half turn.
        assertEquals(Color.TRANSPARENT, pixel(sticker, cx + 60, cy - 60));
        // Grabs the corner at +48,+48 and drags it through the centre to −96,−96: the offset's
        // length doubles and its angle turns by 180°.
        touch(MotionEvent.ACTION_DOWN, cx + 48, cy + 48);
        touch(MotionEvent.ACTION_MOVE, cx - 96, cy - 96);
        touch(MotionEvent.ACTION_UP, cx - 96, cy - 96);
        assertEquals(colourOf(R.drawable.s3), pixel(sticker, cx + 60, cy - 60));
    }

    @Test
    public void touchesOffTheStickerMoveScaleAndTurnThePhoto() {
        StickerView1 sticker = add(6);
        View photo = ColorsviewUpdate.mVgrImg1;
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 35, 25);
        touch(MotionEvent.ACTION_UP, 35, 25);
        // A drag that starts off the sticker moves the photo by (35 − 10, 25 − 10) = (25, 15),
        // while the sticker's centre pixel stays the same.
        assertEquals(25, photo.getTranslationX(), 0.01);
        assertEquals(15, photo.getTranslationY(), 0.01);
        assertEquals(colourOf(R.drawable.s7), pixel(sticker, cx, cy));
        // Two fingers: a quarter turn clockwise; then apart until the pinch starts, and twice that.
        touch(MotionEvent.ACTION_DOWN, 40, 30);
        touch(SECOND_DOWN, 40, 30, 140, 30);
        // The second finger goes from 100 px right of the first to 100 px below it, a 90°
        // clockwise turn on the y-down screen; the distance then grows from 100 to 200 and 400.
        touch(MotionEvent.ACTION_MOVE, 40, 30, 40, 130);
        touch(MotionEvent.ACTION_MOVE, 40, 30, 40, 230);
        touch(MotionEvent.ACTION_MOVE, 40, 30, 40, 430);
        assertEquals(90, photo.getRotation(), 0.01);
        // The pinch starts at 200 px, past the 170 px threshold, so 400 px gives 400 / 200 = 2.
        assertEquals(2, photo.getScaleX(), 0.01);
    }

    @Test
    public void theDeleteHandleRemovesTheSticker() {
        StickerView1 sticker = add(5);
        // A tap on the top-left corner, 48 px up and left of the centre, removes the sticker from
        // the box and from mViews.
        touch(MotionEvent.ACTION_DOWN, cx - 48, cy - 48);
        touch(MotionEvent.ACTION_UP, cx - 48, cy - 48);
        assertEquals(-1, box.indexOfChild(sticker));
        assertTrue(ColorsviewUpdate.mViews.isEmpty());
    }

    @Test
    public void backOrTheBackKeyClosesThePickerAndStickersOpensItAgain() {
        Dialog picker = openPicker();
        picker.findViewById(R.id.imgBack).performClick();
        assertFalse(picker.isShowing());
        Dialog again = openPicker();
        // Each press of the stickers button builds a new dialog.
        assertNotEquals(picker, again);
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(again.isShowing());
        assertTrue(openPicker().isShowing());
    }

    @Test
    public void theStickerBarFadesTheCurrentStickerOrSnapsBackWithNone() {
        tap(ColorsviewUpdate.barOpacity, 0.5f);
        // With no sticker, a tap snaps the bar back to 0 and shows a toast.
        assertEquals(0, ColorsviewUpdate.barOpacity.getProgress());
        assertEquals("Add Stickers", ShadowToast.getTextOfLatestToast());
        StickerView1 sticker = add(0);
        assertEquals(View.VISIBLE, ColorsviewUpdate.seekbarlayout.getVisibility());
        tap(ColorsviewUpdate.barOpacity, 0.75f);
        int progress = ColorsviewUpdate.barOpacity.getProgress();
        assertTrue(progress > 50);
        // Alpha is 1 − progress / 100, so a progress of 75 gives 0.25.
        assertEquals(1 - progress / 100f, sticker.getAlpha(), 0.001);
    }

    @Test
    public void thePhotoBarFadesThePhoto() {
        tap(ColorsviewUpdate.barimgOpacity, 0.5f);
        int progress = ColorsviewUpdate.barimgOpacity.getProgress();
        assertTrue(progress > 25);
        // The photo bar uses the same mapping: a progress of 50 gives alpha 0.5.
        assertEquals(1 - progress / 100f, ColorsviewUpdate.mVgrImg1.getAlpha(), 0.001);
    }
}
