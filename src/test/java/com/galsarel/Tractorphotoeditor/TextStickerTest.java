/*
 * Each test clears the static current text view and starts the editor. openText clicks the Text
 * button and takes the latest dialog, and done types into it, clicks done and lets posted work
 * run. A sticker's text, colour, font, shadow and shader are read from its first child TextView,
 * and inEdit tells whether its edit border is drawn. Touches go to the sticker itself, in its own
 * coordinates.
 */
package com.galsarel.Tractorphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.galsarel.Tractorphotoeditor.EditorRun.touch;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galsarel.Tractorphotoeditor.BID.BubbleInputDialog4;
import com.galsarel.Tractorphotoeditor.BID.StickerTextView3;
import com.galsarel.Tractorphotoeditor.newactivities.ColorsviewUpdate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The editor's Text button: the text dialog and the text stickers it puts on the photo. */
@RunWith(RobolectricTestRunner.class)
public class TextStickerTest {
    private ColorsviewUpdate editor;
    private ViewGroup photoParent;

    @Before
    public void openEditor() {
        // The editor keeps the current text sticker in a static field, so it is cleared before
        // each test.
        ColorsviewUpdate.mCurrentEditTextView = null;
        editor = EditorRun.startEditor(EditorRun.photo(200, 200));
        // Text stickers are added to this parent of the background photo.
        photoParent = (ViewGroup) editor.findViewById(R.id.iv_back_img).getParent();
    }

    private Dialog openText() {
        editor.findViewById(R.id.text).performClick();
        // Runs main-looper work due within the next 100 ms, so the click has taken effect before
        // the latest dialog is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return ShadowDialog.getLatestDialog();
    }

