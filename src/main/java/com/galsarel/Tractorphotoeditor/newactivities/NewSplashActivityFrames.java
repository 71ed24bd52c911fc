/*
 * Runs the splash editing screen on the image found in Const.finalImage. It shows that image as
 * the background and lets the user edit it in a SplashView, either by picking shape stickers from
 * a horizontal list (mode 0) or by painting with a brush whose size follows a seek bar (mode 1).
 * Switching to either mode can first show a one-time tutorial dialog, controlled by preference
 * flags kept per variant. Const.isSplashView picks the variant: with value 1 the view gets a
 * black-and-white base and a default sticker. Saving writes the composed bitmap to the gallery,
 * resets shared Const state, and opens lastpage1, after an interstitial ad if one has loaded.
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
 * Implements SplashAdapter.SplashChangeListener, so picking an item in rvSplashView calls back
 * into onSelected with the chosen sticker.
 */
public class NewSplashActivityFrames extends AppCompatActivity implements SplashAdapter.SplashChangeListener {
    /**
     * Source image taken from Const.finalImage in onCreate. It is used as the background, as the
     * input of LoadBlackAndWhiteBitmap, and as the argument to splashView.getBitmap when saving.
     */
    public Bitmap bitmap;
    private static final String TAG = "SplashDialog";
    private SeekBar brushIntensity;
    public SplashView splashView;
    /**
     * Passed as the parent to inflate with attachToRoot false. It is never assigned here, so the
     * tutorial layouts are inflated without a parent.
     */
    private ViewGroup viewGroup;
    public RecyclerView rvSplashView;
    public SplashDialogListener splashDialogListener;
    public ImageView ImgGone;
    private FrameLayout frameLayout;
    private SplashSticker splashSticker;
    private RelativeLayout loadingView;
    private ImageView undo;
    private ImageView redo;

    private Bitmap blackAndWhiteBitmap;
    public ImageView draw;
    public LinearLayout drawLayout;
    private Dialog dialogad;
    public ImageView saveImg;
    public ImageView shape;
    private ElegantNumberButton blurNumber;
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


    /**
     * Makes the save button act only once: the first tap sets it, and it is never reset because
     * every save path ends by finishing this activity.
     */
    private boolean save_select;


