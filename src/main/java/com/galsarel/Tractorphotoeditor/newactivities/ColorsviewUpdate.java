/*
 * Runs the frame-editing screen: a user photo sits over a frame image inside the layout "first",
 * and the user can add bitmap and text stickers on top, flip the photo, fade the photo or the
 * current sticker, or take the composite into another editing activity. Data passes through static
 * fields of Const: onCreate reads the photo, the frame, a crop result and any pending sticker
 * bitmap from there, and each tool button copies "first" from its drawing cache into a Const
 * bitmap before starting the next activity. Each button sets a boolean guard on its first tap,
 * mostly Const *_select fields that onCreate resets, so repeated taps do nothing until the guard
 * is cleared. Saving and adding a picked sticker each wait on an interstitial ad and run their
 * action when the ad is dismissed, fails to show, or was never loaded. Bitmap stickers are tracked
 * in the static mViews list, and mCurrentView or mCurrentEditTextView holds the one sticker in
 * edit mode.
 */
package com.galsarel.Tractorphotoeditor.newactivities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.galsarel.Tractorphotoeditor.BID.BubbleInputDialog4;
import com.galsarel.Tractorphotoeditor.BID.StickerTextView3;
import com.galsarel.Tractorphotoeditor.BID.StickerViewText3;
import com.galsarel.Tractorphotoeditor.Back_Frames;
import com.galsarel.Tractorphotoeditor.Const;
import com.galsarel.Tractorphotoeditor.Crop_frames;
import com.galsarel.Tractorphotoeditor.MoveGestureDetector;
import com.galsarel.Tractorphotoeditor.MultiTouchListener;
import com.galsarel.Tractorphotoeditor.R;
import com.galsarel.Tractorphotoeditor.RotateGestureDetector;
import com.galsarel.Tractorphotoeditor.ShoveGestureDetector;
import com.galsarel.Tractorphotoeditor.lastpage1;
import com.galsarel.Tractorphotoeditor.newMovie1;
import com.galsarel.Tractorphotoeditor.newitem;
import com.galsarel.Tractorphotoeditor.photoeditor.PhotoEditor;
import com.galsarel.Tractorphotoeditor.sts_ofline1;
import com.galsarel.Tractorphotoeditor.util.RuntimeUtil;
import com.galsarel.Tractorphotoeditor.view.StickerView1;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The onTouch and onClick overrides that come with these two interfaces return false and do
 * nothing. Touch on the photo goes through MultiTouchListener instances, and each button gets its
 * own anonymous click listener in onCreate.
 */
public class ColorsviewUpdate extends AppCompatActivity implements View.OnTouchListener,View.OnClickListener {
    /**
     * Two separate requests and interstitial slots. mInterstitialAd gates the step from the save
     * button to lastpage1, and mInterstitialAd1 gates adding the sticker chosen in the picker
     * dialog. Each slot is set to null once its ad has been shown and is reloaded after the ad is
     * dismissed, so one loaded ad is shown at most once.
     */
    private AdRequest adRequest1;
    private AdRequest adRequest;
    private InterstitialAd mInterstitialAd1;
    private InterstitialAd mInterstitialAd;
    /**
     * Static, so it is shared by every instance of this activity and kept across launches.
     * loadnativeAdnew appends to it on every onCreate and nothing in this class clears it, so the
     * sticker picker adapter receives every native ad loaded so far.
     */
    public static List<NativeAd> mNativeAds2 = new ArrayList<>();
    private final String TAG = "MainActivity";
    AlertDialog.Builder mVgralert;
    private int mVgrmode = 1;
    /**
     * The bitmap sticker currently in edit mode. Each setCurrentEdit call turns the previous one
     * off before switching, and barOpacity fades this view.
     */
    public static StickerView1 mCurrentView;
    /**
     * Bitmap stickers in the order they were added; onTop moves a sticker to the end. Text
     * stickers are added to the layout but not to this list, so the opacity bar treats a screen
     * that holds only text stickers as empty.
     */
    public static ArrayList<View> mViews;
    /**
     * barOpacity fades mCurrentView and barimgOpacity fades the photo mVgrImg1. No listener is
     * attached to blur in this class.
     */
    public static SeekBar barOpacity, barimgOpacity, blur;
    private LinearLayout first, stickers, text, flip, cut;
    private newMovie1 menustck;
    private ImageView close;
    private LinearLayout setwal, bgs1;
    LinearLayout addphoto;
    public static LinearLayout seek;
    public static LinearLayout bgslock;

    public static boolean alreadyuse = true;
    public static ScrollView mVgrfadebar,mVgrblurbar,mVgrimgfadebar;
    int alpha;
    private RadioGroup radioGroup;
    private RadioButton  radioButtonphoto,radioButtonsticker;
    private Bitmap mVgrBmp1;

    private ScaleGestureDetector mScaleDetector;
    private RotateGestureDetector mRotateDetector;
    private MoveGestureDetector mMoveDetector;
    private ShoveGestureDetector mShoveDetector;


    private Dialog dialog1;
    private WallpaperManager mVgrWManager;

    public static Dialog mBgName_online,mBgName_online1;

    /**
     * The gallery chooser is also started with the literal request code 1, and onActivityResult
     * does not check the request code, so both sources take the same path.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    public static final int StCat_OF_ADS = 6;

    /**
     * Screen size in pixels, read once in onCreate. The starting gesture focus point is derived
     * from these values.
     */
    static int mVgrheight, mVgrwidth;
    /**
     * mVgrImage shows the frame or background (iv_effect_img), and mVgrImg1 shows the user photo
     * (iv_back_img), whose parent also hosts all stickers.
     */
    public static ImageView mVgrImage,mVgrImg1,mVgrbglock,mVgrlock;

    private List<Object> mRecyclerViewItems = new ArrayList<>();
    private List<Object> bgcatList;
    private List<Object> movies2;
    int mVgrStatusBarHeight;
    int mVgrBarHeight;
    int mNoOfColumns;
    private Bitmap mVgrsticker;
    private Bitmap mextrasticker;
    private Bitmap stickbitmap;
    private String ADMOB_AD_UNIT_ID;
    private String interstiaid;
    /**
     * 25 background drawables. loadImagesown wraps each one in a newitem entry with its index and
     * stores it in mownItems.
     */
    private static int[] mVgrbglist1 = {
            R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5,
            R.drawable.f6, R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f10,
            R.drawable.f11, R.drawable.f12, R.drawable.f13, R.drawable.f14, R.drawable.f15,
            R.drawable.f16, R.drawable.f17, R.drawable.f18, R.drawable.f19, R.drawable.f20,
            R.drawable.f21, R.drawable.f22, R.drawable.f23, R.drawable.f24, R.drawable.f25

    };
    private Bitmap mVgr_fr;
    ProgressDialog mVgrringPro;
    private Animation mVgrAnim;
    public static HorizontalScrollView bglist;
    public static RelativeLayout seekbarlayout,seekbarlayout1;
    RecyclerView m_Recycler1;
    public static Activity colorsviewUpdate;
    public static File pathfile;
    File file;
    int blurimg;
    private boolean dialog;
    private Dialog dialogad;
    private static final int REQU_ACCOUNT = 112;
    private Bitmap blurred;
    private int ColorAh1 = -1;
    private Bitmap setwall;
    public static boolean colorclick = false;
    private CountDownTimer countDownTimer;
    private long timerMilliseconds1 = 4000L;


