/*
 * Builds the Islamic calendar screen: it sets the header, wires a settings popup whose one handled
 * item stores a day correction, binds an event list from remote config, places a CalenderFragment
 * in the container and optionally shows a banner ad. The day correction is saved as a string under
 * "days" in the "Zakat" preferences, and the activity then relaunches itself so the calendar is
 * rebuilt with it. Events arrive as a JSON string, are parsed into one map per event and are shown
 * through the inner RecyclerView adapter. The fragment is attached synchronously before the ad is
 * set up, and an open event is logged last.
 */
package com.obnetra.HijriCalandar;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obnetra.BaseActivity;
import com.obnetra.UnifiedNativeAdViewHolder;
import com.obnetra.ibaadat.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IslamicHijriCalandar extends BaseActivity {

    FirebaseRemoteConfig config;
    RecyclerView eventList;
    categoryGridViewAdapter adapter;
    TextView topHeader;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle bd){
        super.onCreate(bd);
        setContentView(R.layout.activity_as);
        TopBarBackClick("islamiccalander");
        // The same preference file holds the "days" value read when the popup opens and written
        // when a new choice is confirmed.
        preferences =getSharedPreferences("Zakat",MODE_PRIVATE);
        topHeader=findViewById(R.id.txtHeader);
        topHeader.setText(R.string.islamiccalendar);
        ImageView setting =findViewById(R.id.shareAll);
        setting.setBackground(null);
        setting.setImageResource(R.drawable.tahsib_setting);
        setting.setColorFilter(getResources().getColor(R.color.light_green));
            setting.setOnClickListener(v -> {
                PopupMenu popup = new PopupMenu(this, setting);
                popup.getMenuInflater().inflate(R.menu.popup_menu_calendar, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.changeDay:

                                // Each label is both the text shown in the dialog and the exact
                                // string stored under "days", so stored values are always one of
                                // these five.
                                final String orginalNumbers = "-2,-1,0,1,2";
                                String[] arraySpinner=orginalNumbers.split(",");
                                String[] myArray = orginalNumbers.split(",");
                                List<String> myList = new ArrayList<String>(Arrays.asList(myArray));
                                // Turns the stored string into a list index: "0" maps to index 2,
                                // the middle item, and any other value uses indexOf, so "-1" gives
                                // 1 and "2" gives 4. A value not in the list gives -1, so no item
                                // starts checked.
                                int selected = preferences.getString("days","0").equals("0")?2:myList.indexOf(preferences.getString("days","0"));
                                // A one-element array so the choice listener can write to it. It
                                // holds an index into arraySpinner and starts at the shown choice.
                                final int[] newSelected = {selected};
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(IslamicHijriCalandar.this)
                                        .setTitle(getResources().getString(R.string.dayscorrection))
                                        .setPositiveButton(getResources().getString(R.string.selectnew),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,int which) {
                                                        // The chosen label is read from the index last set
                                                        // by the choice listener; commit writes
                                                        // synchronously, so the value is stored before the
                                                        // activity is restarted.
                                                        String oldData = arraySpinner[newSelected[0]];
                                                        preferences.edit().putString("days",oldData).commit();
                                                        Toast.makeText(IslamicHijriCalandar.this, oldData+" days Set successfully",Toast.LENGTH_LONG).show();

                                                        // Starts this activity again so onCreate reruns and
                                                        // the calendar picks up the new correction.
                                                        Intent in= new Intent(IslamicHijriCalandar.this, IslamicHijriCalandar.class);
                                                        // Without FLAG_ACTIVITY_SINGLE_TOP, an existing
                                                        // instance in the task is finished and replaced by a
                                                        // new one rather than receiving the intent.
                                                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(in);
                                                    }
                                                })
                                        .setNeutralButton(getResources().getString(R.string.cancel), null)
                                        .setSingleChoiceItems(arraySpinner, selected, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Only records the index; nothing is saved until the
                                                // positive button is pressed.
                                                newSelected[0] = which;

                                            }
                                        });
                                AlertDialog alert = alertDialog.create();
                                alert.show();
                                break;

                            default:
                                break;
                        }
                        return true;
                    }
                });

                Menu popupMenu = popup.getMenu();
                popup.show();

            });
        eventList=findViewById(R.id.eventList);
        config = FirebaseRemoteConfig.getInstance();
        // Events are bound only when the remote value is non-empty; otherwise the list keeps no
        // adapter.
        if(config!=null)
            if(config.getString("calendar_events").length()>0)
                BindEvents(config.getString("calendar_events"));


        FragmentManager fragmentmanager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentmanager.beginTransaction();
        transaction.replace(R.id.container,new CalenderFragment());
        // commitNow runs the transaction at once, so the fragment is attached before the rest of
        // onCreate runs.
        transaction.commitNow();

        FrameLayout mAdView=findViewById(R.id.adView);
        // The banner is created in code and added to the frame; when ads are off, the frame is
        // hidden so it takes no space.
        if(IsGoogleAdsShowing()) {
            AdView adView = new AdView(this);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            mAdView.addView(adView);
            adView.setAdSize(getAdSize(this));
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    // Hiding the frame on a failed load avoids leaving an empty ad slot.
                    mAdView.setVisibility(View.GONE);
                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdOpened() {

                }
            });
        }
        else
            mAdView.setVisibility(View.GONE);
        Bundle params = new Bundle();
        params.putString("name","HijriCalendarOpen");
        AddFacebookEvent("HijriCalendarOpen",params,null);


    }

    /**
     * Expects an object with an "Events" array whose entries each carry all seven string keys.
     * getString throws on a missing key, and the catch then swallows it, so one bad entry leaves
     * the whole list unbound. An empty array also leaves the list without an adapter.
     */
    private void BindEvents(String s) {
        try{
            ArrayList items = new ArrayList();

          JSONArray array=  new JSONObject(s).getJSONArray("Events");
          for(int i=0;i<array.length();i++){
              JSONObject obj=array.getJSONObject(i);
            HashMap<String,String> map = new HashMap();
            String eventName=obj.getString("eventName");
            String hijriDate=obj.getString("hijriDate");
            String year=obj.getString("year");
            String month=obj.getString("month");
            String day=obj.getString("day");
            String date=obj.getString("date");
            String url=obj.getString("url");
            map.put("eventName",eventName);
            map.put("hijriDate",hijriDate);
            map.put("year",year);
            map.put("month",month);
            map.put("day",day);
            map.put("date",date);
            map.put("url",url);
            items.add(map);
          }
          if(items.size()>0) {
              eventList.setLayoutManager(new LinearLayoutManager(this));
               adapter = new categoryGridViewAdapter(this, items);
              eventList.setAdapter(adapter);
              eventList.setItemAnimator(new DefaultItemAnimator());
          }
        }catch (Exception e){}
    }

    /**
     * Shows one row per event map; a second view type is reserved for native ad items placed in
     * the same list.
     */
    class categoryGridViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int UNIFIED_ADS_TYPE = 0;
        private static final int DEFAULT_TYPE = 1;
        private final Context context;
        private final ArrayList<HashMap<String, String>> data;

        public categoryGridViewAdapter(Context context, ArrayList<HashMap<String, String>> data) {
            this.context = context;
            this.data = data;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public int position;

            TextView eventName, hijriDate,date;

            public ViewHolder(View view) {
                super(view);

                eventName = view.findViewById(R.id.eventName);
                hijriDate = view.findViewById(R.id.hijriDate);
                date=view.findViewById(R.id.date);

            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Ad rows use their own layout and holder; every other type gets the event row layout.
            if (viewType == UNIFIED_ADS_TYPE) {
                View viewLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified_list, parent, false);
                return new UnifiedNativeAdViewHolder(viewLayout, R.id.my_template_list);
            }
            View view = inflater.inflate(R.layout.calendareventlist, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                getItemViewType(position);
                // A holder that is not this ViewHolder fails the cast, and the catch below leaves
                // that row unbound.
                ViewHolder holder1 = (ViewHolder) holder;

                // Only the name, Hijri date and "date" fields are shown; the other stored keys are
                // not read here.
                HashMap<String, String> mapData = data.get(position);
                String eventName = mapData.get("eventName");
                String hijriDate = mapData.get("hijriDate");
                String single =mapData.get("date");
                holder1.eventName.setText(eventName);
                holder1.hijriDate.setText(hijriDate);
                holder1.date.setText(single);

            } catch (Exception e) {
            }

        }
        @Override
        public int getItemViewType(int position) {
            // The cast to Object is needed because HashMap and UnifiedNativeAd are unrelated
            // classes, so a direct instanceof would not compile. Lists built by BindEvents hold
            // only maps, so they get DEFAULT_TYPE.
            if (((Object) data.get(position)) instanceof UnifiedNativeAd) {
                return UNIFIED_ADS_TYPE;
            }else
                return DEFAULT_TYPE;
        }
        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
