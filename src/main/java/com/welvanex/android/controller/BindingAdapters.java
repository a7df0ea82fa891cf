/*
 * Lets data-binding layouts attach a check-change handler to a RadioButton through the
 * onCheckedChange attribute. It wraps the platform listener so the handler receives the
 * RadioButton itself.
 */
package com.welvanex.android.controller;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.databinding.BindingAdapter;

public class BindingAdapters {

    @BindingAdapter(value = "onCheckedChange")
    public static void setOnCheckedChangeListener(RadioButton radioButton, OnCheckedChangeListener listener) {
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A null handler bound from the layout is tolerated: the wrapper is still
                // installed and simply does nothing.
                if (listener != null)
                    listener.onCheckedChanged((RadioButton) buttonView, isChecked);
            }
        });
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioButton radioButton, boolean b);
    }
}
