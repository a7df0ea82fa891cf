// Stand-in for com.fingerprintjs.android.fpjs_pro.FingerprintJSFactory of the FingerprintJS Pro
// Android SDK (not served from Maven Central): builds the client for an application context.
package com.fingerprintjs.android.fpjs_pro;

import android.content.Context;

public class FingerprintJSFactory {

    private final Context context;

    public FingerprintJSFactory(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public FingerprintJS createInstance(Configuration configuration) {
        return new FingerprintJS(context, configuration);
    }
}
