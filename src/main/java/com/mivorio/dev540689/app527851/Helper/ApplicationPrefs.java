/*
 * Stores app-wide ad and link settings in the private SharedPreferences file "AdController", with
 * one preference key per value. The constructor fixes every key string and opens a single editor
 * that all setters reuse. Each setter puts one value and calls apply, which updates the in-memory
 * preferences at once and writes to disk asynchronously. Getters read straight from the shared
 * preferences object, so within the process a value applied through one instance is visible to
 * reads through any other instance opened on the same file. Every string getter except getDeepLink
 * falls back to "0" when nothing is stored.
 */
package com.mivorio.dev540689.app527851.Helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key names live in instance fields rather than constants. The string literal assigned in the
 * constructor, not the field name, decides where a value is saved, so changing a literal leaves
 * values saved under the old key unreachable.
 */
public class ApplicationPrefs {

    private final String AcceptPrivacy;
    /**
     * Stored under the key "deepLink" and shared only by setDeepLink and getDeepLink.
     */
    private final String RedirectURL;
    /**
     * OpenNetwork pairs with setOpenNetwork and getOpenNetwork, which sit among the ad id
     * accessors further down.
     */
    private final String BannerNetwork,OpenNetwork;
    /**
     * Two independent keys, so the home-screen interstitial choice can differ from the general
     * one.
     */
    private final String InterstitialNetwork,InterstitialNetworkHome;
    private final String NativeNetwork;
    private final String RewardNetwork;


    /**
     * The only int-valued key apart from nothing else here; it is read with getInt, so a value
     * stored under it as another type would fail on read.
     */
    private final String AdInterval;

    /**
     * These key strings differ from the matching JsonInfo names: JsonInfo.BannerAdMob is
     * "AdMob_Banner", while this field saves under "AdMobBanner". The two sets of names are not
     * interchangeable.
     */
    private final String AdMob_Banner;
    private final String AdMob_Interstitial;
    private final String AdMob_Reward,AdMob_Open;
    private final String AdMob_Native;

    /**
     * Unlike the AdMob keys, these literals keep their underscore, e.g. "Facebook_Banner", which
     * happens to equal JsonInfo.BannerFacebook.
     */
    private final String Facebook_Banner;
    private final String Facebook_Interstitial;
    private final String Facebook_Reward;
    private final String Facebook_Native;

    private final String Applovin_Banner;
    private final String Applovin_Interstitial;
    private final String Applovin_Reward;
    private final String  Applovin_Native;

    private final String Unity_GameID;
    private final String Unity_Banner ;
    private final String Unity_Interstitial;
    private final String Unity_Reward;

    private final String IronSource_Key;
    private final String OnesignalKey;

    private final String  PrivacyUrl,webUrl;

    private final String URL1;
    private final String URL2;
    private final String URL3;

    private final String ContactEmail;
    private final String DeveloperName;

    /**
     * Obtained once and kept for the object's lifetime. Because every setter applies right after
     * its put, no value waits in the editor between calls.
     */
    private final SharedPreferences prefs;
    /**
     * Shared by all setters of this instance; a put from one setter is applied together with
     * nothing else, since each setter applies immediately.
     */
    private final SharedPreferences.Editor prefEditor;

    public ApplicationPrefs(Context context){
        this.AcceptPrivacy = "AcceptPrivacy";
        this.RedirectURL = "deepLink";
        this.BannerNetwork = "BannerNetwork";
        this.OpenNetwork = "OpenNetwork";
        this.InterstitialNetwork = "InterstitialNetwork";
        this.InterstitialNetworkHome = "InterstitialNetworkHome";
        this.NativeNetwork = "NativeNetwork";
        this.RewardNetwork = "RewardNetwork";
        this.AdInterval = "AdInterval";
        this.AdMob_Banner = "AdMobBanner";
        this.AdMob_Interstitial = "AdMobInterstitial";
        this.AdMob_Reward = "AdMobReward";
        this.AdMob_Open = "AdMobOpen";
        this.AdMob_Native = "AdMobNative";
        this.Facebook_Banner = "Facebook_Banner";
        this.Facebook_Interstitial = "Facebook_Interstitial";
        this.Facebook_Reward = "Facebook_Reward";
        this.Facebook_Native = "Facebook_Native";

        this.Applovin_Banner = "ApplovinBanner";
        this.Applovin_Interstitial = "ApplovinInterstitial";
        this.Applovin_Reward = "ApplovinReward";
        this.Applovin_Native = "ApplovinNative";

        this.Unity_GameID = "UnityGameID";
        this.Unity_Banner = "UnityBanner";
        this.Unity_Interstitial = "UnityInterstitial";
        this.Unity_Reward = "UnityReward";

        this.IronSource_Key = "IronSourceKey";
        this.OnesignalKey = "OnesignalKey";

        this.PrivacyUrl = "PrivacyUrl";
        this.webUrl = "webUrl";

        this.URL1 = "URL1";
        this.URL2 = "URL2";
        this.URL3 = "URL3";

        this.ContactEmail = "ContactEmail";
        this.DeveloperName = "DeveloperName";

        // MODE_PRIVATE limits the file to this app. Any other code that reads these values
        // directly must use the same file name "AdController" and the same key strings.
        this.prefs = context.getSharedPreferences("AdController", Context.MODE_PRIVATE);
        // The editor is created after prefs, because it comes from prefs.edit().
        this.prefEditor=prefs.edit();
    }

