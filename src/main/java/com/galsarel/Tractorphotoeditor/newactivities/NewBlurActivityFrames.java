/*
 * Lets the user blur or "splash" a photo taken from the shared Const.finalImage. The untouched
 * photo is shown in the background view, and a SplashView above it shows a processed copy through
 * either shape stickers or freehand brush strokes. Const.isSplashView picks the mode: 1 is splash,
 * and any other value is blur with an adjustable level. LoadBlurBitmap computes the processed
 * image off the main thread with FilterUtils and hands it to the SplashView. On save, the
 * composite is written as a PNG to the shared gallery through MediaStore, result flags are set in
 * Const, and the user moves to lastpage1, after an interstitial ad if one has loaded.
 */
package com.galsarel.Tractorphotoeditor.newactivities;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.galsarel.Tractorphotoeditor.Const;
import com.galsarel.Tractorphotoeditor.R;
import com.galsarel.Tractorphotoeditor.features.splash.SplashAdapter;
import com.galsarel.Tractorphotoeditor.features.splash.SplashView;
import com.galsarel.Tractorphotoeditor.filters.FilterUtils;
import com.galsarel.Tractorphotoeditor.lastpage1;
import com.galsarel.Tractorphotoeditor.sticker.SplashSticker;
import com.galsarel.Tractorphotoeditor.utils.AssetUtils;
import com.galsarel.Tractorphotoeditor.utils.SharePreferenceUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Implements SplashChangeListener so that SplashAdapter can pass the sticker the user taps back
 * through onSelected.
 */
public class NewBlurActivityFrames extends AppCompatActivity implements SplashAdapter.SplashChangeListener {

    private static final String TAG = "SplashDialog";
    private Bitmap blurBitmap;
    private Bitmap blackAndWhiteBitmap;
    private ImageView backgroundView;
    public ImageView draw, shape, ImgGone, saveImg;
    public LinearLayout drawLayout;
    /**
     * The source image for the screen: every LoadBlurBitmap task blurs it, and the save path
     * passes it to splashView.getBitmap for compositing.
     */
    public Bitmap bitmap;
    private ElegantNumberButton blurNumber;
    public RecyclerView rvSplashView;
    public SplashView splashView;
    private ViewGroup viewGroup;
    private FrameLayout frameLayout;
    private SeekBar brushIntensity;
    private RelativeLayout loadingView;
    private SplashSticker blurSticker, splashSticker;
    /**
     * Guards the save button so that only the first tap composites, saves and navigates; nothing
     * in this class resets it.
     */
    private boolean save_select;
    public SplashDialogListener splashDialogListener;
    private ImageView undo, redo;
    private Dialog dialogad;
    /**
     * Null until a load callback succeeds, and set back to null on load failure or once the ad has
     * been shown, so the save handler can fall back to navigating straight away.
     */
    private InterstitialAd mInterstitialAd;
    private String TAG1 = "mInterstitsial";
    private AdRequest adRequest;

