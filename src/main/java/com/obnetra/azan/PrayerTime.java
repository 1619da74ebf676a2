/*
 * Shows one day's prayer times for a saved place and lets the user turn the alarm for each time on
 * or off. GetPrayerTiming does most of the work. It reads the coordinates from GPSData, computes
 * the times with NewPrayTime, shows and saves them with the derived Sehri and Iftar times, and can
 * rebuild the alarms through setAlarmForPrayer. When no coordinates are saved, it fetches the last
 * known location, saves it and calls itself again. RefreshPrayerLocation does the same on demand,
 * and GeocoderHandler fills in the address text later. The shared date field holds the day on
 * view; the arrows move it and onRestart resets it.
 */
package com.obnetra.azan;

import android.Manifest;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.chip.Chip;
import com.services.LocationAddress;
import com.obnetra.AzanForegroundService;
import com.obnetra.BaseActivity;
import com.obnetra.CoomnWebView;
import com.obnetra.IbaadatOfTheDay;
import com.obnetra.PlayerConstants;
import com.obnetra.ibaadat.AzanWidget;
import com.obnetra.ibaadat.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The "GPSData" preferences are the shared store. Lat, Long and Address hold the place, the prayer
 * names hold the alarm switches, and the keys ending in Value hold the last computed times as
 * HH:mm text.
 */
public class PrayerTime extends BaseActivity {

    /**
     * Created once in onCreate, before GetPrayerTiming or RefreshPrayerLocation can ask it for the
     * last known location.
     */
    private FusedLocationProviderClient fusedLocationClient;

    TextView txtLocation, txtTodayDate, txtFazrDate, txtDateSunrise, txtDateDhuhr, txtDateIsha, txtDateMaghrib, txtLink, txtDateAsr, txtAlgorithm,txtDateSehri,txtDateIftar;
    ToggleButton toggleFajr, toggleDhuhr, toggleAsr, toggleIsha, toggleMaghrib, toggleSunrise,toggleSehri,toggleIftar;
    ImageView imgfrontArrow, imgBackArrow, imgFajrNoti, imgDhuhrNoti, imgAsrNoti, imgSunriseNoti, imgMaghribNoti, imgIshaNoti ,imgSehriNoti,imgIftarNoti,imgPrayerRefresh;

    Chip chipNotification;

