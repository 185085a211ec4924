/*
 * Callbacks across one ad's life: load, show, click, close, errors, and a reward with its count.
 */
package com.zk.chameleon.channel.ad;

public interface ZKAdListener {
    void onAdReady();

    void onAdLoadFailed(String msg);

    void onAdShow();

    void onAdClick();

    void onAdShowError(String msg);

    void onAdClose();

    void onAdRewarded(int count);
}
