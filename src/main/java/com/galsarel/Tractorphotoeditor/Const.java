package com.galsarel.Tractorphotoeditor;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * State shared between the screens: the images handed from one screen to the next, the tool
 * buttons' one-tap flags and the small counters the screens read.
 */
public class Const {
    public static Bitmap ResetBimmap, background_view, bmp_view, cropimg, finalImage, frames_view,
            mBitmap_SaveDevice, resetBaggroud, stickerbmp;

    public static boolean bg_select, blur_select, brush_select, cut_select, effect_select,
            erase_select, fit_select, magicb_select, overlay_selct, save_select, splash_select,
            sticker_select, text_select, offframeselect, cstickerselect, bgtouch, stop, viewstop;

    public static int bglock, stlock, bgval, exitvalue, framesval, getpicsts, imgsts, isSplashView,
            photobg, position, tab1position, stickercatid, stickval, textsticker, x, y;

    public static Uri imguri;
}
