/*
 * Loads and shows one Xiaomi MiMo rewarded video ad, and passes its events to a ZKAdListener.
 * initAd reads the app id from manifest meta-data and starts the SDK. When the SDK reports
 * success, it calls load with the ad slot id from meta-data. load keeps the delivered ad in a
 * static field, and showAd attaches interaction callbacks to that ad and displays it. The listener
 * and the loaded ad are static, so all instances share them, and showAd returns without showing
 * until a load has delivered an ad.
 */
package com.zk.chameleon.channel.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.zk.chameleon.channel.utils.LogUtil;

public class ZKAdManager {
    /**
     * Assigned only in initAd, so a later initAd replaces the listener for every instance; the
     * load and show callbacks check it for null before calling it.
     */
    private static ZKAdListener mAdListener;
    /**
     * Set by onRewardVideoAdLoaded and never cleared in this class, so showAd always uses the most
     * recently loaded ad.
     */
    private static MMRewardVideoAd rewardVideoAd;
    private MMAdRewardVideo rewardVideo;

    public void initAd(final Context context, ZKAdListener adListener) {
        mAdListener = adListener;
        LogUtil.i("ZKAdManager");
        // The success callback casts context to Activity, so initAd must be given an Activity; an
        // application context would throw ClassCastException once init succeeds.
        MiMoNewSdk.init(context, getMetaData(context, "ZK_ad_appId"), context.getPackageName(), new MIMOAdSdkConfig.Builder().setDebug(true).build(), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                LogUtil.i("ZKAdManager", "ZKAdManager init onSuccess :" + getMetaData(context, "ZK_ad_appId"));
                // Loading starts only after SDK init succeeds, using the slot id stored under a
                // separate meta-data key.
                load((Activity) context, getMetaData(context, "ZK_ad_adId"));
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtil.i("ZKAdManager", "ZKAdManager init onFailed " + errorCode);
                mAdListener.onAdLoadFailed("ZKAdManager init onFailed " + errorCode);
            }
        });
    }

    /**
     * Each call builds a new MMAdRewardVideo and overwrites the rewardVideo field; the result
     * reaches showAd only through the static rewardVideoAd.
     */
    public void load(Activity activity, String upId) {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.rewardCount = 5; //发放奖励数量
        adConfig.setRewardVideoActivity(activity);//MIMO的Activity
        rewardVideo = new MMAdRewardVideo(activity, upId);
        rewardVideo.onCreate();//激励视频生命周期
        rewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                // A null ad from the SDK is reported as a load failure with an empty message, and
                // rewardVideoAd keeps its previous value.
                if (mmRewardVideoAd != null) {
                    rewardVideoAd = mmRewardVideoAd;

                    if (mAdListener != null) {
                        mAdListener.onAdReady();
                    }
                    LogUtil.i("ZKAdManager", "onAdReady");
                } else {
                    if (mAdListener != null) {
                        mAdListener.onAdLoadFailed("");
                    }
                }
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                if (mAdListener != null) {
                    mAdListener.onAdLoadFailed("code:" + mmAdError.errorCode + "_" + mmAdError.errorMessage);
                }
                LogUtil.i("ZKAdManager", "ad code:" + mmAdError.errorCode + "_" + mmAdError.errorMessage);
            }
        });
    }

    public void adShow(Activity activity) {
        LogUtil.i("ZKAdManager", "adShow");
        showAd(activity);
    }

    public void showAd(Activity activity) {
        LogUtil.i("ZKAdManager", "onAdShown" + rewardVideoAd);
        // Without a loaded ad, the method logs and returns, and the listener hears nothing.
        if (rewardVideoAd == null) {
            return;
        }
        // The interaction listener is attached before showAd, so onAdShown and later events reach
        // mAdListener.
        rewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                if (mAdListener != null) {
                    mAdListener.onAdShow();
                }
                LogUtil.i("ZKAdManager", "onAdShown");
            }

            @Override
            public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                if (mAdListener != null) {
                    mAdListener.onAdClick();
                }
                LogUtil.i("ZKAdManager", "onAdClicked");
            }

            @Override
            public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                LogUtil.i("ZKAdManager", "onAdError code:" + mmAdError.errorCode + "_msg:" + mmAdError.errorMessage);

                if (mAdListener != null) {
                    mAdListener.onAdShowError("onAdError code:" + mmAdError.errorCode + "_msg:" + mmAdError.errorMessage);
                }
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                LogUtil.i("ZKAdManager", "onAdVideoComplete");
            }

            @Override
            public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                if (mAdListener != null) {
                    mAdListener.onAdClose();
                }
                LogUtil.i("ZKAdManager", "onAdClosed");
            }

            @Override
            public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                if (mAdListener != null) {
                    // The count passed on comes from the SDK's reward object, not from the
                    // rewardCount set in load.
                    mAdListener.onAdRewarded(mmAdReward.rewardCount);
                }
                LogUtil.i("ZKAdManager", "onAdReward");
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                LogUtil.i("ZKAdManager", "onAdVideoSkipped");
            }
        });
        rewardVideoAd.showAd(activity);
    }

    /**
     * Returns a manifest meta-data value as text, or null when the package lookup fails or there
     * is no meta-data bundle.
     */
    private String getMetaData(Context context, String key) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // A value that is present, such as an integer 12345, becomes "12345" here; a
                // missing key gives null, which String.valueOf turns into "null".
                String value = String.valueOf(appInfo.metaData.get(key));
                if (value.equals("null")) {
                    // Reached only for a missing key or a null value, where Bundle.getInt returns
                    // its default 0, so the method returns "0" rather than null.
                    value = String.valueOf(appInfo.metaData.getInt(key));
                }
                return value;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