    /**
     * Passing null removes the key under the SharedPreferences editor contract. After that,
     * getDeepLink returns the empty string again.
     */
    public void setDeepLink(String url){
        prefEditor.putString(RedirectURL,url);
        prefEditor.apply();
    }
    /**
     * This is the one string getter whose default is "" rather than "0", so callers must test it
     * for emptiness, not for "0".
     */
    public String getDeepLink(){
        return prefs.getString(RedirectURL,"");
    }

    public void setAcceptPrivacy(boolean isAccept){
        prefEditor.putBoolean(AcceptPrivacy,isAccept);
        prefEditor.apply();
    }
    /**
     * Defaults to false, so privacy counts as not accepted until setAcceptPrivacy(true) has been
     * applied.
     */
    public boolean isAcceptPrivacy(){
        return prefs.getBoolean(AcceptPrivacy,false);
    }

    /**
     * Network names are stored as given, with no validation. When nothing was stored,
     * getBannerNetwork returns "0", which is indistinguishable from an explicit "0".
     */
    public void setBannerNetwork(String networkName){
        prefEditor.putString(BannerNetwork,networkName);
        prefEditor.apply();
    }
    public String getBannerNetwork(){
        return prefs.getString(BannerNetwork,"0");
    }

    public void setInterstitialNetwork(String networkName){
        prefEditor.putString(InterstitialNetwork,networkName);
        prefEditor.apply();
    }
    public String getInterstitialNetwork(){
        return prefs.getString(InterstitialNetwork,"0");
    }

    public void setNativeNetwork(String networkName){
        prefEditor.putString(NativeNetwork,networkName);
        prefEditor.apply();
    }
    public String getNativeNetwork(){
        return prefs.getString(NativeNetwork,"0");
    }

    public void setRewardNetwork(String networkName){
        prefEditor.putString(RewardNetwork,networkName);
        prefEditor.apply();
    }
    public String getRewardNetwork(){
        return prefs.getString(RewardNetwork,"0");
    }

    /**
     * Writes InterstitialNetworkHome only; getInterstitialNetwork is unaffected.
     */
    public void setInterstitialNetworkHome(String work){
        prefEditor.putString(InterstitialNetworkHome,work);
        prefEditor.apply();
    }
    public String getInterstitialNetworkHome(){
        return prefs.getString(InterstitialNetworkHome,"0");
    }


    /**
     * Any int is stored unchanged, including zero and negative values.
     */
    public void setAdInterval(int interval){
        prefEditor.putInt(AdInterval,interval);
        prefEditor.apply();
    }
    public int getAdInterval(){
        // Returns 1 when no interval was ever stored.
        return prefs.getInt(AdInterval,1);
    }

    /**
     * Each per-network ad id below uses the same pattern: put under its own key, apply, and read
     * back with the default "0".
     */
    public void setAdMobBanner(String key){
        prefEditor.putString(AdMob_Banner,key);
        prefEditor.apply();
    }
    public String getAdMobBanner(){
        return prefs.getString(AdMob_Banner,"0");
    }
    public void setAdMobInterstitial(String key){
        prefEditor.putString(AdMob_Interstitial,key);
        prefEditor.apply();
    }
    public String getAdMobInterstitial(){
        return prefs.getString(AdMob_Interstitial,"0");
    }

    public void setAdMobNative(String key){
        prefEditor.putString(AdMob_Native,key);
        prefEditor.apply();
    }
    public String getAdMobNative(){
        return prefs.getString(AdMob_Native,"0");
    }

    public void setAdMobReward(String key){
        prefEditor.putString(AdMob_Reward,key);
        prefEditor.apply();
    }
    public String getAdMobReward(){
        return prefs.getString(AdMob_Reward,"0");
    }

    public void setAdMobOpen(String key){
        prefEditor.putString(AdMob_Open,key);
        prefEditor.apply();
    }
    public String getAdMobOpen(){
        return prefs.getString(AdMob_Open,"0");
    }
    /**
     * Despite its position among the id accessors, this stores a network choice under the key
     * "OpenNetwork", the same literal as JsonInfo.OpenNetwork.
     */
    public void setOpenNetwork(String key){
        prefEditor.putString(OpenNetwork,key);
        prefEditor.apply();
    }
    public String getOpenNetwork(){
        return prefs.getString(OpenNetwork,"0");
    }


