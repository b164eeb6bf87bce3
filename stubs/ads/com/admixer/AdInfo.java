/* Stand-in for the Admixer ad settings: no ad is requested, so the key and test flag go nowhere. */
package com.admixer;

public class AdInfo {

    public AdInfo(String appKey) {
    }

    public void setTestMode(boolean testMode) {
    }
}
