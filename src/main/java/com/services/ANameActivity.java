/*
 * Shows the list of 99 names on a screen that extends BaseActivity, and all of its work happens in
 * onCreate. In order, onCreate inflates the layout, calls the top-bar helper, fills or hides the
 * banner ad slot, builds a hidden loading image, and wires the home and share icons. It then binds
 * a fixed array of 99 NameItemData entries to a RecyclerView through ANAmeAdapter and logs an open
 * event. The loadingSpinner field is the only state that leaves onCreate: it is handed to
 * CustomShare when the share icon is tapped. TopBarBackClick, IsGoogleAdsShowing, getAdSize,
 * CustomShare and AddFacebookEvent are inherited, since none is defined in this class.
 */
package com.services;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obnetra.BaseActivity;
import com.obnetra.IbaadatOfTheDay;
import com.obnetra.ibaadat.R;

/**
 * Relies on inherited BaseActivity helpers for the top bar, ad sizing, sharing and event logging.
 */
public class ANameActivity extends BaseActivity {
    /**
     * Assigned near the end of onCreate, once the list data is built; nothing else in this class
     * reads it.
     */
    RecyclerView recyclerView;
    /**
     * Created in code rather than in the layout and set to GONE straight away; this class never
     * shows it and only passes it to CustomShare.
     */
    ImageView loadingSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires this super call; if it is left out, the framework throws when onCreate
        // returns.
        super.onCreate(savedInstanceState);
        // Every findViewById below looks in this layout, so those lookups must stay after this
        // call.
        setContentView(R.layout.name_recycler);
        TopBarBackClick("99names");

        // This frame is the ad slot. Each path below either puts an AdView in it or hides it, so
        // the slot never sits empty while ads are off or failing.
        final FrameLayout mAdView = findViewById(R.id.adView);
        if(IsGoogleAdsShowing()){
            // Built in code so its size can come from getAdSize(this); the ads library needs both
            // the unit id and the size set before loadAd is called.
            final AdView adView = new AdView(this);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            mAdView.addView(adView);
            adView.setAdSize(getAdSize(this));
            adView.loadAd(adRequest);

            // Only the failure callback does anything: it hides the whole slot so a failed request
            // leaves no blank strip. The other overrides are empty.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int error) {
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
        }else{
            // When IsGoogleAdsShowing returns false, the slot is hidden at once and no AdView is
            // created or requested.
            mAdView.setVisibility(View.GONE);
        }

        // The loading image is made here, sized from spinner_dim, and placed over the main layout
        // below.
        loadingSpinner = new ImageView(this);
        // Glide loads the drawable resource into the view. DiskCacheStrategy.RESOURCE keeps the
        // decoded result on disk, so later loads can skip decoding it again.
        Glide.with(this)
                .load(R.drawable.omloadernew)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(new DrawableImageViewTarget(loadingSpinner));