    private void done(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.bubble_input)).setText(text);
        dialog.findViewById(R.id.bubble_done).performClick();
        // Lets the sticker be added and laid out before its size or pixels are checked.
        EditorRun.idle();
    }

    private StickerTextView3 addText(String text) {
        done(openText(), text);
        return (StickerTextView3) ColorsviewUpdate.mCurrentEditTextView;
    }

    private static void pick(Dialog dialog, int row, int index) {
        ((ViewGroup) dialog.findViewById(row)).getChildAt(index).performClick();
    }

    private static TextView textOf(StickerTextView3 sticker) {
        return (TextView) sticker.getChildAt(0);
    }

    /** In edit the border (a 2 px line 12 px in, at mdpi) is drawn over the sticker. */
    private static boolean inEdit(View sticker) {
        return EditorRun.snapshot(sticker).getPixel(12, sticker.getHeight() / 2) == 0xFF00BCD4;
    }

    private void assertTextOpensAgain(Dialog closed) {
        assertFalse(closed.isShowing());
        Dialog next = openText();
        // Each reopen builds a new dialog, which must be showing.
        assertNotSame(closed, next);
        assertTrue(next.isShowing());
    }

    @Test
    public void doneShowsTheStyledTextOnThePhotoCurrentAndInEdit() {
        Dialog dialog = openText();
        assertTrue(dialog.isShowing());
        pick(dialog, R.id.text_colors, 3);
        pick(dialog, R.id.text_fonts, 1);
        BubbleInputDialog4.mySeekBarRadius.setProgress(8);
        done(dialog, "Hello");
        StickerTextView3 sticker = (StickerTextView3) ColorsviewUpdate.mCurrentEditTextView;
        assertSame(photoParent, sticker.getParent());
        // The sticker is sized to its text, so it is narrower than the photo's parent.
        assertTrue(sticker.getWidth() > 0 && sticker.getWidth() < photoParent.getWidth());
        assertEquals("Hello", textOf(sticker).getText().toString());
        assertEquals(Color.YELLOW, textOf(sticker).getCurrentTextColor());
        assertSame(Typeface.SERIF, textOf(sticker).getTypeface());
        assertEquals(8f, textOf(sticker).getPaint().getShadowLayerRadius(), 0);
        assertTrue(inEdit(sticker));
        assertTextOpensAgain(dialog);
    }

    @Test
    public void aSecondTextLeavesTheFirstOutOfEdit() {
        StickerTextView3 first = addText("One");
        StickerTextView3 second = addText("Two");
        // Only the newest text sticker shows the edit border.
        assertFalse(inEdit(first));
        assertTrue(inEdit(second));
    }

    @Test
    public void tappingATextReopensItsDialogAndDoneChangesIt() {
        StickerTextView3 first = addText("Hello");
        Dialog dialog = ShadowDialog.getLatestDialog();
        addText("Other");
        // A down and an up with no move between them count as a tap; on the older sticker it makes
        // that sticker current again.
        touch(first, MotionEvent.ACTION_DOWN, 60, 30);
        touch(first, MotionEvent.ACTION_UP, 60, 30);
        assertSame(first, ColorsviewUpdate.mCurrentEditTextView);
        assertTrue(inEdit(first));
        assertTrue(dialog.isShowing());
        // The dialog that reopens is the same one, filled with the sticker's text.
        assertEquals("Hello", ((EditText) dialog.findViewById(R.id.bubble_input)).getText().toString());
        done(dialog, "World");
        // Done while a sticker is being edited changes that sticker's text; it does not add a new
        // sticker.
        assertEquals("World", textOf(first).getText().toString());
        assertTextOpensAgain(dialog);
    }

    @Test
    public void doneOnAnEmptyFieldLeavesNoSticker() {
        Dialog dialog = openText();
        done(dialog, "");
        // Empty text adds no StickerTextView3 to the photo's parent, and the dialog reports "".
        assertEquals("", BubbleInputDialog4.getText());
        for (int i = 0; i < photoParent.getChildCount(); i++) {
            assertFalse(photoParent.getChildAt(i) instanceof StickerTextView3);
        }
        assertTextOpensAgain(dialog);
    }

    @Test
    public void theDeleteHandleRemovesTheText() {
        StickerTextView3 sticker = addText("Hello");
        touch(sticker, MotionEvent.ACTION_DOWN, 12, 12);
        // The down alone on the corner 12 px in removes the sticker; no up is needed.
        assertNull(sticker.getParent());
        assertTextOpensAgain(ShadowDialog.getLatestDialog());
    }

    @Test
    public void oneFingerDragsAndTheHandleScalesAndTurns() {
        StickerTextView3 sticker = addText("Hello");
        Dialog dialog = ShadowDialog.getLatestDialog();
        touch(sticker, MotionEvent.ACTION_DOWN, 50, 30);
        touch(sticker, MotionEvent.ACTION_MOVE, 65, 40);
        touch(sticker, MotionEvent.ACTION_MOVE, 80, 50);
        touch(sticker, MotionEvent.ACTION_UP, 80, 50);
        // Two moves from 50,30 to 80,50 add up to a translation of 30,20.
        assertEquals(30f, sticker.getTranslationX(), 0.01);
        assertEquals(20f, sticker.getTranslationY(), 0.01);
        // A drag is not a tap, so the dialog does not reopen.
        assertFalse(dialog.isShowing());
        // The handle's corner, 12 px in; moved to twice its distance from the centre, a quarter turn on
        float cx = sticker.getWidth() / 2f, cy = sticker.getHeight() / 2f;
        float lx = cx - 12, ly = cy - 12;
        touch(sticker, MotionEvent.ACTION_DOWN, cx + lx, cy + ly);
        // The offset (lx, ly) becomes (−2ly, 2lx), turned 90° clockwise and doubled: for a 120 by
        // 60 sticker, lx = 48 and ly = 18, so the handle moves from 108,48 to 24,126.
        touch(sticker, MotionEvent.ACTION_MOVE, cx - 2 * ly, cy + 2 * lx);
        touch(sticker, MotionEvent.ACTION_UP, cx - 2 * ly, cy + 2 * lx);
        assertEquals(2f, sticker.getScaleX(), 0.01);
        assertEquals(90f, sticker.getRotation(), 0.01);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theGradientReachesThePaintAndNoneTakesItOff() {
        Dialog dialog = openText();
        pick(dialog, R.id.text_shaders, 1);
        done(dialog, "Hello");
        StickerTextView3 sticker = (StickerTextView3) ColorsviewUpdate.mCurrentEditTextView;
        // Shader index 1 puts a LinearGradient on the text paint.
        assertTrue(textOf(sticker).getPaint().getShader() instanceof LinearGradient);
        touch(sticker, MotionEvent.ACTION_DOWN, 60, 30);
        touch(sticker, MotionEvent.ACTION_UP, 60, 30);
        // The tap above reopened the dialog for this sticker, so index 0 followed by done removes
        // the shader from the same sticker.
        pick(dialog, R.id.text_shaders, 0);
        done(dialog, "Hello");
        assertNull(textOf(sticker).getPaint().getShader());
    }

    @Test
    public void backClosesTheDialogAndTextWorksAgain() {
        Dialog dialog = openText();
        dialog.onBackPressed();
        EditorRun.idle();
        // Back clears Const.text_select, and Text can then open the dialog again.
        assertFalse(Const.text_select);
        assertTextOpensAgain(dialog);
    }
}
