// Stand-in for org.pjsip.pjsua2.AudioMedia of the native pjsua2 SIP stack (not served): a port of
// the stack's conference bridge. The stand-in keeps which ports transmit to which and the receive
// level; it carries no audio.
package org.pjsip.pjsua2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AudioMedia extends Media {
  private final Set<AudioMedia> sinks = Collections.synchronizedSet(new HashSet<>());
  private volatile float rxLevel = 1.0f;

  /** The audio view of a media port, or null when the port is not audio. */
  public static AudioMedia typecastFromMedia(Media media) {
    return media instanceof AudioMedia ? (AudioMedia) media : null;
  }

  public void startTransmit(AudioMedia sink) throws Exception {
    if (sink == null) {
      throw new Exception("startTransmit: invalid sink port (PJ_EINVAL)");
    }
    sinks.add(sink);
  }

  public void stopTransmit(AudioMedia sink) throws Exception {
    if (sink == null) {
      throw new Exception("stopTransmit: invalid sink port (PJ_EINVAL)");
    }
    sinks.remove(sink);
  }

  public void adjustRxLevel(float level) throws Exception {
    if (level < 0) {
      throw new Exception("adjustRxLevel: negative level (PJ_EINVAL)");
    }
    rxLevel = level;
  }

  /** Stops every transmission from this port, as the bridge does when a port is removed. */
  void disconnectAll() {
    sinks.clear();
  }
}
