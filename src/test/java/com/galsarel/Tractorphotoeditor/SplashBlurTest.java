/*
 * Opens the blur and splash screens from the editor on a striped photo and checks what SplashView
 * shows, how its shape and brush strokes reveal the original, and what both screens save. The
 * effect bitmap sits on SplashView over the original in backgroundView; revealed compares a
 * snapshot of the whole frame with one of backgroundView at a point, so equal pixels mean the
 * original shows through. The local touch helper turns fractions into view pixels before EditorRun
 * dispatches them. AsyncTask work runs inline and the main looper is idled, so effects are ready
 * when a test asserts.
 */
package com.galsarel.Tractorphotoeditor;

import static android.provider.MediaStore.Images.Media.*;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.ImageView;

import com.galsarel.Tractorphotoeditor.features.splash.SplashView;
import com.galsarel.Tractorphotoeditor.filters.FilterUtils;
import com.galsarel.Tractorphotoeditor.newactivities.*;
import com.galsarel.Tractorphotoeditor.utils.SharePreferenceUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/** The blur and splash screens, opened from the editor's Blur and Splash tools. */
@RunWith(RobolectricTestRunner.class)
public class SplashBlurTest {
    /**
     * The editor is kept so a test can tap its Blur or Splash button again after a tool screen
     * closes.
     */
    private static final int BLUR = R.id.blur, SPLASH = R.id.splash;
    private ColorsviewUpdate editor;

    @Before
    public void setUp() {
        // Tasks run at once; results come on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These static flags persist across tests, so each test starts with both false.
        Const.blur_select = false;
        Const.splash_select = false;
    }

    /** Red and blue 4-pixel stripes: grey and blur change every pixel. */
    private static Bitmap stripes() {
        int[] pixels = new int[300 * 200];
        for (int i = 0; i < pixels.length; i++) {
            // i % 300 is the column; dividing by 4 and taking parity makes 4-pixel stripes.
            // Example: column 5 gives 5 / 4 = 1, odd, so blue; columns 0 to 3 are red.
            pixels[i] = i % 300 / 4 % 2 == 0 ? Color.RED : Color.BLUE;
        }
        return Bitmap.createBitmap(pixels, 300, 200, Bitmap.Config.ARGB_8888);
    }

    /** The editor on the stripes, Blur or Splash tapped: the screen it starts. */
    private Activity open(int tool) {
        editor = EditorRun.startEditor(stripes());
        editor.findViewById(tool).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        Class<? extends Activity> type = tool == BLUR ? NewBlurActivityFrames.class : NewSplashActivityFrames.class;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        // Advances the looper clock so delayed posts and the results of the inline tasks are
        // delivered before the test reads the screen.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        return screen;
    }

    private static SplashView splash(Activity screen) {
        return screen.findViewById(R.id.splashView);
    }

    private static Bitmap effect(Activity screen) {
        return ((BitmapDrawable) splash(screen).getDrawable()).getBitmap();
    }

    /** Does the screen show the original at fx of the width, dy below the middle? */
    private static boolean revealed(Activity screen, float fx, int dy) {
        View box = screen.findViewById(R.id.frameLayout);
        int x = (int) (box.getWidth() * fx), y = box.getHeight() / 2 + dy;
        // Exact equality: any tint from the effect at that point counts as not revealed.
        return EditorRun.snapshot(box).getPixel(x, y) == EditorRun.snapshot(screen.findViewById(R.id.backgroundView)).getPixel(x, y);
    }

    /** A touch at fractions of the view's width and height, one pair per finger. */
    private static void touch(View view, int action, float... xy) {
        for (int i = 0; i < xy.length; i++) {
            // Even indices are x and scale by width, odd ones y and scale by height; on a 400 by
            // 200 view (.5, .5) becomes (200, 100).
            xy[i] *= i % 2 == 0 ? view.getWidth() : view.getHeight();
        }
        EditorRun.touch(view, action, xy);
    }

