package com.galsarel.Tractorphotoeditor;

import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: to be written
public class Back_Frames extends AppCompatActivity {
    public static ImageView photo;
}
