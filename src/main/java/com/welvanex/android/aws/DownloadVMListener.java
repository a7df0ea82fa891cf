package com.welvanex.android.aws;

import android.view.View;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.security.CryptoUtils;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.InlineAudioPlayer;
import com.welvanex.android.presentation.support.ProgressWheel;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Download listener for a voicemail file that opens the inline player when the download ends.
 * Views are held weakly so a pending transfer does not keep a closed screen alive, and every use
 * checks get() for null.
 */
public class DownloadVMListener implements TransferListener {

    private static final String TAG = "DownloadVMListener";
    private WeakReference<ProgressWheel> pBar;
    private WeakReference<InlineAudioPlayer> player;
    private WeakReference<TextView> txtFullDate;
    private WeakReference<TextView> txtDate;

    private WeakReference<InlineAudioPlayer.InlineAudioPlayerListener> listener;



    public DownloadVMListener(ProgressWheel pWheel, InlineAudioPlayer player, TextView txtDate, TextView txtFullDate, InlineAudioPlayer.InlineAudioPlayerListener listener) {
        this.pBar = new WeakReference<>(pWheel);
        this.listener = new WeakReference<>(listener);
        this.player = new WeakReference<>(player);
        this.txtFullDate = new WeakReference<>(txtFullDate);
        this.txtDate = new WeakReference<>(txtDate);

        // Swap the visible player for the progress wheel. onStateChanged only opens the player
        // while the wheel is still visible and the player is still hidden.
        if (this.player != null && this.player.get() != null && this.player.get().getVisibility() == View.VISIBLE)
        {
            this.player.get().setVisibility(View.GONE);
            if (this.pBar != null && this.pBar.get() != null)
                this.pBar.get().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(int id, Exception e) {
        Log.log(Log.DEBUG, "onError ", "onError");
        ArrayList<HashMap<String, Object>> maps = AwsUtils.getTransferRecordMaps();
        // Iterator removal lets the matching record be dropped from the list without breaking the
        // loop.
        for (Iterator<HashMap<String, Object>> it = maps.iterator(); it.hasNext(); )
        {
            HashMap<String, Object> map = it.next();
            int iId = ConvertUtils.cInt(map.get("id"));
            if (iId == id)
            {
                // UI errors are caught here so that the record below is still removed.
                try {
                    if (pBar != null && pBar.get() != null && pBar.get().getVisibility() == View.VISIBLE)
                        pBar.get().setVisibility(View.GONE);

                    if (txtFullDate != null && txtFullDate.get() != null)
                        txtFullDate.get().setVisibility(View.GONE);

                    if (txtDate != null && txtDate.get() != null)
                        txtDate.get().setVisibility(View.VISIBLE);

                    MsgHelper.showCannotPlay(AppUtils.getCurrentFA());
                } catch (Exception ex) {
                    Log.log(Log.WARN, TAG, "showCannotPlay err : " + ex.getMessage());
                }
                it.remove();
            }
        }
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        double bCur = bytesCurrent;
        double bTot = bytesTotal;
        // Doubles avoid integer division, so 512 of 2048 bytes gives 25. A zero total gives NaN or
        // infinity here, not an exception.
        int percent = (int) Math.round((bCur * 100) / bTot);

        if (pBar != null && pBar.get() != null && pBar.get().getVisibility() == View.VISIBLE)
            pBar.get().setProgress(percent);
    }

    @Override
    public void onStateChanged(int id, TransferState newState) {
        Log.log(Log.DEBUG, "DownloadListener", "onStateChanged " + newState.toString());
        // Only COMPLETED does anything; other states are just logged.
        if (newState == TransferState.COMPLETED) {
            try {
                ArrayList<HashMap<String, Object>> recMaps = AwsUtils.getTransferRecordMaps();
                for (Iterator<HashMap<String, Object>> it = recMaps.iterator(); it.hasNext(); ) {
                    HashMap<String, Object> map = it.next();
                    int mId = ConvertUtils.cInt(map.get("id"));
                    if (mId == id) {
                        String mKey = ConvertUtils.cStr(map.get("key")); // S3 key
                        String mPath = ConvertUtils.cStr(map.get("path"));
                        String mCipher = ConvertUtils.cStr(map.get("cipher"));
                        String fName = ConvertUtils.cStr(map.get("messageId"));

                        // The player is opened only if the screen is still in the state the
                        // constructor set. Otherwise the record is removed and the views are left
                        // as they are.
                        if (pBar != null && pBar.get() != null && pBar.get().getVisibility() == View.VISIBLE && player != null && player.get() != null && player.get().getVisibility() == View.GONE) {
                            try {
                                // Decryption runs before the player gets the file. If it fails,
                                // the error is only logged and the player still opens.
                                CryptoUtils.decryptFile(new File(mPath), mCipher);
                            } catch (Exception e) {
                                Log.logError(TAG, e.getStackTrace().toString(), e);
                            }

                            pBar.get().setVisibility(View.GONE);

                            player.get().setAudioFileName(fName, CryptoUtils.getCleanPath(mPath));

                            if (listener != null && listener.get() != null) {
                                player.get().setListener(listener.get());
                            }

                            player.get().initialize(0);
                            //open player
                            if (txtDate != null && txtDate.get() != null)
                                txtDate.get().setVisibility(View.GONE);
                            if (txtFullDate != null && txtFullDate.get() != null)
                                txtFullDate.get().setVisibility(View.VISIBLE);

                            player.get().setVisibility(View.VISIBLE);
                        }

                        // The record is removed even when the views could not be updated.
                        it.remove();
                    }
                }
            } catch (Exception e) {
                Log.logError(TAG, "Error onDownloadComplete. Err = " + e.getMessage(), e);
            }
        }
    }
}
