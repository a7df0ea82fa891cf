// Stand-in for org.pjsip.pjsua2.ToneGenerator of the native pjsua2 SIP stack (not served): a bridge
// port that plays tone cadences. The stand-in keeps what is playing; it produces no sound.
package org.pjsip.pjsua2;

public class ToneGenerator extends AudioMedia {
  private boolean created;
  private ToneDescVector tones;
  private boolean loop;
  private long startedAt;

  public void createToneGenerator() throws Exception {
    Endpoint.running();
    created = true;
  }

  public synchronized void play(ToneDescVector tones, boolean loop) throws Exception {
    if (!created) {
      throw new Exception("play: tone generator not created (PJ_EINVALIDOP)");
    }
    this.tones = tones;
    this.loop = loop;
    this.startedAt = System.currentTimeMillis();
  }

  public synchronized void stop() throws Exception {
    if (!created) {
      throw new Exception("stop: tone generator not created (PJ_EINVALIDOP)");
    }
    tones = null;
  }

  /** True while a cadence plays: always for a looping one, until its length for a single one. */
  public synchronized boolean isBusy() {
    if (tones == null) {
      return false;
    }
    if (loop) {
      return true;
    }
    long length = 0;
    for (ToneDesc tone : tones) {
      length += tone.onMsec + tone.offMsec;
    }
    return System.currentTimeMillis() - startedAt < length;
  }

  public synchronized void delete() {
    tones = null;
    created = false;
    disconnectAll();
  }
}
