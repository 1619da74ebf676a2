/*
 * Holds process-wide state as public static fields that any class can read or overwrite. None of
 * the fields is final and no access is synchronized. Values last only while the process lives and
 * start again from the defaults below after a restart.
 */
package com.obnetra;

import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;

public class PlayerConstants {
    //Songs list
    public static ArrayList<MediaItems> SONGS_LIST = new ArrayList<MediaItems>();
    public static String SongPath;
    public static String SongURL;
    public static int SONG_NUMBER = 0;
    /**
     * Starts true, so a fresh process counts as paused until another class sets it to false.
     */
    public static boolean SONG_PAUSED = true;
    public static String catID;
    public static String catIDsel="1";
    public static String categoryId;
    public static String screenName;
    public static String Lang = "Default";
    public static String _SubCategoryId;
    public static String _CategoryId;
    public static String UAT_ServiceResultUtililty="";
    public static String UAT_ServiceResultWatch="";
    public static int songId;
    public static String _ServiceFlag="a";
    public static String _VideoDisclaimer="";
    public static String unik;
    public static String webservice;
    public static String catBindName="";
    public static String _CountryCode="";
    public static boolean IsFromShare=false;
    public static BillingClient mBilling_Client;
    public static Boolean isIABSubscribed=false;
    public static Boolean isSubCouponValid=false;
    public static Integer DeviceWidth=0;
    public static boolean isPrayerRefresh=false;
    /**
     * Four coupon fields share one declaration, and each starts as an empty string.
     */
    public static String SubCouponCode="",SubCouponValidity="",SubCouponDescription="",SubCouponDays="";
    public static InterstitialAd mInterstitialAd;
    public static Bundle ecombundle=null;
    public static String PrayerTtileNoti="";
    public static String PrayerBodyNoti="";
    public static Boolean isRadioPlaying=false;
    public static long RadioStartTime=0;
    public static SimpleExoPlayer exoPlayer;
    public static String CountryPrefix="";
    public static String IABSKU="";
    public static boolean isRewardAdsValid=false;
    public static boolean isPaytmSubsValid=false;
    public static boolean screen_on=false;

    public static String PIP_URL="";

    /**
     * Starts at 5 and keeps that value until some caller reassigns it.
     */
    public static int feedAdsPosition=5;
    public static String PrayerTitleMode="";
    public static String MidPageData="";
    public static boolean isAzanServiceManuallyStops=true;
    /**
     * Starts null, unlike SONGS_LIST, so readers must check for null before use.
     */
    public static ArrayList<Object> HorizontalList = null;
    public static String songName;
}