    // interistial add
    private String TAG1 = "mInterstitsial";
    /**
     * Holds either a loaded ad or null. The load callbacks set it, onAdShowedFullScreenContent
     * clears it, and the save handler reads it to decide whether to show an ad before leaving.
     */
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.splash_layout);
        // The caller must put the image into Const.finalImage before starting this activity,
        // because every later step reads this field.
        bitmap = Const.finalImage;
        save_select = false;

        ImageView imageView = findViewById(R.id.backgroundView);
        splashView = findViewById(R.id.splashView);

        drawLayout = findViewById(R.id.drawLayout);
        drawLayout.setVisibility(View.GONE);

        frameLayout = findViewById(R.id.frameLayout);
        undo = findViewById(R.id.undo);
        blurNumber = findViewById(R.id.blurNumber);
        blurNumber.setVisibility(View.GONE);
        saveImg = findViewById(R.id.imgSave1);
        saveImg.setVisibility(View.VISIBLE);
        ImgGone = findViewById(R.id.imgSave);
        ImgGone.setVisibility(View.GONE);

        // interistial add

        adRequest = new AdRequest.Builder().build();
        // Starts loading the ad at once so it may be ready by the time the user saves. On failure
        // the field stays null and saving goes straight to lastpage1.
        InterstitialAd.load(this, getString(R.string.interstial), adRequest, new InterstitialAdLoadCallback() {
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
            public void onClick(View v) {
                splashView.undo();
            }
        });
        redo = findViewById(R.id.redo);
        redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splashView.redo();
            }
        });

        brushIntensity = findViewById(R.id.brushIntensity);
        brushIntensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Gives the brush a minimum size of 25: progress 0 gives 25, and progress 40 gives
                // 65.
                splashView.setBrushBitmapSize(25 + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Rebuilds the brush only when the user releases the thumb, not on every progress
                // step.
                splashView.updateBrush();
            }
        });
        loadingView = findViewById(R.id.loadingView);
        loadingView.setVisibility(View.GONE);

        // Blocks touches and shows the loading view. The delayed runnable below reverses both
        // after 1000 ms.
        showLoading();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clears the FLAG_NOT_TOUCHABLE that showLoading set, so the window accepts
                // touches again.
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                loadingView.setVisibility(View.GONE);
            }
        }, 1000);
        imageView.setImageBitmap(bitmap);

        shape = findViewById(R.id.shape);

        draw = findViewById(R.id.draw);

        // Splash variant: starts the black-and-white conversion, whose onPostExecute hands the
        // result to splashView. It also moves the shape and draw buttons to horizontal biases of
        // 0.3 and 0.7.
        if (Const.isSplashView == 1){
            new LoadBlackAndWhiteBitmap(1).execute();
            splashView.setImageBitmap(blackAndWhiteBitmap);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) shape.getLayoutParams();
            layoutParams.horizontalBias = 0.3f;
            shape.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) draw.getLayoutParams();
            layoutParams2.horizontalBias = 0.7f;
            draw.setLayoutParams(layoutParams2);

        }



        rvSplashView = findViewById(R.id.rvSplashView);
        rvSplashView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        rvSplashView.setHasFixedSize(true);
        // The third argument tells the adapter which variant to build its items for, using the
        // same test as above.
        rvSplashView.setAdapter(new SplashAdapter(this, this, Const.isSplashView == 1));


        if(Const.isSplashView == 1){
            // Adds a default sticker built from a mask asset and a frame asset, so the splash
            // variant opens with one shape already placed.
            splashSticker = new SplashSticker(AssetUtils.loadBitmapFromAssets(this, "splash/icons/mask1.webp"), AssetUtils.loadBitmapFromAssets(this, "splash/icons/frame1.webp"));
            splashView.addSticker(splashSticker);
        }

        splashView.refreshDrawableState();
        // The view starts on a hardware layer. The draw handler switches it to a software layer,
        // and the shape handler does not switch it back.
        splashView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        shape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draw.setBackgroundResource(0);
                draw.setImageDrawable(getResources().getDrawable(R.drawable.icdrawname));
                shape.setBackgroundResource(R.drawable.border_bottom);
                shape.setImageDrawable(getResources().getDrawable(R.drawable.icshapenamen));

                // Mode 0 is shape mode, so the sticker list is shown and the brush controls are
                // hidden.
                splashView.setCurrentSplashMode(0);
                drawLayout.setVisibility(View.GONE);
                rvSplashView.setVisibility(View.VISIBLE);
                splashView.refreshDrawableState();
                splashView.invalidate();

                // The tutorial appears only while the first-time flag for the current variant is
                // still set. Its Done button clears that flag, so it appears once per variant.
                if (Const.isSplashView == 1){
                    if (SharePreferenceUtil.isFirstShapeSplash(NewSplashActivityFrames.this)) {
                        showShapeTutorial();
                    }
                }else {
                    if (SharePreferenceUtil.isFirstShapeBlur(NewSplashActivityFrames.this)) {
                        showShapeTutorial();
                    }
                }
            }
        });
        draw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splashView.refreshDrawableState();
                // Brush mode runs on a software layer, which stays in place until the activity is
                // recreated.
                splashView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                shape.setBackgroundResource(0);
                shape.setImageDrawable(getResources().getDrawable(R.drawable.icshapename));
                draw.setBackgroundResource(R.drawable.border_bottom);
                draw.setImageDrawable(getResources().getDrawable(R.drawable.icdrawnamen));

                // Mode 1 is brush mode, so the brush controls are shown and the sticker list is
                // hidden.
                splashView.setCurrentSplashMode(1);
                drawLayout.setVisibility(View.VISIBLE);
                rvSplashView.setVisibility(View.GONE);
                splashView.invalidate();

                if (Const.isSplashView == 1){
                    if (SharePreferenceUtil.isFirstDrawSplash(NewSplashActivityFrames.this)) {
                        showDrawTutorial();
                    }
                }else {
                    if (SharePreferenceUtil.isFirstDrawBlur(NewSplashActivityFrames.this)) {
                        showDrawTutorial();
                    }
                }
            }
        });


        findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears Const.splash_select here, as the back button and the save path also do,
                // so other screens see that splash editing has ended.
                Const.splash_select = false;
                finish();
            }
        });

        findViewById(R.id.imgSave1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!save_select) {
                    save_select = true;
                    // The result is composed by splashView from the source bitmap. It is kept in
                    // Const.mBitmap_SaveDevice for later screens and written to the gallery before
                    // navigating.
                    Const.mBitmap_SaveDevice = splashView.getBitmap(bitmap);
                    saveBitmap(Const.mBitmap_SaveDevice);

                    Const.x = 2;
                    Const.y = 1;

                    // Drops the shared sticker bitmap so the next screen does not pick it up.
                    Const.stickerbmp = null;
                    Const.splash_select = false;

                    // The callback is attached right after show(). Moving to lastpage1 happens
                    // when the ad is dismissed or fails to show.
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(NewSplashActivityFrames.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d(TAG1, "The ad was dismissed.");
                                // Starts loading a fresh ad into the field before moving to
                                // lastpage1 and finishing.
                                loadIntAdd();
                                Intent intent = new Intent(NewSplashActivityFrames.this, lastpage1.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d(TAG1, "The ad failed to show.");
                                Intent intent = new Intent(NewSplashActivityFrames.this, lastpage1.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared as soon as the ad is shown, so the same ad object is
                                // never shown a second time.
                                mInterstitialAd = null;
                                Log.d(TAG1, "The ad was shown.");
                            }
                        });
                    }else{
                        Log.d("TAG1", "The interstitial ad wasn't ready yet.");
                        Intent intent = new Intent(NewSplashActivityFrames.this, lastpage1.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });


    }

    /**
     * Repeats the load done in onCreate. mInterstitialAd ends up holding the new ad, or null if
     * loading fails.
     */
    private void loadIntAdd() {
        adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstial), adRequest, new InterstitialAdLoadCallback() {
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
     * Shows a dialog that cannot be cancelled, so only the Done button closes it. Done also clears
     * the first-draw flag for the current variant. The transparent window background leaves only
     * the inflated layout visible.
     */
    public void showDrawTutorial() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.draw_splash, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(rootView);
        AlertDialog dialog = builder.create();
        rootView.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Const.isSplashView == 1) {
                    SharePreferenceUtil.setFirstDrawSplash(NewSplashActivityFrames.this, false);
                } else {
                    SharePreferenceUtil.setFirstDrawBlur(NewSplashActivityFrames.this, false);
                }
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

    }

    /**
     * Works like showDrawTutorial with the shape tutorial layout, and clears the first-shape flag
     * for the current variant instead.
     */
    public void showShapeTutorial() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.pinch_to_zoom_splash, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(rootView);
        AlertDialog dialog = builder.create();
        rootView.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Const.isSplashView == 1) {
                    SharePreferenceUtil.setFirstShapeSplash(NewSplashActivityFrames.this, false);
                } else {
                    SharePreferenceUtil.setFirstShapeBlur(NewSplashActivityFrames.this, false);
                }
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


    public interface SplashDialogListener {
        void onSaveSplash(Bitmap mBitmap);
    }

    /**
     * Called from SplashAdapter when the user picks an item. Each pick adds another sticker to
     * splashView.
     */
    public void onSelected(SplashSticker sticker) {
        this.splashView.addSticker(sticker);
    }

    /**
     * Builds the black-and-white version off the UI thread. The result reaches splashView in
     * onPostExecute, which runs on the UI thread.
     */
    public class LoadBlackAndWhiteBitmap extends AsyncTask<Void, Bitmap, Bitmap> {
        private float intensity;

        public LoadBlackAndWhiteBitmap(float intensity) {
            this.intensity = intensity;
        }

        public void onPreExecute() {
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            // Reads the activity's bitmap field, which holds the Const.finalImage source.
            return FilterUtils.getBlackAndWhiteImageFromBitmap(bitmap);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // The parameter hides the activity field: here it is the converted black-and-white
            // bitmap, not the source.
            splashView.setImageBitmap(bitmap);
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore all touches until the delayed runnable in
     * onCreate clears it.
     */
    public void showLoading() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * From Android Q on, inserts a MediaStore row under a relative path with IS_PENDING set,
     * writes the PNG through that row's stream, and then clears IS_PENDING with an update. Before
     * Q, writes a PNG named by timestamp into a folder under the external storage root and
     * registers its path through DATA. If the stream cannot be opened, the trace is printed and
     * the caller carries on.
     */
    private void saveBitmap(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            ContentValues contentValues = contentValues();
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Example Works");
            contentValues.put(MediaStore.Images.Media.IS_PENDING, true);
            // insert can return null, and in that case nothing is written.
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (uri != null) {
                try {

                    saveImageToStream(bitmap, getContentResolver().openOutputStream(uri));
                    // Clears the pending state only after the bytes are written, so the finished
                    // image becomes visible in one step.
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, false);
                    getContentResolver().update(uri, contentValues, null, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            File directory = new File(Environment.getExternalStorageDirectory().toString() + "/Example Works"); // path where you want to store image
            // Creates the folder and any missing parents on first use. Later saves find it already
            // there.
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // Names the file by the current time in milliseconds; for example 123456 gives
            // "123456.png".
            String fileName = System.currentTimeMillis() + ".png";
            File file = new File(directory, fileName);
            try {
                saveImageToStream(bitmap, new FileOutputStream(file));
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds. For example, 1,500,000 ms
     * gives DATE_ADDED 1500 and DATE_TAKEN 1500000.
     */
    private ContentValues contentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        }
        return contentValues;
    }

    /**
     * Does nothing when the stream is null. PNG is lossless, so the quality value 100 has no
     * effect. The stream is closed after compressing, and any exception is only printed.
     */
    private void saveImageToStream(Bitmap bitmap, OutputStream outputStream) {
        if (outputStream != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves the screen the same way as the close button: clears the shared flag and finishes
        // without saving.
        Const.splash_select = false;
        finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
