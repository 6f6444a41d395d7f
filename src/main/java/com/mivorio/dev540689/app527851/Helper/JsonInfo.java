/*
 * Defines public string constants and contains no behaviour, grouped as redirect fields, section
 * names, ad network selectors and click interval, per-network ad ids, a notification key, URLs,
 * and fields for promoted apps. Some values equal ApplicationPrefs keys, such as "BannerNetwork",
 * "URL1" and "PrivacyUrl". Others differ, such as "AdMob_Banner" here versus "AdMobBanner" there,
 * so code that copies values between the two must map names explicitly rather than reuse them.
 */
package com.mivorio.dev540689.app527851.Helper;

public class JsonInfo {


    public static final  String redirectStatus="status";
    public static final  String redirectLink="redirect_link";
    public static final  String packageName="packageName";



    public static final String AdsController = "AdsController";

    public static final  String AppsPromote="AppsPromote";
    public static final  String AppRedirect="AppRedirect";


    /**
     * The value "IntervalClick" differs from the preference key "AdInterval" that ApplicationPrefs
     * uses for its interval.
     */
    public static final String IntervalAdClick = "IntervalClick";
    public static final String BannerNetwork = "BannerNetwork";
    public static final String InterstitialNetwork = "InterstitialNetwork";
    public static final String NativeNetwork = "NativeNetwork";
    public static final String OpenNetwork = "OpenNetwork";

    public static final String BannerAdMob = "AdMob_Banner";
    public static final String InterstitialAdMob = "AdMob_InterstitialAd";
    public static final String RewardAdMob = "AdMob_RewardAd";
    public static final String NativeAdMob = "AdMob_Native";
    public static final String OpenAdMob = "AdMob_OpenAd";

    public static final String BannerFacebook = "Facebook_Banner";
    public static final String InterstitialFacebook = "Facebook_InterstitialAd";
    public static final String RewardFacebook = "Facebook_RewardAd";
    public static final String NativeFacebook = "Facebook_Native";


    public static final String BannerApplovin = "Applovin_Banner";
    public static final String InterstitialApplovin = "Applovin_InterstitialAd";
    public static final String RewardApplovin = "Applovin_RewardAd";
    public static final String NativeApplovin = "Applovin_Native";

    public static final String OnesignalKey="OnesignalKey";





    public static final String URL1="URL1";
    public static final String URL2="URL2";
    public static final String URL3="URL3";


    public static final String PrivacyUrl = "PrivacyUrl";
    public static final String webUrl = "webUrl";


    /**
     * These three short values are plain field names and are grouped apart from the ad keys.
     */
    public static final String AppsIcon = "icon";
    public static final String AppsName = "name";
    public static final String AppsDownload = "download";



}
