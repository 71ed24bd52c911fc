package com.galsarel.Tractorphotoeditor;

import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: to be written
public class lastpage1 extends AppCompatActivity {

}