    private static void stroke(Activity screen, float fx1, float fx2) {
        View view = splash(screen);
        touch(view, ACTION_DOWN, fx1, .5f);
        touch(view, ACTION_MOVE, fx2, .5f);
        touch(view, ACTION_UP, fx2, .5f);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static void pressDone() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDone).performClick();
    }

    @Test
    public void eachScreenOpensOnTheHandedImageWithItsShapeShowingTheOriginal() {
        for (int tool : new int[]{BLUR, SPLASH}) {
            Activity screen = open(tool);
            Bitmap original = Const.finalImage;
            assertSame(original, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.backgroundView)).getDrawable()).getBitmap());
            // Blur opens at level 1, Splash with black and white, each computed from the handed
            // original.
            assertTrue(effect(screen).sameAs(tool == BLUR ? FilterUtils.getBlurImageFromBitmap(original, 1)
                    : FilterUtils.getBlackAndWhiteImageFromBitmap(original)));
            // The shape starts centred, so the middle shows the original and a point at a tenth of
            // the width does not.
            assertTrue(revealed(screen, .5f, 0));
            assertFalse(revealed(screen, .1f, 0));
        }
    }

    @Test
    public void theCompositeIsTheOriginalInTheShapeTheEffectOutsideTheFrameOnTopAsShown() {
        Activity screen = open(SPLASH);
        // getBitmap builds the composite at the original's size, not the screen's.
        Bitmap original = Const.finalImage, saved = splash(screen).getBitmap(original);
        int w = original.getWidth(), h = original.getHeight(), y = h / 2;
        // The circle: half the shorter side wide, in the middle; its frame at 84..90% radius.
        assertEquals(original.getPixel(w / 2, y), saved.getPixel(w / 2, y));
        assertEquals(effect(screen).getPixel(w / 10, y), saved.getPixel(w / 10, y));
        // Half the shorter side wide makes the radius min/4, and 87% of it is min * 87 / 400,
        // inside the 84 to 90% frame. Example: 300 by 200 gives 150 + 43 = 193.
        assertEquals(0xFFFFC107, saved.getPixel(w / 2 + Math.min(w, h) * 87 / 400, y));
        // As wide as the screen, so shown unscaled, centred: the screen is the composite but
        // for rounding at soft edges.
        View box = screen.findViewById(R.id.frameLayout);
        // The image is as wide as the screen, so cutting a band of height h from the vertical
        // middle lines its pixels up with the composite.
        Bitmap seen = Bitmap.createBitmap(EditorRun.snapshot(box), 0, (box.getHeight() - h) / 2, w, h);
        int off = 0;
        for (int x = 0; x < w; x++) {
            for (y = 0; y < h; y++) {
                off += Math.abs(Color.red(saved.getPixel(x, y)) - Color.red(seen.getPixel(x, y))) > 1 ? 1 : 0;
            }
        }
        // Fewer than 1% of pixels may differ by more than 1 in red; for 300 by 200 that is under
        // 600.
        assertTrue(off < w * h / 100);
    }

    @Test
    public void pickingAShapeReplacesIt() {
        Activity screen = open(BLUR);
        ViewGroup list = screen.findViewById(R.id.rvSplashView);
        assertEquals(3, list.getChildCount());
        // In the square's corner (shape 3), off the circle (shape 1).
        Bitmap original = Const.finalImage;
        // Example: for a 300 by 200 original, d = 70 * 200 / 400 = 35, giving the point (185,
        // 135).
        int d = 70 * Math.min(original.getWidth(), original.getHeight()) / 400;
        int x = original.getWidth() / 2 + d, y = original.getHeight() / 2 + d;
        assertNotEquals(original.getPixel(x, y), splash(screen).getBitmap(original).getPixel(x, y));
        // The third child is the square, which covers that point.
        list.getChildAt(2).performClick();
        assertEquals(original.getPixel(x, y), splash(screen).getBitmap(original).getPixel(x, y));
    }

    @Test
    public void oneFingerDragsTheShapeAndTwoFingersScaleIt() {
        Activity screen = open(SPLASH);
        View view = splash(screen);
        touch(view, ACTION_DOWN, .5f, .5f);
        touch(view, ACTION_MOVE, .8f, .5f);
        touch(view, ACTION_UP, .8f, .5f);
        // After dragging from the middle to 0.8 the shape has moved: the middle shows the effect,
        // 0.8 the original.
        assertFalse(revealed(screen, .5f, 0));
        assertTrue(revealed(screen, .8f, 0));
        touch(view, ACTION_DOWN, .75f, .5f);
        // The second finger's index, 1, is shifted into the action's pointer-index bits, so this
        // reads as pointer 1 going down.
        touch(view, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, .75f, .5f, .85f, .5f);
        // The fingers spread from 0.1 apart to 0.4 apart, and the enlarged shape then covers the
        // middle again.
        touch(view, ACTION_MOVE, .6f, .5f, 1f, .5f);
        assertTrue(revealed(screen, .5f, 0));
    }

    @Test
    public void theBlurLevelReblursTheOriginalSharpAtZeroStrongerAtTen() {
        Activity screen = open(BLUR);
        ViewGroup number = screen.findViewById(R.id.blurNumber);
        number.getChildAt(2).performClick();
        number.getChildAt(2).performClick();
        EditorRun.idle();
        // After the two taps the effect equals a level-2 blur of the original.
        assertTrue(effect(screen).sameAs(FilterUtils.getBlurImageFromBitmap(Const.finalImage, 2)));
        // 0 leaves the stripes sharp, 10 blurs more than 1; grey is grey.
        Bitmap photo = stripes();
        assertTrue(FilterUtils.getBlurImageFromBitmap(photo, 0).sameAs(photo));
        int one = roughness(FilterUtils.getBlurImageFromBitmap(photo, 1));
        assertTrue(one < roughness(photo));
        assertTrue(roughness(FilterUtils.getBlurImageFromBitmap(photo, 10)) < one);
        int grey = FilterUtils.getBlackAndWhiteImageFromBitmap(photo).getPixel(0, 0);
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
    }

    private static int roughness(Bitmap bitmap) {
        int sum = 0;
        for (int x = 1; x < 300; x++) {
            // & 255 takes the blue channel, 0 in red stripes and 255 in blue, so the sharp stripes
            // add 255 at every stripe edge along row 99.
            sum += Math.abs((bitmap.getPixel(x, 99) & 255) - (bitmap.getPixel(x - 1, 99) & 255));
        }
        return sum;
    }

    @Test
    public void strokesRevealTheOriginalAtTheBrushSizeAndUndoRedoTakeTheLastBackAndForth() {
        Activity screen = open(SPLASH);
        click(screen, R.id.draw);
        // The first entry to draw mode shows a tutorial that must be closed before strokes
        // register.
        pressDone();
        stroke(screen, .05f, .2f);
        // The default brush reaches at least 20 pixels below the stroke's line.
        assertTrue(revealed(screen, .1f, 20));
        View bar = screen.findViewById(R.id.brushIntensity);
        // Touching the bar at its left end sets the brush to its smallest size, so the next stroke
        // no longer reaches 20 pixels below.
        touch(bar, ACTION_DOWN, 0, .5f);
        touch(bar, ACTION_UP, 0, .5f);
        stroke(screen, .8f, .95f);
        assertTrue(revealed(screen, .9f, 0));
        assertFalse(revealed(screen, .9f, 20));
        click(screen, R.id.undo);
        assertFalse(revealed(screen, .9f, 0));
        click(screen, R.id.undo);
        assertFalse(revealed(screen, .1f, 0));
        // Redo restores only the first stroke, the last one undone.
        click(screen, R.id.redo);
        assertTrue(revealed(screen, .1f, 0));
        assertFalse(revealed(screen, .9f, 0));
        // A new stroke: nothing to redo.
        stroke(screen, .3f, .35f);
        click(screen, R.id.redo);
        assertFalse(revealed(screen, .9f, 0));
    }

    @Test
    public void eachTutorialShowsUntilItsDoneIsPressed() {
        Activity blur = open(BLUR);
        click(blur, R.id.draw);
        pressDone();
        click(blur, R.id.shape);
        pressDone();
        click(blur, R.id.draw);
        click(blur, R.id.shape);
        // Only the first entries to draw and shape showed tutorials; the repeated taps add none.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertFalse(SharePreferenceUtil.isFirstDrawBlur(blur) || SharePreferenceUtil.isFirstShapeBlur(blur));
        click(open(SPLASH), R.id.draw);
        // Splash keeps its own draw tutorial, so its first draw shows a third dialog.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void saveWritesAPngOfTheOriginalsSizeToItsFolderAndOpensTheLastPage() throws Exception {
        String[] folders = {"Pictures/Acme Pics", "Pictures/Example Works"};
        for (int i = 0; i < 2; i++) {
            Activity screen = open(i == 0 ? BLUR : SPLASH);
            click(screen, R.id.imgSave1);
            assertEquals(lastpage1.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.isFinishing());
            // The loop saves twice, so the newest row is the last one.
            Cursor rows = screen.getContentResolver().query(EXTERNAL_CONTENT_URI, new String[]{_ID, RELATIVE_PATH}, null, null, null);
            rows.moveToLast();
            assertTrue(rows.getString(1).startsWith(folders[i]));
            InputStream in = screen.getContentResolver().openInputStream(ContentUris.withAppendedId(EXTERNAL_CONTENT_URI, rows.getLong(0)));
            Bitmap saved = BitmapFactory.decodeStream(in);
            in.close();
            rows.close();
            assertEquals(Const.finalImage.getWidth(), saved.getWidth());
            assertEquals(Const.finalImage.getHeight(), saved.getHeight());
            // The saved PNG matches the composite built at the original's size.
            assertTrue(saved.sameAs(splash(screen).getBitmap(Const.finalImage)));
        }
    }

    @Test
    public void closeAndBackLeaveAndLetTheToolOpenAgain() {
        Activity blur = open(BLUR);
        click(blur, R.id.imgClose);
        assertTrue(blur.isFinishing());
        // After Close the Blur button must start the screen again; the same is checked for Splash
        // after Back.
        click(editor, BLUR);
        assertNotNull(shadowOf(editor).getNextStartedActivity());
        Activity splash = open(SPLASH);
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        click(editor, SPLASH);
        assertNotNull(shadowOf(editor).getNextStartedActivity());
    }
}
