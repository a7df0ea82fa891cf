// Stand-in for com.fingerprintjs.android.fpjs_pro.Configuration of the FingerprintJS Pro Android
// SDK (not served from Maven Central): the client configuration, holding the API key.
package com.fingerprintjs.android.fpjs_pro;

public class Configuration {

    private final String apiKey;

    public Configuration(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiKey() {
        return apiKey;
    }
}
