package com.galsarel.Tractorphotoeditor;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The result screen: shows the image the editor has just saved (Const.mBitmap_SaveDevice).
 */
public class lastpage1 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setImageBitmap(Const.mBitmap_SaveDevice);
        setContentView(image);
    }
}
