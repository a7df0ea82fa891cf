/*
 * Keeps a set of recipients and shows them two ways: a summary TextView of coloured names and a
 * scrolling vertical list of MessageRecipientRow views. A HashMap links each recipient to its row,
 * so the recipient's equals and hashCode decide duplicates. Although the class is generic,
 * addObject and setClearTextView cast every recipient to ConversationPeer, and any other type
 * fails with ClassCastException. Every add or remove rebuilds the summary and notifies the
 * RecipientListener when one is set. Edit mode keeps the list shown with delete buttons; outside
 * it, toggleList swaps summary and list, and SavedState carries recipients and both flags across
 * restarts.
 */
package com.welvanex.android.presentation.support;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welvanex.android.R;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.message.ConversationPeer;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageRecipientView<T> extends LinearLayout implements MessageRecipientRow.OnMessageRecipientRowListener {
    private static final String TAG = "MessageRecipientView";

    private TextView clearTextView = null;

    private LinearLayout linearRecipientContainer = null;
    private MaxHeightScrollView scrollViewContainer = null;

    /**
     * Removal and deletion find rows only through this map, so a recipient whose hashCode or
     * equals result changes after being added can no longer be found.
     */
    private HashMap<T, MessageRecipientRow> maps;
    private RecipientListener<T> listener;

    private boolean isListVisible = true;
    /**
     * Starts true, so a new view shows delete buttons and the full list until setEditMode(false)
     * is called.
     */
    private boolean isInEditMode = true;


    public MessageRecipientView(Context context) {
        super(context);
        init();
    }

    public MessageRecipientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /***
     * Init
     */
    private void init() {
        maps = new HashMap<T, MessageRecipientRow>();

        clearTextView = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        clearTextView.setLayoutParams(params);
        clearTextView.setMaxLines(2);
        clearTextView.setMinLines(1);
        clearTextView.setBackgroundColor(getResources().getColor(R.color.white));
        // Each touch event delivered calls performClick, and returning false leaves the event to
        // normal handling.
        clearTextView.setOnTouchListener((view, motionEvent) -> {
            Log.log(Log.DEBUG, TAG, "on clearTextView setOnTouchListener");
            view.performClick();
            return false;
        });
        clearTextView.setOnClickListener(v -> {
            Log.log(Log.DEBUG, TAG, "on clearTextView onClick");
            toggleList(true);
            AppUtils.hideKeyBoardOnView(v, getContext());
        });
        this.addView(clearTextView);

        scrollViewContainer = new MaxHeightScrollView(getContext());
        scrollViewContainer.setMaxHeight(110);
        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scrollViewContainer.setLayoutParams(scrollViewParams);

        linearRecipientContainer = new LinearLayout(getContext());
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearRecipientContainer.setLayoutParams(containerParams);
        linearRecipientContainer.setOrientation(LinearLayout.VERTICAL);
        scrollViewContainer.addView(linearRecipientContainer);
        scrollViewContainer.setFocusable(true);
        scrollViewContainer.setFocusableInTouchMode(true);
        scrollViewContainer.setOnTouchListener((view, motionEvent) -> {
            Log.log(Log.DEBUG, TAG, "on scrollViewContainer setOnTouchListener");
            view.performClick();
            return false;
        });
        scrollViewContainer.setOnClickListener(v -> {
            Log.log(Log.DEBUG, TAG, "on scrollViewContainer onClick");
            // A tap on the list opens recipient suggestions only in edit mode, and this needs
            // setListener to have been called.
            if (isInEditMode) {
                listener.showAutoRecipient();
            }
        });
        this.addView(scrollViewContainer);
    }

    /***
     * Add Object
     * @param object
     */
    public void addObject(T object) {
        Log.log(Log.DEBUG, TAG, "addObject" );
        // The row takes the current edit mode so its delete button matches the other rows.
        MessageRecipientRow recipientRow = new MessageRecipientRow(getContext(), this, isInEditMode);

        ConversationPeer conversationPeer = (ConversationPeer) object;
        // An external peer whose name equals its number ignoring case, e.g. both "5550100", shows
        // the name, and one with a different name shows toString(). Internal peers always show the
        // name. Only external titles are switched to the text colour.
        if (conversationPeer.getExternal()) {
            if (conversationPeer.getPeerName().equalsIgnoreCase(conversationPeer.getPeerNumber())) {
                recipientRow.setTitle(conversationPeer.getPeerName());
            } else {
                recipientRow.setTitle(object.toString());
            }
            recipientRow.setTitleColorBlack();
        } else {
            recipientRow.setTitle(conversationPeer.getPeerName());
        }

        // The key is the hash code as text, e.g. hash 4821 becomes "4821", which onDeleteRecipient
        // converts back to find the recipient.
        recipientRow.setKey(String.valueOf(object.hashCode()));
        linearRecipientContainer.addView(recipientRow);
        maps.put(object, recipientRow);

        if (listener != null) {
            listener.onRecipientAdded(object);
        }

        // Set Text
        setClearTextView();
    }

    /***
     * Remove Object
     * @param object
     */
    public void removeObject(T object) {
        Log.log(Log.DEBUG, TAG, "removeObject" );
        // The row must be fetched before the map entry is removed.
        linearRecipientContainer.removeView(maps.get(object));
        maps.remove(object);

        if (listener != null) {
            listener.onRecipientRemoved(object);
        }

        // Set Text
        setClearTextView();
    }

    /***
     * Set Array Of Objects
     * @param objects
     */
    public void setObjects(ArrayList<T> objects) {
        Log.log(Log.DEBUG, TAG, "setObjects" );
        if (objects != null) {
            // Iterates a copy of the keys because removeObject changes the map inside the loop.
            // Example: shown {A, B}, given [B, C]: the first loop removes A, the second adds C,
            // and B's row is untouched. A null list changes nothing; an empty list removes every
            // recipient.
            for (T recipient : new ArrayList<T>(maps.keySet())) {
                if (!objects.contains(recipient)) {
                    removeObject(recipient);
                }
            }
            for (T recipient : objects) {
                if (!maps.containsKey(recipient)) {
                    addObject(recipient);
                }
            }
        }
    }


    /***
     * Update Objects Show Visibility
     */
    private void updateObjects() {
        // Pushes the current edit mode into every row so delete buttons appear or hide together.
        for (T recipient : new ArrayList<T>(maps.keySet())) {
            MessageRecipientRow recipientRow = maps.get(recipient);
            if (recipientRow != null) {
                recipientRow.setEditMode(isInEditMode);
            }
        }
    }

    @Override
    public void onDeleteRecipient(String key) {
        T deltete = null;
        // Reverses the key made in addObject by comparing hash codes; if two recipients share a
        // hash code, the last one iterated is removed.
        for (T recipient : maps.keySet()) {
            if (recipient.hashCode() == ConvertUtils.cInt(key)) {
                deltete = recipient;
            }
        }
        removeObject(deltete);
    }


    private void setClearTextView() {

        StringBuilder strB = new StringBuilder();
        // For an opaque colour, toHexString gives eight digits and substring(2) drops the alpha
        // pair, so 0xFF336699 becomes "#336699" for the font tag.
        String strBlackColor = "#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.textcolor)).substring(2);
        String strlightPlm = "#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.plum_color_light)).substring(2);
        // Names follow HashMap iteration order, not the order they were added, joined by ", " with
        // a trailing space on each. External peers use the text colour and internal peers the
        // light colour.
        for (Map.Entry<T, MessageRecipientRow> entry : maps.entrySet()) {

            if (strB.length() > 0)
                strB.append(", ");

            ConversationPeer conversationPeer = (ConversationPeer) entry.getKey();
            if (conversationPeer.getExternal()) {
                if (conversationPeer.getPeerName().equalsIgnoreCase(conversationPeer.getPeerNumber())) {
                    strB.append("<font color=" + strBlackColor + ">" + conversationPeer.getPeerNumber() + "</font>" + " ");
                } else {
                    strB.append("<font color=" + strBlackColor + ">" + conversationPeer.toString() + "</font>" + " ");
                }
            } else {
                strB.append("<font color=" + strlightPlm + ">" + conversationPeer.getPeerName() + "</font>" + " ");
            }
        }

        clearTextView.setText(Html.fromHtml(strB.toString()));
    }


    /***
     * Toggle recipient List
     * @param show
     */
    public void toggleList(boolean show) {
        // Outside edit mode, show true displays the list and hides the summary, and false does the
        // opposite. isListVisible records the summary's visibility, and that value is saved in
        // onSaveInstanceState. In edit mode the list is always shown.
        if (!isInEditMode) {
            isListVisible = !show;
            scrollViewContainer.setVisibility(show ? View.VISIBLE : View.GONE);
            clearTextView.setVisibility(isListVisible ? View.VISIBLE : View.GONE);
        } else {
            scrollViewContainer.setVisibility(View.VISIBLE);
            clearTextView.setVisibility(View.GONE);
        }
    }


    /***
     * Check edit mode
     * @return
     */
    public boolean IsInEditMode() {
        return isInEditMode;
    }

    /***
     * Set edit mode
     */
    public void setEditMode(boolean inEditMode) {
        // The field is set before toggleList so its branch sees the new mode: entering edit mode
        // shows the list, and leaving it runs toggleList(false), which shows the summary.
        this.isInEditMode = inEditMode;
        toggleList(inEditMode);
        updateObjects();
    }

    /***
     * Get Array Of Objects
     * @return
     */
    public ArrayList<T> getObjects() {
        // Returns a new list in HashMap order, so changing it does not touch the view.
        return new ArrayList<T>(maps.keySet());
    }

    /***
     * Get Array of Serializable Objects
     * @return
     */
    protected ArrayList<Serializable> getSerializableObjects() {
        // Recipients that are not Serializable are logged and left out, so they are missing after
        // a restore.
        ArrayList<Serializable> serializables = new ArrayList<Serializable>();
        for (T object : maps.keySet()) {
            if (object instanceof Serializable) {
                serializables.add((Serializable) object);
            } else {
                Log.log(Log.DEBUG, TAG, "Unable to save '" + object + "'");
            }
        }

        if (serializables.size() != maps.keySet().size()) {
            Log.log(Log.DEBUG, TAG, "You should make your objects Serializable or override");
            Log.log(Log.DEBUG, TAG, "getSerializableObjects and convertSerializableArrayToObjectArray");
        }

        return serializables;
    }


    @Override
    public Parcelable onSaveInstanceState() {
        Log.log(Log.DEBUG, TAG, "onSaveInstanceState" );
        // Index 0 of the flag array holds isListVisible and index 1 holds isInEditMode;
        // onRestoreInstanceState reads them from the same positions.
        ArrayList<Serializable> serializables = getSerializableObjects();
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.baseObjects = serializables;
        ss.booleanArray[0] = this.isListVisible;
        ss.booleanArray[1] = this.isInEditMode;
        return ss;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onRestoreInstanceState(Parcelable state) {
        Log.log(Log.DEBUG, TAG, "onRestoreInstanceState" );
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // The flags are restored before the rows are rebuilt because addObject builds each row
        // with the current isInEditMode; rebuilding also calls onRecipientAdded if a listener is
        // already set.
        this.isListVisible = ss.booleanArray[0];
        this.isInEditMode = ss.booleanArray[1];
        ArrayList<Object> objects = convertSerializableArrayToObjectArray(ss.baseObjects);
        for (Object object : objects) {
            addObject((T) object);
        }
    }

    public void setListener(RecipientListener<T> listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    protected ArrayList<Object> convertSerializableArrayToObjectArray(ArrayList<Serializable> objects) {
        // Reinterprets the same list object without copying; subclasses can override this together
        // with getSerializableObjects to save other types.
        return (ArrayList<Object>) (ArrayList<?>) objects;
    }


    /**
     * Model Save State
     */
    private static class SavedState extends BaseSavedState {
        ArrayList<Serializable> baseObjects;
        boolean[] booleanArray = new boolean[2];

        SavedState(Parcelable superState) {
            super(superState);
        }

        @SuppressWarnings("unchecked")
        SavedState(Parcel in) {
            super(in);
            baseObjects = (ArrayList<Serializable>) in.readSerializable();
            in.readBooleanArray(booleanArray);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeSerializable(baseObjects);
            // Both sides use a two-element boolean array, and readBooleanArray needs the same
            // length that was written.
            out.writeBooleanArray(booleanArray);
        }

        @Override
        public String toString() {
            return "MessageRecipientView.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " recipients=" + baseObjects
                    + "}";
        }

        /**
         * Parcelable needs this static CREATOR to rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
