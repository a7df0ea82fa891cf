// Stand-in for org.pjsip.pjsua2.AudioMediaPlayer of the native pjsua2 SIP stack (not served): a
// bridge port that plays a WAV file. The stand-in checks the file as the stack would; it produces
// no sound.
package org.pjsip.pjsua2;

import java.io.File;

public class AudioMediaPlayer extends AudioMedia {
  private String file;

  public void createPlayer(String file) throws Exception {
    Endpoint.running();
    if (file == null || !new File(file).isFile()) {
      throw new Exception("createPlayer: cannot open " + file + " (PJ_ENOTFOUND)");
    }
    this.file = file;
  }

  public void delete() {
    file = null;
    disconnectAll();
  }
}
