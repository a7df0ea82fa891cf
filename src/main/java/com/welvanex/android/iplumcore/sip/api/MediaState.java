/*
 * Carries six booleans that writeToParcel sends as 0/1 ints in a fixed order and the private
 * Parcel constructor reads back in that same order, so CREATOR rebuilds an equal copy on the other
 * side of the binder. Both equals and hashCode compare all six values.
 */
package com.welvanex.android.iplumcore.sip.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvanex.android.iplumcore.logger.Log;

/**
 * The audio routing of the call: whether the microphone is muted, the speaker or Bluetooth is in
 * use, and which of these can be switched. Parcelable because the service hands it across its
 * binder; two states are equal when every value matches.
 */
public class MediaState implements Parcelable {

    private static final String TAG = "MediaState";

    public boolean isMicrophoneMute = false;
    public boolean isSpeakerphoneOn = false;
    public boolean isBluetoothScoOn = false;
    /**
     * By default mute and speaker can be switched, Bluetooth cannot; a state read from a parcel
     * replaces all six values.
     */
    public boolean canMicrophoneMute = true;
    public boolean canSpeakerphoneOn = true;
    public boolean canBluetoothSco = false;

    public MediaState() {
    }

    /**
     * The order must match writeToParcel exactly, since the ints carry no names; any int other
     * than 1 reads as false.
     */
    private MediaState(Parcel in) {
        isMicrophoneMute = in.readInt() == 1;
        isSpeakerphoneOn = in.readInt() == 1;
        isBluetoothScoOn = in.readInt() == 1;
        canMicrophoneMute = in.readInt() == 1;
        canSpeakerphoneOn = in.readInt() == 1;
        canBluetoothSco = in.readInt() == 1;
    }

    public void printValues() {
        Log.log(Log.DEBUG, TAG, "Media state: mute = " + isMicrophoneMute + " (can " + canMicrophoneMute
                + "); speaker = " + isSpeakerphoneOn + " (can " + canSpeakerphoneOn
                + "); bluetooth = " + isBluetoothScoOn + " (can " + canBluetoothSco + ")");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaState)) {
            return false;
        }
        MediaState that = (MediaState) o;
        return isMicrophoneMute == that.isMicrophoneMute && isSpeakerphoneOn == that.isSpeakerphoneOn
                && isBluetoothScoOn == that.isBluetoothScoOn && canMicrophoneMute == that.canMicrophoneMute
                && canSpeakerphoneOn == that.canSpeakerphoneOn && canBluetoothSco == that.canBluetoothSco;
    }

    @Override
    public int hashCode() {
        // Packs the six flags as bits, the first field highest, so every state has its own hash
        // from 0 to 63; e.g. muted with the default abilities gives 32 + 4 + 2 = 38.
        int result = isMicrophoneMute ? 1 : 0;
        result = 2 * result + (isSpeakerphoneOn ? 1 : 0);
        result = 2 * result + (isBluetoothScoOn ? 1 : 0);
        result = 2 * result + (canMicrophoneMute ? 1 : 0);
        result = 2 * result + (canSpeakerphoneOn ? 1 : 0);
        return 2 * result + (canBluetoothSco ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means writing it here and reading it in the Parcel constructor at the
        // same position.
        dest.writeInt(isMicrophoneMute ? 1 : 0);
        dest.writeInt(isSpeakerphoneOn ? 1 : 0);
        dest.writeInt(isBluetoothScoOn ? 1 : 0);
        dest.writeInt(canMicrophoneMute ? 1 : 0);
        dest.writeInt(canSpeakerphoneOn ? 1 : 0);
        dest.writeInt(canBluetoothSco ? 1 : 0);
    }

    public static final Parcelable.Creator<MediaState> CREATOR = new Parcelable.Creator<MediaState>() {
        @Override
        public MediaState createFromParcel(Parcel in) {
            // Goes through the private constructor, which reads the six ints.
            return new MediaState(in);
        }

        @Override
        public MediaState[] newArray(int size) {
            return new MediaState[size];
        }
    };
}
