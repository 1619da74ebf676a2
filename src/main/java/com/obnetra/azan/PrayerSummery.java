/*
 * Shows a month of prayer times for a stored location as a nine-column grid, with one row per day:
 * the day label, Sehri, Fajr, Sunrise, Dhuhr, Asr, Maghrib, Iftaar and Isha. GetData drives
 * everything: it moves the month cursor calc, reads the saved coordinates and calculation
 * settings, asks NewPrayTime for each day's times and rebuilds the grid adapter.
 * RefreshPrayerLocation takes the device's last known location, saves it and redraws, while
 * GeocoderHandler later fills in and saves the readable address. Arrows, returns from the settings
 * screens and a restart all go back through GetData. The inner adapter serves both the fixed
 * header row and the day grid, and reads the activity's today field to highlight the current day.
 */
package com.obnetra.azan;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.services.LocationAddress;
import com.obnetra.BaseActivity;
import com.obnetra.IbaadatOfTheDay;
import com.obnetra.ibaadat.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PrayerSummery extends BaseActivity {

    /**
     * Both prefs and editor open the "GPSData" preferences in private mode (0): prefs supplies the
     * calculation settings and editor stores fresh coordinates.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    TextView txtLocation;
    MyRecyclerViewAdapter adapter;
    RecyclerView recyclerView;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Month cursor that every GetData call shifts. Only its month and year matter, because each
     * day's Calendar is copied from it and then has its day-of-month overwritten.
     */
    Calendar calc;
    TextView txtTodayDate;
    /**
     * Zero-based day row to highlight, or -1 when another month is shown. GetData sets it and the
     * adapter reads it.
     */
    int today = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayer_summery);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        TopBarBackClick("azancalendar");
        prefs = getSharedPreferences("GPSData", 0);
        editor = getSharedPreferences("GPSData", 0).edit();
        calc = Calendar.getInstance();
        TextView txtHeader = findViewById(R.id.txtHeader);
        txtTodayDate = findViewById(R.id.txtTodayDate);
        txtLocation = findViewById(R.id.txtLocation);
        txtHeader.setText(R.string.azanmonthly);

        ImageView imgTop = findViewById(R.id.topicon);


        // Opens IbaadatOfTheDay as the root of a new task, clearing the current task so back
        // navigation does not return here.
        imgTop.setOnClickListener(v -> {
            Intent i1 = new Intent(PrayerSummery.this, IbaadatOfTheDay.class);
            i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i1);
        });

        ImageView shareAll = findViewById(R.id.shareAll);
        shareAll.setOnClickListener(v -> {
            String DeepURL = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=azancalendar&p2=&p3=&p4=";
            CustomShare("all", DeepURL, "Yearly Azan Timings",
                    "Yearly Azan Timings", "Get accurate yearly azan timing as per your current location.", "", null);
        });

        final FrameLayout mAdView = findViewById(R.id.adView);
        // The banner is only built when ads are on; otherwise its container is removed so it takes
        // no space.
        if (IsGoogleAdsShowing()) {

            final AdView adView = new AdView(this);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            mAdView.addView(adView);
            adView.setAdSize(getAdSize(this));
            adView.loadAd(adRequest);


            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Hides the container when a banner fails to load, so no empty ad slot stays
                    // on screen.
                    mAdView.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdLeftApplication() {
                }
            });
        } else {
            mAdView.setVisibility(View.GONE);
        }
        ImageView imgBackArrow = findViewById(R.id.imgBackArrow);
        ImageView imfrontArrow = findViewById(R.id.imfrontArrow);

        // Each arrow shifts calc by one month before redrawing, so repeated taps step month by
        // month from where the cursor currently is.
        imgBackArrow.setOnClickListener(v -> GetData(-1));
        imfrontArrow.setOnClickListener(v -> GetData(1));

        ImageView imgPrayerRefresh = findViewById(R.id.imagePrayerRefresh);
        imgPrayerRefresh.setOnClickListener(v -> RefreshPrayerLocation());

        ImageView imgPrayerSetting = findViewById(R.id.imgPrayerSetting);
        // Settings are opened through LoadGoogleIntAd, which may show an interstitial first;
        // onActivityResult or onRestart redraws on return.
        imgPrayerSetting.setOnClickListener(prayerMonthlySetting -> LoadGoogleIntAd(new Intent(PrayerSummery.this, AzanSetting.class), PrayerSummery.this));

        recyclerView = findViewById(R.id.gridPrayerSummery);

        RecyclerView gridPrayerSummeryHeader = findViewById(R.id.gridPrayerSummeryHeader);

        gridPrayerSummeryHeader.setHasFixedSize(true);
        // Nine columns match the nine cells each day contributes in GetData, so the header labels
        // line up with the grid below.
        gridPrayerSummeryHeader.setLayoutManager(new GridLayoutManager(PrayerSummery.this, 9));
        ArrayList<String> headerName = new ArrayList<>();
        headerName.add(getString(R.string.day));
        headerName.add(getString(R.string.sehri));
        headerName.add(getString(R.string.fajr));
        headerName.add(getString(R.string.sunrise));
        headerName.add(getString(R.string.dhuhr));
        headerName.add(getString(R.string.asr));
        headerName.add(getString(R.string.maghrib));
        headerName.add(getString(R.string.iftaar));
        headerName.add(getString(R.string.isha));
        adapter = new MyRecyclerViewAdapter(PrayerSummery.this, headerName, true);
        // Switches the activity's resource locale to the saved "lang" code, defaulting to "en";
        // later getString calls use that language.
        adapter.setResources(this, MyPrefsFile.getString("lang", "en"));
        gridPrayerSummeryHeader.setAdapter(adapter);


        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(PrayerSummery.this, 9));
        // Passing 0 leaves calc at the current month and draws it.
        GetData(0);
    }

    /**
     * With ads on, the launch is handed to ShowGoogleIntAdNewSDK. Otherwise a non-null intent
     * starts with request code 9. Any exception is swallowed, so a failed launch simply does
     * nothing.
     */
    void LoadGoogleIntAd(Intent _intent, Context _context) {
        try {
            if (IsGoogleAdsShowing()) {
                ShowGoogleIntAdNewSDK(_intent, _context);
            } else {
                if (_intent != null) {
                    startActivityForResult(_intent, 9);
                }
            }
        } catch (Exception ignored) {
        }
    }

    // With ads on, the settings screen opens without request code 9: redraw on any return.
    @Override
    protected void onRestart() {
        super.onRestart();
        GetData(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 9 is the settings screen and code 7 the system location settings; both redraw the
        // month shown, since either may change the saved settings or coordinates.
        if (requestCode == 9) {
            GetData(0);
        } else if (requestCode == 7) {
            GetData(0);
        }
    }

    // Code 2 matches the request in RefreshPrayerLocation; a grant runs the refresh again.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            RefreshPrayerLocation();
        }
    }

    public void RefreshPrayerLocation() {
        // From API 23, a missing fine-location grant triggers a request with code 2 and stops;
        // onRequestPermissionsResult calls back here once it is granted.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
                return;
            }
        }
        // The last known location can be null, for example when no fix has been taken yet; that
        // case shows a toast and the location settings dialog instead.
        fusedLocationClient.getLastLocation().addOnSuccessListener(this, location -> {
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                editor.putString("Lat", String.valueOf(latitude));
                editor.putString("Long", String.valueOf(longitude));
                // commit writes synchronously, so the coordinates are saved before GetData below
                // reads them.
                editor.commit();
                LocationAddress locationaddress = new LocationAddress();
                // Geocoding finishes later through GeocoderHandler, so the address label may
                // update after the grid has been redrawn.
                locationaddress.getAddressFromLocation(latitude, longitude, getApplicationContext(), new GeocoderHandler());
                GetData(0);
            } else {
                Toast.makeText(this, "Unable to retrieve device location, Set device location to 'High Accuracy'", Toast.LENGTH_LONG).show();
                showSettingsAlert();
            }
        });
    }

    public void GetData(int backforward) {
        // Detaching the old adapter first stops the grid from showing the previous month while the
        // new data is built.
        recyclerView.setAdapter(null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please wait while we fetching month scheduled.");
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Adding months keeps the day-of-month where possible; for example, moving from the 31st
        // into a 30-day month pins it to the 30th. This is harmless, since each row sets its own
        // day.
        calc.add(Calendar.MONTH, backforward);
        // Locale.US keeps the month name in English whatever the app language is.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.US);
        String todaydate = sdf.format(calc.getTime());
        txtTodayDate.setText(todaydate);
        // Zero-based row of today, or -1 when another month is shown.
        Calendar now = Calendar.getInstance();
        today = calc.get(Calendar.YEAR) == now.get(Calendar.YEAR) && calc.get(Calendar.MONTH) == now.get(Calendar.MONTH) ? now.get(Calendar.DATE) - 1 : -1;
        ArrayList<String> mData = new ArrayList<>();
        TimeZone tz = TimeZone.getDefault();
        NewPrayTime prayer = new NewPrayTime();
        // Defaults apply when the settings screen has never saved a value: method 1, Asr juristic
        // 0, high-latitude method 0.
        int method = prefs.getInt("CalcMethod", 1);
        int asrjuristic = prefs.getInt("AsrMethod", 0);
        int highlatsMethod = prefs.getInt("AltMethod", 0);
        prayer.setTimeFormat(prayer.Time24);
        prayer.setCalcMethod(method);
        prayer.setAsrJuristic(asrjuristic);
        prayer.setAdjustHighLats(highlatsMethod);
        // Zero offsets leave every calculated time untuned; change an entry here to shift one
        // prayer by minutes in the order given.
        int[] offsets = {0, 0, 0, 0, 0, 0, 0}; // {Fajr,Sunrise,Dhuhr,Asr,Sunset,Maghrib,Isha}
        prayer.tune(offsets);
        String lat = GPSData.getString("Lat", null);
        String lng = GPSData.getString("Long", null);
        String address = GPSData.getString("Address", "");
        // Without saved coordinates mData stays empty, so the grid shows no rows and only the
        // header is visible.
        if (lat != null && lng != null) {
            double latitude = Double.parseDouble(lat);
            double longitude = Double.parseDouble(lng);
            // An empty stored address starts a geocode whose result GeocoderHandler saves, so the
            // lookup runs only until an address has been stored.
            if (address.equals("")) {
                LocationAddress locationaddress = new LocationAddress();
                locationaddress.getAddressFromLocation(latitude, longitude, getApplicationContext(), new GeocoderHandler());
            } else {
                txtLocation.setText(address.toUpperCase());
            }
            // getActualMaximum gives the true length of the shown month, for example 29 in a
            // leap-year February, so each day gets exactly one nine-cell row.
            for (int i = 0; i < calc.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
                //get the date for the month
                Calendar cal = Calendar.getInstance();
                // A fresh Calendar per day keeps calc itself unchanged while the row's day and
                // times are set.
                cal.setTime(calc.getTime()); // sets calendar time/date
                cal.set(Calendar.DAY_OF_MONTH, i + 1);
                String weekDay = "";
                // The English three-letter label is appended to the day number, giving cells such
                // as "5 Fri".
                int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                if (Calendar.MONDAY == dayOfWeek)
                    weekDay = "Mon";
                else if (Calendar.TUESDAY == dayOfWeek)
                    weekDay = "Tue";
                else if (Calendar.WEDNESDAY == dayOfWeek)
                    weekDay = "Wed";
                else if (Calendar.THURSDAY == dayOfWeek)
                    weekDay = "Thu";
                else if (Calendar.FRIDAY == dayOfWeek)
                    weekDay = "Fri";
                else if (Calendar.SATURDAY == dayOfWeek)
                    weekDay = "Sat";
                else if (Calendar.SUNDAY == dayOfWeek)
                    weekDay = "Sun";
                mData.add((i + 1) + " " + weekDay);
                // The offset is taken per day, at that day's date, so it includes the daylight
                // saving in force on that day. For example, 19800000 ms divided by 3600000 gives
                // 5.5 hours.
                double timezone = (tz.getOffset(cal.getTimeInMillis()));
                timezone = timezone / (1000 * 60 * 60);
                // The list is read by index in the offsets order: 0 Fajr, 1 Sunrise, 2 Dhuhr, 3
                // Asr, 5 Maghrib, 6 Isha. Index 4, Sunset, is not displayed.
                ArrayList<String> prayerTimes = prayer.getPrayerTimesCustom(cal, latitude, longitude, timezone, this);

                // Each time must be "hours:minutes" digits, since the Time24 format was set;
                // anything else makes parseInt throw.
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt((prayerTimes.get(0)).split(":")[0]));  //Fajar Time
                cal.set(Calendar.MINUTE, Integer.parseInt((prayerTimes.get(0)).split(":")[1]));
                Date startTime1 = cal.getTime();
                // Hours and minutes of 9 or less get a leading zero, so 5 and 4 become "05:04".
                String dueTime = (startTime1.getHours() <= 9 ? ("0" + startTime1.getHours()) : String.valueOf(startTime1.getHours())) + ":" + (startTime1.getMinutes() <= 9 ? ("0" + startTime1.getMinutes()) : String.valueOf(startTime1.getMinutes()));
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt((prayerTimes.get(0)).split(":")[0]));  // Sahri Time
                cal.set(Calendar.MINUTE, Integer.parseInt((prayerTimes.get(0)).split(":")[1]));
                // Sehri is Fajr minus ten minutes; for example, Fajr 05:04 gives 04:54. Because
                // Calendar.add rolls over, Fajr 00:05 would give 23:55.
                cal.add(Calendar.MINUTE, -10);
                Date sehri = cal.getTime();
                mData.add((sehri.getHours() <= 9 ? ("0" + sehri.getHours()) : String.valueOf(sehri.getHours())) + ":" + (sehri.getMinutes() <= 9 ? ("0" + sehri.getMinutes()) : String.valueOf(sehri.getMinutes())));

                // Sehri is added before Fajr even though Fajr is computed first, so the cell order
                // matches the header: Sehri, Fajr.
                mData.add(dueTime);

                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt((prayerTimes.get(1)).split(":")[0])); //Sun Rise time
                cal.set(Calendar.MINUTE, Integer.parseInt((prayerTimes.get(1)).split(":")[1]));
                Date startTime2 = cal.getTime();
                dueTime = (startTime2.getHours() <= 9 ? ("0" + startTime2.getHours()) : String.valueOf(startTime2.getHours())) + ":" + (startTime2.getMinutes() <= 9 ? ("0" + startTime2.getMinutes()) : String.valueOf(startTime2.getMinutes()));
                mData.add(dueTime);

                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt((prayerTimes.get(2)).split(":")[0])); //Dhuhr time
                cal.set(Calendar.MINUTE, Integer.parseInt((prayerTimes.get(2)).split(":")[1]));
                Date startTime3 = cal.getTime();
                dueTime = (startTime3.getHours() <= 9 ? ("0" + startTime3.getHours()) : String.valueOf(startTime3.getHours())) + ":" + (startTime3.getMinutes() <= 9 ? ("0" + startTime3.getMinutes()) : String.valueOf(startTime3.getMinutes()));
                mData.add(dueTime);

                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt((prayerTimes.get(3)).split(":")[0])); //Asar Time
                cal.set(Calendar.MINUTE, Integer.parseInt((prayerTimes.get(3)).split(":")[1]));
                Date startTime5 = cal.getTime();
                dueTime = (startTime5.getHours() <= 9 ? ("0" + startTime5.getHours()) : String.valueOf(startTime5.getHours())) + ":" + (startTime5.getMinutes() <= 9 ? ("0" + startTime5.getMinutes()) : String.valueOf(startTime5.getMinutes()));
                mData.add(dueTime);

                // Maghrib comes from index 5, skipping Sunset; Iftaar is derived from the same
                // Calendar right after it.
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt((prayerTimes.get(5)).split(":")[0])); //Maghrib time
                cal.set(Calendar.MINUTE, Integer.parseInt((prayerTimes.get(5)).split(":")[1]));
                Date startTime6 = cal.getTime();
                // Iftaar is shown three minutes after Maghrib
                cal.add(Calendar.MINUTE, 3);
                Date iftaar = cal.getTime();
                // dueTime is formatted from the Date captured before the three-minute add, so the
                // Maghrib cell keeps the unshifted time.
                dueTime = (startTime6.getHours() <= 9 ? ("0" + startTime6.getHours()) : String.valueOf(startTime6.getHours())) + ":" + (startTime6.getMinutes() <= 9 ? ("0" + startTime6.getMinutes()) : String.valueOf(startTime6.getMinutes()));

                mData.add(dueTime);
                mData.add((iftaar.getHours() <= 9 ? ("0" + iftaar.getHours()) : String.valueOf(iftaar.getHours())) + ":" + (iftaar.getMinutes() <= 9 ? ("0" + iftaar.getMinutes()) : String.valueOf(iftaar.getMinutes())));

                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt((prayerTimes.get(6)).split(":")[0]));
                cal.set(Calendar.MINUTE, Integer.parseInt((prayerTimes.get(6)).split(":")[1]));  // Isha Time
                Date startTime7 = cal.getTime();
                dueTime = (startTime7.getHours() <= 9 ? ("0" + startTime7.getHours()) : String.valueOf(startTime7.getHours())) + ":" + (startTime7.getMinutes() <= 9 ? ("0" + startTime7.getMinutes()) : String.valueOf(startTime7.getMinutes()));
                mData.add(dueTime);
            }
        }
        // A new adapter is created on every call, so the grid always matches the month just
        // computed and the current today value.
        adapter = new MyRecyclerViewAdapter(PrayerSummery.this, mData, false);
        recyclerView.setAdapter(adapter);
        // The wait dialog is dismissed at the end of the same call that showed it, because all the
        // computation runs synchronously.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Receives the geocoding result. It is created on the UI thread here, so it can update
     * txtLocation directly.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress = null;
            // Only message code 1 carries an address, under the "address" key; any other code
            // leaves the label and the stored address unchanged.
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    break;
                default:
                    locationAddress = null;
            }
            if (locationAddress != null) {
                // An address containing the text "null" is blanked and saved as empty, so the next
                // GetData starts a new lookup.
                if (locationAddress.contains("null")) {
                    locationAddress = "";
                }
                txtLocation.setText(locationAddress.toUpperCase());
                // Saving the address lets later GetData calls show it at once instead of geocoding
                // again.
                SharedPreferences.Editor editor = getSharedPreferences("GPSData", MODE_PRIVATE).edit();
                editor.putString("Address", locationAddress);
                editor.commit();
                Toast.makeText(PrayerSummery.this, "Location Set Successfully!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Offers the system location settings when no location could be read; Cancel just closes the
     * dialog.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("SETTINGS");
        alertDialog.setMessage("Enable Location Provider! Go to settings menu?");
        alertDialog.setPositiveButton("Settings", (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Request code 7 makes onActivityResult redraw the month when the user comes back.
            startActivityForResult(intent, 7);
        });
        alertDialog.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.cancel();
        });
        alertDialog.show();
    }


    /**
     * A single adapter class serves both grids. The header flag chooses the layout and whether
     * every cell is bold; the day grid also highlights the today row.
     */
    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

        /**
         * True for the header row of labels and false for the day grid.
         */
        boolean _isHeader = false;
        private final ArrayList<String> mData;
        private final LayoutInflater mInflater;

        // data is passed into the constructor
        MyRecyclerViewAdapter(Context context, ArrayList<String> data, boolean isHeader) {
            this.mInflater = LayoutInflater.from(context);
            this.mData = data;
            this._isHeader = isHeader;
        }

        /**
         * Changes the configuration of the given context's resources in place, so it affects that
         * whole context and not only this adapter.
         */
        public void setResources(Context context, String lang) {
            Locale myLocale = new Locale(lang);
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.setLocale(myLocale);
            res.updateConfiguration(conf, dm);
        }

        // inflates the row layout from xml when needed
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // The header and the day cells use different item layouts, but both must contain
            // info_text for ViewHolder to find.
            if (!_isHeader) {
                view = mInflater.inflate(R.layout.prayer_month_item, parent, false);
            } else {
                view = mInflater.inflate(R.layout.prayer_month_itemheader, parent, false);
            }
            return new ViewHolder(view);
        }

        // binds the data to the view and textview in each row
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.myTextView.setText(mData.get(position));
            // Position % 9 == 0 is the first column, so day labels are always bold. Other cells
            // are bold only in the header, and are reset to normal otherwise because views are
            // reused.
            if (position % 9 == 0) {
                ((holder).myTextView).setTypeface(null, Typeface.BOLD);
            } else {
                if (_isHeader) {
                    holder.myTextView.setTypeface(null, Typeface.BOLD);
                } else {
                    holder.myTextView.setTypeface(null, Typeface.NORMAL);
                }
            }

            // today * 9 is the day-label cell of today's row; for example, today 4 (the 5th)
            // highlights position 36. With today at -1 no position matches. Other cells are reset
            // to transparent because recycled views keep their old background.
            if (!_isHeader && today * 9 == position) {
                ((holder).myTextView).setBackgroundColor((getColor(R.color.light_green)));
            } else {
                ((holder).myTextView).setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
        }

        // total number of rows
        @Override
        public int getItemCount() {
            // One item per string, so the day grid has nine times the number of days in the month,
            // or zero when there are no coordinates.
            return mData.size();
        }

        // stores and recycles views as they are scrolled off screen
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView myTextView;

            ViewHolder(View itemView) {
                super(itemView);
                // The single text cell looked up in whichever layout onCreateViewHolder inflated.
                myTextView = itemView.findViewById(R.id.info_text);
            }
        }
    }
}
