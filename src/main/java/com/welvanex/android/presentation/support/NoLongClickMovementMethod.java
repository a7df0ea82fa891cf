/*
 * Follows links like LinkMovementMethod but swallows the finger-up of a press held at least the
 * system long-press timeout, so a long press never opens a link. One shared instance serves every
 * caller, so the press start time is shared by all TextViews using it.
 */
package com.welvanex.android.presentation.support;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class NoLongClickMovementMethod extends LinkMovementMethod {

    private static NoLongClickMovementMethod linkMovementMethod = new NoLongClickMovementMethod();

    long startTime;
    long longClickDelay;

    {
        // Read once per instance, in milliseconds.
        longClickDelay = ViewConfiguration.getLongPressTimeout();
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN)
            startTime = System.currentTimeMillis();

        // Consume the release of a long press so that links are not followed
        if (action == MotionEvent.ACTION_UP)
            if (System.currentTimeMillis() - startTime >= longClickDelay)
                return true;

        // Say the timeout is 500 ms: a 200 ms tap reaches LinkMovementMethod and opens the link,
        // while a 600 ms press is consumed above.
        return super.onTouchEvent(widget, buffer, event);
    }

    public static MovementMethod getInstance() {
        return linkMovementMethod;
    }
}
