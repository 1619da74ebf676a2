/*
 * Prayer-time settings screen built as a vertical stepper form. Three radio-group steps choose the
 * calculation method, the Asr juristic method and the high-latitude adjustment, and a fourth step
 * lets each of the five prayers be pinned to a fixed time. Every choice is written to the
 * "GPSData" shared preferences the moment it changes, as an int code or an "H:m" string, so
 * finishing the form only closes the activity. The step classes inflate their layouts and assign
 * the activity's view fields; onCreate then restores the saved choices into those views and only
 * afterwards attaches the listeners that persist changes.
 */
package com.obnetra.azan;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obnetra.BaseActivity;
import com.obnetra.ibaadat.R;

import ernestoyaquello.com.verticalstepperform.Step;
import ernestoyaquello.com.verticalstepperform.VerticalStepperFormView;
import ernestoyaquello.com.verticalstepperform.listener.StepperFormListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AzanSetting extends BaseActivity implements StepperFormListener {
    /**
     * Readable labels for the three radio steps, returned by their getStepData for the
     * confirmation step; each stays "" if the stored code matches no case, which is then shown as
     * "(Empty)".
     */
    String calMethod="",altMethod="",asrMethod="";
    /**
     * prefs reads and editor writes the same "GPSData" file; this one editor is reused for every
     * change, with apply() after each put.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Each group is assigned in its step's createStepContentLayout, then looked up again by id in
     * onCreate before its listener is attached.
     */
    RadioGroup grp_method,grp_jurist,grp_altitude;
    /**
     * Method buttons map to stored codes by position minus one: id one is 0, id two is 1, up to id
     * seven as 6, so rdbM_karachi (id two) is code 1.
     */
    RadioButton rdbM_karachi,rdbM_ashari,rdbM_isna,rdbM_mwl,rdbM_makkah,rdbM_egypt,rdbM_tehran;
    RadioButton rdbA_hanfi,rdbA_shafii;
    RadioButton rdbH_None,rdbH_midnight,rdbH_oneseven,rdbH_angle;

    /**
     * Each switch enables its matching TextView and holds an "H:m" value under the matching Fixed_
     * key; an empty string means that prayer is not fixed.
     */
    TextView fajrTime,dhuhrTime,asrTime,maghribTime,ishaTime;
    Switch swc_fajr,swc_dhuhr,swc_asr,swc_mghrib,swc_isha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_azan_setting);
        TopBarBackClick();

        // prefs must be set before the form is built below, because the step layouts read it when
        // they are created.
        prefs = getSharedPreferences("GPSData", MODE_PRIVATE);
        editor = getSharedPreferences("GPSData", MODE_PRIVATE).edit();

        // The ad container is hidden when ads are off or when the banner fails to load, so no
        // blank slot is left on the screen.
        final FrameLayout mAdView = findViewById(R.id.adView);
        if (IsGoogleAdsShowing()) {
            final AdView adView = new AdView(this);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            mAdView.addView(adView);
            adView.setAdSize(getAdSize(this));
            adView.loadAd(adRequest);

            // Only the failure callback has its own effect; the other callbacks just pass through
            // to the base class.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // A failed load collapses the container rather than leaving empty space above
                    // the form.
                    mAdView.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });
        } else {
            mAdView.setVisibility(View.GONE);
        }

        TextView title = findViewById(R.id.txtHeader);
        ImageView img_share = findViewById(R.id.shareAll);

        // This screen reuses the shared top bar, so its share icon is hidden and its header is set
        // to the settings title.
        img_share.setVisibility(View.GONE);
        title.setText(R.string.PrayerSettings);

        VerticalStepperFormView verticalStepperForm = findViewById(R.id.vertical_stepper_form);

        // The steps are passed to setup in this order, which is the order they appear in the form.
        MethodStep calcMethod = new MethodStep(getString(R.string.selectcalcmethod));
        JuristicStep Jurist_step = new JuristicStep(getString(R.string.asrcalcmethod));
        AltitudeStep altitude_step = new AltitudeStep(getString(R.string.highaltitude));
        FixedStep fixedtime = new FixedStep(getString(R.string.setfixed));

        // The step layouts are created while the form is built, and that assigns the radio
        // buttons, switches and time views used below; before this call those fields are still
        // null. The last step's button reads "Calculate", and finishing the form reaches
        // onCompletedForm.
        verticalStepperForm.setup(this, calcMethod, Jurist_step,altitude_step,fixedtime)
                .displayStepButtons(true)
                .displayBottomNavigation(false)
                .stepNextButtonText(getString(R.string.next))
                .lastStepNextButtonText(getString(R.string.calculate))
                .includeConfirmationStep(true)
                .allowStepOpeningOnHeaderClick(true)
                .confirmationStepTitle(getString(R.string.calculateprayertime))
                .init();

        // Every step is marked completed up front, and step data is always valid, so any step can
        // be opened from its header and the form can be finished without re-entering unchanged
        // choices.
        verticalStepperForm.markStepAsCompleted(0,false);
        verticalStepperForm.markStepAsCompleted(1,false);
        verticalStepperForm.markStepAsCompleted(2,false);
        verticalStepperForm.markStepAsCompleted(3,false);
        // The form opens on the method step without animation.
        verticalStepperForm.goToStep(0,false);

        // Defaults are method 1 (Karachi), Asr 0 (Shafii) and adjustment 0 (none); fixed times
        // default to "", meaning not fixed.
        int CalcMethod = prefs.getInt("CalcMethod",1);
        int AsrMethod=  prefs.getInt("AsrMethod",0);
        int AltMethod = prefs.getInt("AltMethod",0);

        String Fixed_Fajr = prefs.getString("Fixed_Fajr","");
        String Fixed_Asr = prefs.getString("Fixed_Asr","");
        String Fixed_Maghrib = prefs.getString("Fixed_Maghrib","");
        String Fixed_Dhuhr = prefs.getString("Fixed_Dhuhr","");
        String Fixed_Isha = prefs.getString("Fixed_Isha","");

        // Restores the saved method before the group listener is attached below, so checking a
        // button here writes nothing back; an unknown code leaves no button checked.
        switch (CalcMethod){
            case 1:
                rdbM_karachi.setChecked(true);
                break;
            case 0:
                rdbM_ashari.setChecked(true);
                break;
            case 2:
                rdbM_isna.setChecked(true);
                break;
            case 3:
                rdbM_mwl.setChecked(true);
                break;
            case 4:
                rdbM_makkah.setChecked(true);
                break;
            case 5:
                rdbM_egypt.setChecked(true);
                break;
            case 6:
                rdbM_tehran.setChecked(true);
                break;

        }

        // Codes 0 and 1 map to Shafii (id one) and Hanafi (id two); any other value checks
        // nothing.
        switch (AsrMethod){
            case 0:
                rdbA_shafii.setChecked(true);
                break;
            case 1:
                rdbA_hanfi.setChecked(true);
                break;
        }

        // Codes 0 to 3 map to ids one to four in order.
        switch (AltMethod){
            case 0:
                rdbH_None.setChecked(true);
                break;
            case 1:
                rdbH_midnight.setChecked(true);
                break;
            case 2:
                rdbH_oneseven.setChecked(true);
                break;
            case 3:
                rdbH_angle.setChecked(true);
                break;
        }

        // The fallback text for unfixed rows is the current time, zero-padded in 24-hour form,
        // e.g. "05:07", while picked times are stored unpadded.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
        Date date1 = new Date();

        // A stored fixed time enables its row; otherwise the current time is shown disabled
        if (Fixed_Fajr.length() > 1) {
            fajrTime.setEnabled(true);
            fajrTime.setText(Fixed_Fajr);
            swc_fajr.setChecked(true);
        }else{
            fajrTime.setEnabled(false);
            fajrTime.setText(sdf.format(date1));
            swc_fajr.setChecked(false);
        }

        // The length test treats "" (a cleared value) as unfixed, and any stored value is at least
        // three characters, e.g. "5:7". Switches are set here before their listeners exist, so no
        // time picker opens during this restore.
        if (Fixed_Dhuhr.length() > 1) {
            dhuhrTime.setEnabled(true);
            dhuhrTime.setText(Fixed_Dhuhr);
            swc_dhuhr.setChecked(true);
        }else{
            dhuhrTime.setEnabled(false);
            dhuhrTime.setText(sdf.format(date1));
            swc_dhuhr.setChecked(false);
        }

        if (Fixed_Asr.length() > 1) {
            asrTime.setEnabled(true);
            asrTime.setText(Fixed_Asr);
            swc_asr.setChecked(true);
        }else{
            asrTime.setEnabled(false);
            asrTime.setText(sdf.format(date1));
            swc_asr.setChecked(false);
        }

        if (Fixed_Maghrib.length() > 1) {
            maghribTime.setEnabled(true);
            maghribTime.setText(Fixed_Maghrib);
            swc_mghrib.setChecked(true);
        }else{
            maghribTime.setEnabled(false);
            maghribTime.setText(sdf.format(date1));
            swc_mghrib.setChecked(false);
        }

        if (Fixed_Isha.length() > 1) {
            ishaTime.setEnabled(true);
            ishaTime.setText(Fixed_Isha);
            swc_isha.setChecked(true);
        }else{
            ishaTime.setEnabled(false);
            ishaTime.setText(sdf.format(date1));
            swc_isha.setChecked(false);
        }



        // Radio ids one to seven are reused across the three groups, so each listener decodes a
        // checkedId only against its own group's mapping.
        grp_method = findViewById(R.id.grp_method);
        grp_method.setOnCheckedChangeListener((group, checkedId) -> {
            // The listener acts only when the button named by checkedId is checked. It then stores
            // the code and updates the label used by the confirmation step.
            RadioButton radioButton = group.findViewById(checkedId);
            boolean isChecked = radioButton.isChecked();
            if (isChecked) {
                switch (checkedId) {
                    // Stored code is the button's position minus one: id one gives 0, id two gives
                    // 1 (Karachi), and id seven gives 6.
                    case R.id.one:
                        calMethod = "Ithna Ashari";
                        editor.putInt("CalcMethod",0);
                        editor.apply();
                        break;
                    case R.id.two:
                        calMethod = "University of Islamic Sciences, Karachi";
                        editor.putInt("CalcMethod",1);
                        editor.apply();
                        break;
                    case R.id.three:
                        calMethod = "Islamic Society of North America (ISNA)";
                        editor.putInt("CalcMethod",2);
                        editor.apply();
                        break;
                    case R.id.four:
                        calMethod = "Muslim World League (MWL)";
                        editor.putInt("CalcMethod",3);
                        editor.apply();
                        break;
                    case R.id.five:
                        calMethod = "Umm al-Qura, Makkah";
                        editor.putInt("CalcMethod",4);
                        editor.apply();
                        break;
                    case R.id.six:
                        calMethod = "Egyptian General Authority of Survey";
                        editor.putInt("CalcMethod",5);
                        editor.apply();
                        break;
                    case R.id.seven:
                        calMethod = "Institute of Geophysics, University of Tehran";
                        editor.putInt("CalcMethod",6);
                        editor.apply();
                        break;
                }
            }

        });

        // Same pattern as the method group: id one stores AsrMethod 0 (Shafii) and id two stores 1
        // (Hanafi), each with its matching label.
        grp_jurist = findViewById(R.id.grp_jurist);
        grp_jurist.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = group.findViewById(checkedId);
            boolean isChecked = radioButton.isChecked();
            if (isChecked) {
                switch (checkedId) {
                    case R.id.one:
                        editor.putInt("AsrMethod",0);
                        editor.apply();
                        asrMethod = "Shafii (standard)";
                        break;
                    case R.id.two:
                        editor.putInt("AsrMethod",1);
                        editor.apply();
                        asrMethod = "Hanafi";
                        break;
                }
            }

        });


        // Ids one to four store AltMethod codes 0 to 3, together with the matching label.
        grp_altitude = findViewById(R.id.grp_altitude);
        grp_altitude.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = group.findViewById(checkedId);
            boolean isChecked = radioButton.isChecked();
            if (isChecked) {
                switch (checkedId) {
                    case R.id.one:
                        editor.putInt("AltMethod",0);
                        editor.apply();
                        altMethod = "No adjustment";
                        break;
                    case R.id.two:
                        editor.putInt("AltMethod",1);
                        editor.apply();
                        altMethod = "middle of night";
                        break;
                    case R.id.three:
                        editor.putInt("AltMethod",2);
                        editor.apply();
                        altMethod = "1/7th of night";
                        break;
                    case R.id.four:
                        editor.putInt("AltMethod",3);
                        editor.apply();
                        altMethod = "angle/60th of night";
                        break;
                }
            }

        });


        // Checking the switch opens a time picker set to the current time. Choosing a time enables
        // the row and stores the value. Cancelling unchecks the switch, which re-enters this
        // listener with isChecked false; unchecking disables the row and stores "", which the
        // restore code reads as unfixed.
        swc_fajr.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                // The final false gives a 12-hour picker, but selectedHour is still reported as
                // 0–23. The stored text is plain concatenation, so 5 h 7 min becomes "5:7" and 17
                // h 30 min becomes "17:30".
                TimePickerDialog mTimePicker = new TimePickerDialog(AzanSetting.this, (timePicker, selectedHour, selectedMinute) -> {
                    fajrTime.setEnabled(true);
                    fajrTime.setText(selectedHour + ":" + selectedMinute);
                    editor.putString("Fixed_Fajr", selectedHour + ":" + selectedMinute);
                    editor.apply();
                }, hour, minute, false);
                mTimePicker.setTitle("Select Fajr Time");
                // Unchecking on cancel keeps the switch from showing on when no time was chosen.
                mTimePicker.setOnCancelListener(dialog -> swc_fajr.setChecked(false));
                mTimePicker.show();
            }
            else{
                // The row keeps its last text but is disabled; only the stored value is cleared.
                fajrTime.setEnabled(false);
                editor.putString("Fixed_Fajr", "");
                editor.apply();
            }
        });

        // Same flow as Fajr, using the Dhuhr row and the Fixed_Dhuhr key.
        swc_dhuhr.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(AzanSetting.this, (timePicker, selectedHour, selectedMinute) -> {
                    dhuhrTime.setEnabled(true);
                    dhuhrTime.setText(selectedHour + ":" + selectedMinute);
                    editor.putString("Fixed_Dhuhr", selectedHour + ":" + selectedMinute);
                    editor.apply();
                }, hour, minute, false);
                mTimePicker.setTitle("Select Dhuhr Time");
                mTimePicker.setOnCancelListener(dialog -> swc_dhuhr.setChecked(false));
                mTimePicker.show();
            }
            else{
                dhuhrTime.setEnabled(false);
                editor.putString("Fixed_Dhuhr", "");
                editor.apply();
            }
        });

        // Same flow as Fajr, using the Asr row and the Fixed_Asr key.
        swc_asr.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(AzanSetting.this, (timePicker, selectedHour, selectedMinute) -> {
                    asrTime.setEnabled(true);
                    asrTime.setText(selectedHour + ":" + selectedMinute);
                    editor.putString("Fixed_Asr", selectedHour + ":" + selectedMinute);
                    editor.apply();
                }, hour, minute, false);
                mTimePicker.setTitle("Select Asr Time");
                mTimePicker.setOnCancelListener(dialog -> swc_asr.setChecked(false));
                mTimePicker.show();
            }
            else{
                asrTime.setEnabled(false);
                editor.putString("Fixed_Asr", "");
                editor.apply();
            }
        });

        // Same flow as Fajr, using the Maghrib row and the Fixed_Maghrib key.
        swc_mghrib.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(AzanSetting.this, (timePicker, selectedHour, selectedMinute) -> {
                    maghribTime.setEnabled(true);
                    maghribTime.setText(selectedHour + ":" + selectedMinute);
                    editor.putString("Fixed_Maghrib", selectedHour + ":" + selectedMinute);
                    editor.apply();
                }, hour, minute, false);
                mTimePicker.setTitle("Select Maghrib Time");
                mTimePicker.setOnCancelListener(dialog -> swc_mghrib.setChecked(false));
                mTimePicker.show();
            }else{
                maghribTime.setEnabled(false);
                editor.putString("Fixed_Maghrib", "");
                editor.apply();
            }
        });

        // Same flow as Fajr, using the Isha row and the Fixed_Isha key.
        swc_isha.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(AzanSetting.this, (timePicker, selectedHour, selectedMinute) -> {
                    ishaTime.setEnabled(true);
                    ishaTime.setText(selectedHour + ":" + selectedMinute);
                    editor.putString("Fixed_Isha", selectedHour + ":" + selectedMinute);
                    editor.apply();
                }, hour, minute, false);
                mTimePicker.setTitle("Select Isha Time");
                mTimePicker.setOnCancelListener(dialog -> swc_isha.setChecked(false));
                mTimePicker.show();
            }else{
                ishaTime.setEnabled(false);
                editor.putString("Fixed_Isha", "");
                editor.apply();
            }
        });
    }

    /**
     * Each setting was already applied to preferences when it changed, so completing the form only
     * closes the screen.
     */
    @Override
    public void onCompletedForm() {
        finish();
    }

    /**
     * Cancelling changes nothing here; edits made so far remain saved in preferences.
     */
    @Override
    public void onCancelledForm() {

    }

    /**
     * Step for the calculation method, whose data is the calMethod label. It is an inner class so
     * it can read the activity's prefs and assign its view fields.
     */
    public class MethodStep extends Step<String> {
        public MethodStep(String title) {
            super(title);
        }

        @Override
        protected View createStepContentLayout() {
            // The step layout is inflated without a parent, and the returned view is handed to the
            // form.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.step_method, null, false);
            grp_method = view.findViewById(R.id.grp_method);
            // onCreate uses these buttons right after the form is built to restore the checked
            // method.
            rdbM_karachi = grp_method.findViewById(R.id.two);
            rdbM_ashari = grp_method.findViewById(R.id.one);
            rdbM_isna = grp_method.findViewById(R.id.three);
            rdbM_mwl = grp_method.findViewById(R.id.four);
            rdbM_makkah = grp_method.findViewById(R.id.five);
            rdbM_egypt = grp_method.findViewById(R.id.six);
            rdbM_tehran = grp_method.findViewById(R.id.seven);

            // Sets the confirmation label from the stored code, with the same default 1 as
            // onCreate; an unknown code leaves calMethod unchanged.
            int CalcMethod = prefs.getInt("CalcMethod",1);

            switch (CalcMethod){
                case 1:
                    calMethod = "University of Islamic Sciences, Karachi";
                    break;
                case 0:
                    calMethod = "Ithna Ashari";
                    break;
                case 2:
                    calMethod = "Islamic Society of North America (ISNA)";
                    break;
                case 3:
                    calMethod = "Muslim World League (MWL)";
                    break;
                case 4:
                    calMethod = "Umm al-Qura, Makkah";
                    break;
                case 5:
                    calMethod = "Egyptian General Authority of Survey";
                    break;
                case 6:
                    calMethod = "Institute of Geophysics, University of Tehran";
                    break;

            }
            return view;
        }
        @Override
        protected IsDataValid isStepDataValid(String stepData) {
            // Always valid, so this step never blocks moving on.
            return new IsDataValid(true, "");
        }

        @Override
        public String getStepData() {
            // Returns the label that the group listener in onCreate keeps in step with the checked
            // button.
            return calMethod;
        }

        @Override
        public String getStepDataAsHumanReadableString() {
            String stepData = getStepData();
            // Here we return the value that will be displayed in the confirmation step ("Confirm data").
            return stepData.isEmpty() ? "(Empty)" : stepData;
        }

        @Override
        protected void onStepOpened(boolean animated) {
        }
        @Override
        protected void onStepClosed(boolean animated) {
            // Nothing to do here...
        }
        @Override
        protected void onStepMarkedAsCompleted(boolean animated) {
            // Nothing to do here...
        }
        @Override
        protected void onStepMarkedAsUncompleted(boolean animated) {
            // Nothing to do here...
        }
        /**
         * Nothing is restored here; the checked button comes from preferences in onCreate instead.
         */
        @Override
        public void restoreStepData(String data) {
            //  Not much to do here either...

        }

    }
    /**
     * Step for the Asr method, built the same way as MethodStep but using ids one and two and the
     * asrMethod label.
     */
    public class JuristicStep extends Step<String> {
        public JuristicStep(String title) {
            super(title);
        }

        @Override
        protected View createStepContentLayout() {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.step_jurist, null, false);
            grp_jurist = view.findViewById(R.id.grp_jurist);
            rdbA_shafii = grp_jurist.findViewById(R.id.one);
            rdbA_hanfi = grp_jurist.findViewById(R.id.two);

            // Default 0 gives "Shafii (standard)", matching the default button checked in
            // onCreate.
            int AsrMethod=  prefs.getInt("AsrMethod",0);
            switch (AsrMethod){
                case 0:
                    asrMethod = "Shafii (standard)";
                    break;
                case 1:
                    asrMethod = "Hanafi";
                    break;
            }
            return view;
        }
        @Override
        protected IsDataValid isStepDataValid(String stepData) {
            return new IsDataValid(true, "");
        }
        @Override
        public String getStepData() {
            return asrMethod;
        }
        @Override
        public String getStepDataAsHumanReadableString() {
            String stepData = getStepData();
            // Shows "(Empty)" only when the stored code matched neither case.
            return stepData.isEmpty() ? "(Empty)" : stepData;
        }
        @Override
        protected void onStepOpened(boolean animated) {
        }
        @Override
        protected void onStepClosed(boolean animated) {
            // Nothing to do here...
        }
        @Override
        protected void onStepMarkedAsCompleted(boolean animated) {
            // Nothing to do here...
        }
        @Override
        protected void onStepMarkedAsUncompleted(boolean animated) {
            // Nothing to do here...
        }
        @Override
        public void restoreStepData(String data) {
            //  Not much to do here either...
        }

    }
    /**
     * Step for the high-latitude adjustment, using ids one to four and the altMethod label.
     */
    public class AltitudeStep extends Step<String> {
        public AltitudeStep(String title) {
            super(title);
        }

        @Override
        protected View createStepContentLayout() {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.step_altitude, null, false);
            grp_altitude = view.findViewById(R.id.grp_altitude);
            rdbH_None = grp_altitude.findViewById(R.id.one);
            rdbH_midnight = grp_altitude.findViewById(R.id.two);
            rdbH_oneseven = grp_altitude.findViewById(R.id.three);
            rdbH_angle = grp_altitude.findViewById(R.id.four);

            // Codes 0 to 3 give the four labels; the default 0 is "No adjustment".
            int AltMethod = prefs.getInt("AltMethod",0);
            switch (AltMethod){
                case 0:
                    altMethod = "No adjustment";
                    break;
                case 1:
                    altMethod = "middle of night";
                    break;
                case 2:
                    altMethod = "1/7th of night";
                    break;
                case 3:
                    altMethod = "angle/60th of night";
                    break;
            }
            return view;
        }
        @Override
        protected IsDataValid isStepDataValid(String stepData) {
            return new IsDataValid(true, "");
        }
        @Override
        public String getStepData() {
            return altMethod;
        }
        @Override
        public String getStepDataAsHumanReadableString() {
            String stepData = getStepData();
            return stepData.isEmpty() ? "(Empty)" : stepData;
        }
        @Override
        protected void onStepOpened(boolean animated) {
        }
        @Override
        protected void onStepClosed(boolean animated) {
            // Nothing to do here...
        }
        @Override
        protected void onStepMarkedAsCompleted(boolean animated) {
            // Nothing to do here...
        }
        @Override
        protected void onStepMarkedAsUncompleted(boolean animated) {
            // Nothing to do here...
        }
        @Override
        public void restoreStepData(String data) {
            //  Not much to do here either...
        }
    }
    /**
     * Step holding the five fixed-time switches and their time views. It only binds views; the
     * restore and time-picker logic live in onCreate.
     */
    public class FixedStep extends Step<String> {
        public FixedStep(String title) {
            super(title);
        }
        @Override
        protected View createStepContentLayout() {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.step_fixedprayer, null, false);
            // onCreate reads and wires these fields right after the form is built, so these ids
            // must exist in step_fixedprayer.
            swc_fajr = view.findViewById(R.id.swc_fajr);
            swc_dhuhr = view.findViewById(R.id.swc_dhuhr);
            swc_asr = view.findViewById(R.id.swc_asr);
            swc_mghrib = view.findViewById(R.id.swc_mghrib);
            swc_isha = view.findViewById(R.id.swc_isha);

            fajrTime = view.findViewById(R.id.fajrTime);
            dhuhrTime = view.findViewById(R.id.dhuhrTime);
            asrTime = view.findViewById(R.id.asrTime);
            maghribTime = view.findViewById(R.id.maghribTime);
            ishaTime = view.findViewById(R.id.ishaTime);


            return view;
        }
        @Override
        protected IsDataValid isStepDataValid(String stepData) {
            return new IsDataValid(true, "");
        }
        @Override
        public String getStepData() {
            // A constant summary, so the confirmation step shows the same text whether or not any
            // prayer time is fixed.
            return "Custom Prayer Timings";
        }
        @Override
        public String getStepDataAsHumanReadableString() {
            String stepData = getStepData();
            return stepData.isEmpty() ? "(Empty)" : stepData;
        }
        @Override
        protected void onStepOpened(boolean animated) {
        }
        @Override
        protected void onStepClosed(boolean animated) {
            // Nothing to do here...
        }
        @Override
        protected void onStepMarkedAsCompleted(boolean animated) {
            // Nothing to do here...
        }
        @Override
        protected void onStepMarkedAsUncompleted(boolean animated) {
            // Nothing to do here...
        }
        @Override
        public void restoreStepData(String data) {
            //  Not much to do here either...
        }
    }
}
