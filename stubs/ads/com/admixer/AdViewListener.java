/* Stand-in for the Admixer banner callbacks; the stand-in view never calls them. */
package com.admixer;

public interface AdViewListener {
    void onReceivedAd(String adSpaceId, AdView view);

    void onFailedToReceiveAd(int errorCode, String adSpaceId, AdView view);

    void onClickedAd(String adSpaceId, AdView view);
}
