/*
 * Shows one recipient as a title with an optional delete button, inflated into this horizontal,
 * vertically centred layout. In edit mode the button is shown and wired, and a press hands the key
 * stored by setKey to the listener, which uses it to find the recipient to remove.
 */
package com.welvanex.android.presentation.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvanex.android.R;

public class MessageRecipientRow extends LinearLayout {

    private TextView mTitle = null;
    private ImageView mDeleteButton = null;

    private OnMessageRecipientRowListener mListener;
    private String mKey = null;
    private boolean mode = false;

    public MessageRecipientRow(Context context, OnMessageRecipientRowListener listener, boolean pMode) {
        this(context, null, listener, pMode);
    }

    public MessageRecipientRow(Context context, AttributeSet attrs, OnMessageRecipientRowListener listener, boolean pMode) {
        super(context, attrs);

        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        // LayoutParams here resolves to LinearLayout's nested class, a MarginLayoutParams
        // subclass, so the cast holds; the margins are 3 pixels on every side.
        ViewGroup.LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((MarginLayoutParams) params).setMargins(3, 3, 3, 3);

        this.setLayoutParams(params);
        this.setPadding(0, 0, 0, 0);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.messagerecipient_row, this, true);

        // Relies on the inflated layout placing the title and the delete button as this row's
        // first and second direct children.
        mTitle = (TextView) this.getChildAt(0);
        mDeleteButton = (ImageView) this.getChildAt(1);

        setAttrs(attrs);

        mListener = listener;

        setEditMode(pMode);
    }

    public void setEditMode(boolean pMode) {
        mode = pMode;
        if (mode) {
            mDeleteButton.setVisibility(View.VISIBLE);
            // The click listener is attached only on entering edit mode; leaving edit mode hides
            // the button but keeps the listener.
            mDeleteButton.setOnClickListener(deleteButtonClick);
        } else {
            mDeleteButton.setVisibility(View.GONE);
        }
    }

    final OnClickListener deleteButtonClick = new OnClickListener() {
        public void onClick(View v) {
            deleteButtonClicked();
        }
    };

    private void deleteButtonClicked() {
        // Sends null if setKey was never called.
        mListener.onDeleteRecipient(mKey);
    }

    private void setAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = this.getContext().obtainStyledAttributes(attrs,
                    R.styleable.MessageRecipientRow, 0, 0);

            String title = a.getString(0);
            mTitle.setText(title);

            a.recycle();
        }
    }

    /**
     * The host activity must implement OnMessageRecipientRowListener to receive delete button
     * click events
     */
    public interface OnMessageRecipientRowListener {
        void onDeleteRecipient(String key);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setKey(String key) {
        mKey = key;
    }

    /**
     * Called for external recipients, so their title takes the app text colour instead of the
     * layout default.
     */
    public void setTitleColorBlack() {
        mTitle.setTextColor(getResources().getColor(R.color.textcolor));
    }
}
