/*
 * Stand-in for ElegantNumberButton (not served by any registry here): a − value + control whose
 * value stays within setRange and whose every change is told to the OnValueChangeListener.
 */
package com.cepheuen.elegantnumberbutton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ElegantNumberButton extends LinearLayout {
    private int min = Integer.MIN_VALUE, max = Integer.MAX_VALUE, value;
    private final TextView number;
    private OnValueChangeListener listener;

    /**
     * Only the parent layout reads attrs here, so this stub ignores the library's own XML
     * attributes, such as its initial and final number, which the library reads from the layout.
     */
    public ElegantNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        number = new TextView(context);
        number.setPadding(24, 0, 24, 0);
        addView(button("−", -1));
        addView(number);
        addView(button("+", 1));
        number.setText(String.valueOf(value));
    }

    private Button button(String word, final int step) {
        Button button = new Button(getContext());
        button.setText(word);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNumber(value + step);
            }
        });
        return button;
    }

    public void setRange(Integer min, Integer max) {
        this.min = min;
        this.max = max;
        setNumber(value);
    }

    private void setNumber(int newValue) {
        newValue = Math.max(min, Math.min(max, newValue));
        int oldValue = value;
        value = newValue;
        number.setText(String.valueOf(value));
        if (oldValue != newValue && listener != null) {
            listener.onValueChange(this, oldValue, newValue);
        }
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public interface OnValueChangeListener {
        void onValueChange(ElegantNumberButton view, int oldValue, int newValue);
    }
}
