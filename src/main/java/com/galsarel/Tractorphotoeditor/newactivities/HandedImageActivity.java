package com.galsarel.Tractorphotoeditor.newactivities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.galsarel.Tractorphotoeditor.R;

/**
 * The shape every tool screen the editor hands its composite to shares: it shows the handed image,
 * and back clears the screen's own one-tap flag so the editor's button works again, then leaves.
 */
public abstract class HandedImageActivity extends AppCompatActivity {

    /** The image the editor handed to this screen. */
    protected abstract Bitmap handedImage();

    /** Clears the Const flag the editor set when it opened this screen. */
    protected abstract void clearFlag();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_screen);
        ImageView image = findViewById(R.id.toolImage);
        image.setImageBitmap(handedImage());
    }

    @Override
    public void onBackPressed() {
        clearFlag();
        finish();
    }
}