    /**
     * prefs and editor both point at the "GPSData" file, so flags committed through editor are
     * what prefs reads back in the toggle handlers and in GetPrayerTiming.
     */
    SharedPreferences prefs;
    /**
     * Holds the day on view. GetPrayerTiming adds its datecheck to it, so shifts add up: two
     * back-arrow taps from any day show the day two earlier. Only onRestart sets it back to the
     * current moment.
     */
    GregorianCalendar date;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayer_time);
        TopBarBackClick();

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        ((TextView)findViewById(R.id.txtHeader)).setText(R.string.AzanPrayerTimings);
        ((ImageView)findViewById(R.id.topicon)).setOnClickListener(v->{
            Intent intent = new Intent(this,IbaadatOfTheDay.class);
            // NEW_TASK with CLEAR_TASK clears the current task, so pressing back from the daily
            // screen does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });

        ((ImageView)findViewById(R.id.shareAll)).setVisibility(View.GONE);

        // Must run before GetPrayerTiming and before any toggle handler, since they all use prefs
        // and editor.
        prefs = getSharedPreferences("GPSData", MODE_PRIVATE);
        editor = getSharedPreferences("GPSData", MODE_PRIVATE).edit();
        // Starts at the current moment. GetPrayerTiming copies it into a separate Calendar before
        // setting prayer hours, so this field only ever changes by whole days.
        date = new GregorianCalendar();

        txtLocation = findViewById(R.id.txtLocation);
        txtAlgorithm = findViewById(R.id.txtAlgorithm);
        txtTodayDate = findViewById(R.id.txtTodayDate);
        txtFazrDate = findViewById(R.id.txtFazrDate);
        txtDateSunrise = findViewById(R.id.txtDateSunrise);
        txtDateDhuhr = findViewById(R.id.txtDateDhuhr);
        txtDateIsha = findViewById(R.id.txtDateIsha);
        txtDateAsr = findViewById(R.id.txtDateAsr);
        txtDateMaghrib = findViewById(R.id.txtDateMaghrib);
        txtDateSehri= findViewById(R.id.txtSehriDate);
        txtDateIftar = findViewById(R.id.txtDateIftar);
        chipNotification = findViewById(R.id.chipNotification);

        txtLink = findViewById(R.id.txtLink);
        imgBackArrow = findViewById(R.id.imgBackArrow);
        imgfrontArrow = findViewById(R.id.imfrontArrow);

        imgFajrNoti = findViewById(R.id.imgFajrNoti);
        imgSunriseNoti = findViewById(R.id.imgSunriseNoti);
        imgAsrNoti = findViewById(R.id.imgAsrNoti);
        imgMaghribNoti = findViewById(R.id.imgMaghribNoti);
        imgDhuhrNoti = findViewById(R.id.imgDhuhrNoti);
        imgIshaNoti = findViewById(R.id.imgIshaNoti);
        imgSehriNoti = findViewById(R.id.imgSehriNoti);
        imgIftarNoti = findViewById(R.id.imgIftarNoti);

        toggleFajr = findViewById(R.id.toggleFajr);
        toggleDhuhr = findViewById(R.id.toggleDhuhr);
        toggleAsr = findViewById(R.id.toggleAsr);
        toggleIsha = findViewById(R.id.toggleIsha);
        toggleMaghrib = findViewById(R.id.toggleMaghrib);
        toggleSunrise = findViewById(R.id.toggleSunrise);
        toggleSehri = findViewById(R.id.toggleSehri);
        toggleIftar = findViewById(R.id.toggleIftar);

        final FrameLayout mAdView = findViewById(R.id.adView);

        //if pro user than hiding ads
        if(IsGoogleAdsShowing()) {
            // The banner is built in code and placed inside the adView frame from the layout.
            AdView adView = new AdView(this);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            mAdView.addView(adView);
            // The size is set before loadAd, which needs a size to be set before the request is
            // made.
            adView.setAdSize(getAdSize(this));
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener(){
                public void onAdClosed() {}
                public void onAdFailedToLoad(int i) {
                    // A failed load hides the whole frame, so no empty strip is left on screen.
                    mAdView.setVisibility(View.GONE);
                }
                public void onAdLeftApplication() {}
                public void onAdLoaded() {}
                public void onAdOpened(){}
            });
        } else {
            mAdView.setVisibility(View.GONE);
        }

        // Reset each time the screen is created. RefreshPrayerLocation sets it to true after a
        // successful location refresh.
        PlayerConstants.isPrayerRefresh=false;
        txtLink.setPaintFlags(txtLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtLink.setOnClickListener(v -> {
            Intent intent = new Intent(this, CoomnWebView.class);
            // The same help page and title are also opened from imgInfoPrayer below.
            intent.putExtra("url","https://help.example/Azan-Not-Playing.html");
            intent.putExtra("name",getString(R.string.why_my_azan_not_playing));
            startActivity(intent);
        });

        // Moves the shown day back by one and recomputes without rebuilding alarms, because it
        // passes false.
        imgBackArrow.setOnClickListener(v -> GetPrayerTiming(-1, false));

        // Same as the back arrow, but one day forward.
        imgfrontArrow.setOnClickListener(v -> GetPrayerTiming(1, false));

        // The refresh icon fetches a fresh location even when one is already saved.
        imgPrayerRefresh =findViewById(R.id.imagePrayerRefresh);
        imgPrayerRefresh.setOnClickListener(v-> RefreshPrayerLocation());

        ((ImageView)findViewById(R.id.imgPrayerSetting)).setOnClickListener(v->LoadGoogleIntAd(new Intent(this, AzanSetting.class),this));
        ((ImageView)findViewById(R.id.imgInfoPrayer)).setOnClickListener(v -> {
            Intent intent = new Intent(this, CoomnWebView.class);
            intent.putExtra("url","https://help.example/Azan-Not-Playing.html");
            intent.putExtra("name",getString(R.string.why_my_azan_not_playing));
            startActivity(intent);
        });
        ((ImageView)findViewById(R.id.imgDetailsPrayer)).setOnClickListener(v->{
            Intent intent=new Intent(this,PrayerSummery.class);
            startActivity(intent);
        });

        //adding add-widget pin code snippet
        ((TextView)findViewById(R.id.txtSetWidget)).setOnClickListener(v->{
            ComponentName myProvider = new ComponentName(this, AzanWidget.class);
            // Asking the launcher to pin a widget is only available from API 26.
            if (Build.VERSION.SDK_INT >= 26) {    //released from API 26 or above
                AppWidgetManager mAppWidgetManager =
                        this.getSystemService(AppWidgetManager.class);
                Bundle successCallback = new Bundle();
                successCallback.putString("Tag", "Azan");
                // Where the launcher does not support pinning, the tap does nothing.
                if (mAppWidgetManager.isRequestPinAppWidgetSupported()) {
                    // The PendingIntent broadcasts to AzanWidget once the user accepts the pin.
                    // FLAG_IMMUTABLE stops the launcher from filling in or changing that intent.
                    mAppWidgetManager.requestPinAppWidget(myProvider, successCallback,
                            PendingIntent.getBroadcast(this, 0,
                                    new Intent(this, AzanWidget.class), PendingIntent.FLAG_IMMUTABLE));
                }
            }else {
                //below API 26
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
                ComponentName appWidgetProvider = myProvider;

                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(appWidgetProvider);
                Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);

                pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds);

                // Request code 34 has no branch in onActivityResult, so the picker's result is not
                // acted on.
                startActivityForResult(pickIntent,34);
            }
        });

        ((TextView)findViewById(R.id.txtOptimize)).setOnClickListener(v-> {
            // Some devices have no screen for this settings action. The catch turns that case into
            // a toast instead of a crash.
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                this.startActivity(intent);
            }catch(ActivityNotFoundException e)
            {
                Toast.makeText(this, "No battery optimization service found on device", Toast.LENGTH_SHORT).show();
            }
        });

        // Each bell toggle flips the stored flag, not the button's own checked state, then paints
        // the bell green for on and red for off. commit writes at once, so setAlarmForPrayer sees
        // the new flag. The seven toggles below follow the same pattern, each with its own key.
        toggleSehri.setOnClickListener(v-> {
            if (Boolean.valueOf(prefs.getBoolean("Sehri", false))) {
                editor.putBoolean("Sehri", false);
                imgSehriNoti.setImageResource(R.drawable.prayerbellred);
            } else {
                imgSehriNoti.setImageResource(R.drawable.prayerbellgreen);
                editor.putBoolean("Sehri", true);
            }
            editor.commit();
            setAlarmForPrayer();
        });

        toggleFajr.setOnClickListener(v-> {
            if (Boolean.valueOf(prefs.getBoolean("Fajr", false))) {
                editor.putBoolean("Fajr", false);
                imgFajrNoti.setImageResource(R.drawable.prayerbellred);
            } else {
                imgFajrNoti.setImageResource(R.drawable.prayerbellgreen);
                editor.putBoolean("Fajr", true);
            }
            editor.commit();
            setAlarmForPrayer();
        });

        toggleSunrise.setOnClickListener(v-> {
            if (Boolean.valueOf(prefs.getBoolean("Sunrise", false))) {
                editor.putBoolean("Sunrise", false);
                imgSunriseNoti.setImageResource(R.drawable.prayerbellred);
            } else {
                imgSunriseNoti.setImageResource(R.drawable.prayerbellgreen);
                editor.putBoolean("Sunrise", true);
            }
            editor.commit();
            setAlarmForPrayer();
        });

        toggleAsr.setOnClickListener(v-> {
            if (Boolean.valueOf(prefs.getBoolean("Asr", false))) {
                editor.putBoolean("Asr", false);
                imgAsrNoti.setImageResource(R.drawable.prayerbellred);
            } else {
                imgAsrNoti.setImageResource(R.drawable.prayerbellgreen);
                editor.putBoolean("Asr", true);
            }
            editor.commit();
            setAlarmForPrayer();
        });

        toggleMaghrib.setOnClickListener(v-> {
            if (Boolean.valueOf(prefs.getBoolean("Maghrib", false))) {
                editor.putBoolean("Maghrib", false);
                imgMaghribNoti.setImageResource(R.drawable.prayerbellred);
            } else {
                imgMaghribNoti.setImageResource(R.drawable.prayerbellgreen);
                editor.putBoolean("Maghrib", true);
            }
            editor.commit();
            setAlarmForPrayer();
        });

        toggleIftar.setOnClickListener(v-> {
            // This key is spelled "Iftaar" here and in GetPrayerTiming, and both places must
            // match.
            if (Boolean.valueOf(prefs.getBoolean("Iftaar", false))) {
                editor.putBoolean("Iftaar", false);
                imgIftarNoti.setImageResource(R.drawable.prayerbellred);
            } else {
                imgIftarNoti.setImageResource(R.drawable.prayerbellgreen);
                editor.putBoolean("Iftaar", true);
            }
            editor.commit();
            setAlarmForPrayer();
        });

        toggleDhuhr.setOnClickListener(v-> {
            if (Boolean.valueOf(prefs.getBoolean("Dhuhr", false))) {
                editor.putBoolean("Dhuhr", false);
                imgDhuhrNoti.setImageResource(R.drawable.prayerbellred);
            } else {
                imgDhuhrNoti.setImageResource(R.drawable.prayerbellgreen);
                editor.putBoolean("Dhuhr", true);
            }
            editor.commit();
            setAlarmForPrayer();
        });

        toggleIsha.setOnClickListener(v-> {
            if (Boolean.valueOf(prefs.getBoolean("Isha", false))) {
                editor.putBoolean("Isha", false);
                imgIshaNoti.setImageResource(R.drawable.prayerbellred);
            } else {
                imgIshaNoti.setImageResource(R.drawable.prayerbellgreen);
                editor.putBoolean("Isha", true);
            }
            editor.commit();
            setAlarmForPrayer();
        });

        // Both branches compute today's times and rebuild alarms. The first run only adds the step
        // of storing IsFirstTime as "false".
        if(prefs.getString("IsFirstTime","true").equals("true")){
            editor.putString("IsFirstTime","false");
            editor.commit();
            GetPrayerTiming(0,true);
        }
        else{
            GetPrayerTiming(0,true);
        }

        //notification foreground service and make chip interactive
        if(IsAzanServiceRunning(AzanForegroundService.class)) {
           chipNotification.setChecked(true);
           PlayerConstants.IsFromShare = true;
        }else{
            chipNotification.setChecked(false);
        }
        // The listener is attached after the starting setChecked, so setting the chip's first
        // state does not start or stop the service.
        chipNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    startService();
                }else{
                    stopService();
                }
            }
        });
    }

    /**
     * As the toolbar bell: needs a saved location, and a stop is not undone by the restarter.
     */
    @Override
    public void startService() {
        super.startService();
    }

    /**
     * Called when the notification chip is unchecked, and hands the work straight to BaseActivity.
     */
    @Override
    public void stopService() {
        super.stopService();
    }


    //Ads are shown only without an active subscription or coupon
    @Override
    public Boolean IsGoogleAdsShowing() {
        // mBilling_Client must also be non-null. While it is null, no ads are shown, even to users
        // without a subscription or coupon.
        return(!PlayerConstants.isSubCouponValid&&!PlayerConstants.isIABSubscribed&&PlayerConstants.mBilling_Client!=null);
    }

    /**
     * Opens a screen, going through ShowGoogleIntAdNewSDK when ads are on. Any exception is
     * swallowed, so a failure here simply leaves the user on this screen.
     */
    void LoadGoogleIntAd(Intent screen,Context activity){
        try {
            if (IsGoogleAdsShowing()) {
                ShowGoogleIntAdNewSDK(screen,activity);
            }else{
                if(screen!=null) {
                    // Without ads, the screen is started with request code 9, and onActivityResult
                    // answers that code by recomputing the times and the convention text.
                    startActivityForResult(screen, 9);
                }
            }
        }catch(Exception e){
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 2 is handled; the two location permission requests in this class both
        // use it.
        switch (requestCode) {
            case 2: {
                // An empty result means the request was interrupted. Nothing is done, and the user
                // can tap refresh again.
                if (grantResults == null || grantResults.length == 0) {

                }
                else {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // RefreshPrayerLocation checks the permission again, now passes that
                        // check, and fetches the location.
                        RefreshPrayerLocation();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PrayerTime.this);
                        builder.setTitle("Ibaadat");
                        builder.setMessage("We are unable to access your location, please allow it manually.");
                        builder.setCancelable(true);

                        builder.setPositiveButton(
                                "Set Now",
                                (dialog, id) -> {
                                    // Opens this app's details page in system settings, where the
                                    // location permission can be switched on by hand.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                });

                        builder.setNegativeButton(
                                "Later",
                                (dialog, id) -> dialog.dismiss());

                        AlertDialog alert11 = builder.create();
                        alert11.show();
                    }
                }
            }
        }
    }

    /**
     * Builds the read-only CONVENTION text from the three method numbers stored in preferences.
     */
    void SetConvention() {
        int iCalcMethod=0,iAsrMethod=0,iAltMethod=0;
        String strCalcMethod="",strAsrMethod="",strAltMethod="";
        // These defaults must match those in GetPrayerTiming (CalcMethod 1, AsrMethod 0, AltMethod
        // 0). Otherwise the text would name a different method from the one used in the
        // calculation.
        iCalcMethod=prefs.getInt("CalcMethod",1);
        iAsrMethod=prefs.getInt("AsrMethod",0);
        iAltMethod=prefs.getInt("AltMethod",0);
        // A stored value outside 0 to 6 leaves strCalcMethod empty, so nothing follows the label;
        // the other two switches behave the same way for their own ranges.
        switch(iCalcMethod){
            case 0:
                strCalcMethod="Ithna Ashari";
                break;
            case 1:
                strCalcMethod="University of Islamic Sciences, Karachi";
                break;
            case 2:
                strCalcMethod="Islamic Society of North America (ISNA)";
                break;
            case 3:
                strCalcMethod="Muslim World League (MWL)";
                break;
            case 4:
                strCalcMethod="Umm al-Qura, Makkah";
                break;
            case 5:
                strCalcMethod="Egyptian General Authority of Survey";
                break;
            case 6:
                strCalcMethod="Institute of Geophysics, University of Tehran";
                break;
        }

        switch (iAsrMethod){
            case 0:
                strAsrMethod="Shafii (standard)";
                break;
            case 1:strAsrMethod="Hanafi";
                break;
        }

        switch (iAltMethod){
            case 0:
                strAltMethod="No adjustment";
                break;
            case 1:strAltMethod="middle of night";
                break;
            case 2:strAltMethod="1/7th of night";
                break;
            case 3:strAltMethod="angle/60th of night";
                break;
        }
        txtAlgorithm.setText("CONVENTION\n"+"Calculation Method: "+strCalcMethod+"\nAsr Calculation Juristic Method: "+strAsrMethod+"\nHigh Altitude Adjustment: "+strAltMethod+"\nTo edit click on top right corner setting icon");
    }

    // With ads on, the settings screen opens without request code 9: recompute on any return.
    @Override
    protected void onRestart() {
        super.onRestart();
        // A fresh calendar drops any arrow navigation, so the screen comes back showing today.
        date = new GregorianCalendar();
        GetPrayerTiming(0, true);
        SetConvention();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 9 comes back from the settings screen opened through LoadGoogleIntAd, and code 7
        // from the location settings opened in showSettingsAlert.
        if(requestCode==9){
            // The date field is not reset here, so the recomputed day is whichever day was on
            // view.
            GetPrayerTiming(0,true);
            SetConvention();
        }
        else if (requestCode == 7) {
            GetPrayerTiming(0,true);
            SetConvention();
        }
    }

    /**
     * datecheck days are added to date before computing. setalarmcheck asks for alarms to be
     * rebuilt after the new times are saved. The arrow taps pass false, so browsing other days
     * does not reschedule anything, while onCreate, onRestart and the activity results pass true.
     */
    public void GetPrayerTiming(int datecheck, Boolean setalarmcheck) {
        // Coordinates are stored as text. A null value means no place has been saved yet and sends
        // control to the location fetch in the else branch.
        String latitudes = GPSData.getString("Lat", null);
        String longitudes = GPSData.getString("Long", null);
        String strAddress=GPSData.getString("Address", "");
        Boolean settoast=false;
        Boolean setfazr=prefs.getBoolean("Fajr", false);
        Boolean setsunrise=prefs.getBoolean("Sunrise",false);
        Boolean setasr=prefs.getBoolean("Asr",false);
        Boolean setmaghrib=prefs.getBoolean("Maghrib",false);
        Boolean setdhur=prefs.getBoolean("Dhuhr",false);
        Boolean setisha=prefs.getBoolean("Isha",false);
        Boolean setsehri=prefs.getBoolean("Sehri",false);
        Boolean setiftaar=prefs.getBoolean("Iftaar",false);

        // Only enabled flags change the views, turning the bell green and checking the toggle. A
        // disabled flag leaves both views as they already are.
        if(setsehri){
            imgSehriNoti.setImageResource(R.drawable.prayerbellgreen);
            toggleSehri.setChecked(true);
        }
        if (setfazr) {
            imgFajrNoti.setImageResource(R.drawable.prayerbellgreen);
            toggleFajr.setChecked(true);
        }

        if (setsunrise) {
            imgSunriseNoti.setImageResource(R.drawable.prayerbellgreen);
            toggleSunrise.setChecked(true);
        }

        if (setasr) {
            imgAsrNoti.setImageResource(R.drawable.prayerbellgreen);
            toggleAsr.setChecked(true);
        }

        if (setmaghrib) {
            imgMaghribNoti.setImageResource(R.drawable.prayerbellgreen);
            toggleMaghrib.setChecked(true);
        }

        if (setiftaar) {
            imgIftarNoti.setImageResource(R.drawable.prayerbellgreen);
            toggleIftar.setChecked(true);
        }

        if (setdhur) {
            imgDhuhrNoti.setImageResource(R.drawable.prayerbellgreen);
            toggleDhuhr.setChecked(true);
        }
        if (setisha) {
            imgIshaNoti.setImageResource(R.drawable.prayerbellgreen);
            toggleIsha.setChecked(true);
        }
        // Shifts the shared day; with datecheck 0 the day stays the same.
        date.add(Calendar.DATE, datecheck);
        // Locale.US keeps month names in English whatever the device language is.
        SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
        Date dt = date.getTime();
        String strdate = format.format(dt);
        txtTodayDate.setText(strdate);

        if (latitudes != null && longitudes != null) {
            double latitude = Double.parseDouble(latitudes);
            double longitude = Double.parseDouble(longitudes);
            // An empty stored address starts a reverse geocode. The result arrives later through
            // GeocoderHandler, which fills txtLocation and saves Address.
            if(strAddress.equals("")) {
                LocationAddress locationAddress;
                locationAddress = new LocationAddress();
                locationAddress.getAddressFromLocation(latitude, longitude,
                        getApplicationContext(), new GeocoderHandler());
            } else{
                txtLocation.setText(strAddress.toUpperCase());
            }

            TimeZone tz = TimeZone.getDefault();
            // getOffset uses the shown day's own instant, so daylight saving on that day is
            // counted. Example: 19,800,000 ms divided by 3,600,000 gives 5.5 hours.
            double offset = tz.getOffset(dt.getTime()) / (1000 * 60 * 60.0); //offset from UTC in hours
            NewPrayTime newPrayTime = new NewPrayTime();
            int iCalcMethod=0,iAsrMethod=0,iAltMethod=0;
            // Same keys and defaults as in SetConvention.
            iCalcMethod=prefs.getInt("CalcMethod",1);
            iAsrMethod=prefs.getInt("AsrMethod",0);
            iAltMethod=prefs.getInt("AltMethod",0);
            // 24-hour output lets each entry be read as hours:minutes with split(":") below.
            newPrayTime.setTimeFormat(newPrayTime.Time24);
            newPrayTime.setCalcMethod(iCalcMethod);
            newPrayTime.setAsrJuristic(iAsrMethod);
            newPrayTime.setAdjustHighLats(iAltMethod);
            newPrayTime.tune(new int[]{0, 0, 0, 0, 0, 0, 0});
            // A separate Calendar set to the shown day, so setting hours and minutes here leaves
            // the date field unchanged.
            Calendar cal = Calendar.getInstance();
            cal.setTime(dt);
            // Any parse or index failure below lands in the catch, which shows a message. The views
            // keep their last values, nothing is saved and alarms are not reset.
            try {
                // A location of exactly 0,0 is treated as no location. Nothing is computed and no
                // message is shown.
                if (latitude != 0.00d || longitude != 0.00d) {
                    // Indices 0, 1, 2, 3, 5 and 6 are read as Fajr, Sunrise, Dhuhr, Asr, Maghrib
                    // and Isha. Index 4 is not read.
                    ArrayList<String> prayerTimes = newPrayTime.getPrayerTimesCustom(cal, latitude, longitude, offset, this);
                    String sehri="",fazr = "", sunrise= "",dhuhr = " ", asr = " ", maghrib= " ", iftar="", isha = "  ";
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(0).split(":")[0]));
                    cal.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(0).split(":")[1]));
                    Date fajrdate=cal.getTime();
                    // Sehri is Fajr minus 10 minutes, so Fajr 05:07 gives 04:57. If this crosses
                    // midnight, cal moves to the previous day and the later sets keep that day.
                    // Only hours and minutes are shown, so the text is not affected.
                    cal.add(Calendar.MINUTE,-10);
                    Date sehridate=cal.getTime();
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(1).split(":")[0]));
                    cal.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(1).split(":")[1]));
                    Date sunrisedate=cal.getTime();
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(2).split(":")[0]));
                    cal.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(2).split(":")[1]));
                    Date dhurdate = cal.getTime();
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(3).split(":")[0]));
                    cal.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(3).split(":")[1]));
                    Date asrdate = cal.getTime();
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(5).split(":")[0]));
                    cal.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(5).split(":")[1]));
                    Date maghribdate = cal.getTime();
                    // Iftar is Maghrib plus 3 minutes, so Maghrib 18:42 gives 18:45.
                    cal.add(Calendar.MINUTE,3);
                    Date iftardate=cal.getTime();
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(6).split(":")[0]));
                    cal.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(6).split(":")[1]));
                    Date ishadate = cal.getTime();

                    // Hours and minutes of 9 or less get a leading zero. For example, 4 hours and
                    // 5 minutes becomes "04:05", while 18:45 is left as it is.
                    sehri=(sehridate.getHours()<=9?"0"+sehridate.getHours():sehridate.getHours())+":"+(sehridate.getMinutes()<=9?"0"+sehridate.getMinutes():sehridate.getMinutes());
                    fazr=(fajrdate.getHours()<=9?"0"+fajrdate.getHours():fajrdate.getHours())+":"+(fajrdate.getMinutes()<=9?"0"+fajrdate.getMinutes():fajrdate.getMinutes());
                    asr=(asrdate.getHours()<=9?"0"+asrdate.getHours():asrdate.getHours())+":"+(asrdate.getMinutes()<=9?"0"+asrdate.getMinutes():asrdate.getMinutes());
                    maghrib=(maghribdate.getHours()<=9?"0"+maghribdate.getHours():maghribdate.getHours())+":"+(maghribdate.getMinutes()<=9?"0"+maghribdate.getMinutes():maghribdate.getMinutes());
                    iftar=(iftardate.getHours()<=9?"0"+iftardate.getHours():iftardate.getHours())+":"+(iftardate.getMinutes()<=9?"0"+iftardate.getMinutes():iftardate.getMinutes());
                    isha=(ishadate.getHours()<=9?"0"+ishadate.getHours():ishadate.getHours())+":"+(ishadate.getMinutes()<=9?"0"+ishadate.getMinutes():ishadate.getMinutes());
                    dhuhr=(dhurdate.getHours()<=9?"0"+dhurdate.getHours():dhurdate.getHours())+":"+(dhurdate.getMinutes()<=9?"0"+dhurdate.getMinutes():dhurdate.getMinutes());
                    sunrise=(sunrisedate.getHours()<=9?"0"+sunrisedate.getHours():sunrisedate.getHours())+":"+(sunrisedate.getMinutes()<=9?"0"+sunrisedate.getMinutes():sunrisedate.getMinutes());

                    txtDateSehri.setText(sehri);
                    txtFazrDate.setText(fazr);
                    txtDateSunrise.setText(sunrise);
                    txtDateDhuhr.setText(dhuhr);
                    txtDateAsr.setText(asr);
                    txtDateMaghrib.setText(maghrib);
                    txtDateIftar.setText(iftar);
                    txtDateIsha.setText(isha);

                    // Fajr is stored under "FazrValue" and Dhuhr under "DhurValue", so readers
                    // must use these spellings. apply writes to disk in the background, but reads
                    // of the same preferences in this process see the new values at once.
                    editor.putString("SehriValue",sehri);
                    editor.putString("FazrValue", fazr);
                    editor.putString("DhurValue", dhuhr);
                    editor.putString("AsrValue", asr);
                    editor.putString("MaghribValue", maghrib);
                    editor.putString("IftaarValue", iftar);
                    editor.putString("IshaValue", isha);
                    editor.putString("SunriseValue", sunrise);
                    editor.apply();

                    // Alarms are rebuilt only after the new times have been stored.
                    if (setalarmcheck) {
                        setAlarmForPrayer();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(this, "Unable to calculate prayer times for this location", Toast.LENGTH_LONG).show();
            }
        } else {
            // Shows a prompt when fine location is not granted on API 23 or above. The fetch below
            // still runs straight away, without waiting for the user's answer.
            if (Build.VERSION.SDK_INT >= 23 &&
                    checkSelfPermission(Manifest.permission
                            .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            ) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PrayerTime.this);
                builder.setTitle("Allow Location !!");
                builder.setMessage("Your location is important for us to set your daily Azan timings.");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "Allow Now",
                        (dialog, id) -> {
                            // Request code 2 is answered in onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(PrayerTime.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    2);
                            dialog.dismiss();
                        });
                AlertDialog alert11 = builder.create();
                alert11.show();
            }
            // The last known location can be null, and that case opens showSettingsAlert.
            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // current location
                            if (location != null) {
                                double latitude = location.getLatitude();
                                double longitude = location.getLongitude();
                                LocationAddress locationAddress = new LocationAddress();
                                locationAddress.getAddressFromLocation(latitude, longitude,
                                        getApplicationContext(), new GeocoderHandler());
                                // The coordinates are committed before the call to
                                // GetPrayerTiming, so that call finds them and takes the
                                // calculation branch. datecheck 0 keeps the same day.
                                editor.putString("Lat", String.valueOf(latitude));
                                editor.putString("Long", String.valueOf(longitude));
                                editor.commit();
                                GetPrayerTiming(0, true);
                            } else {
                                showSettingsAlert();
                            }
                        }
                    });
        }
        // Runs on every path, including before the location result arrives.
        SetConvention();
    }

    /**
     * Fetches the last known location even when one is saved, and overwrites Lat and Long. Without
     * permission it asks for it and returns; a grant comes back through onRequestPermissionsResult
     * and calls this method again.
     */
    public void RefreshPrayerLocation(){
        if (Build.VERSION.SDK_INT >= 23 &&
                checkSelfPermission(Manifest.permission
                        .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(PrayerTime.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    2);
            return;
        }
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            double latitude = location.getLatitude();
                            double longitude = location.getLongitude();
                            // Committed before GetPrayerTiming, which reads them back. The old
                            // Address stays on screen until GeocoderHandler replaces it.
                            editor.putString("Lat", String.valueOf(latitude));
                            editor.putString("Long", String.valueOf(longitude));
                            editor.commit();
                            LocationAddress locationAddress = new LocationAddress();
                            locationAddress.getAddressFromLocation(latitude, longitude,
                                    getApplicationContext(), new GeocoderHandler());

                            // Passes false, so alarms are not rebuilt here, and computes for
                            // whichever day is on view.
                            GetPrayerTiming(0, false);
                            PlayerConstants.isPrayerRefresh=true;
                        } else
                        {
                            // A null location gives both a toast and the settings prompt.
                            Toast.makeText(PrayerTime.this, "Unable to retrieve device location, Set device location to 'High Accuracy'", Toast.LENGTH_LONG).show();
                            showSettingsAlert();
                        }
                    }
                });
    }

    /**
     * Cancels the alarms first, then sets them again with the current flags. Callers commit any
     * flag change before calling this.
     */
    public void setAlarmForPrayer() {
        SalaatAlarmReceiver azanAlarmReceiver = new SalaatAlarmReceiver();
        azanAlarmReceiver.cancelAlarm(this);
        azanAlarmReceiver.setAlarm(this,
                false);

    }

    /**
     * Request code 7 makes onActivityResult recompute the times when the user returns from
     * location settings.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("SETTINGS");
        alertDialog.setMessage("Enable Location Provider! Go to settings menu?");
        alertDialog.setPositiveButton("Settings",
                (dialog, which) -> {
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 7);
                });

        alertDialog.setNegativeButton("Cancel",
                (dialog, which) -> dialog.cancel());
        alertDialog.show();
    }

    /**
     * Created inside main-thread callbacks with the default constructor, so its messages are
     * handled on the main thread and may update txtLocation.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress;
            switch (message.what) {
                // A message with what set to 1 carries the address in the "address" extra. Any
                // other code leaves locationAddress null and nothing happens.
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    break;
                default:
                    locationAddress = null;
            }
            if(locationAddress!=null) {
                // Text that contains "null" is saved as empty. The next GetPrayerTiming then finds
                // no address and geocodes again.
                if(locationAddress.contains("null")){
                    locationAddress="";
                }
                txtLocation.setText(locationAddress.toUpperCase());
                // Uses its own editor on the same file, and commit writes the address at once.
                SharedPreferences.Editor editor = getSharedPreferences("GPSData", MODE_PRIVATE)
                        .edit();
                editor.putString("Address", locationAddress);
                editor.commit();
                Toast.makeText(PrayerTime.this, "Location Set Successfully!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
