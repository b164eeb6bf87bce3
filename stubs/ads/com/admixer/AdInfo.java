/* Stand-in for the Admixer ad settings: it keeps the key and the test flag, and nothing reads them. */
package com.admixer;

public class AdInfo {
    private final String appKey;
    private boolean testMode;

    public AdInfo(String appKey) {
        this.appKey = appKey;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }
}
