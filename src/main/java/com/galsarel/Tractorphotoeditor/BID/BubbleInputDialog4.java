/*
 * A dialog for styling a text sticker. The constructor builds three rows of choices: colour
 * squares, font words and shader words. A tap on an item updates this dialog's chosen field and
 * moves the highlight within that row. Done copies those choices and the seek bar's radius into
 * static fields, then passes the bound sticker and the text to the callback, then dismisses.
 * Cancelling leaves the statics as they were. Both setBubbleTextView and setCompleteCallBack must
 * run before Done, which uses both.
 */
package com.galsarel.Tractorphotoeditor.BID;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galsarel.Tractorphotoeditor.Const;
import com.galsarel.Tractorphotoeditor.R;

// The text sticker's dialog: the text, a colour, a font, a shader (none or a gradient) and the
// shadow's radius; Done hands them to the bound sticker through the CompleteCallBack.
public class BubbleInputDialog4 extends Dialog {
    /**
     * Index i is the i-th square in the colour row; the first is the default choice.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW,
            Color.GREEN, Color.BLUE};
    /**
     * FONT_NAMES and FONTS pair by index: word i is drawn in FONTS[i] and picks it.
     */
    private static final String[] FONT_NAMES = {"Sans", "Serif", "Mono", "Bold"};
    private static final Typeface[] FONTS = {Typeface.DEFAULT, Typeface.SERIF, Typeface.MONOSPACE,
            Typeface.DEFAULT_BOLD};
    /**
     * The shader loop ties its gradient test to index 1, so this order matters.
     */
    private static final String[] SHADER_NAMES = {"None", "Gradient"};
    // Chosen row items are marked with this background
    private static final int CHOSEN = 0xFF90CAF9;

    /**
     * Each new dialog replaces this with its own seek bar; Done reads its progress as the shadow
     * radius.
     */
    public static SeekBar mySeekBarRadius;

    // The choices of the last Done, read by the editor in its CompleteCallBack
    private static String text = "";
    private static int textColor = Color.WHITE;
    private static Typeface textfont = Typeface.DEFAULT;
    private static Shader textShader;
    // The shadow's colour and offset are fixed; only its radius is chosen
    private static final int scolor = Color.BLACK;
    private static final float sx = 3;
    private static final float sy = 3;
    /**
     * Stays 0 until the first Done, then holds the seek bar's whole-number progress as a float.
     */
    private static float sr;

    private final EditText input;
    /**
     * These start at the first item of each row, which the markChosen calls below highlight to
     * match.
     */
    private int chosenColor = COLORS[0];
    private Typeface chosenFont = FONTS[0];
    private boolean chosenGradient;
    private StickerViewText3 bubbleTextView;
    private CompleteCallBack completeCallBack;

    public BubbleInputDialog4(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bubble_input_dialog);
        input = findViewById(R.id.bubble_input);
        mySeekBarRadius = findViewById(R.id.shadow_radius);

        final LinearLayout colors = findViewById(R.id.text_colors);
        // 32 dp in pixels: a density of 2 gives 64-pixel squares.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < COLORS.length; i++) {
            // A final copy for the listener to capture, so each square keeps its own colour.
            final int color = COLORS[i];
            View square = new View(context);
            square.setBackgroundColor(color);
            colors.addView(square, new LinearLayout.LayoutParams(size, size));
            square.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chosenColor = color;
                    markChosen(colors, v);
                }
            });
        }

        final LinearLayout fonts = findViewById(R.id.text_fonts);
        for (int i = 0; i < FONTS.length; i++) {
            final Typeface font = FONTS[i];
            TextView item = addWord(fonts, FONT_NAMES[i]);
            item.setTypeface(font);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chosenFont = font;
                    markChosen(fonts, v);
                }
            });
        }

        final LinearLayout shaders = findViewById(R.id.text_shaders);
        for (int i = 0; i < SHADER_NAMES.length; i++) {
            // Only index 1 ("Gradient") sets a gradient; index 0 clears it.
            final boolean gradient = i == 1;
            addWord(shaders, SHADER_NAMES[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chosenGradient = gradient;
                    markChosen(shaders, v);
                }
            });
        }
        // Without these, no item would look chosen until the first tap, though the chosen fields
        // already hold the first items.
        markChosen(colors, colors.getChildAt(0));
        markChosen(fonts, fonts.getChildAt(0));
        markChosen(shaders, shaders.getChildAt(0));

        findViewById(R.id.bubble_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statics are written before onComplete, so the callback reads the new values
                // through the getters.
                text = input.getText().toString();
                textColor = chosenColor;
                textfont = chosenFont;
                // Orange to purple every 100 px, mirrored, so any length of text shows it
                textShader = chosenGradient ? new LinearGradient(0, 0, 100, 0, 0xFFFF9800,
                        0xFF9C27B0, Shader.TileMode.MIRROR) : null;
                sr = mySeekBarRadius.getProgress();
                // The callback field is used unchecked, so setCompleteCallBack must have been
                // called first.
                completeCallBack.onComplete(bubbleTextView, text);
                dismiss();
            }
        });
    }

    /**
     * Appends to the end of the row, so the call order sets the item order that getChildAt(0) and
     * the index tests rely on.
     */
    private TextView addWord(LinearLayout row, String word) {
        TextView item = new TextView(getContext());
        item.setText(word);
        item.setTextSize(18);
        item.setPadding(16, 8, 16, 8);
        row.addView(item);
        return item;
    }

    /** Colour squares: the chosen one full size, the others smaller; words: the chosen one shaded. */
    private static void markChosen(LinearLayout row, View chosen) {
        // Words are TextViews and squares are plain Views, which is how the two kinds are told
        // apart; scaling leaves each square's layout size unchanged, so the row does not reflow.
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child instanceof TextView) {
                child.setBackgroundColor(child == chosen ? CHOSEN : Color.TRANSPARENT);
            } else {
                child.setScaleX(child == chosen ? 1f : 0.6f);
                child.setScaleY(child == chosen ? 1f : 0.6f);
            }
        }
    }

    /** The sticker that Done styles; its text goes into the field. */
    public void setBubbleTextView(StickerViewText3 view) {
        bubbleTextView = view;
        // The view must be a StickerTextView3, or this cast throws.
        input.setText(((StickerTextView3) view).getText());
    }

    public void setCompleteCallBack(CompleteCallBack callBack) {
        completeCallBack = callBack;
    }

    /** Done, back and cancel all end here: the editor's Text button works again. */
    @Override
    public void dismiss() {
        super.dismiss();
        Const.text_select = false;
    }

    /**
     * Like the other getters, it returns the last Done of any instance. Before any Done, the
     * values are "", white, the default font, a null shader and a radius of 0.
     */
    public static String getText() {
        return text;
    }

    public static int getTextColor() {
        return textColor;
    }

    public static Typeface getTextfont() {
        return textfont;
    }

    public static Shader getTextShader() {
        return textShader;
    }

    public static int getscolor() {
        return scolor;
    }

    public static float getsx() {
        return sx;
    }

    public static float getsy() {
        return sy;
    }

    public static float getsr() {
        return sr;
    }

    /**
     * Receives the view passed to setBubbleTextView and the text typed in the field.
     */
    public interface CompleteCallBack {
        void onComplete(View bubbleTextView, String content);
    }
}
