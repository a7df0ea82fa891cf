// Stand-in for org.pjsip.pjsua2.Media of the native pjsua2 SIP stack (not served): the base of
// every media port.
package org.pjsip.pjsua2;

public class Media {
}
