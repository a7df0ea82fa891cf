// Stand-in for org.pjsip.pjsua2.OnCallMediaStateParam of the native pjsua2 SIP stack (not served).
// The new media status is read through Call.getInfo(), as with the real stack.
package org.pjsip.pjsua2;

public class OnCallMediaStateParam {
}