        // Because the spinner is added as this RelativeLayout's last child, it draws on top of the
        // children the layout already has.
        RelativeLayout mainlay = findViewById(R.id.constrain_rel);
        // Width and height both use spinner_dim, which makes the view square; FIT_XY below
        // stretches the image to fill that square whatever its own aspect ratio.
        RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.spinner_dim), getResources().getDimensionPixelSize(R.dimen.spinner_dim));

        // These three rules together center the spinner in mainlay on both axes.
        Params.addRule(RelativeLayout.CENTER_IN_PARENT);
        Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        Params.addRule(RelativeLayout.CENTER_VERTICAL);
        // The 150 top margin is in raw pixels, not dp, and shifts the centered spinner down. Its
        // visible offset therefore depends on screen density: at density 3.0, 150 px is 50 dp.
        Params.setMargins(0, 150, 0, 0);

        loadingSpinner.setScaleType(ImageView.ScaleType.FIT_XY);

        mainlay.addView(loadingSpinner, Params);
        // Hidden right after it is added, so it shows nothing until some other code changes its
        // visibility.
        loadingSpinner.setVisibility(View.GONE);


        TextView txtTitle = findViewById(R.id.txtHeader);

        // Set in code, so this header text replaces whatever the layout declares for txtHeader.
        txtTitle.setText(R.string.NamesofAllah);

        ImageView topicon = findViewById(R.id.topicon);
        topicon.setOnClickListener(v -> {
            Intent qibla = new Intent(ANameActivity.this, IbaadatOfTheDay.class);
            // CLEAR_TASK only takes effect together with NEW_TASK. The pair clears the task that
            // IbaadatOfTheDay starts into before launching it, so Back from there does not return
            // to this list.
            qibla.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(qibla);


        });

        ImageView shareall = findViewById(R.id.shareAll);
        // Shares the whole list. The arguments are the scope "all", a link, two title strings, a
        // message, an empty string and the spinner view; CustomShare decides how each one is used.
        shareall.setOnClickListener(v -> {


            CustomShare("all", "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=99names&p2=&p3=&p4=", " 99 Name Of Allah", " 99 Name Of Allah", "Now read and get blessed by 99 Name of Allah on Ibaadat App. Also share with your friends and family. Click ", "", loadingSpinner);


        });



        NameItemData[] myListData = new NameItemData[]{
                new NameItemData("1.","Ar-Rahman","The Exceedingly Compassionate, The Exceedingly Beneficent, The Exceedingly Gracious (to all of humanity and all creatures)","الرحمن"),
                new NameItemData("2.","Ar-Rahim","The Exceedingly Merciful","الرحيم"),
                new NameItemData("3.","Al-Malik","The King, The Sovereign","الملك"),
                new NameItemData("4.","Al-Quddus","The Holy, The Divine, The Pure, The Purifier","القدوس"),
                new NameItemData("5.","As-Salam","The Peace, The Source of Peace and Safety","السلام"),
                new NameItemData("6.","Al-Mu\u02bemin","The Granter of Security","المؤمن"),
                new NameItemData("7.","Al-Muhaymin","The Controller","المهيمن"),
                new NameItemData("8.","Al-Aziz","The Almighty, The Invulnerable, The Honorable","العزيز"),
                new NameItemData("9.","Al-Jabbar","The Irresistible, The Compeller","الجبار"),
                new NameItemData("10.","Al-Mutakabbir","The Majestic, The Supreme","المتكبر"),
                new NameItemData("11.","Al-Khaliq","The Creator","الخالق"),
                new NameItemData("12.","Al-Bari\u02be","The Evolver, The Maker","البارئ"),
                new NameItemData("13.","Al-Musawwir","The Fashioner, The Shaper, The Designer","المصور"),
                new NameItemData("14.","Al-Ghaffar","The Repeatedly Forgiving","الغفار"),
                new NameItemData("15.","Al-Qahhar","The Subduer","القهار"),
                new NameItemData("16.","Al-Wahhab","The Bestower","الوهاب"),
                new NameItemData("17.","Ar-Razzaq","The Provider, The Sustainer","الرزاق"),
                new NameItemData("18.","Al-Fattah","The Opener, The Victory Giver","الفتاح"),
                new NameItemData("19.","Al-\u02bfAlim","The All-Knowing, Omniscient","العليم"),
                new NameItemData("20.","Al-Qabid","The Restrainer, The Straightener","القابض"),
                new NameItemData("21.","Al-Basit","The Extender / Expander","الباسط"),
                new NameItemData("22.","Al-Khafid","The Abaser, The Humiliator, The Downgrader","\u0627\u0644\u062e\u064e\u0627\u0641\u0650\u0636"),
                new NameItemData("23.","Ar-Rafi\u02bf","The Exalter, The Upgrader","الرافع"),
                new NameItemData("24.","Al-Mu\u02bfizz","The Giver of Honor","المعز"),
                new NameItemData("25.","Al-Muzill","The Giver of Dishonor","المذل"),
                new NameItemData("26.","As-Sami'","The All-Hearing","السميع"),
                new NameItemData("27.","Al-Basir","The All-Seeing","البصير"),
                new NameItemData("28.","Al-Hakam","The Judge, The Arbitrator","الحكم"),
                new NameItemData("29.","Al-\u02bfAdl","The Utterly Just","العدل"),
                new NameItemData("30.","Al-Latif","The Gentle, The Subtly Kind","اللطيف"),
                new NameItemData("31.","Al-Khabir","The All-Aware","الخبير"),
                new NameItemData("32.","Al-Halim","The Forbearing, The Indulgent","الحليم"),
                new NameItemData("33.","Al-\u02bfAzim","The Great, The Magnificent","العظيم"),
                new NameItemData("34.","Al-Ghafur","The Much-Forgiving","الغفور"),
                new NameItemData("35.","Ash-Shakur","The Grateful","الشكور"),
                new NameItemData("36.","Al-\u02bfAl\u012b","The Sublime","العلي"),
                new NameItemData("37.","Al-Kabir","The Great","الكبير"),
                new NameItemData("38.","Al-Hafiz","The Preserver","الحفيظ"),
                new NameItemData("39.","Al-Muqit","The Nourisher","المقيت"),
                new NameItemData("40.","Al-Hasib","The Bringer of Judgment","الحسيب"),
                new NameItemData("41.","Al-Jalil","The Majestic, The Exalted","الجليل"),
                new NameItemData("42.","Al-Karim","The Bountiful, The Generous","الكريم"),
                new NameItemData("43.","Ar-Raqib","The Watchful","الرقيب"),
                new NameItemData("44.","Al-Mujib","The Responsive, The Answerer","المجيب"),
                new NameItemData("45.","Al-Wasi\u02bf","The Vast, The All-Embracing, The Omnipresent, The Boundless","الواسع"),
                new NameItemData("46.","Al-Hakim","The All-Wise","الحكيم"),
                new NameItemData("47.","Al-Wadud","The Loving","الودود"),
                new NameItemData("48.","Al-Majid","The All-Glorious, The Majestic","المجيد"),
                new NameItemData("49.","Al-Ba\u02bfith","The Resurrector","الباعث"),
                new NameItemData("50.","Ash-Shahid","The Witness","الشهيد"),
                new NameItemData("51.","Al-Haqq","The Truth, The Reality","الحق"),
                new NameItemData("52.","Al-Wakil","The Trustee, The Dependable, The Advocate","الوكيل"),
                new NameItemData("53.","Al-Qawiy","The Strong","القوي"),
                new NameItemData("54.","Al-Matin","The Firm, The Steadfast","المتين"),
                new NameItemData("55.","Al-Wali","The Friend, Patron and Helper","الولي"),
                new NameItemData("56.","Al-Hamid","The All Praiseworthy","الحميد"),
                new NameItemData("57.","Al-Muhsi","The Accounter, The Numberer of All","المحصي"),
                new NameItemData("58.","Al-Mubdi\u02be","The Originator, The Producer, The Initiator","المبدئ"),
                new NameItemData("59.","Al-Mu\u02bfid","The Restorer, The Reinstater Who Brings Back All","المعيد"),
                new NameItemData("60.","Al-Muhyi","The Giver of Life","المحيي"),
                new NameItemData("61.","Al-Mumit","The Bringer of Death","المميت"),
                new NameItemData("62.","Al-Hayy","The Living","الحي"),
                new NameItemData("63.","Al-Qayyum","The Subsisting, The Independent","القيوم"),
                new NameItemData("64.","Al-Wajid","The Perceiver, The Finder, The Unfailing","الواجد"),
                new NameItemData("65.","Al-Majid","The Illustrious, The Magnificent","الماجد"),
                new NameItemData("66.","Al-Wahid","The Unique, The Single","الواحد"),
                new NameItemData("67.","Al-Ahad","The One, The Indivisible","الاحد"),
                new NameItemData("68.","As-Samad","The Eternal, The Absolute, The Self-Sufficient","الصمد"),
                new NameItemData("69.","Al-Qadir","The All-Powerful, He Who is able to do Everything","القادر"),
                new NameItemData("70.","Al-Muqtadir","The Determiner, The Dominant","المقتدر"),
                new NameItemData("71.","Al-Muqaddim","The Expediter, He Who Brings Forward","المقدم"),
                new NameItemData("72.","Al-Mu\u02beakhkhir","The Delayer, He Who Puts Far Away","المؤخر"),
                new NameItemData("73.","Al-Awwal","The First, The Beginning-less","الأول"),
                new NameItemData("74.","Al-Aakhir","The Last, The Endless","الأخر"),
                new NameItemData("75.","Az-Zahir","The Manifest, The Evident, The Outer","الظاهر"),
                new NameItemData("76.","Al-Batin","The Hidden, The Unmanifest, The Inner","الباطن"),
                new NameItemData("77.","Al-Wali","The Patron, The Protecting Friend, The Friendly Lord","الوالي"),
                new NameItemData("78.","Al-Muta\u02bfali","The Supremely Exalted, The Most High","المتعالي"),
                new NameItemData("79.","Al-Barr","The Good, The Beneficent","البر"),
                new NameItemData("80.","At-Tawwab","The Ever-Returning, Ever-Relenting","التواب"),
                new NameItemData("81.","Al-Muntaqim","The Avenger","المنتقم"),
                new NameItemData("82.","Al-\u02bfAfu","The Pardoner, The Effacer, The Forgiver","العفو"),
                new NameItemData("83.","Ar-Ra\u02beuf","The Kind, The Pitying","الرؤوف"),
                new NameItemData("84.","Malik-ul-Mulk","Owner of all Sovereignty","مالك الملك"),
                new NameItemData("85.","Zul-Jalali wal-Ikram","Lord of Majesty and Generosity","الجلال والإكرام"),
                new NameItemData("86.","Al-Muqsit","The Equitable, The Requiter","المقسط"),
                new NameItemData("87.","Al-Jami\u02bf","The Gatherer, The Unifier","الجامع"),
                new NameItemData("88.","Al-Ghani","The Rich, The Independent","الغني"),
                new NameItemData("89.","Al-Mughni","The Enricher, The Emancipator","المغني"),
                new NameItemData("90.","Al-Mani\u02bf","The Withholder, The Shielder, The Defender","المانع"),
                new NameItemData("91.","Ad-Darr","The Distressor, The Harmer, The Afflictor","الضار"),
                new NameItemData("92.","An-Nafi\u02bf","The Propitious, The Benefactor, The Source of Good","النافع"),
                new NameItemData("93.","An-Nur","The Light","النور"),
                new NameItemData("94.","Al-Hadi","The Guide, The Way","الهادي"),
                new NameItemData("95.","Al-Badi\u02bf","The Incomparable, The Unattainable, The Beautiful","البديع"),
                new NameItemData("96.","Al-Baqi","The Immutable, The Infinite, The Everlasting","الباقي"),
                new NameItemData("97.","Al-Warith","The Heir, The Inheritor of All","الوارث"),
                new NameItemData("98.","Ar-Rashid","The Guide to the Right Path","الرشيد"),
                new NameItemData("99.","As-Sabur","The Timeless, The Patient","الصبور"),
        };

        recyclerView = findViewById(R.id.recyclerView);
        // The data is fixed once bound, so RecyclerView can skip re-measuring itself when the
        // adapter's contents change.
        recyclerView.setHasFixedSize(true);
        // With no orientation given, LinearLayoutManager lays the items out as a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Item views come from ANAmeAdapter, which is built over the array above; the activity
        // keeps no separate reference to the adapter.
        ANAmeAdapter adapter = new ANAmeAdapter(myListData);
        recyclerView.setAdapter(adapter);
        // DefaultItemAnimator only animates add, remove, move and change notifications, and
        // nothing in this class sends any to the list.
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // ITEM_NAME repeats the event name "99NamesOpen" as a parameter.
        Bundle params = new Bundle();
        params.putString("ITEM_NAME", "99NamesOpen");
        // Runs on every onCreate, so a rotation or any other recreation of the activity logs the
        // open event again; the last argument is passed as null.
        AddFacebookEvent("99NamesOpen", params, null);
    }

}
