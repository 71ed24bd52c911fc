package com.galsarel.Tractorphotoeditor;

import android.view.MotionEvent;
import android.view.View;

// SKELETON: to be written (issue 6)
public class MultiTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
