/*
 * Moves focus along a row of PIN fields as each one receives a character; after the last field it
 * hides the keyboard and clicks the given button.
 */
package com.welvanex.android.presentation.support;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.welvanex.android.util.AppUtils;

public class PinTextWatcher implements TextWatcher {
    public static final String TAG = "PinTextWatcher";
    private final EditText nextView;
    private Button currentView;
    private Context context;
    private Activity activity;

    public PinTextWatcher(EditText nextView) {
        this.nextView = nextView;
    }

    public PinTextWatcher(EditText nextView, Button currentView, Context context) {
        this.nextView = nextView;
        this.currentView = currentView;
        this.context=context;
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity=((Activity) context);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Nothing
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Nothing
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only a length of exactly one advances, so clearing a field or holding more than one
        // character leaves focus in place.
        if (editable.length() == 1) {
            if (nextView != null) {
                nextView.requestFocus();
            }
            else {
                // A null nextView marks the last field, which relies on the button and context
                // from the three-argument constructor.
                AppUtils.hideKeyBoardForCurrentActivity(context, activity);
                currentView.performClick();
            }
        }
    }
}
