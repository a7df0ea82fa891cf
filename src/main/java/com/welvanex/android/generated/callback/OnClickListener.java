/*
 * Turns each View click into a call on one shared Listener, passing the sourceId fixed at
 * construction, so one listener can tell many views' clicks apart.
 */
package com.welvanex.android.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;
    public OnClickListener(Listener listener, int sourceId)  {
        mListener = listener;
        mSourceId = sourceId;
    }

    public void onClick(android.view.View arg0) {
        this.mListener._internalCallbackOnClick(mSourceId, arg0);
    }

    public interface Listener {
        public void _internalCallbackOnClick(int sourceId, android.view.View arg0);
    }
}