    /**
     * Labels paired by index with FileNameStick1. The sticker loop runs to FileNameStick1.length,
     * so this array needs at least as many entries; both hold 30.
     */
    String[] FileNameStringsnames = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};

    /**
     * Sticker drawables shown in the picker. Each resource id is passed twice to newMovie1, next
     * to its label from FileNameStringsnames.
     */
    int[] FileNameStick1 = new int[]{R.drawable.s1, R.drawable.s2, R.drawable.s3,
            R.drawable.s4, R.drawable.s5, R.drawable.s6, R.drawable.s7, R.drawable.s8, R.drawable.s9, R.drawable.s10,
            R.drawable.s11, R.drawable.s12, R.drawable.s13,
            R.drawable.s14, R.drawable.s15, R.drawable.s16, R.drawable.s17, R.drawable.s18, R.drawable.s19,
            R.drawable.s20, R.drawable.s21, R.drawable.s22, R.drawable.s23, R.drawable.s24,
            R.drawable.s25, R.drawable.s26, R.drawable.s27, R.drawable.s28, R.drawable.s29, R.drawable.s30};


    private List<Object> moflineItems = new ArrayList<>();
    Uri uri;
    /**
     * back_select guards the close button and the back key so only one exit dialog can open.
     * addphoto_select does the same for the add-photo dialog and is cleared when that dialog is
     * dismissed or an option in it is tapped.
     */
    private boolean back_select;
    private boolean addphoto_select;
    private RelativeLayout mVgrRelimg;
    /**
     * Shared by every button that centres itself in the startmenu scroll bar. Each click
     * overwrites it just before calling smoothScrollTo.
     */
    int scrollX;
    private ImageView save;
    LinearLayout BrushNormal, effects, Blur, Insta, overlays, Splash, MagicB, AdjustImage;
    /**
     * The text sticker currently in edit mode. Buttons hide its controls before a snapshot so the
     * handles do not end up in the captured bitmap.
     */
    public static StickerViewText3 mCurrentEditTextView;
    /**
     * The close and back handlers only show the save prompt while this is false.
     */
    boolean imagesaved = false;
    private newitem menuItem;
    private List<Object> mownItems = new ArrayList<>();
    private List<Object> movies04 = new ArrayList<>();
    private List<Object> mRecyclerViewItemscat = new ArrayList<>();

    private boolean cstickerselect;
    private HorizontalScrollView startmenu;
    private String TAG1 = "mInterstitsial";
    /**
     * The gesture state below is combined into mMatrix in the order scale, rotate about the scaled
     * centre, then translate so that centre sits at (mFocusX, mFocusY). The listener classes at
     * the end of the class update the values, and ScaleListener keeps mScaleFactor within 0.1 to
     * 10.
     */
    private Matrix mMatrix = new Matrix();
    private float mScaleFactor = 1.f;
    private float mRotationDegrees = 0.f;
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;
    private int mImageWidth, mImageHeight;
    /**
     * Kept within 0 to 255 by ShoveListener.
     */
    private int mAlpha = 255;
    private boolean stickuse = true;
    private List<NativeAd> mNativeAds04 = new ArrayList<>();
    private List<NativeAd> mNativeStAds = new ArrayList<>();
    private List<Object> mRecyclerViewItems1 = new ArrayList<>();
    /**
     * Set when the sticker picker opens and cleared on the first OK tap, so one opening of the
     * picker adds at most one sticker even if OK is tapped again before the dialog closes.
     */
    private boolean sDismiss = false;
    /**
     * Parent of the photo view. Every sticker is added here so it lies over the photo and is part
     * of the "first" snapshot.
     */
    private ViewGroup vg;

    /**
     * The photo's alpha follows the bar inversely, so dragging the bar right fades the photo.
     */
    SeekBar.OnSeekBarChangeListener barimgOpacityOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            alpha = barimgOpacity.getProgress();
            // For example, max 100 and progress 25 give 1 - 25/100 = 0.75. At full progress the
            // opacity is 0, and the guard then skips setAlpha, so the photo keeps its last
            // non-zero alpha instead of vanishing.
            float opacity = 1.0f - (float) alpha / barimgOpacity.getMax();
            System.out.println("alpha" + opacity);
            if (opacity != 0) {
                mVgrImg1.setAlpha(opacity);
            }
            System.out.println("aaaimg" + mVgrImg1.getAlpha());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * The same inverse mapping as the photo bar, applied to the selected sticker; with no bitmap
     * sticker present the bar is forced back to 0.
     */
    SeekBar.OnSeekBarChangeListener barOpacityOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            alpha = barOpacity.getProgress();
            float opacity = 1.0f - (float) alpha / barOpacity.getMax();
            // mCurrentView is only touched when mViews is non-empty. Any sticker added to mViews
            // has first gone through setCurrentEdit, so mCurrentView is set by then.
            if (mViews.size() != 0) {
                if (opacity != 0) {
                    System.out.println("alpha" + opacity);
                    mCurrentView.setAlpha(opacity);
                    System.out.println("aaa" + mCurrentView.getAlpha());
                }
            } else {
                barOpacity.setProgress(0);
            }
        }

        // The toast waits until the finger lifts so it appears once per drag rather than on every
        // progress change.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mViews.size() == 0) {
                barOpacity.setProgress(0);
                Toast.makeText(ColorsviewUpdate.this, "Add Stickers", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_update);
        // Static handle to the running instance, which other classes can reach without holding a
        // reference.
        colorsviewUpdate = this;
        // Clears every tool guard on each new launch. Without this a flag left true by an earlier
        // visit would leave its button dead.
        addphoto_select = false;
        back_select = false;
        Const.bg_select = false;
        Const.cut_select = false;
        Const.text_select = false;
        Const.sticker_select = false;
        Const.effect_select = false;
        Const.brush_select = false;
        Const.save_select = false;
        Const.splash_select = false;
        Const.fit_select = false;
        Const.magicb_select = false;
        Const.overlay_selct = false;
        Const.erase_select = false;
        Const.blur_select = false;

        // Text shown in the banner slot until a banner loads; loadBanner's listener hides it.
        adtextCrop = findViewById(R.id.adtextCrop);

        // The completion callback is empty, so the ad loads below start without waiting for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // The AdView is built in code. loadBanner sets its adaptive size before calling loadAd,
        // which the ads library requires.
        adContainerView = findViewById(R.id.bannercontainer);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);
        loadBanner();

        // Asks for storage read and write when either is missing; see also the separate camera
        // check further down.
        requestAppPermissions();
        adRequest = new AdRequest.Builder().build();
        adRequest1 = new AdRequest.Builder().build();

        // Preloads the interstitial that the save button shows; on failure the slot stays null and
        // saving goes straight to lastpage1.
        InterstitialAd.load(this, getString(R.string.interstial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });


        // Preloads the second interstitial, shown when a picked sticker is confirmed.
        InterstitialAd.load(this, getString(R.string.interstial), adRequest1,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd1 = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd1 = null;
                    }
                });



        // A garbage-collection request plus deletion of the whole app cache directory, done again
        // by most tool buttons before they start their work.
        freeMemory();
        deleteCache(this);

        ADMOB_AD_UNIT_ID = getString(R.string.nativeid);
        builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);


        // Fills mownItems with the 25 background entries. The list is an instance field, so each
        // new activity starts empty and gets no duplicates.
        loadImagesown();
        // Starts loading native ads into the static mNativeAds2 list that is later handed to the
        // sticker picker.
        loadnativeAdnew();


        // The request below uses REQU_ACCOUNT, and onRequestPermissionsResult only acts on codes 1
        // and 2, so answering this request starts no follow-up action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission()) {
                Log.d("Permision granted", "permissioon granted");
            } else {
                requestPermission(REQU_ACCOUNT);
            }
        }


        //Check status bar height
        mVgrStatusBarHeight = getStatusBarHeight();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);


        //get screen pixel height and width

        mVgrwidth = metrics.widthPixels;
        mVgrheight = metrics.heightPixels;
        Log.d("mVgrwidth" + mVgrwidth, "mVgrheight" + mVgrheight);


        movies2 = new ArrayList<>();
        bgcatList = new ArrayList<Object>();

        // Starting gesture focus: horizontally centred and at 1/2.4 of the screen height. For a
        // 1080 x 1920 screen that is (540, 800).
        mFocusX = mVgrwidth / 2.0f;
        mFocusY = mVgrheight / 2.4f;
        Log.d("mFocusX:value: " + mFocusX, "mFocusX: mFocusY " + mFocusY);

        seekbarlayout = findViewById(R.id.seekbarlayout);
        seekbarlayout1 = findViewById(R.id.seekbarlayout1);
        barOpacity = findViewById(R.id.barOpacity);
        barOpacity.setOnSeekBarChangeListener(barOpacityOnSeekBarChangeListener);
        barimgOpacity = findViewById(R.id.barimgOpacity);
        barimgOpacity.setOnSeekBarChangeListener(barimgOpacityOnSeekBarChangeListener);
        radioButtonsticker = findViewById(R.id.radioButtonsticker);
        mVgrfadebar = findViewById(R.id.horizontalScrollView2);
        mVgrimgfadebar= findViewById(R.id.horizontalScrollView4);
        startmenu = findViewById(R.id.startmenu);
        mVgrImage = findViewById(R.id.iv_effect_img);
        // A one-shot flag: the frame bitmap is applied and the flag reset, so a later onCreate
        // does not apply it again unless another screen sets the flag.
        if (Const.photobg == 1) {
            mVgrImage.setImageBitmap(Const.frames_view);
            Const.photobg = 0;
        }

        flip = findViewById(R.id.flip);
        save = findViewById(R.id.save);
        close = findViewById(R.id.close);
        text = findViewById(R.id.text);
        stickers = findViewById(R.id.stickers);

        seek = findViewById(R.id.seek);
        bgs1 = findViewById(R.id.backgroundsOwn);
        bglist = findViewById(R.id.bglist);

        mVgrImg1 = findViewById(R.id.iv_back_img);

        // Each setOnTouchListener call replaces the previous listener, so the photo always has
        // exactly one fresh MultiTouchListener.
        mVgrImg1.setOnTouchListener(new MultiTouchListener());

        // A one-shot flag from another screen: it selects the sticker radio button and clears
        // StickerView1.islock before being reset.
        if (Const.stickval==1){
            radioButtonsticker.setChecked(true);
            StickerView1.islock=false;
            mVgrImg1.setOnTouchListener(new MultiTouchListener());
            Const.stickval=0;
        }

        // Clearing Const.stickerbmp here means the pending-sticker check further down finds null
        // and adds no sticker on this launch.
        if (Const.bgval==1){
                Const.stickerbmp=null;
                Const.bgval=0;
        }

        // Each tool button below follows the same steps: leave edit mode on every sticker so
        // handles are not captured, draw "first" into its drawing cache, copy that into a Const
        // bitmap, free the cache, then start the tool activity. This one also clears
        // Const.background_view and bgval.
        Insta = findViewById(R.id.insta);
        Insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Const.fit_select) {
                    Const.fit_select = true;
                    if (mCurrentView != null)
                        mCurrentView.setInEdit(false);
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                        mCurrentEditTextView.setControlsVisibility(false);
                    }

                    // The copy is made before destroyDrawingCache frees the cache bitmap, so
                    // Const.finalImage stays usable in the next activity.
                    first.setDrawingCacheEnabled(true);
                    first.buildDrawingCache();
                    Bitmap b = first.getDrawingCache();
                    Const.finalImage = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight());
                    freeMemory();
                    first.destroyDrawingCache();
                    Const.background_view = null;
                    Const.bgval=0;
                    Intent intent = new Intent(ColorsviewUpdate.this, NewInstaActivityFrames.class);
                    startActivity(intent);
                }
            }
        });


        // The same snapshot as the other tools into Const.finalImage, but unlike most of them it
        // leaves Const.background_view and bgval as they are.
        MagicB = findViewById(R.id.magicbrushB);
        MagicB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Const.magicb_select) {
                    Const.magicb_select = true;
                    if (mCurrentView != null)
                        mCurrentView.setInEdit(false);
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                        mCurrentEditTextView.setControlsVisibility(false);
                    }

                    first.setDrawingCacheEnabled(true);
                    first.buildDrawingCache();
                    Bitmap b = first.getDrawingCache();
                    Const.finalImage = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight());
                    freeMemory();
                    first.destroyDrawingCache();
                    Intent intent = new Intent(ColorsviewUpdate.this, NewMosaicActivityFrames.class);
                    startActivity(intent);
                }
            }
        });

        // 50 dp in pixels; at a density of 3.0 this is 150 px.
        mVgrBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        // The screen width in dp divided by 100 and truncated; a 1080 px wide screen at density
        // 2.75 is about 392 dp, giving 3 columns.
        mNoOfColumns = Utility.calculateNoOfColumns(this);

        // Shows the frame again at scale 1. Const.photobg is reset above, so this runs on every
        // launch where Const.frames_view is set.
        if (Const.frames_view != null) {
            Log.d("Const.frames_view: " + Const.frames_view.getWidth(), "Const.frames_view: " + Const.frames_view.getHeight());
            mVgrImage.setScaleX(1);
            mVgrImage.setScaleY(1);
            mVgrImage.setImageBitmap(Const.frames_view);
        }


        // Static, so this replaces any list left by an earlier instance; stickers from a previous
        // launch are not tracked here.
        mViews = new ArrayList<View>();
        mViews.clear();


        // Taken once here. Every sticker add method relies on it, so the photo view must already
        // be in its layout at this point.
        vg = (ViewGroup) mVgrImg1.getParent();


        if (Const.textsticker == 1) {

            Const.textsticker = 0;
        }

        // Runs after the frame block above, so a crop result takes its place in mVgrImage, and
        // showImage also stores it as Const.frames_view for later launches.
        if (Const.cropimg != null) {
            showImage(Const.cropimg);
        }
        mVgralert = new AlertDialog.Builder(this);

        // The photo comes from Const.bmp_view, which another screen must set before this activity
        // starts; the drawable size read just below depends on it.
        mVgrImg1.setImageBitmap(Const.bmp_view);
        mVgrImg1.setOnTouchListener(new MultiTouchListener());

        first = findViewById(R.id.first);

        // A sticker bitmap left in Const.stickerbmp by another screen is placed on the photo as a
        // bitmap sticker, unless the bgval check above cleared it.
        mVgrsticker = Const.stickerbmp;
        if (Const.bgtouch) {
            if (mCurrentView != null)
                mCurrentView.setInEdit(false);
            if (mCurrentEditTextView != null)
                mCurrentEditTextView.setInEdit(false);
        }

        if (mVgrsticker != null) {
            addStickerbitmsp(mVgrsticker);
        }


        // Intrinsic size of the photo drawable, used to centre the gesture matrix.
        Drawable d = mVgrImg1.getDrawable();
        mImageHeight = d.getIntrinsicHeight();
        mImageWidth = d.getIntrinsicWidth();


        // Initial matrix: scale, then shift so the scaled image centre lands on the focus point. A
        // 1000 x 800 image at scale 1 with focus (540, 800) is shifted by (40, 400).
        float halfScaledHeight = (mImageHeight * mScaleFactor) / 2;
        float halfScaledWidth = (mImageWidth * mScaleFactor) / 2;

        mMatrix.postScale(mScaleFactor, mScaleFactor);

        mMatrix.postTranslate(mFocusX - halfScaledWidth, mFocusY - halfScaledHeight);


        mScaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        mRotateDetector = new RotateGestureDetector(this, new RotateListener());
        mMoveDetector = new MoveGestureDetector(this, new MoveListener());
        mShoveDetector = new ShoveGestureDetector(this, new ShoveListener());

        // Gesture handling for the background image; this listener is not attached to any view.
        new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view.getId() == R.id.iv_back_img) {
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                    }

                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    mScaleDetector.onTouchEvent(event);
                    mRotateDetector.onTouchEvent(event);
                    mMoveDetector.onTouchEvent(event);
                    mShoveDetector.onTouchEvent(event);

                    // Pivot for the rotation: the centre of the image after scaling. The final
                    // translate then moves that centre onto the accumulated focus point.
                    float focusX = mImageWidth * mScaleFactor / 2.f;
                    float focusY = mImageHeight * mScaleFactor / 2.f;

                    mMatrix.reset();
                    mMatrix.postScale(mScaleFactor, mScaleFactor);
                    mMatrix.postRotate(mRotationDegrees, focusX, focusY);
                    mMatrix.postTranslate(mFocusX - focusX, mFocusY - focusY);
                }
                return false;
            }
        };

        seekbarlayout = findViewById(R.id.seekbarlayout);
        mVgrfadebar = findViewById(R.id.horizontalScrollView2);
        mVgrimgfadebar= findViewById(R.id.horizontalScrollView4);

        // When started, the animation shrinks a view to 90% about its centre over 150 ms and, with
        // repeat count 3 in reverse mode, plays four times in total (600 ms), ending back at full
        // size.
        mVgrAnim = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mVgrAnim.setDuration(150);
        mVgrAnim.setInterpolator(new LinearInterpolator());
        mVgrAnim.setRepeatCount(3);
        mVgrAnim.setRepeatMode(Animation.REVERSE);


        // Marks the background button, clears the other highlights and opens innerofframeActivity
        // with Const.framesval, position and tab1position all set to 2 for that screen to read.
        bgs1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Const.bg_select) {
                    Const.bg_select = true;

                    // Centres the tapped button in startmenu: left edge minus half the bar width
                    // plus half the button width. For example, left 600, width 120 and bar 1080
                    // give 600 - 540 + 60 = 120.
                    scrollX = (bgs1.getLeft() -
                            (startmenu.getWidth() / 2)) + (bgs1.getWidth() / 2);
                    startmenu.smoothScrollTo(scrollX, 0);

                    close.setBackgroundResource(0);
                    flip.setBackgroundResource(0);
                    save.setBackgroundResource(0);
                    stickers.setBackgroundResource(0);
                    bgs1.setBackgroundResource(R.drawable.bgstickers);
                    deleteCache(ColorsviewUpdate.this);
                    freeMemory();


                    colorclick = false;
                    if (mCurrentView != null)
                        mCurrentView.setInEdit(false);
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                    }
                    Const.framesval = 1;
                    Const.position = 2;
                    Const.tab1position = 2;
                    Intent intent = new Intent(ColorsviewUpdate.this, innerofframeActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Opens a small dialog to pick the camera or the gallery. Every way out of the dialog
        // clears addphoto_select, so the button works again.
        addphoto = findViewById(R.id.addphoto);
        addphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!addphoto_select) {
                    addphoto_select = true;

                    scrollX = (addphoto.getLeft() -
                            (startmenu.getWidth() / 2)) + (addphoto.getWidth() / 2);
                    startmenu.smoothScrollTo(scrollX, 0);

                    addphoto.setBackgroundResource(R.drawable.bgstickers);

                    dialog1 = new Dialog(ColorsviewUpdate.this);
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog1.setContentView(R.layout.add_photo);
                    dialog1.getWindow().setWindowAnimations(R.style.DialogAnimation);
                    LinearLayout cam = dialog1.findViewById(R.id.cameras);
                    LinearLayout gal = dialog1.findViewById(R.id.gallerys);
                    cam.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The guard is cleared before oncamera1, which may only ask for
                            // permissions and leave the dialog open.
                            addphoto_select = false;
                            mVgrImg1.setOnTouchListener(new MultiTouchListener());
                            oncamera1();
                        }
                    });
                    gal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addphoto_select = false;
                            mVgrImg1.setOnTouchListener(new MultiTouchListener());
                            ongallery1();
                        }
                    });
                    dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            addphoto_select = false;
                        }
                    });
                    dialog1.show();
                    mVgrImg1.setOnTouchListener(new MultiTouchListener());
                }
            }
        });

        // Opens the text input dialog and places a new text sticker. Its guard Const.text_select
        // is only reset in onCreate within this class.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Const.text_select) {
                    Const.text_select = true;
                    close.setBackgroundResource(0);
                    flip.setBackgroundResource(0);
                    save.setBackgroundResource(0);

                    text.setBackgroundResource(R.drawable.bgstickers);
                    stickers.setBackgroundResource(0);
                    bgs1.setBackgroundResource(0);
                    deleteCache(ColorsviewUpdate.this);
                    freeMemory();

                    scrollX = (text.getLeft() -
                            (startmenu.getWidth() / 2)) + (text.getWidth() / 2);
                    startmenu.smoothScrollTo(scrollX, 0);
                    if (mCurrentView != null)
                        mCurrentView.setInEdit(false);
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                        mCurrentEditTextView.setControlsVisibility(false);
                    }

                    showTextDialog();
                }
            }

            // The bubble dialog is shown first and the sticker is built 100 ms later on a Handler.
            // The dialog then binds to that sticker through setBubbleTextView, and its completion
            // callback copies text, colour, font, shader and shadow onto it.
            private void showTextDialog() {
                System.out.println("textview sticker");

                final BubbleInputDialog4 mBubbleInputDialog3 = new BubbleInputDialog4(ColorsviewUpdate.this);
                mBubbleInputDialog3.show();
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    public void run() {
                        StickerViewText3 tv_sticker = new StickerTextView3(ColorsviewUpdate.this);
                        tv_sticker.setControlsVisibility(false);
                        tv_sticker.setOperationListener(new StickerViewText3.OperationListener() {
                            @Override
                            public void onDeleteClick() {
                            }

                            @Override
                            public void onEdit(StickerViewText3 stickerTextView) {
                                // No null check is needed for mCurrentEditTextView here:
                                // setCurrentEdit assigns it as soon as this sticker is added,
                                // before any edit event can arrive.
                                if (mCurrentView != null)
                                    mCurrentView.setInEdit(false);
                                mCurrentEditTextView.setInEdit(false);
                                mCurrentEditTextView.setControlsVisibility(false);

                                mCurrentEditTextView = stickerTextView;
                                mCurrentEditTextView.setInEdit(true);
                                mCurrentEditTextView.setControlsVisibility(true);
                            }

                            @Override
                            public void onClick(final StickerViewText3 stickerTextView) {
                                // Tapping an existing text sticker reopens the same dialog bound
                                // to that sticker, so the completion callback edits it in place.
                                mBubbleInputDialog3.setBubbleTextView(stickerTextView);
                                mBubbleInputDialog3.show();
                            }

                            @Override
                            public void onTop(StickerViewText3 stickerTextView) {

                            }
                        });
                        mBubbleInputDialog3.setBubbleTextView(tv_sticker);
                        mBubbleInputDialog3.setCompleteCallBack(new BubbleInputDialog4.CompleteCallBack() {
                            @Override
                            public void onComplete(View bubbleTextView, String content) {
                                tv_sticker.setControlsVisibility(true);
                                // An empty text removes the sticker again
                                if (BubbleInputDialog4.getText().equals("")) {
                                    ((ViewGroup) tv_sticker.getParent()).removeView(tv_sticker);
                                }

                                String text = BubbleInputDialog4.getText();
                                int color = BubbleInputDialog4.getTextColor();
                                Typeface font = BubbleInputDialog4.getTextfont();
                                Shader shader = BubbleInputDialog4.getTextShader();
                                int scolor = BubbleInputDialog4.getscolor();
                                float sx = BubbleInputDialog4.getsx();
                                float sy = BubbleInputDialog4.getsy();
                                float sr = BubbleInputDialog4.getsr();
                                StickerTextView3 sticker = (StickerTextView3) bubbleTextView;
                                sticker.setText(text);
                                sticker.setColor(color);
                                sticker.setFontFace(font);
                                sticker.setShader(shader);
                                sticker.setShadow(sr, sx, sy, scolor);
                                // Resets the dialog's shadow radius bar so the next text sticker
                                // starts with no shadow.
                                BubbleInputDialog4.mySeekBarRadius.setProgress(0);
                            }
                        });
                        // Added to the photo's parent but not to mViews, so the sticker opacity
                        // bar does not see text stickers.
                        vg.addView(tv_sticker);
                        setCurrentEdit(tv_sticker);
                    }
                }, 100);

            }

            // The text-sticker counterpart of the outer setCurrentEdit: it switches off both
            // current selections, hiding the old text controls too, then puts this sticker in edit
            // mode with its controls visible.
            private void setCurrentEdit(StickerViewText3 stickerTextView) {
                if (mCurrentView != null)
                    mCurrentView.setInEdit(false);
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                    mCurrentEditTextView.setControlsVisibility(false);
                }
                mCurrentEditTextView = stickerTextView;
                mCurrentEditTextView.setInEdit(true);
                mCurrentEditTextView.setControlsVisibility(true);
            }
        });

        // Hides the opacity bars and background list, rebuilds the 30 picker entries and opens the
        // picker. The picker's dismiss listener brings both bars back, and its back and Back-key
        // handlers clear Const.sticker_select.
        stickers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Const.sticker_select) {
                    Const.sticker_select = true;
                    close.setBackgroundResource(0);
                    flip.setBackgroundResource(0);
                    save.setBackgroundResource(0);

                    stickers.setBackgroundResource(R.drawable.bgstickers);
                    bgs1.setBackgroundResource(0);
                    deleteCache(ColorsviewUpdate.this);
                    freeMemory();

                    seekbarlayout1.setVisibility(View.GONE);
                    seekbarlayout.setVisibility(View.GONE);
                    bglist.setVisibility(View.GONE);


                    scrollX = (stickers.getLeft() -
                            (startmenu.getWidth() / 2)) + (stickers.getWidth() / 2);
                    startmenu.smoothScrollTo(scrollX, 0);

                    if (mCurrentView != null)
                        mCurrentView.setInEdit(false);
                    if (mCurrentEditTextView != null)
                        mCurrentEditTextView.setInEdit(false);
                    Log.d("start: " + stickuse, "start:; " + movies2.size());


                    // Cleared before refilling so repeated openings do not duplicate the 30
                    // entries.
                    if (mRecyclerViewItems1 != null) {
                        mRecyclerViewItems1.clear();
                    }

                    for (int k = 0; k < FileNameStick1.length; k++) {
                        String arry = FileNameStringsnames[k];
                        int arryimg = FileNameStick1[k];
                        Log.d("contdada " + k, "k:asasas " + arryimg);

                        menustck = new newMovie1(k, arry, arryimg, arryimg);
                        mRecyclerViewItems1.add(menustck);

                    }
                    offlinegallery1(mRecyclerViewItems1);

                }
            }
        });

        // The in-screen close button. With unsaved work it asks whether to save: Yes writes the
        // composite to the gallery and returns it to Back_Frames, No restores the original photo
        // and clears lock and sticker state, Cancel closes the dialog. Each path clears
        // back_select again.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!back_select) {
                    back_select = true;
                    Const.offframeselect = false;
                    close.setBackgroundResource(R.drawable.bgstickers);
                    flip.setBackgroundResource(0);
                    save.setBackgroundResource(0);
                    stickers.setBackgroundResource(0);
                    bgs1.setBackgroundResource(0);
                    deleteCache(ColorsviewUpdate.this);
                    freeMemory();


                    Const.viewstop = true;
                    Const.stop = true;
                    if (mCurrentView != null)
                        mCurrentView.setInEdit(false);
                    if (mCurrentEditTextView != null)
                        mCurrentEditTextView.setInEdit(false);

                    if (!imagesaved) {
                        final Dialog dialog = new Dialog(ColorsviewUpdate.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.exit);
                        TextView text = dialog.findViewById(R.id.textView);
                        text.setText("Do you want to save this image?");
                        text.setGravity(Gravity.CENTER);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                        final Button yes = dialog.findViewById(R.id.button);
                        Button no = dialog.findViewById(R.id.button1);
                        Button cancel = dialog.findViewById(R.id.button2);

                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                yes.setClickable(false);
                                back_select = false;
                                dialog.cancel();
                                // Cleared so the next launch does not re-add the sticker that is
                                // now baked into the saved composite.
                                Const.stickerbmp = null;
                                first.setDrawingCacheEnabled(true);
                                first.buildDrawingCache();
                                Bitmap b = first.getDrawingCache();
                                // The composite replaces Const.bmp_view, so Back_Frames and later
                                // launches see the edited image, and it is also added to the
                                // device gallery through getImageUri.
                                Const.bmp_view = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight());
                                getImageUri(getApplicationContext(), Const.bmp_view);
                                first.destroyDrawingCache();

                                Back_Frames.photo.setImageBitmap(Const.bmp_view);
                                finish();
                            }
                        });
                        // Discards the edits, resets the lock counters and restores Const.bmp_view
                        // to the photo as it came in.
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Const.bmp_view = Const.ResetBimmap;
                                Const.background_view = null;
                                Const.bglock = 0;
                                Const.stlock = 0;
                                back_select = false;
                                Const.stickerbmp = null;
                                imagesaved = false;
                                dialog.cancel();

                                Back_Frames.photo.setImageBitmap(Const.bmp_view);
                                finish();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                back_select = false;
                                dialog.cancel();
                            }
                        });
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                back_select = false;
                            }
                        });
                        dialog.show();

                    }
                }
            }
        });


        // Writes the composite to device storage, marks Const.exitvalue as 1 so a later back press
        // leaves without a prompt, then goes to lastpage1, behind the first interstitial if one is
        // loaded.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Const.save_select) {
                    Const.save_select = true;

                    scrollX = (save.getLeft() -
                            (startmenu.getWidth() / 2)) + (save.getWidth() / 2);
                    startmenu.smoothScrollTo(scrollX, 0);
                    freeMemory();
                    deleteCache(ColorsviewUpdate.this);

                    close.setBackgroundResource(0);
                    flip.setBackgroundResource(0);
                    save.setBackgroundResource(R.drawable.bgstickers);
                    stickers.setBackgroundResource(0);
                    bgs1.setBackgroundResource(0);

                    if (mCurrentView != null)
                        mCurrentView.setInEdit(false);
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                        mCurrentEditTextView.setControlsVisibility(false);
                    }

                    first.setDrawingCacheEnabled(true);
                    first.buildDrawingCache();
                    Bitmap b = first.getDrawingCache();
                    // Same snapshot steps as the tool buttons, but the copy goes to
                    // Const.mBitmap_SaveDevice and is written straight to storage by saveBitmap.
                    Const.mBitmap_SaveDevice = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight());
                    saveBitmap(Const.mBitmap_SaveDevice);
                    first.destroyDrawingCache();

                    Const.exitvalue = 1;
                    Const.bgval=0;
                    Const.stickerbmp=null;
                    // Const.finalImage holds the last tool snapshot; no snapshot into it is taken
                    // by this button.
                    Const.resetBaggroud=Const.finalImage;
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(ColorsviewUpdate.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d(TAG, "The ad was dismissed.");


                                loadIntAdd();
                                Intent intent = new Intent(ColorsviewUpdate.this, lastpage1.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                Log.d(TAG, "The ad failed to show.");
                                Intent intent = new Intent(ColorsviewUpdate.this, lastpage1.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the slot once the ad is on screen keeps it from being
                                // shown a second time; a new one is loaded after dismissal.
                                mInterstitialAd = null;
                                Log.d(TAG, "The ad was shown.");
                            }
                        });
                    }
                    else {
                        Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        Intent intent = new Intent(ColorsviewUpdate.this, lastpage1.class);
                        startActivity(intent);
                    }

                }
            }
        });

        // Mirrors the photo left to right. There is no guard, and two taps bring back the original
        // orientation. Const.exitvalue is set to 2, so back shows the save prompt again even after
        // a save.
        flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollX = (flip.getLeft() -
                        (startmenu.getWidth() / 2)) + (flip.getWidth() / 2);
                startmenu.smoothScrollTo(scrollX, 0);
                Const.exitvalue = 2;
                close.setBackgroundResource(0);
                flip.setBackgroundResource(R.drawable.bgstickers);
                save.setBackgroundResource(0);
                stickers.setBackgroundResource(0);
                bgs1.setBackgroundResource(0);

                if (mCurrentView != null)
                    mCurrentView.setInEdit(false);
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                    mCurrentEditTextView.setControlsVisibility(false);
                }
                if (Const.bmp_view != null) {
                    Matrix matrix = new Matrix();
                    // A scale of (-1, 1) flips around the vertical axis. createBitmap with this
                    // matrix builds a new bitmap the same size as the source, with filtering on.
                    matrix.postScale(-1, 1);
                    // Requires the photo's drawable to be a BitmapDrawable, which holds as long as
                    // the photo is only ever set with setImageBitmap.
                    Bitmap bmp = ((BitmapDrawable) mVgrImg1.getDrawable()).getBitmap();
                    Bitmap flipedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                            bmp.getHeight(), matrix, true);
                    Const.bmp_view = flipedBitmap;

                    //flip
                    mVgrImg1.setImageBitmap(Const.bmp_view);
                }
            }
        });




        // Opens the brush screen with the snapshot in Const.finalImage and the extra "Title" set
        // to "Bitmap".
        BrushNormal = findViewById(R.id.magicbrushh);
        BrushNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Const.brush_select) {
                    Const.brush_select = true;
                    if (mCurrentView != null)
                        mCurrentView.setInEdit(false);
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                        mCurrentEditTextView.setControlsVisibility(false);
                    }

                    first.setDrawingCacheEnabled(true);
                    first.buildDrawingCache();
                    Bitmap b = first.getDrawingCache();
                    Const.finalImage = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight());
                    freeMemory();
                    first.destroyDrawingCache();
                    Const.background_view = null;
                    Const.bgval=0;
                    Intent intent = new Intent(ColorsviewUpdate.this, NewBrushActivityFrames.class);
                    intent.putExtra("Title", "Bitmap");
                    startActivity(intent);

                }
            }
        });

        // Opens the filter screen with the snapshot in Const.finalImage, after clearing the
        // background view and bgval.
        effects = findViewById(R.id.filters);
        effects.setOnClickListener(new View.OnClickListener() {
            private PhotoEditor mPhotoEditor;

            @Override
            public void onClick(View v) {

                if (!Const.effect_select) {
                    Const.effect_select = true;

                    scrollX = (effects.getLeft() -
                            (startmenu.getWidth() / 2)) + (effects.getWidth() / 2);
                    startmenu.smoothScrollTo(scrollX, 0);

                    freeMemory();
                    deleteCache(ColorsviewUpdate.this);


                    close.setBackgroundResource(0);
                    flip.setBackgroundResource(0);
                    save.setBackgroundResource(0);
                    effects.setBackgroundResource(R.drawable.bgstickers);
                    stickers.setBackgroundResource(0);
                    bgs1.setBackgroundResource(0);

                    if (mCurrentView != null)
                        mCurrentView.setInEdit(false);
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                        mCurrentEditTextView.setControlsVisibility(false);
                    }

                    first.setDrawingCacheEnabled(true);
                    first.buildDrawingCache();
                    Bitmap b = first.getDrawingCache();
                    Const.finalImage = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight());
                    freeMemory();
                    first.destroyDrawingCache();
                    Const.background_view = null;
                    Const.bgval=0;
                    Intent intent = new Intent(getApplicationContext(), NewFilterActivityFrames.class);
                    intent.putExtra("Title", "Bitmap");
                    startActivity(intent);

                }

            }

        });

        // Opens the overlay screen. Unlike the other tools, its snapshot goes into
        // Const.mBitmap_SaveDevice rather than Const.finalImage.
        overlays = findViewById(R.id.overlay);
        overlays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Const.overlay_selct) {
                    Const.overlay_selct = true;

                    scrollX = (overlays.getLeft() -
                            (startmenu.getWidth() / 2)) + (overlays.getWidth() / 2);
                    startmenu.smoothScrollTo(scrollX, 0);

                    freeMemory();
                    deleteCache(ColorsviewUpdate.this);

                    close.setBackgroundResource(0);
                    flip.setBackgroundResource(0);
                    save.setBackgroundResource(0);
                    overlays.setBackgroundResource(R.drawable.bgstickers);
                    stickers.setBackgroundResource(0);
                    bgs1.setBackgroundResource(0);
                    if (mCurrentView != null)
                        mCurrentView.setInEdit(false);
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                        mCurrentEditTextView.setControlsVisibility(false);
                    }
                    first.setDrawingCacheEnabled(true);
                    first.buildDrawingCache();
                    Bitmap b = first.getDrawingCache();
                    Const.mBitmap_SaveDevice = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight());
                    freeMemory();
                    first.destroyDrawingCache();
                    Const.background_view = null;
                    Const.bgval =0;
                    Intent intent = new Intent(getApplicationContext(), NewOverlayActivityFrames.class);
                    intent.putExtra("Title", "Bitmap");
                    startActivity(intent);
                }
            }
        });

        // Opens the blur screen with the snapshot in Const.finalImage and Const.isSplashView set
        // to 5.
        Blur = findViewById(R.id.blur);
        Blur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Const.blur_select) {
                    Const.blur_select = true;

                    scrollX = (Blur.getLeft() -
                            (startmenu.getWidth() / 2)) + (Blur.getWidth() / 2);
                    startmenu.smoothScrollTo(scrollX, 0);

                    freeMemory();
                    deleteCache(ColorsviewUpdate.this);


                    close.setBackgroundResource(0);
                    flip.setBackgroundResource(0);
                    save.setBackgroundResource(0);
                    Blur.setBackgroundResource(R.drawable.bgstickers);
                    stickers.setBackgroundResource(0);
                    bgs1.setBackgroundResource(0);

                    if (mCurrentView != null)
                        mCurrentView.setInEdit(false);
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                        mCurrentEditTextView.setControlsVisibility(false);
                    }
                    first.setDrawingCacheEnabled(true);
                    first.buildDrawingCache();
                    Bitmap b = first.getDrawingCache();
                    Const.finalImage = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight());
                    freeMemory();
                    first.destroyDrawingCache();

                    Const.background_view = null;
                    Const.bgval = 0;
                    Const.isSplashView = 5;
                    Intent intent = new Intent(getApplicationContext(), NewBlurActivityFrames.class);
                    startActivity(intent);
                }

            }
        });

        // Opens the splash screen with Const.isSplashView set to 1. Like the magic brush, it keeps
        // Const.background_view.
        Splash = findViewById(R.id.splash);
        Splash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Const.splash_select) {
                    Const.splash_select = true;
                    if (mCurrentView != null)
                        mCurrentView.setInEdit(false);
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                        mCurrentEditTextView.setControlsVisibility(false);
                    }

                    first.setDrawingCacheEnabled(true);
                    first.buildDrawingCache();
                    Bitmap b = first.getDrawingCache();
                    Const.finalImage = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight());
                    freeMemory();
                    first.destroyDrawingCache();
                    Const.isSplashView = 1;
                    Const.bgval=0;
                    Intent intent = new Intent(getApplicationContext(), NewSplashActivityFrames.class);
                    startActivity(intent);
                }
            }
        });

    }


    private Dialog mVgrdialg1;
    /**
     * Starts the camera once storage read and camera are both granted; otherwise it requests them
     * with code 1, and onRequestPermissionsResult calls this method again after a grant. The
     * picker dialog is cancelled before the camera starts.
     */
    public void oncamera1() {
        if (checkPermission()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(ColorsviewUpdate.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ColorsviewUpdate.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ColorsviewUpdate.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, 1);
                } else {
                    dialog1.cancel();
                    startActivityForResult(getPickImageChooserIntent(), REQUEST_TAKE_PHOTO);
                }
            } else {
                dialog1.cancel();
                startActivityForResult(getPickImageChooserIntent(), REQUEST_TAKE_PHOTO);
            }
        } else requestPermission(1);

    }

    /**
     * The gallery counterpart of oncamera1. Permission requests use code 2, so the retry after a
     * grant comes back here.
     */
    public void ongallery1() {
        if (checkPermission()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(ColorsviewUpdate.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ColorsviewUpdate.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ColorsviewUpdate.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, 2);
                } else {
                    dialog1.cancel();
                    startActivityForResult(getPickImageChooserIntentgallery(), 1);
                }
            } else {
                dialog1.cancel();
                startActivityForResult(getPickImageChooserIntentgallery(), 1);
            }
        } else requestPermission(2);
    }

    /**
     * Builds one newitem per background drawable, carrying its index twice along with the fixed
     * label.
     */
    private void loadImagesown() {
        for (int k = 0; k < mVgrbglist1.length; k++) {
            int arryimg = mVgrbglist1[k];
            Log.d("contdada " + k, "k:asasas " + arryimg);
            menuItem = new newitem(k, "BACKGROUNDS", arryimg, k);
            mownItems.add(menuItem);
        }

    }

    public List<Object> getoflineownItems() {
        return mownItems;
    }

    public List<Object> getoflineItems() {
        return moflineItems;
    }

    private sts_ofline1 stadapter;
    private RecyclerView online_Recyclest;

    /**
     * Opens the full-screen sticker picker for the given entries. Only the first of its two
     * recyclers is shown, as a two-column staggered grid fed with these entries and the shared
     * native ads. Tapping an entry stores its id and shows OK; OK adds the sticker, if necessary
     * after an interstitial.
     */
    private void offlinegallery1(List<Object> items) {
        mVgrdialg1 = new Dialog(ColorsviewUpdate.this, R.style.dialog_style);
        mVgrdialg1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mVgrdialg1.setContentView(R.layout.recycle);


        mVgrdialg1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mVgrdialg1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mVgrdialg1.setCancelable(true);
        mVgrdialg1.setCanceledOnTouchOutside(true);
        mVgrdialg1.show();
        final ImageView back = mVgrdialg1.findViewById(R.id.imgBack);
        final ImageView ok = mVgrdialg1.findViewById(R.id.imgOk);
        // Resets the guards for this opening of the picker: sDismiss lets the first OK through.
        cstickerselect = false;
        sDismiss=true;

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag lets the Stickers button open the picker again.
                Const.sticker_select = false;

                mVgrdialg1.cancel();

            }
        });


        ok.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (sDismiss) {
                    sDismiss = false;
                    Const.sticker_select = false;
                 if (mInterstitialAd1 != null) {

                    mInterstitialAd1.show(ColorsviewUpdate.this);
                    mInterstitialAd1.setFullScreenContentCallback(new FullScreenContentCallback(){

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d(TAG, "The ad was dismissed.");

                            loadIntAdd1();
                            // The sticker is added only after the ad is gone, so it does not
                            // appear behind the ad. Const.stickercatid is used as a drawable
                            // resource id.
                            addStickerofline(Const.stickercatid);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            Log.d(TAG, "The ad failed to show.");
                            addStickerofline(Const.stickercatid);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            mInterstitialAd1 = null;
                            Log.d(TAG, "The ad was shown.");
                        }
                    });
                 } else {
                     Log.d("TAG", "The interstitial ad wasn't ready yet.");
                     addStickerofline(Const.stickercatid);
                 }
                }
            }
        });



        // Returning true consumes every key while the picker is open; only Back has an effect,
        // which is to close the picker.
        mVgrdialg1.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back clears both sticker flags so the Stickers button works again.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Const.sticker_select = false;
                    Const.cstickerselect=false;
                    mVgrdialg1.dismiss();

                }
                return true;
            }
        });


        // Tapping Stickers hid the opacity bars; they come back when the picker closes.
        mVgrdialg1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                seekbarlayout.setVisibility(View.VISIBLE);
                seekbarlayout1.setVisibility(View.VISIBLE);
            }
        });

        m_Recycler1 = mVgrdialg1.findViewById(R.id.recycler_view);
        online_Recyclest = mVgrdialg1.findViewById(R.id.recycler_view1);

        m_Recycler1.setVisibility(View.VISIBLE);
        online_Recyclest.setVisibility(View.INVISIBLE);

        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        m_Recycler1.setLayoutManager(gridLayoutManager);
        m_Recycler1.setHasFixedSize(true);
        stadapter = new sts_ofline1(ColorsviewUpdate.this, items,mNativeAds2);
        m_Recycler1.setAdapter(stadapter);

        stadapter.setOnItemClickListener(new sts_ofline1.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int oPosition, int position) {
                // The adapter's first position value is later decoded as a drawable resource, so
                // the adapter must report the sticker's resource id in it, not a list index.
                Const.stickercatid = oPosition;
                ok.setVisibility(View.VISIBLE);

                Log.d("ImagesPng+ " + oPosition, "ids," + position);
            }
        });

        mVgrdialg1.show();

    }


    /**
     * Builds an image sticker from a drawable resource, adds it full size over the photo, selects
     * it and closes the picker. Closing the picker fires its dismiss listener, which shows the
     * opacity bars again.
     */
    private void addStickerofline(int img) {

        final StickerView1 iv_sticker = new StickerView1(ColorsviewUpdate.this);
        iv_sticker.setOnTouchListener(null);
        Bitmap image = BitmapFactory.decodeResource(getResources(), img);
        iv_sticker.setImageResource(img);

        Log.d("mViews: " + mViews, "mViews: " + mViews);


        iv_sticker.setOperationListener(new StickerView1.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(iv_sticker);
                ((ViewGroup) mVgrImg1.getParent()).removeView(iv_sticker);

                // Once the last bitmap sticker is deleted the lock is lifted and the photo gets a
                // fresh touch listener, so it can be moved again.
                if (mViews.size() == 0) {
                    StickerView1.islock = false;
                    mVgrImg1.setOnTouchListener(new MultiTouchListener());
                }
            }

            @Override
            public void onEdit(StickerView1 stickerView) {
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                    mCurrentEditTextView.setControlsVisibility(false);
                }
                // mCurrentView is non-null here because setCurrentEdit selected this sticker when
                // it was added.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView1 stickerView) {
                // Only the order inside mViews changes; the sticker's position among vg's children
                // is left as it is.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                View sticker = mViews.remove(position);
                mViews.add(mViews.size(), sticker);
            }
        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vg.addView(iv_sticker, lp);
        mViews.add(iv_sticker);
        // A value of 2 makes a later back press show the save prompt instead of leaving at once.
        Const.exitvalue = 2;
        setCurrentEdit(iv_sticker);

        StickerView1.islock = false;
        mVgrImg1.setOnTouchListener(new MultiTouchListener());


        mVgrdialg1.cancel();

    }


    public List<Object> getRecyclerViewStickCat() {
        return mRecyclerViewItemscat;
    }


    /**
     * Places a bitmap sticker, as used for Const.stickerbmp in onCreate. Unlike addStickerofline,
     * deleting it leaves StickerView1.islock and the photo's touch listener as they are.
     */
    public void addStickerbitmsp(Bitmap bitmap) {

        final StickerView1 iv_sticker = new StickerView1(ColorsviewUpdate.this);
        iv_sticker.setOnTouchListener(null);

        iv_sticker.setBitmap(bitmap);

        Log.d("mViews: " + mViews, "mViews: " + mViews);


        iv_sticker.setOperationListener(new StickerView1.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(iv_sticker);
                ((ViewGroup) mVgrImg1.getParent()).removeView(iv_sticker);
            }

            @Override
            public void onEdit(StickerView1 stickerView) {
                if (mCurrentEditTextView != null)
                    mCurrentEditTextView.setInEdit(false);
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView1 stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                View sticker = mViews.remove(position);
                mViews.add(mViews.size(), sticker);
            }
        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        vg.addView(iv_sticker, lp);
        mViews.add(iv_sticker);
        setCurrentEdit(iv_sticker);

    }

    /**
     * Spreads native ads through movies04 at a fixed step. With 10 items and 3 ads the step is
     * 10/3 + 1 = 4, and ads land at indices 0, 4 and 8 of the grown list. The early return when
     * there are no ads also avoids dividing by zero.
     */
    private void insertAdsInMenuItems04() {
        if (mNativeAds04.size() <= 0) {
            return;
        }

        int offset = (movies04.size() / mNativeAds04.size()) + 1;
        int index = 0;
        for (Object ad : mNativeAds04) {
            movies04.add(index, ad);
            index = index + offset;
        }
    }

    /**
     * Only asks the runtime to finalize and collect; it does not force any memory to be freed at
     * once.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Deletes the whole cache directory. Any exception is swallowed, so a failed clean-up never
     * interrupts the caller.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first and stops at the first failure, returning false and leaving the
     * remaining entries. A null list from dir.list() would throw, and deleteCache's catch absorbs
     * that.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    public List<Object> getRecyclerViewItems() {
        return mRecyclerViewItems;
    }

    public List<Object> getRecyclerViewItems2() {
        return bgcatList;
    }

    public List<Object> getRecyclerViewItems4() {
        return movies04;
    }


    /**
     * Same as the other bitmap-sticker adders, and it also selects the sticker radio button and
     * unlocks the photo. Its delete handler removes the view both through the photo's parent and
     * through vg, which are the same group.
     */
    public void addmyphotoSticker(Bitmap bitmap) {
        final StickerView1 iv_sticker = new StickerView1(ColorsviewUpdate.this);
        iv_sticker.setOnTouchListener(null);
        iv_sticker.setBitmap(bitmap);

        Log.d("mViews: " + mViews, "mViews: " + mViews);


        iv_sticker.setOperationListener(new StickerView1.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(iv_sticker);
                ((ViewGroup) mVgrImg1.getParent()).removeView(iv_sticker);
                vg.removeView(iv_sticker);
            }

            @Override
            public void onEdit(StickerView1 stickerView) {
                if (mCurrentEditTextView != null)
                    mCurrentEditTextView.setInEdit(false);
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView1 stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                View sticker = mViews.remove(position);
                mViews.add(mViews.size(), sticker);
            }
        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vg.addView(iv_sticker, lp);
        mViews.add(iv_sticker);
        setCurrentEdit(iv_sticker);


        radioButtonsticker.setChecked(true);
        StickerView1.islock = false;
        mVgrImg1.setOnTouchListener(new MultiTouchListener());
    }

    /**
     * The camera always writes into the same app-private file, external_files/img.jpg under
     * getFilesDir(), so each capture overwrites the last one. FileProvider grants the camera app
     * access to it; the authority string must match a provider declared in the manifest.
     */
    private Uri getCaptureImageOutputUri() {
        Uri outputFileUri = null;
        File getImage = new File(getFilesDir(), "external_files");
        if (!getImage.exists()) {
            getImage.mkdir();
        }
        if (getImage != null) {
            outputFileUri = FileProvider.getUriForFile(this, "com.galsarel.Tractorphotoeditor.provider", new File(getImage.getPath(), "img.jpg"));

        }
        return outputFileUri;
    }

    /**
     * With EXTRA_OUTPUT set, the camera writes the full-size image to that URI and may return no
     * data in the result Intent, which getPickImageResultUri allows for.
     */
    public Intent getPickImageChooserIntent() {
        Uri outputFileUri = getCaptureImageOutputUri();

        //photo
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);


        return intent;
    }


    /**
     * A result with no Intent or no data URI is taken as a camera capture and mapped to the fixed
     * capture file. A data URI counts as the camera only if its action is ACTION_IMAGE_CAPTURE;
     * otherwise the picked content URI is returned.
     */
    public Uri getPickImageResultUri(Intent data) {
        boolean isCamera = true;
        if (data != null && data.getData() != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }

    /**
     * Builds a chooser with one explicit intent per app that can handle image GET_CONTENT. The
     * system documents activity, if present, becomes the main entry and the rest go into
     * EXTRA_INITIAL_INTENTS. At least one handling app is needed, since the last list entry is
     * read without a size check.
     */
    public Intent getPickImageChooserIntentgallery() {

        Uri outputFileUri = getCaptureImageOutputUri();

        List<Intent> allIntents = new ArrayList<>();
        PackageManager packageManager = getPackageManager();

        //gallery
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");

        List<ResolveInfo> listGallery = packageManager.queryIntentActivities(galleryIntent, 0);
        for (ResolveInfo res : listGallery) {
            Intent intent = new Intent(galleryIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            allIntents.add(intent);
        }
        // Prefer the system document picker as the main chooser entry
        Intent mainIntent = allIntents.get(allIntents.size() - 1);
        for (Intent intent : allIntents) {
            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent;
                break;
            }
        }
        // The main intent is taken out of the extra list so the chooser does not show it twice.
        allIntents.remove(mainIntent);
        Intent chooserIntent = Intent.createChooser(mainIntent, "Select source");
        chooserIntent.putExtra(android.content.Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));


        return chooserIntent;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 retries the camera and code 2 retries the gallery once the grant is confirmed;
        // the gallery path also hands the decor view to RuntimeUtil.verifyPermissions.
        if (requestCode == 1) {
            if (RuntimeUtil.verifyPermissions(ColorsviewUpdate.this, grantResults)) {
                oncamera1();
            }
        } else if (requestCode == 2) {
            if (!RuntimeUtil.verifyPermissions(ColorsviewUpdate.this, getWindow().getDecorView(), grantResults)) {
                return;
            }
            ongallery1();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result, camera or gallery, is handed to Crop_frames through Const.imguri,
        // with imgsts and getpicsts set to 1 for that screen to read.
        if (resultCode == Activity.RESULT_OK) {
            {

                Uri imageUri = getPickImageResultUri(data);
                System.out.println("Croping");

                Const.imguri = imageUri;
                Const.imgsts = 1;
                Const.getpicsts = 1;
                Intent intent = new Intent(this, Crop_frames.class);
                startActivity(intent);

                if (dialog) {
                    dialog1.dismiss();
                    dialog = false;
                }
            }
        }


    }

    /**
     * Reloads the save-button interstitial after the previous one has been dismissed.
     */
    private void loadIntAdd() {
        InterstitialAd.load(this, getString(R.string.interstial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Reloads the sticker-picker interstitial after the previous one has been dismissed.
     */
    private void loadIntAdd1() {
        InterstitialAd.load(this, getString(R.string.interstial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd1 = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd1 = null;
                    }
                });
    }


    /**
     * Shows the crop result as the frame and keeps it in Const.frames_view, so the frame block in
     * onCreate shows it again on the next launch.
     */
    private void showImage(Bitmap cropimg) {

        Drawable d = new BitmapDrawable(getResources(), cropimg);
        Const.frames_view = cropimg;

        mVgrImage.setImageDrawable(d);
    }


    /**
     * Fits the longer side to maxSize and keeps the aspect ratio. 4000 x 3000 with maxSize 1000
     * gives a ratio of 1.333 and 1000 x 750; 3000 x 4000 gives 750 x 1000. A square image takes
     * the else branch and becomes maxSize x maxSize.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * True while the active network is connected or connecting; false when there is no active
     * network.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }


    /**
     * Counts only Wi-Fi and mobile networks as a connection; any other active network type, and no
     * network at all, gives false.
     */
    public static class InternetConnection {
        public static boolean checkConnection(Context context) {
            final ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            final android.net.NetworkInfo network = connMgr
                    .getActiveNetworkInfo();

            if (network != null) {
                if (network.getType() == ConnectivityManager.TYPE_WIFI)
                    return true;
                else if (network.getType() == ConnectivityManager.TYPE_MOBILE)
                    return true;
            } else {
                return false;
            }
            return false;
        }


    }

    /**
     * Builds a bitmap sticker from a URL result and centres it over the photo. When no bitmap is
     * available nothing is added and the picker stays open.
     */
    private void addStickerItem(String url) {

        final StickerView1 iv_sticker = new StickerView1(ColorsviewUpdate.this);
        iv_sticker.setOnTouchListener(null);
        stickbitmap = getBitmapFromURL(url);

        Log.d("mViews1111: " + mViews, "mViews1111: " + mViews);

        if (stickbitmap != null) {
            iv_sticker.setBitmap(stickbitmap);

            iv_sticker.setOperationListener(new StickerView1.OperationListener() {
                @Override
                public void onDeleteClick() {
                    mViews.remove(iv_sticker);
                    ((ViewGroup) mVgrImg1.getParent()).removeView(iv_sticker);
                    vg.removeView(iv_sticker);
                }

                @Override
                public void onEdit(StickerView1 stickerView) {
                    if (mCurrentEditTextView != null)
                        mCurrentEditTextView.setInEdit(false);
                    mCurrentView.setInEdit(false);
                    mCurrentView = stickerView;
                    mCurrentView.setInEdit(true);
                }

                @Override
                public void onTop(StickerView1 stickerView) {
                    int position = mViews.indexOf(stickerView);
                    if (position == mViews.size() - 1) {
                        return;
                    }
                    View sticker = mViews.remove(position);
                    mViews.add(mViews.size(), sticker);
                }
            });

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            vg.addView(iv_sticker, lp);
            mViews.add(iv_sticker);
            setCurrentEdit(iv_sticker);

            mVgrdialg1.cancel();
        }
    }

    /**
     * Puts the given bitmap sticker into edit mode after switching off the previous bitmap sticker
     * and the current text sticker. The text sticker's controls are not hidden here.
     */
    private void setCurrentEdit(StickerView1 iv_sticker) {
        if (mCurrentView != null)
            mCurrentView.setInEdit(false);

        if (mCurrentEditTextView != null)
            mCurrentEditTextView.setInEdit(false);

        mCurrentView = iv_sticker;
        mCurrentView.setInEdit(true);
    }


    @Override
    public void onClick(View v) {

    }

    private Bitmap myBitmap;

    /**
     * Starts an asynchronous Picasso load whose Target stores the decoded bitmap in myBitmap when
     * it arrives; the method returns whatever myBitmap holds at the moment of the call.
     */
    public Bitmap getBitmapFromURL(String src) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded (final Bitmap bitmap, Picasso.LoadedFrom from){
                myBitmap = bitmap;
            }

            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        Picasso.get().load(src).into(target);
        return myBitmap;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    /**
     * Reads the system status bar height resource in pixels, giving 0 when the platform has no
     * such resource.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Multiplies in each pinch step and clamps the result; for example 8 x 1.5 = 12 is clamped to
     * 10, and 0.12 x 0.5 = 0.06 is raised to 0.1.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));
            return true;
        }
    }

    /**
     * Subtracts each step's rotation delta, so the stored angle turns the opposite way from the
     * detector's sign.
     */
    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            mRotationDegrees -= detector.getRotationDegreesDelta();
            return true;
        }
    }

    /**
     * Adds each step's focus movement to the focus point that the matrix centres the image on.
     */
    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            PointF d = detector.getFocusDelta();
            mFocusX += d.x;
            mFocusY += d.y;

            return true;
        }
    }

    /**
     * A vertical two-finger shove changes mAlpha by the pixel delta, clamped; for example 250 + 10
     * is capped at 255.
     */
    private class ShoveListener extends ShoveGestureDetector.SimpleOnShoveGestureListener {
        @Override
        public boolean onShove(ShoveGestureDetector detector) {
            mAlpha += detector.getShovePixelsDelta();
            if (mAlpha > 255) {
                mAlpha = 255;
            } else if (mAlpha < 0) {
                mAlpha = 0;
            }
            return true;
        }
    }


    public static class Utility {

        public static int calculateNoOfColumns(Context context) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
            int scalingFactor = 100;
            int columnCount = (int) (dpWidth / scalingFactor);
            return columnCount;
        }
    }


    /**
     * Repeated box blur in place: each pixel becomes the mean of its 8 neighbours at distance r,
     * with the centre left out, and r halves each pass. Radius 8 runs passes at 8, 4, 2 and 1. A
     * border r pixels wide is skipped in each pass, and radius 0 returns an unblurred copy.
     */
    public Bitmap fastblur(Bitmap sentBitmap, int radius) {
        int w = sentBitmap.getWidth();
        int h = sentBitmap.getHeight();
        int[] pix = new int[w * h];
        sentBitmap.getPixels(pix, 0, w, 0, 0, w, h);

        // Box blur over the 8 neighbours, halving the radius each pass
        for (int r = radius; r >= 1; r /= 2) {
            // Writing into the same array means later pixels in a pass read neighbours that are
            // already blurred. The loop limits keep every read inside the image.
            for (int i = r; i < h - r; i++) {
                for (int j = r; j < w - r; j++) {
                    int tl = pix[(i - r) * w + j - r];
                    int tr = pix[(i - r) * w + j + r];
                    int tc = pix[(i - r) * w + j];
                    int bl = pix[(i + r) * w + j - r];
                    int br = pix[(i + r) * w + j + r];
                    int bc = pix[(i + r) * w + j];
                    int cl = pix[i * w + j - r];
                    int cr = pix[i * w + j + r];

                    // Each channel is averaged with a shift by 3 (divide by 8) and alpha is forced
                    // to 0xFF. Eight blue values summing to 1000 give 125. Eight sums of 0xFF0000
                    // stay below 2^31, so the red channel cannot overflow.
                    pix[(i * w) + j] = 0xFF000000 |
                            (((tl & 0xFF) + (tr & 0xFF) + (tc & 0xFF) + (bl & 0xFF) + (br & 0xFF) + (bc & 0xFF) + (cl & 0xFF) + (cr & 0xFF)) >> 3) & 0xFF |
                            (((tl & 0xFF00) + (tr & 0xFF00) + (tc & 0xFF00) + (bl & 0xFF00) + (br & 0xFF00) + (bc & 0xFF00) + (cl & 0xFF00) + (cr & 0xFF00)) >> 3) & 0xFF00 |
                            (((tl & 0xFF0000) + (tr & 0xFF0000) + (tc & 0xFF0000) + (bl & 0xFF0000) + (br & 0xFF0000) + (bc & 0xFF0000) + (cl & 0xFF0000) + (cr & 0xFF0000)) >> 3) & 0xFF0000;
                }
            }
        }

        Bitmap bmnew = Bitmap.createBitmap(w, h, sentBitmap.getConfig());
        bmnew.setPixels(pix, 0, w, 0, 0, w, h);
        return bmnew;
    }

    /**
     * Pixels per inch along the diagonal. For 1080 x 1920 with xdpi = ydpi = 440, that is about
     * 2202.9 px over 5.007 in, which gives 440.
     */
    private double getDPI(int width, int height) {
        /* Calculate the diagonal in inches */
        double screenInches = getScreenSizeInInches(width, height);

        /* Calculate the diagonal in pixels */
        double screenPixels = Math.sqrt(
                Math.pow(width, 2) + Math.pow(height, 2));

        /* Return the result */
        return screenPixels / screenInches;
    }

    /**
     * Converts each side to inches with its own axis density, then takes the hypotenuse.
     */
    private double getScreenSizeInInches(int width, int height) {
        DisplayMetrics dm = getResources().getDisplayMetrics();

        /* Calculate the inches */
        double widthInches = (double) width / dm.xdpi;
        double heightInches = (double) height / dm.ydpi;
        return Math.sqrt(
                /* Calculate the diagonal size in inches */
                Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
    }

    /**
     * Android 10 and later: insert a MediaStore row under a Pictures sub-folder marked IS_PENDING,
     * write the PNG through the returned URI, then clear IS_PENDING so the image appears in
     * galleries. Earlier versions write a PNG named after the current milliseconds into a folder
     * on external storage and register its path in the DATA column. A FileNotFoundException is
     * only printed.
     */
    private void saveBitmap(Bitmap bitmap) {


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {

            final ContentValues values = contentValues();
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/" + "Acme Photos");
            values.put(MediaStore.Images.Media.IS_PENDING, true);
            Uri uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            if (uri != null) {
                try {
                    saveImageToStream(bitmap, this.getContentResolver().openOutputStream(uri));
                    values.put(MediaStore.Images.Media.IS_PENDING, false);
                    this.getContentResolver().update(uri, values, null, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            File directory = new File(Environment.getExternalStorageDirectory().toString() + '/' + "Acme Photos");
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
     * DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, as MediaStore expects;
     * DATE_TAKEN is only set on Android 10 and later.
     */
    private ContentValues contentValues() {
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        }
        return values;
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. The stream is closed after writing,
     * a null stream is skipped, and errors are only printed.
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

    /**
     * Grabs the current drawing cache of "first" into mVgrBmp1, then turns caching off; it always
     * returns null.
     */
    public String imgsave1() {
        first.setDrawingCacheEnabled(true);
        first.setDrawingCacheEnabled(true);
        mVgrBmp1 = first.getDrawingCache();
        first.setDrawingCacheEnabled(false);
        Log.d("MyCameraApp", "failed to create directory");
        return null;
    }


    /**
     * Below Lollipop nothing is requested. Otherwise read and write storage are requested together
     * under REQU_ACCOUNT when either one is missing.
     */
    private void requestAppPermissions() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            return;
        } else if (hasReadPermissions() && hasWritePermissions()) {

            return; // already have permission
        }
        ActivityCompat.requestPermissions(
                this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQU_ACCOUNT);

    }


    private boolean hasReadPermissions() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;

    }

    private boolean hasWritePermissions() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Always asks for storage read and camera together, under the caller's code, so
     * onRequestPermissionsResult can tell the camera flow (1) from the gallery flow (2).
     */
    private void requestPermission(int requestCode) {
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                requestCode);
    }

    /**
     * True only when both storage read and camera are granted; oncamera1 and ongallery1 both need
     * this.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }



    /**
     * Only called when the activity handles configuration changes itself. In landscape the
     * display's height is the short side, so a 1920 x 1080 display gives a focus of (540, 800),
     * the same as in portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            Display display = getWindowManager().getDefaultDisplay();
            mFocusX = display.getHeight() / 2.0f;
            mFocusY = display.getWidth() / 2.4f;
            Log.d("mFocusX:Landscape: " + mFocusX, "mFocusX: Landscape " + mFocusY);
        }
    }




    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Clearing the bundle after super means no state is kept, not even view state, so a
        // recreated activity rebuilds everything from Const in onCreate.
        savedInstanceState.clear();
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }


    AdLoader adLoader2;
    AdLoader.Builder builder;

    /**
     * Loads one native ad and appends it to the static list. The isLoading checks only log, and a
     * failure is logged without a retry.
     */
    private void loadnativeAdnew() {
        adLoader2 = new AdLoader.Builder(ColorsviewUpdate.this, getString(R.string.nativeid))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        Log.d("MainActivity00", "add10000000: " + mNativeAds2.size());
                        mNativeAds2.add(nativeAd);
                        if (!adLoader2.isLoading()) {
                            Log.d("loaded", "loaded1111: " + mNativeAds2.size());
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {
                        Log.d("MainActivity", "add1error load another.");
                        adLoader2.isLoading();
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        adLoader2.loadAd(new AdRequest.Builder().build());
    }

    private TextView adtextCrop;
    private FrameLayout adContainerView;
    private AdView adView;
    /**
     * The adaptive size is set before loadAd. The listener is set after the call, but load results
     * arrive asynchronously and it only hides the placeholder text.
     */
    private void loadBanner() {
        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adtextCrop.setVisibility(View.GONE);
                }
            });
    }
    /**
     * An anchored adaptive banner for a fixed width of 360 dp in the current orientation.
     */
    private AdSize getAdSize() {
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, 360);
    }

    /**
     * After a save (Const.exitvalue 1) back restores the original photo and leaves at once.
     * Otherwise it shows the same three-way prompt as the close button. Here Yes saves the
     * composite with saveBitmap and then still hands Back_Frames the original photo from
     * Const.ResetBimmap.
     */
    @Override
    public void onBackPressed() {
        if (!back_select) {
            back_select = true;
            Const.offframeselect = false;

            if (Const.exitvalue == 1) {
                Const.bmp_view = Const.ResetBimmap;
                Const.background_view = null;
                Const.bglock = 0;
                Const.stlock = 0;
                Const.stickerbmp=null;
                imagesaved = false;
                Back_Frames.photo.setImageBitmap(Const.bmp_view);
                finish();
            } else {
                deleteCache(ColorsviewUpdate.this);
                freeMemory();
                Const.viewstop = true;
                Const.stop = true;
                if (mCurrentView != null)
                    mCurrentView.setInEdit(false);
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                    mCurrentEditTextView.setControlsVisibility(false);
                }

                if (!imagesaved) {
                    final Dialog dialog = new Dialog(ColorsviewUpdate.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.exit);
                    TextView text = dialog.findViewById(R.id.textView);
                    text.setText("Do you want to save this image?");
                    text.setGravity(Gravity.CENTER);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                    final Button yes = dialog.findViewById(R.id.button);
                    Button no = dialog.findViewById(R.id.button1);
                    Button cancel = dialog.findViewById(R.id.button2);

                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            yes.setClickable(false);
                            back_select = false;
                            if (mCurrentView != null)
                                mCurrentView.setInEdit(false);
                            if (mCurrentEditTextView != null) {
                                mCurrentEditTextView.setInEdit(false);
                                mCurrentEditTextView.setControlsVisibility(false);
                            }
                            first.setDrawingCacheEnabled(true);
                            first.buildDrawingCache();
                            Bitmap b = first.getDrawingCache();
                            Const.mBitmap_SaveDevice = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight());
                            saveBitmap(Const.mBitmap_SaveDevice);
                            first.destroyDrawingCache();

                            Const.bmp_view = Const.ResetBimmap;
                            Back_Frames.photo.setImageBitmap(Const.bmp_view);
                            finish();

                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            back_select = false;
                            // Unlike the close button's No, this also clears Const.cstickerselect
                            // before restoring the original photo.
                            Const.cstickerselect = false;
                            Const.bmp_view = Const.ResetBimmap;
                            Const.background_view = null;
                            Const.bglock = 0;
                            Const.stlock = 0;
                            Const.stickerbmp=null;
                            imagesaved = false;
                            dialog.cancel();
                            Back_Frames.photo.setImageBitmap(Const.bmp_view);
                            finish();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            back_select = false;
                            dialog.cancel();
                        }
                    });

                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            back_select = false;
                        }
                    });
                    dialog.show();

                }

            }

        }

    }


    /**
     * Inserts the bitmap into the device gallery through insertImage and returns its content URI.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage returns null on failure; then no Uri is returned. The title uses the
        // current date's toString.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "IMG_" + Calendar.getInstance().getTime(), null);
        return path == null ? null : Uri.parse(path);
    }


    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore touches while loading; clearing it restores
     * input.
     */
    public void showLoading(boolean isLoading) {
        if (isLoading) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }


}