    /**
     * Swaps only the reference: blur tasks started later and the save composite use the new image,
     * while a blur already on screen stays as it is.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        // Read before any view setup, so the previous screen must already have stored the image in
        // Const.finalImage; every step below works on this reference.
        bitmap = Const.finalImage;
        save_select = false;

        backgroundView = findViewById(R.id.backgroundView);
        splashView = findViewById(R.id.splashView);

        drawLayout = findViewById(R.id.drawLayout);
        drawLayout.setVisibility(View.GONE);
        frameLayout = findViewById(R.id.frameLayout);

        undo = findViewById(R.id.undo);
        saveImg = findViewById(R.id.imgSave1);
        saveImg.setVisibility(View.VISIBLE);
        ImgGone = findViewById(R.id.imgSave);
        ImgGone.setVisibility(View.GONE);
        // Kept in a field so that loadIntAdd can reuse the same request when it loads the next ad.
        adRequest = new AdRequest.Builder().build();

        // Loading is asynchronous; if the user saves before onAdLoaded runs, mInterstitialAd is
        // still null and the save goes straight to the next screen.
        InterstitialAd.load(this, getString(R.string.interstial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                        mInterstitialAd = interstitialAd;
                        Log.i(TAG1, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i(TAG1, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });


        undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                splashView.undo();
            }
        });

        redo = findViewById(R.id.redo);

        redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                splashView.redo();
            }
        });

        //init brushIntensity View
        brushIntensity = findViewById(R.id.brushIntensity);
        brushIntensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adds 25 so that the smallest brush is never zero: progress 0 gives size 25, and
                // progress 10 gives 35. The size is applied on each change, while updateBrush runs
                // once when the finger lifts.
                splashView.setBrushBitmapSize(progress + 25);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                splashView.updateBrush();
            }
        });

        loadingView = findViewById(R.id.loadingView);
        loadingView.setVisibility(View.GONE);
        blurNumber = findViewById(R.id.blurNumber);

        backgroundView.setImageBitmap(bitmap);
        shape = findViewById(R.id.shape);
        draw = findViewById(R.id.draw);

        // Blocks touches on the whole window behind the loading view; the runnable clears the flag
        // after a fixed 1000 ms, whether or not the blur task below has finished.
        showLoading();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                loadingView.setVisibility(View.GONE);
            }
        }, 1000);


        // Splash mode has no blur level, so the number button is hidden and the shape and draw
        // buttons are moved to 30% and 70% of the width to spread across the freed space. Blur
        // mode keeps the button with values 0 to 10.
        if (Const.isSplashView == 1) {
            new LoadBlurBitmap(1).execute();
            splashView.setImageBitmap(blackAndWhiteBitmap);
            blurNumber.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) shape.getLayoutParams();
            layoutParams.horizontalBias = 0.3f;
            shape.setLayoutParams(layoutParams);
            ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) draw.getLayoutParams();
            layoutParams1.horizontalBias = 0.7f;
            draw.setLayoutParams(layoutParams1);

        } else {
            new LoadBlurBitmap(1).execute();
            splashView.setImageBitmap(blurBitmap);
            blurNumber.setRange(0, 10);
        }
        Handler mHandler = new Handler();
        // Uses performClick after 100 ms to fire the number button's click handling as if the user
        // had tapped it, once the layout is up.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                blurNumber.performClick();
            }
        }, 100);
        // Each change starts a new task. Plain execute() uses AsyncTask's serial executor, so the
        // tasks run in the order they were started: stepping 3, 4, 5 queues three blurs, and the
        // level-5 result is applied last.
        blurNumber.setOnValueChangeListener(new ElegantNumberButton.OnValueChangeListener() {
            @Override
            public void onValueChange(ElegantNumberButton view, int oldValue, int newValue) {
                new LoadBlurBitmap(newValue).execute();
            }
        });

        rvSplashView = findViewById(R.id.rvSplashView);
        rvSplashView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        rvSplashView.setHasFixedSize(true);
        // The activity is passed both as context and as listener, and the boolean tells the
        // adapter which sticker set to offer, splash or blur.
        rvSplashView.setAdapter(new SplashAdapter(this, this, Const.isSplashView == 1));
        if (Const.isSplashView == 1) {
            // The starting sticker pairs a mask bitmap with a frame or shadow bitmap, taken from
            // the splash or the blur asset folder to match the mode.
            splashSticker = new SplashSticker(AssetUtils.loadBitmapFromAssets(this, "splash/icons/mask1.webp"), AssetUtils.loadBitmapFromAssets(this, "splash/icons/frame1.webp"));
            splashView.addSticker(splashSticker);
        } else {
            blurSticker = new SplashSticker(AssetUtils.loadBitmapFromAssets(this, "blur/icons/blur_1_mask.webp"), AssetUtils.loadBitmapFromAssets(this, "blur/icons/blur_1_shadow.webp"));
            splashView.addSticker(blurSticker);
        }
        splashView.refreshDrawableState();

        // Shape mode starts on a hardware layer; the draw tab switches the view to a software
        // layer before brushing.
        splashView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Shape tab: mode 0, with the sticker list shown and the brush controls hidden. The
        // tutorial appears only while the first-time flag for the current mode is still set, and
        // the dialog's Done button clears that flag.
        shape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draw.setBackgroundResource(0);
                draw.setImageDrawable(getResources().getDrawable(R.drawable.icdrawname));
                shape.setBackgroundResource(R.drawable.border_bottom);
                shape.setImageDrawable(getResources().getDrawable(R.drawable.icshapenamen));
                splashView.setCurrentSplashMode(0);
                drawLayout.setVisibility(View.GONE);
                rvSplashView.setVisibility(View.VISIBLE);
                splashView.refreshDrawableState();
                splashView.invalidate();

                if (Const.isSplashView == 1) {
                    if (SharePreferenceUtil.isFirstShapeSplash(NewBlurActivityFrames.this)) {
                        showShapeTutorial();
                    }
                } else {
                    if (SharePreferenceUtil.isFirstShapeBlur(NewBlurActivityFrames.this)) {
                        showShapeTutorial();
                    }
                }
            }
        });
        // Draw tab: sets a software layer before entering mode 1, then shows the undo, redo and
        // brush-size controls and hides the sticker list.
        draw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splashView.refreshDrawableState();
                splashView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                shape.setBackgroundResource(0);
                shape.setImageDrawable(getResources().getDrawable(R.drawable.icshapename));
                draw.setBackgroundResource(R.drawable.border_bottom);
                draw.setImageDrawable(getResources().getDrawable(R.drawable.icdrawnamen));
                splashView.setCurrentSplashMode(1);
                drawLayout.setVisibility(View.VISIBLE);
                rvSplashView.setVisibility(View.GONE);
                splashView.invalidate();
                if (Const.isSplashView == 1) {
                    if (SharePreferenceUtil.isFirstDrawSplash(NewBlurActivityFrames.this)) {
                        showDrawTutorial();
                    }
                } else {
                    if (SharePreferenceUtil.isFirstDrawBlur(NewBlurActivityFrames.this)) {
                        showDrawTutorial();
                    }
                }
            }
        });

        // Leaves without saving, clearing Const.blur_select as the back button also does.
        findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.blur_select = false;
                finish();
            }
        });
        findViewById(R.id.imgSave1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The order matters: the composite is built first from the live SplashView, then
                // the Const result flags are set (x=2, y=1, exitvalue=1), the PNG is written, and
                // the shared sticker bitmap is cleared before navigation.
                if (!save_select) {
                    save_select = true;
                    Const.mBitmap_SaveDevice = splashView.getBitmap(bitmap);
                    Const.blur_select = false;
                    Const.x = 2;
                    Const.y = 1;
                    Const.exitvalue = 1;
                    saveBitmap(Const.mBitmap_SaveDevice);
                    Const.stickerbmp = null;
                    // The callback is registered right after show(), and navigation happens only
                    // in the dismissed or failed callbacks, so the next screen opens after the ad.
                    // A dismissal also starts loading a fresh ad.
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(NewBlurActivityFrames.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d(TAG1, "The ad was dismissed.");
                                loadIntAdd();
                                Intent intent = new Intent(NewBlurActivityFrames.this, lastpage1.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d(TAG1, "The ad failed to show.");
                                Intent intent = new Intent(NewBlurActivityFrames.this, lastpage1.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d(TAG1, "The ad was shown.");
                            }
                        });


                    } else {
                        // No ad is ready, so the user moves on at once and the saved file is the
                        // only result.
                        Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        Intent intent = new Intent(NewBlurActivityFrames.this, lastpage1.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });

    }

    /**
     * Repeats the load from onCreate with the same request, refilling mInterstitialAd on success
     * or setting it to null on failure.
     */
    private void loadIntAdd() {
        InterstitialAd.load(this, getString(R.string.interstial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                        mInterstitialAd = interstitialAd;
                        Log.i(TAG1, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i(TAG1, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Shows a dialog that cannot be cancelled, so only Done closes it. Done marks the draw
     * tutorial as seen for the current mode, which keeps it from appearing again.
     */
    public void showDrawTutorial() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.draw_splash, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(rootView);
        AlertDialog dialog = builder.create();
        rootView.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Const.isSplashView == 1) {
                    SharePreferenceUtil.setFirstDrawSplash(NewBlurActivityFrames.this, false);
                } else {
                    SharePreferenceUtil.setFirstDrawBlur(NewBlurActivityFrames.this, false);
                }
                dialog.dismiss();
            }
        });
        // A transparent window background lets only the shapes of the inflated layout show,
        // without the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Same pattern as the draw tutorial, but with the pinch-to-zoom layout and the first-shape
     * flags for splash or blur.
     */
    public void showShapeTutorial() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.pinch_to_zoom_splash, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(rootView);
        AlertDialog dialog = builder.create();
        rootView.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Const.isSplashView == 1) {
                    SharePreferenceUtil.setFirstShapeSplash(NewBlurActivityFrames.this, false);
                } else {
                    SharePreferenceUtil.setFirstShapeBlur(NewBlurActivityFrames.this, false);
                }
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Releases the SplashView's current sticker, then recycles the two owned bitmaps that are
     * non-null. The source bitmap is only dropped, not recycled, since Const.finalImage still
     * refers to the same object unless setBitmap replaced it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        splashView.getSticker().release();
        if (blurBitmap != null)
            blurBitmap.recycle();
        blurBitmap = null;
        if (blackAndWhiteBitmap != null)
            blackAndWhiteBitmap.recycle();
        blackAndWhiteBitmap = null;
        bitmap = null;
    }

    @Override
    public void onSelected(SplashSticker sticker) {
        splashView.addSticker(sticker);
    }

    @Override
    public void onBackPressed() {
        Const.blur_select = false;
        finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    public void showLoading() {
        // FLAG_NOT_TOUCHABLE is passed as both value and mask, so only that bit changes and the
        // other window flags are kept.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Blurs the shared source bitmap at the given level on a worker thread and shows the result on
     * the main thread. The int from the number button widens to float.
     */
    public class LoadBlurBitmap extends AsyncTask<Void, Bitmap, Bitmap> {

        private float intensity;

        public LoadBlurBitmap(float intensity) {
            this.intensity = intensity;
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public Bitmap doInBackground(Void... params) {
            // Reads the outer bitmap field when the task runs rather than when it is created, so a
            // setBitmap call in between changes the input.
            return FilterUtils.getBlurImageFromBitmap(bitmap, intensity);
        }

        @Override
        public void onPostExecute(Bitmap result) {
            // Runs on the main thread and replaces the SplashView image, so the last task to
            // finish decides what is shown.
            splashView.setImageBitmap(result);
        }
    }

    /**
     * On Android Q and later, the row is inserted with IS_PENDING true, the PNG is written, and
     * the flag is then cleared so other apps see only a complete file; if insert returns null,
     * nothing is written. On older versions, a folder is created under the external storage root
     * and the file is named after the current millis (for example, 5000 gives "5000.png"), then
     * its DATA path is inserted to index it. Failures are only printed, and the caller goes on to
     * navigate either way.
     */
    private void saveBitmap(Bitmap bitmap) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = contentValues();
            // RELATIVE_PATH places the image in the named subfolder of Pictures in shared storage.
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Acme Pics");
            contentValues.put(MediaStore.Images.Media.IS_PENDING, true);
            Uri uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (uri != null) {
                try {
                    saveImageToStream(bitmap, this.getContentResolver().openOutputStream(uri));
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, false);
                    getContentResolver().update(uri, contentValues, null, null);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();

                }
            }
        } else {
            File directory = new File(Environment.getExternalStorageDirectory().toString() + "/Acme Pics");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            String fileName = System.currentTimeMillis() + ".png";
            File file = new File(directory, fileName);
            try {
                saveImageToStream(bitmap, new FileOutputStream(file));
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, so 5000 ms becomes 5 for
     * DATE_ADDED and stays 5000 for DATE_TAKEN. This method is called only from the Q branch, so
     * its own version check always passes there.
     */
    private ContentValues contentValues() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png"); // Change to required format
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        }
        return values;
    }

    /**
     * Does nothing when the stream is null, as openOutputStream can return. PNG is lossless, so
     * the quality value of 100 has no effect; the stream is closed after compressing.
     */
    private void saveImageToStream(Bitmap bitmap, OutputStream outputStream) {
        if (outputStream != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream); // Change to required format, PNG supports the transparent background
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callback for receiving a saved bitmap through the public splashDialogListener field.
     */
    public interface SplashDialogListener {
        void onSaveSplash(Bitmap bitmap);
    }
}
