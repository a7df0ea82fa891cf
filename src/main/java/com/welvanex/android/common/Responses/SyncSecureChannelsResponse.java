/*
 * Holds the list of SecureChannelData from a channel sync; the list is null until set.
 */
package com.welvanex.android.common.Responses;

import java.util.List;

public class SyncSecureChannelsResponse {
    private List<SecureChannelData> channels;

    public List<SecureChannelData> getChannels() {
        return channels;
    }

    public void setChannels(List<SecureChannelData> channels) {
        this.channels = channels;
    }
}
