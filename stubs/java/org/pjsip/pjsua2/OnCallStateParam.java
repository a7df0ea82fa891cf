// Stand-in for org.pjsip.pjsua2.OnCallStateParam of the native pjsua2 SIP stack (not served). The
// new state is read through Call.getInfo(), as with the real stack.
package org.pjsip.pjsua2;

public class OnCallStateParam {
}
