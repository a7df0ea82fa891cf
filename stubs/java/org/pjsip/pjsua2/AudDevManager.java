// Stand-in for org.pjsip.pjsua2.AudDevManager of the native pjsua2 SIP stack (not served): the
// sound device of the conference bridge. The stand-in keeps the selected devices; there is no
// sound device behind them.
package org.pjsip.pjsua2;

public class AudDevManager {
  /** PJSUA_NO_SND_DEV when no device is attached; 0 is the default device. */
  static final int NO_DEV = -3;

  private final AudioMedia captureMedia = new AudioMedia();
  private final AudioMedia playbackMedia = new AudioMedia();
  private volatile int captureDev;
  private volatile int playbackDev;

  public AudioMedia getCaptureDevMedia() throws Exception {
    return captureMedia;
  }

  public AudioMedia getPlaybackDevMedia() throws Exception {
    return playbackMedia;
  }

  /** Detaches the sound device from the bridge. */
  public void setNoDev() {
    captureDev = NO_DEV;
    playbackDev = NO_DEV;
  }

  public void setCaptureDev(int dev) throws Exception {
    if (dev < 0) {
      throw new Exception("setCaptureDev: invalid device " + dev + " (PJMEDIA_EAUD_INVDEV)");
    }
    captureDev = dev;
    if (playbackDev == NO_DEV) {
      playbackDev = 0;
    }
  }
}
