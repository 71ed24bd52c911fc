/*
 * Shows the start screen. The picked URI and imgsts 0 travel to Crop_frames through Const, not in
 * the intent. With imgsts 0, OK in Crop_frames opens the editor instead of adding a sticker.
 */
package com.galsarel.Tractorphotoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The start screen: shows the photo (Const.bmp_view); a tap picks an image from the gallery, which
 * goes through Crop_frames to the editor. The editor shows its result here when it closes.
 */
public class Back_Frames extends AppCompatActivity {
    /**
     * Static so other screens can reach it; each onCreate replaces it with the new activity's
     * view.
     */
    public static ImageView photo;
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        TextView hint = new TextView(this);
        hint.setText("Tap to choose a photo");
        // -2 is WRAP_CONTENT. The hint is added first, so it lies beneath the photo and shows only
        // where the photo draws nothing.
        frame.addView(hint, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        photo = new ImageView(this);
        photo.setImageBitmap(Const.bmp_view);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        // With FrameLayout's default MATCH_PARENT size, the photo covers the whole frame and takes
        // every tap.
        frame.addView(photo);
        setContentView(frame);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a URI leaves Const untouched and opens nothing.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Const.imguri = data.getData();
            Const.imgsts = 0;
            startActivity(new Intent(this, Crop_frames.class));
        }
    }
}
