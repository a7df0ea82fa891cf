/*
 * Handles backspace across single-character PIN fields: a delete key-down clears the current field
 * and moves focus back.
 */
package com.welvanex.android.presentation.support;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class PinKeyEvent implements View.OnKeyListener {
    private final EditText currentView;
    private final EditText previousView;


    public PinKeyEvent(EditText currentView, EditText previousView) {
        this.currentView = currentView;
        this.previousView = previousView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
            currentView.setText("");
            // previousView is null for the first field, which is only cleared.
            if (previousView != null) {
                previousView.requestFocus();
            }
            // Returning true consumes the key so the field's own delete does not run.
            return true;
        }
        return false;
    }
}
