package com.galsarel.Tractorphotoeditor.newactivities;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: to be written (issue 9)
public class NewOverlayActivityFrames extends AppCompatActivity {
}