    public void setFacebookBanner(String key){
        prefEditor.putString(Facebook_Banner,key);
        prefEditor.apply();
    }
    public String getFacebookBanner(){
        return prefs.getString(Facebook_Banner,"0");
    }
    public void setFacebookInterstitial(String key){
        prefEditor.putString(Facebook_Interstitial,key);
        prefEditor.apply();
    }
    public String getFacebookInterstitial(){
        return prefs.getString(Facebook_Interstitial,"0");
    }
    public void setFacebookNative(String key){
        prefEditor.putString(Facebook_Native,key);
        prefEditor.apply();
    }
    public String getFacebookNative(){
        return prefs.getString(Facebook_Native,"0");
    }
    public void setFacebookReward(String key){
        prefEditor.putString(Facebook_Reward,key);
        prefEditor.apply();
    }
    public String getFacebookReward(){
        return prefs.getString(Facebook_Reward,"0");
    }


    public void setApplovinBanner(String key){
        prefEditor.putString(Applovin_Banner,key);
        prefEditor.apply();
    }
    public String getApplovinBanner(){
        return prefs.getString(Applovin_Banner,"0");
    }
    public void setApplovinInterstitial(String key){
        prefEditor.putString(Applovin_Interstitial,key);
        prefEditor.apply();
    }
    public String getApplovinInterstitial(){
        return prefs.getString(Applovin_Interstitial,"0");
    }
    public void setApplovinNative(String key){
        prefEditor.putString(Applovin_Native,key);
        prefEditor.apply();
    }
    public String getApplovinNative(){
        return prefs.getString(Applovin_Native,"0");
    }
    public void setApplovinReward(String key){
        prefEditor.putString(Applovin_Reward,key);
        prefEditor.apply();
    }
    public String getApplovinReward(){
        return prefs.getString(Applovin_Reward,"0");
    }


    /**
     * The Unity game id and unit ids use keys without underscores, e.g. "UnityGameID".
     */
    public void setUnityGameID(String key){
        prefEditor.putString(Unity_GameID,key);
        prefEditor.apply();
    }
    public String getUnityGameID(){
        return prefs.getString(Unity_GameID,"0");
    }
    public void setUnityBanner(String key){
        prefEditor.putString(Unity_Banner,key);
        prefEditor.apply();
    }
    public String getUnityBanner(){
        return prefs.getString(Unity_Banner,"0");
    }
    public void setUnityInterstitial(String key){
        prefEditor.putString(Unity_Interstitial,key);
        prefEditor.apply();
    }
    public String getUnityInterstitial(){
        return prefs.getString(Unity_Interstitial,"0");
    }
    public void setUnityReward(String key){
        prefEditor.putString(Unity_Reward,key);
        prefEditor.apply();
    }
    public String getUnityReward(){
        return prefs.getString(Unity_Reward,"0");
    }

    /**
     * The key is "IronSourceKey"; the accessor names are shorter than the key.
     */
    public void setIronKey(String key){
        prefEditor.putString(IronSource_Key,key);
        prefEditor.apply();
    }
    public String getIronKey(){
        return prefs.getString(IronSource_Key,"0");
    }

    public void setOnesignalKey(String key){
        prefEditor.putString(OnesignalKey,key);
        prefEditor.apply();
    }
    public String getOnesignalKey(){
        return prefs.getString(OnesignalKey,"0");
    }

    /**
     * PrivacyUrl and webUrl are separate keys, each defaulting to "0" in its getter.
     */
    public void setPrivacyUrl(String url){
        prefEditor.putString(PrivacyUrl,url);
        prefEditor.apply();
    }
    public void setWEBUrl(String url){
        prefEditor.putString(webUrl,url);
        prefEditor.apply();
    }
    public String getPrivacyUrl(){
        return prefs.getString(PrivacyUrl,"0");
    }
    public String getWEBUrl(){
        return prefs.getString(webUrl,"0");
    }

    public void setContactEmail(String key){
        prefEditor.putString(ContactEmail,key);
        prefEditor.apply();
    }

    /**
     * The three URL slots are independent keys "URL1" to "URL3", whose literals equal the JsonInfo
     * constants of the same names.
     */
    public String getURL2Url(){
        return prefs.getString(URL2,"0");
    }
    public void setURL2Url(String url){
        prefEditor.putString(URL2,url);
        prefEditor.apply();
    }

    public String getURL1Url(){
        return prefs.getString(URL1,"0");
    }
    public void setURL1Url(String url){
        prefEditor.putString(URL1,url);
        prefEditor.apply();
    }

    public String getURL3Url(){
        return prefs.getString(URL3,"0");
    }
    public void setURL3Url(String url){
        prefEditor.putString(URL3,url);
        prefEditor.apply();
    }


    /**
     * ContactEmail and DeveloperName follow the same put-then-apply pattern and the "0" default.
     */
    public String getContactEmail(){
        return prefs.getString(ContactEmail,"0");
    }
    public void setDeveloperName(String key){
        prefEditor.putString(DeveloperName,key);
        prefEditor.apply();
    }
    public String getDeveloperName(){
        return prefs.getString(DeveloperName,"0");
    }
}
