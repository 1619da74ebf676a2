/*
 * Shows a list of Quran audio or video items fetched from a web service and plays them as one
 * ExoPlayer playlist, resuming the last item and position stored through DatabaseHandler. Three
 * choices drive each fetch: the language spinner, the Audio/Video spinner and the Surah/Chapter
 * chips, saved in the ReadCount preferences under QAVLanguage, QAVType and QAVMode. BindData sends
 * the request and, in its callback, rebuilds datalist, modeList and _MediaArray, sets the list
 * adapter and prepares the player; CheckLastLanguage then refills both spinners from modeList, and
 * user changes to any choice go back through CheckLastLanguage into BindData. The player, playlist
 * and current index are also published through PlayerConstants static fields, and a one-second
 * Handler task stores the playback position while the player reports ready.
 */
package com.obnetra.Quran;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Adapter.QuranAVList;
import com.Adapter.onClickInterface;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.chip.Chip;
import com.obnetra.AudioPlayerService;
import com.obnetra.DatabaseHandler;
import com.obnetra.FirebaseAddAnalytics;
import com.obnetra.MediaItems;
import com.obnetra.PlayerConstants;
import com.obnetra.UtilFunctions;
import com.obnetra.VideoPIP;
import com.obnetra.ibaadat.R;
import com.obnetra.utilities.AsyncCommonClass;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuranAV extends Fragment {
 /**
  * 1 while the video fills the screen after the full-screen button, 0 in the normal 220 dp layout;
  * the back press and the full-screen button both read it to choose between growing and shrinking.
  */
 private int land = 0;
 AlertDialog alertDialog;
 List<String> audioVideoList;
 Context _context;
 Intent serviceintent;
 AsyncCommonClass loadData;
 private ShimmerFrameLayout mShimmerViewContainer;
 /**
  * datalist holds one map per Data row and is what the list adapter and click positions index;
  * modeList holds the language/type/mode combinations from the Mode array and stays null until a
  * fetch callback reaches its rebuild, which CheckLastLanguage uses to tell that no result has
  * arrived yet.
  */
 ArrayList<HashMap<String, String>> datalist,modeList;
 List<String> langaugelsit;
 RecyclerView listData;
 RelativeLayout relPlayer;
 ProgressBar progrssbar;
 Spinner spinSort, spinAudioVideo;
 View view;
 LinearLayout linSwitch;
 Chip chipSurah,chipChapter;
 CardView cardChapter, cardSurah;
 ImageView imgDock, fullvideo,exo_play,exo_pause, imgMain,player_share;
 SharedPreferences pref;
 SharedPreferences.Editor editor;
 PlayerView playerView;
 TextView videosongname;
 private DatabaseHandler db;
 private onClickInterface onclickInterface;
 SimpleExoPlayer player;
 /**
  * Preference file holding every saved choice here (QAVType, QAVMode, QAVLanguage) and the last
  * raw fetch result (QAVCheckString).
  */
 public static final String MY_PREFS_NAME = "ReadCount";
 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
 }

 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
  // Order matters below: view lookups and spinner listeners come first, then the saved type and
  // mode are applied to the spinner and chips, and only then does BindData(true) start the first
  // fetch.
  this._context = getActivity();
  this.db = new DatabaseHandler(this._context);
  serviceintent = new Intent(this._context, AudioPlayerService.class);
  this.pref = this._context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
  this.editor = this.pref.edit();
  this.view = inflater.inflate(R.layout.fragment_quran_a_v, container, false);
  this.spinSort = this.view.findViewById(R.id.spinLanguage);
  this.spinAudioVideo = this.view.findViewById(R.id.spinAudioVideo);
  this.listData = this.view.findViewById(R.id.listData);
  this.playerView = this.view.findViewById(R.id.player_view);
  this.progrssbar = this.view.findViewById(R.id.progrssbar);
  this.relPlayer = this.view.findViewById(R.id.relPlayer);
  this.linSwitch = this.view.findViewById(R.id.linSwitch);
  this.chipSurah = this.view.findViewById(R.id.chipSurah);
  this.chipChapter = this.view.findViewById(R.id.chipChapter);
  this.cardChapter = this.view.findViewById(R.id.cardChapter);
  this.cardSurah = this.view.findViewById(R.id.cardSurah);
  this.imgDock = this.view.findViewById(R.id.imgDock);
  this.fullvideo = this.view.findViewById(R.id.fullscreenvideo);
  this.exo_play = this.view.findViewById(R.id.exo_play);
  this.exo_pause = this.view.findViewById(R.id.exo_pause);
  this.player_share = this.view.findViewById(R.id.player_share);
  this.imgMain = this.view.findViewById(R.id.imgMain);
  mShimmerViewContainer = this.view.findViewById(R.id.shimmer_view_container);
  // Each spinner gets one object as both touch and selection listener, so a selection only acts
  // after a real touch; the selections made in code below, and the spinner's own first selection
  // on layout, are ignored.
  SortSpinner sort = new SortSpinner();
  this.spinSort.setOnItemSelectedListener(sort);
  this.spinSort.setOnTouchListener(sort);
  AudioVideoSpinner audiovideo = new AudioVideoSpinner();
  this.spinAudioVideo.setOnItemSelectedListener(audiovideo);
  this.spinAudioVideo.setOnTouchListener(audiovideo);
  // Initial fixed choices; CheckLastLanguage replaces them with the types the server reports once
  // a fetch result has been parsed.
  this.audioVideoList = new ArrayList();
  audioVideoList.add("Video");
  audioVideoList.add("Audio");
  ArrayAdapter adapter = new ArrayAdapter(this._context, R.layout.customspineritemquran, audioVideoList);
  adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item_quran);
  this.spinAudioVideo.setAdapter(adapter);
  this.spinAudioVideo.setSelection(0);
  // The stored type picks the spinner row: Video selects index 0, anything else, including the
  // Audio default, selects index 1.
  String cAudioVideo = this.pref.getString("QAVType", "Audio");
  String type = this.pref.getString("QAVMode", "Surah");
  if (cAudioVideo.equals("Video")) {
   this.spinAudioVideo.setSelection(0);
  } else {
   this.spinAudioVideo.setSelection(1);
  }
  // Any stored mode other than Surah is shown as Chapter, with the chosen card blue and the other
  // grey.
  if (type.equals("Surah")) {
   this.chipSurah.setChecked(true);
   this.chipChapter.setChecked(false);
   this.cardSurah.setCardBackgroundColor(getResources().getColor(R.color.blue));
   this.cardChapter.setCardBackgroundColor(getResources().getColor(R.color.grey));
  } else {
   this.chipSurah.setChecked(false);
   this.chipChapter.setChecked(true);
   this.cardSurah.setCardBackgroundColor(getResources().getColor(R.color.grey));
   this.cardChapter.setCardBackgroundColor(getResources().getColor(R.color.blue));
  }

  // This player is released by ReleasePlayer inside BindData before the request goes out, so
  // playback in the fetch callback runs on a newly built instance.
  if (this.player == null)
  	{
   this.player = ExoPlayerFactory.newSimpleInstance(this._context);
   this.player.addListener(_PlaybackStateListener);
   }
  BindData(true);
  // The chip's checked state at click time picks the mode; in both branches the language is reset
  // to Arabic and the type to Audio before CheckLastLanguage(true) rebuilds the spinners and
  // refetches. If Arabic or Audio is not offered for the new mode, CheckLastLanguage falls back to
  // each spinner's first entry.
  this.chipSurah.setOnClickListener(v -> {
   if (QuranAV.this.chipSurah.isChecked()) {
    QuranAV.this.chipSurah.setChecked(true);
    QuranAV.this.chipChapter.setChecked(false);
    QuranAV.this.cardSurah.setCardBackgroundColor(getResources().getColor(R.color.blue));
    QuranAV.this.cardChapter.setCardBackgroundColor(getResources().getColor(R.color.grey));
    QuranAV.this.editor.putString("QAVMode", "Surah");
   } else {
    QuranAV.this.chipSurah.setChecked(false);
    QuranAV.this.chipChapter.setChecked(true);
    QuranAV.this.cardSurah.setCardBackgroundColor(getResources().getColor(R.color.grey));
    QuranAV.this.cardChapter.setCardBackgroundColor(getResources().getColor(R.color.blue));
    QuranAV.this.editor.putString("QAVMode", "Chapter");
   }

   QuranAV.this.editor.putString("QAVLanguage", "Arabic");
   QuranAV.this.editor.putString("QAVType", "Audio");
   QuranAV.this.editor.commit();
   QuranAV.this.CheckLastLanguage(true);
  });
  // Mirror of the Surah chip handler with the test inverted: an unchecked Chapter chip means Surah
  // mode.
  this.chipChapter.setOnClickListener(v -> {
   if (!QuranAV.this.chipChapter.isChecked()) {
    QuranAV.this.chipSurah.setChecked(true);
    QuranAV.this.chipChapter.setChecked(false);
    QuranAV.this.cardSurah.setCardBackgroundColor(getResources().getColor(R.color.blue));
    QuranAV.this.cardChapter.setCardBackgroundColor(getResources().getColor(R.color.grey));
    QuranAV.this.editor.putString("QAVMode", "Surah");
   } else {
    QuranAV.this.chipSurah.setChecked(false);
    QuranAV.this.chipChapter.setChecked(true);
    QuranAV.this.cardSurah.setCardBackgroundColor(getResources().getColor(R.color.grey));
    QuranAV.this.cardChapter.setCardBackgroundColor(getResources().getColor(R.color.blue));
    QuranAV.this.editor.putString("QAVMode", "Chapter");
   }

   QuranAV.this.editor.putString("QAVLanguage", "Arabic");
   QuranAV.this.editor.putString("QAVType", "Audio");
   QuranAV.this.editor.commit();
   QuranAV.this.CheckLastLanguage(true);
  });
  // Registered with the view's lifecycle owner, so this callback stops applying once the
  // fragment's view is destroyed.
  OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
   @Override
   public void handleOnBackPressed() {
    onBackPressedEvent();
   }
  };
  requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

  // Called by QuranAVList with a row position into datalist. The analytics event name joins
  // country prefix, language, mode and type with underscores and appends QuranPlay directly; the
  // stored last item for that language/mode/type is replaced before initializePlayer(is = true)
  // seeks the already prepared playlist to this item.
  this.onclickInterface = position -> {
   HashMap<String, String> map1 = QuranAV.this.datalist.get(position);
   String quranId = map1.get("quranId");
   String quranLanguage = map1.get("quranLanguage");
   String quranType = map1.get("quranType");
   String quranMode = map1.get("quranMode");
   String pageNo = map1.get("pageNo");
   String contentName = map1.get("contentName");
   String contentDescription = map1.get("contentDescription");
   String contentImage = map1.get("contentImage");
   String contentURL = map1.get("contentURL");
   Bundle parms = new Bundle();
   parms.putString("ITEM_NAME", "QuranPlay");
   FirebaseAddAnalytics.AddEventLog(this._context, parms, ((QuranMaster) this.getActivity()).GetCountryPrefix() + "_" + quranLanguage + "_" + quranMode + "_" + quranType + "" + "QuranPlay");
   this.db.RemoveQuranAV(quranLanguage, quranMode, quranType);
   this.db.AddQuranAV(quranId, contentName, contentDescription, pageNo, quranMode, quranType, quranLanguage, contentURL, contentImage);
   initializePlayer(contentURL, contentName, contentImage, quranMode, quranId, true);
  };
  // Hands the current playlist entry to VideoPIP: the player's window index selects the
  // PlayerConstants.SONGS_LIST entry, the current position in milliseconds goes in as duration,
  // and the local player is paused before the activity starts.
  this.imgDock.setOnClickListener(v -> {
   if (QuranAV.this.player != null) {
    int position = QuranAV.this.player.getCurrentWindowIndex();
    QuranAV.this.player.getCurrentPosition();
    Intent i = new Intent(QuranAV.this._context, VideoPIP.class);
    i.putExtra("VideoActivity.URL", PlayerConstants.SONGS_LIST.get(position).getPath());
    i.putExtra("ImageUrl", PlayerConstants.SONGS_LIST.get(position).getImagpath());
    i.putExtra("Title", PlayerConstants.SONGS_LIST.get(position).getTitle());
    i.putExtra("categoryName", PlayerConstants.SONGS_LIST.get(position).getTitle());
    if (QuranAV.this.player != null) {
     QuranAV.this.player.setPlayWhenReady(false);
     i.putExtra("duration", QuranAV.this.player.getCurrentPosition());
    } else {
     i.putExtra("duration", "0");
    }

    QuranAV.this.RemovePlayer();
    startActivity(i);
    // Recorded after startActivity, from the same window index captured above.
    PlayerConstants.PIP_URL = PlayerConstants.SONGS_LIST.get(position).getPath();
   }

  });
  // Toggles between full screen (land = 1), which asks QuranMaster to maximize, hides the system
  // bars, the list and the switch row and resumes playback, and the 220 dp layout through
  // SmallVideo. BindData enables this button only for the Video type.
  this.fullvideo.setOnClickListener(v -> {
   if (QuranAV.this.land == 0) {
    QuranAV.this.land = 1;
    ((QuranMaster) QuranAV.this.getActivity()).MaximizeVideo();
    QuranAV.this.hideSystemUi();
    QuranAV.this.listData.setVisibility(View.GONE);
    QuranAV.this.linSwitch.setVisibility(View.GONE);
    QuranAV.this.playerView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
    QuranAV.this.playerView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    if (QuranAV.this.player != null) QuranAV.this.player.play();
   }
   else
   	{
   QuranAV.this.SmallVideo();
   	}
  });
  // Two independent checks: for the Audio type the player is handed to AudioPlayerService through
  // PlayerConstants.exoPlayer before the service starts, and in every case a present player starts
  // playing.
  this.exo_play.setOnClickListener(v -> {
   if (QuranAV.this.pref.getString("QAVType", "Audio").equals("Audio")) {
    PlayerConstants.exoPlayer = QuranAV.this.player;
    QuranAV.this._context.startService(QuranAV.this.serviceintent);
   } if (QuranAV.this.player != null)
   {
   QuranAV.this.player.play();
   } 
  });
  TextView txtMargue = this.view.findViewById(R.id.txtMargue);
  // Selecting the TextView lets a marquee ellipsize set in the layout scroll; unselected marquee
  // text stays still.
  if (txtMargue != null) txtMargue.setSelected(true);
  return this.view;
 }

 /**
  * Rebuilds the type and language spinners from modeList for the saved mode and saves what ends up
  * selected, so later fetches use a choice from the server's list when one exists. doBindData is
  * false when BindData's own callback calls this, which keeps the two methods from calling each
  * other endlessly; user actions pass true to refetch with the new choices.
  */
 void CheckLastLanguage(boolean doBindData) {
  String quranAVType = pref.getString("QAVType", "Audio");
  String type = pref.getString("QAVMode", "Surah");
  String language = pref.getString("QAVLanguage", "Arabic");
  // Null means no fetch result has been parsed yet; then only the two mode cards are shown.
  if (this.modeList != null) {
   this.langaugelsit.clear();
   this.audioVideoList.clear();
   // containsValue checks every field of a row, so the mode matches whichever key holds it.
   // Example: with quranMode holding Audio or Video, rows Arabic/Surah/Audio, Urdu/Surah/Video and
   // Arabic/Chapter/Audio and mode Surah give [Audio, Video].
   for (int j = 0; j < modeList.size(); j++) {
    HashMap<String, String> map = modeList.get(j);
    if (map.containsValue(type) && (this.audioVideoList.contains(map.get("quranMode")) == false)) {
     this.audioVideoList.add(map.get("quranMode").toString());
    }
   }
   // The adapter is replaced rather than updated; the selection below is made in code, which the
   // AudioVideoSpinner touch guard ignores, so no extra fetch starts here.
   this.spinAudioVideo.setAdapter(null);
   ArrayAdapter adapter = new ArrayAdapter(this._context, R.layout.customspineritemquran, this.audioVideoList);
   adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item_quran);
   this.spinAudioVideo.setAdapter(adapter);
   // A saved type absent from the new list, such as Video when only Audio is offered, falls back
   // to index 0.
   if (this.audioVideoList.contains(quranAVType)){ this.spinAudioVideo.setSelection(this.audioVideoList.indexOf(quranAVType), false);}
   else {
   this.spinAudioVideo.setSelection(0, false);
	}
   // With an empty list getSelectedItem is null and Audio is saved instead.
   String selectedAudioVideo = "Audio";
   if (this.spinAudioVideo.getSelectedItem() != null)
    selectedAudioVideo = this.spinAudioVideo.getSelectedItem().toString();
   this.editor.putString("QAVType", selectedAudioVideo);
   this.editor.commit();
   langaugelsit = new ArrayList();
   // Languages are collected only from rows matching both the mode and the type just selected,
   // without duplicates.
   for (int i = 0; i < modeList.size(); i++) {
    HashMap<String, String> map = this.modeList.get(i);
    if (map.containsValue(type) && map.containsValue(selectedAudioVideo) && (this.langaugelsit.contains(map.get("quranLanguage")) == false)) {
     this.langaugelsit.add(map.get("quranLanguage").toString());
    }
   }
   this.spinSort.setAdapter(null);
   ArrayAdapter adapter1 = new ArrayAdapter(this._context, R.layout.customspineritemquran, this.langaugelsit);
   adapter1.setDropDownViewResource(R.layout.custom_spinner_dropdown_item_quran);
   this.spinSort.setAdapter(adapter1);
   if (this.langaugelsit.contains(language)) this.spinSort.setSelection(this.langaugelsit.indexOf(language), false);
   else {
   this.spinSort.setSelection(0, false);
	}
   // Same fallback as for the type: an empty language list saves Arabic.
   String selectedLanguage = "Arabic";
   if (this.spinSort.getSelectedItem() != null)
    selectedLanguage = this.spinSort.getSelectedItem().toString();
   this.editor.putString("QAVLanguage", selectedLanguage);
   this.editor.apply();
  } else {
   this.cardSurah.setVisibility(View.VISIBLE);
   this.cardChapter.setVisibility(View.VISIBLE);
  }

  if (doBindData) {
   BindData(false);
  }
 }

 /**
  * Clears the list, sets up the controls for the saved type, stops current playback and requests
  * the items for the current language, type and mode. onCreateView passes true and
  * CheckLastLanguage passes false, so only the first bind lets the callback refill the spinners
  * once the server's combinations are known.
  */
 public void BindData(boolean GetLatLanguage) {
  mShimmerViewContainer.startShimmerAnimation();
  mShimmerViewContainer.setVisibility(View.VISIBLE);
  this.listData.setAdapter(null);
  String selectedLanguage = "Arabic";
  if (this.spinSort.getSelectedItem() != null)
   selectedLanguage = this.spinSort.getSelectedItem().toString();
  // Before the first result the language spinner has no adapter, so the stored language is used;
  // afterwards the spinner's item wins, falling back to Arabic when it has none.
  String quranLanguage = this.spinSort.getAdapter() == null ? this.pref.getString("QAVLanguage", "Arabic") : selectedLanguage;
  String quranType = this.pref.getString("QAVType", "Audio");
  String quranMode = this.pref.getString("QAVMode", "Surah");
  this.editor.putString("QAVLanguage", quranLanguage);
  this.editor.apply();
  Bundle parms = new Bundle();
  parms.putString("ITEM_NAME",
   "QuranOpen");
  FirebaseAddAnalytics.AddEventLog(_context,
   parms, ((QuranMaster) getActivity()).GetCountryPrefix() +
    "_" + quranLanguage +
    "_" + quranType +
    "_" + quranMode +
    "_QuranOpen");
  // The dock button is shown only for Video on API 24 or later when the device reports
  // picture-in-picture support; for Audio it stays hidden.
  imgDock.setVisibility(View.GONE);
  if (quranType.equals("Video")) {
   if (Build.VERSION.SDK_INT >= 24) {
    if (_context.getPackageManager().hasSystemFeature(PackageManager.
     FEATURE_PICTURE_IN_PICTURE)) {
     imgDock.setVisibility(View.VISIBLE);
    }
   }
   fullvideo.setColorFilter(getResources().getColor(R.color.white));
   fullvideo.setClickable(true);
   fullvideo.setEnabled(true);

  } else {
   fullvideo.setColorFilter(getResources().getColor(R.color.grey));
   fullvideo.setClickable(false);
   fullvideo.setEnabled(false);
  }
  // The previous player and audio service are stopped first, so nothing keeps playing items from
  // the previous result while the new list loads.
  ReleasePlayer();
  if(UtilFunctions.isServiceRunning(AudioPlayerService.class.getName(),_context))
  	{
   _context.stopService(serviceintent);
   }
  // Request body: the language, mode and type keys carry the language, the QAVType value and the
  // QAVMode value respectively.
  String check = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"language\":\"" + quranLanguage + "\",\"mode\":\"" + quranType + "\",\"type\":\"" + quranMode + "\"}";
  this.loadData = new AsyncCommonClass(check, "wsDev_GetIbaadatQuranDataV1");
  this.loadData.execute(new Void[0]);
  // Runs with the service response. Three arrays are required: Language fills the language list,
  // Mode fills modeList and Data fills datalist; a missing array throws into the catch below
  // before the lists are rebuilt.
  this.loadData.setListener(result -> {
    try {
     JSONObject obj = new JSONObject(result);
     JSONArray modeArray = obj.getJSONArray("Language");
     JSONArray dataArray = obj.getJSONArray("Data");
     JSONArray modeArray1 = obj.getJSONArray("Mode");
     String oldVerifyCode = new String();
     MediaItems _md = new MediaItems();
     oldVerifyCode = QuranAV.this.pref.getString("QAVCheckString", "");
     // The raw response is stored on every parsed result; oldVerifyCode holds the value it
     // replaces.
     QuranAV.this.editor.putString("QAVCheckString", result).commit();
     langaugelsit = new ArrayList<String>();
     datalist = new ArrayList<HashMap<String, String>>();
     modeList = new ArrayList<HashMap<String, String>>();
     // _MediaArray is the same list object that PlayerConstants.SONGS_LIST points to after
     // initializePlayer, so clearing it here also empties that shared playlist.
     QuranAV.this._MediaArray.clear();
     for (int i = 0; i < modeArray.length(); i++) {
      JSONObject insideObj = modeArray.getJSONObject(i);
      langaugelsit.add(insideObj.getString("quranLanguage"));
     }
     for (int i = 0; i < modeArray1.length(); i++) {
      HashMap<String, String> map = new HashMap<String, String>();
      JSONObject insideObj = modeArray1.getJSONObject(i);
      map.put("quranLanguage", insideObj.getString("quranLanguage"));
      map.put("quranType", insideObj.getString("quranType"));
      map.put("quranMode", insideObj.getString("quranMode"));
      modeList.add(map);
     }
     for (int i = 0; i < dataArray.length(); i++) {
      HashMap<String, String> map = new HashMap<String, String>();
      JSONObject insideObj = dataArray.getJSONObject(i);
      map.put("quranId", insideObj.getString("quranId"));
      map.put("quranLanguage", insideObj.getString("quranLanguage"));
      map.put("quranType", insideObj.getString("quranType"));
      map.put("quranMode", insideObj.getString("quranMode"));
      map.put("pageNo", insideObj.getString("pageNo"));
      map.put("contentName", insideObj.getString("contentName"));
      map.put("contentDescription", insideObj.getString("contentDescription"));
      map.put("contentImage", insideObj.getString("contentImage"));
      map.put("contentURL", insideObj.getString("contentURL"));
      datalist.add(map);
      // Only Audio or Video rows become playlist entries, in Data order. The MediaItems fields
      // carry the row's keys: artist holds quranLanguage, composer quranType and ringtonePath
      // quranMode, which the position-saving task reads back.
      if (insideObj.getString("quranMode").equals("Audio") ||
       insideObj.getString("quranMode").equals("Video")) {
       _md = new MediaItems();
       _md.setid(insideObj.getString("quranId"));
       _md.setRingtonePath(insideObj.getString("quranMode"));
       _md.setDownloadpath(insideObj.getString("contentURL"));
       _md.setTitle(insideObj.getString("contentName"));
       _md.setAlbum("Ibaadat");
       _md.setArtist(insideObj.getString("quranLanguage"));
       _md.setDuration(1000L);
       _md.setPath(insideObj.getString("contentURL"));
       _md.setAlbumId(11L);
       _md.setComposer(insideObj.getString("quranType"));
       _md.setImagpath(insideObj.getString("contentImage"));
       QuranAV.this._MediaArray.add(_md);
      }
     }
     // An empty Data array shows a toast; datalist.get(0) further down then throws, and the catch
     // skips its second toast because datalist is non-null and empty.
     if (datalist.isEmpty() == false) {
      QuranAV.this.listData.setLayoutManager(new LinearLayoutManager(QuranAV.this._context));
      QuranAVList hadisAdapter = new QuranAVList(QuranAV.this._context, QuranAV.this.datalist, QuranAV.this.onclickInterface);
      QuranAV.this.listData.setAdapter(hadisAdapter);
      QuranAV.this.listData.setItemAnimator(new DefaultItemAnimator());
     } else {
      Toast.makeText(QuranAV.this._context, "No data found", Toast.LENGTH_LONG).show();
      QuranAV.this.listData.setAdapter(null);
     }
     // A stored last item for this language/type/mode combination is resumed and scrolled to, with
     // its pageNo used as the list position; otherwise the first row is loaded. Both load with is
     // = false, so the player is prepared but does not start.
     ArrayList<HashMap<String, String>> map1 = QuranAV.this.db.GetFavQuranAVByMode(quranLanguage, quranType, quranMode);
     if (map1 != null && map1.size() > 0) {
      HashMap<String, String> map = map1.get(0);
      String quranId = map.get("id");
      String lastLanguage = map.get("quranLanguage");
      String lastType = map.get("quranType");
      String lastMode = map.get("quranMode");
      String pageNo = map.get("pageNo");
      String contentName = map.get("contentName");
      String contentImage = map.get("contentImage");
      String contentDescription = map.get("contentDescription");
      String contentURL = map.get("contentURL");
      QuranAV.this.initializePlayer(contentURL, contentName, contentImage, lastMode, quranId, false);
      RecyclerView.LayoutManager layoutManager = QuranAV.this.listData.getLayoutManager();
      Objects.requireNonNull(layoutManager);
      layoutManager.scrollToPosition(Integer.parseInt(pageNo));
     } else {
      QuranAV.this.initializePlayer(QuranAV.this.datalist.get(0).get("contentURL"), QuranAV.this.datalist.get(0).get("contentName"), QuranAV.this.datalist.get(0).get("contentImage"), QuranAV.this.datalist.get(0).get("quranMode"), QuranAV.this.datalist.get(0).get("quranId"), false);
     }
    } catch (Exception e) {
     // Shows an error only when nothing was bound and the failure was not the empty-data case
     // already reported. If parsing failed before the lists were rebuilt, datalist still holds the
     // previous result.
     if (QuranAV.this.listData.getAdapter() == null && !(QuranAV.this.datalist != null && QuranAV.this.datalist.isEmpty())) {
      Toast.makeText(QuranAV.this._context, "Unable to load data", Toast.LENGTH_LONG).show();
     }
    }
    // Reached on both the success and the failure path, so the loading shimmer ends either way.
    QuranAV.this.mShimmerViewContainer.stopShimmerAnimation();
    QuranAV.this.mShimmerViewContainer.setVisibility(View.GONE);
    // Only the first bind refills the spinners here; CheckLastLanguage(false) does not fetch
    // again.
    if (GetLatLanguage) {
     QuranAV.this.CheckLastLanguage(false);
    }
  });
 }

 @Override
 public void onStop() {
  // Playback pauses when the fragment stops unless AudioPlayerService is running, which leaves
  // audio playing in the background; position saving stops either way.
  if (this.player != null) {
   if(UtilFunctions.isServiceRunning(AudioPlayerService.class.getName(),_context) == false)
    player.setPlayWhenReady(false);
  }
  EndTimer();
  super.onStop();
 }

 /**
  * The player is released here unless the audio service is still using it.
  */
 @Override
 public void onDestroy() {
  if (this.player != null && UtilFunctions.isServiceRunning(AudioPlayerService.class.getName(), _context) == false) {
   ReleasePlayer();
  }
  super.onDestroy();
 }

 /**
  * Playback is always paused on return, and the user restarts it; saving the position resumes.
  */
 @Override
 public void onResume() {
  // StartTimer resumes the once-per-second position saving that onStop ended.
  if (this.player != null)
  	{
   this.player.setPlayWhenReady(false);
   StartTimer();
   }
  super.onResume();
 }

 /**
  * Back first leaves full screen; a back press in the normal layout finishes QuranMaster.
  */
 public void onBackPressedEvent() {
  if (this.land == 1) SmallVideo();
  else{
   ((QuranMaster) getActivity()).finish();
  }
 }

 void SmallVideo() {
  QuranAV.this.land = 0;
  ((QuranMaster) getActivity()).MinimizeVideo();
  QuranAV.this.listData.setVisibility(View.VISIBLE);
  QuranAV.this.linSwitch.setVisibility(View.VISIBLE);
  // Converts 220 dp to pixels, rounding to nearest: at density 2.0 this is (int)(440 + 0.5) = 440,
  // at 1.5 it is (int)(330 + 0.5) = 330.
  final float scale = getResources().getDisplayMetrics().density;
  int pixels = (int)(220 * scale + 0.5f);
  QuranAV.this.playerView.getLayoutParams().height = pixels;
  QuranAV.this.playerView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
  // Clearing the flags undoes hideSystemUi.
  QuranAV.this.playerView.setSystemUiVisibility(0);
 }

 //Release Function AudioPlayer Fragment
 public void ReleasePlayer() {
  // The timer is stopped before release so its task does not read a released player; nulling the
  // field makes initializePlayer build a new one on the next load.
  if (player != null) {
   EndTimer();
   player.setPlayWhenReady(false);
   player.release();
   player = null;
  }
 }

 /**
  * Two paths chosen by is. When true (a tap in the list) the prepared playlist is reused: the
  * item's index is found by id, artwork and stored item are updated, and the player seeks to that
  * index at the position from GetLastIndexQuranPlay; Audio also starts AudioPlayerService if it is
  * not running. When false (after a fetch) a player is built if needed, filled with one item per
  * _MediaArray entry, seeked and prepared without starting. relPlayer is shown in all cases.
  */
 private void initializePlayer(String mediaUrl, String title,
  String imgpath, String type1, String id, boolean is) {
   if(is)
   {
			PlayerConstants.SONG_NUMBER = GetSongPosition(_MediaArray,id);
     PlayerImage(PlayerConstants.SONG_NUMBER, imgpath);
     long playLastId = db.GetLastIndexQuranPlay(id);
     // With no player, as after ReleasePlayer, a tap only updates the artwork and the stored item.
     if (player != null) {
      player.seekTo(PlayerConstants.SONG_NUMBER, playLastId);
      if(type1.equals("Audio")){
      	if(UtilFunctions.isServiceRunning(AudioPlayerService.class.getName(),_context) == false)
       {
       PlayerConstants.exoPlayer = player;
       _context.startService(serviceintent);
       	}
       }
      player.play();
     }
    
  } else if (mediaUrl != null) {
   if (player == null) {
    DefaultTrackSelector trackSelector = new DefaultTrackSelector(_context);
    player = new SimpleExoPlayer.Builder(_context).setTrackSelector(
     trackSelector).build();
    PlayerConstants.exoPlayer = player;
    player.addListener(_PlaybackStateListener);
   }
   if (playerView != null) {
    playerView.setPlayer(player);
   }
   // Publishes the list object itself, so later changes to _MediaArray, such as the clear in
   // BindData's callback, show through PlayerConstants.SONGS_LIST.
   PlayerConstants.SONGS_LIST = _MediaArray;
   // is is false on this path, so prepare below loads without starting playback.
   player.setPlayWhenReady(is);
   videosongname = view.findViewById(R.id.videosongname );
   if (videosongname != null) videosongname.setText(title);
   MediaItem mediaItem1 = MediaItem.fromUri(mediaUrl);
   // Items are appended; the playlist starts empty because BindData released the old player, so
   // this path builds a fresh one. The playlist comes from _MediaArray, not from mediaUrl alone.
   for(int i=0;i<_MediaArray.size();i++){
    MediaItem mediaItem = MediaItem.fromUri(_MediaArray.get(i).getPath());
    player.addMediaItem(mediaItem);
   }
   PlayerConstants.SONG_NUMBER = GetSongPosition(_MediaArray,id);
   PlayerImage(PlayerConstants.SONG_NUMBER,imgpath);
   long playLastId = db.GetLastIndexQuranPlay(id);
   // Seeking before prepare places the first load at the saved item and position, for example
   // index 3 at 45000 ms, rather than at the start of item 0.
   player.seekTo(PlayerConstants.SONG_NUMBER, playLastId);
   player.prepare();
   // Starts the once-per-second position save.
   StartTimer();
  } else {
   EndTimer();
  }
  relPlayer.setVisibility(View.VISIBLE);
 }

 /**
  * Immersive sticky full screen: status and navigation bars hidden, layout kept stable; SmallVideo
  * resets the flags to 0.
  */
 private void hideSystemUi() {
  playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
   View.SYSTEM_UI_FLAG_LAYOUT_STABLE |

   View.SYSTEM_UI_FLAG_LOW_PROFILE |
   View.SYSTEM_UI_FLAG_FULLSCREEN
		|

   View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
   View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
		);
 }

 //Get Current song position for QuranAVPlayer
 int GetSongPosition(ArrayList<MediaItems> mediaitems, String id) {
  // Returns the index of the first entry whose id equals the given id, or 0 when none matches or
  // the loop throws, for example on a null entry id. With ids [5, 7, 9], id 7 gives 1 and id 3
  // gives 0.
  int pos = 0;
  try {
   for (int i = 0; i < mediaitems.size(); i++) {
    if (mediaitems.get(i).getId().equals(id)) {
     return i;
        }
       }

       } catch (Exception ex) {
        }
  return pos;
  }

 /**
  * Shows the title of _MediaArray entry position, replaces the stored last item with the datalist
  * row at the same position, and loads imgpath as the player's default artwork. The image is
  * downloaded on AsyncTask's thread pool and set in onPostExecute on the main thread; a failed
  * download or decode leaves the artwork unchanged, and any exception in this method is swallowed.
  */
 void PlayerImage(int position, final String imgpath) {
  try {
   this.videosongname.setText(_MediaArray.get(position).getTitle());
   if (this.datalist != null) {
    HashMap<String, String> map1 = this.datalist.get(position);
    String quranId = map1.get("quranId");
    String quranLanguage = map1.get("quranLanguage");
    String quranType = map1.get("quranType");
    String quranMode = map1.get("quranMode");
    String pageNo = map1.get("pageNo");
    String contentName = map1.get("contentName");
    String contentDescription = map1.get("contentDescription");
    String contentImage = map1.get("contentImage");
    String contentURL = map1.get("contentURL");
    this.db.RemoveQuranAV(quranLanguage, quranMode, quranType);
    this.db.AddQuranAV(quranId, contentName, contentDescription, pageNo, quranMode, quranType, quranLanguage, contentURL, contentImage);
   }
   if (imgpath != null) {
    this.playerView.setVisibility(View.VISIBLE);
    new AsyncTask < String, Void, Boolean > () {
     Drawable bitmap;
     @Override
     protected Boolean doInBackground(String...params) {
      try {
       try (InputStream in = new URL(imgpath).openConnection().getInputStream()) {
        Bitmap drawable = BitmapFactory.decodeStream(in);
        this.bitmap = new BitmapDrawable(getResources(), drawable);
       }
      } catch (Exception e) {

      }
      return true;
     }

     @Override
     protected void onPostExecute(Boolean a) {
      try {
       if (this.bitmap != null) playerView.setDefaultArtwork(this.bitmap);
      } catch (Exception e) {}
     }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
   }
  } catch (Exception e) {}
 }

 /**
  * One listener instance is added to every player this fragment builds. It keeps isPlayerRunning
  * in step with the playback state for the save task and refreshes title, artwork and stored item
  * when the playing item changes.
  */
 public class PlaybackStateListener implements Player.EventListener {
  @Override
  public void onLoadingChanged(boolean isLoading) {

  }

  @Override
  public void onPlayerError(ExoPlaybackException error) {

  }

  @Override
  public void onPositionDiscontinuity(int reason) {
   try {
    if (QuranAV.this.player != null) {
     QuranAV.this.player.getPlaybackError();
    }
   } catch (Exception e) {}
  }

  @Override
  public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

  }

  /**
   * Fired when tracks change, including a move to another playlist item; the new index's entry
   * updates the title, artwork and stored last item. Index 0 is not handled here.
   */
  @Override
  public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
   try {
    int currentPosition = QuranAV.this.player.getCurrentWindowIndex();
    if (currentPosition != 0) PlayerImage(currentPosition, PlayerConstants.SONGS_LIST.get(currentPosition).getImagpath());
   } catch (Exception ex) {}
  }

  @Override
  public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

  }

  @Override
  public void onRepeatModeChanged(int repeatMode) {

  }

  @Override
  public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

  }

  @Override
  public void onSeekProcessed() {

  }

  /**
   * Hides the progress bar, then shows it again only while buffering. isPlayerRunning becomes true
   * in READY whether or not playback is paused, false in ENDED and BUFFERING, and stays unchanged
   * in IDLE.
   */
  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
   try {
    QuranAV.this.progrssbar.setVisibility(View.INVISIBLE);
    if (playbackState == Player.STATE_READY) {
     QuranAV.this.isPlayerRunning = true;
    }
    if (playbackState == Player.STATE_ENDED) {
     QuranAV.this.isPlayerRunning = false;
    }
    if (playbackState == Player.STATE_BUFFERING) {
     QuranAV.this.progrssbar.setVisibility(View.VISIBLE);
     QuranAV.this.isPlayerRunning = false;
    }
   } catch (Exception ex) {
   }
  }
 }
 /**
  * Created with the fragment so the same listener can be added to each new player.
  */
 PlaybackStateListener _PlaybackStateListener = new PlaybackStateListener();
 /**
  * Playlist entries limited to Audio and Video rows in Data order; player window indices index
  * into this list.
  */
 ArrayList <MediaItems> _MediaArray = new ArrayList < MediaItems > ();

 /**
  * Removing any pending run first keeps a single copy of the task queued; the first save comes one
  * second later.
  */
 private void StartTimer() {
  EndTimer();
  mhandler.postDelayed(updateTimeTask, 1 * 1000);
 }

 private void EndTimer() {
  mhandler.removeCallbacks(updateTimeTask);
 }

 private void RemovePlayer() {
 }

 public boolean isPlayerRunning = false;
 /**
  * Created with the fragment and bound to the looper of the thread that constructs it, where the
  * save task then runs.
  */
 private final Handler mhandler = new Handler();
 // Saves the current playback position every second while playing
 private final Runnable updateTimeTask = new Runnable() {
  @Override
  public void run() {
   // Reposting first keeps the task ticking every second even when nothing is saved; only
   // EndTimer, or the branch below when the player or playlist is gone, stops it.
   mhandler.postDelayed(this, 1 * 1000);
   if (isPlayerRunning) {

    if (player != null && PlayerConstants.SONGS_LIST.size() > 0) {

     int position = player.getCurrentWindowIndex();
     long currentPosition = player.getCurrentPosition();
     
     // Each save replaces the row for the current item's language/type/mode, so one position is
     // kept per combination: at window 2 and 45000 ms, item 2's id is stored with 45000.
     db.RemoveQuranPlayer(PlayerConstants.
        SONGS_LIST.get(position).getArtist(), //quranLanguage
       PlayerConstants.SONGS_LIST.get(position).getComposer(),//quranType
       PlayerConstants.SONGS_LIST.get(position).getRingtonePath());//quranMode
     db.AddQuranPlayer(PlayerConstants.SONGS_LIST.get(position).getId(),
      currentPosition,
      PlayerConstants.SONGS_LIST.get(position).getArtist(),//quranLanguage
      PlayerConstants.SONGS_LIST.get(position).getComposer(),//quranType
      PlayerConstants.SONGS_LIST.get(position).getRingtonePath());//quranMode

    } else {
     EndTimer();
    }

   }
  }
 };
 /**
  * Spinners also report selections made in code and on their first layout; userSelect is set on
  * touch and cleared on the next selection, so only a selection following a touch saves the
  * language and refetches through CheckLastLanguage(true).
  */
 class SortSpinner implements AdapterView.OnItemSelectedListener, View.OnTouchListener {
  boolean userSelect = false;
  @Override
  public boolean onTouch(View v, MotionEvent event) {
   userSelect = true;
   // Returning false lets the spinner still handle the touch and open its list.
   return false;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
   if (userSelect) {
    userSelect = false;
    String selectedLanguage = "Arabic";
    if (QuranAV.this.spinSort.getSelectedItem() != null)
     selectedLanguage = QuranAV.this.spinSort.getSelectedItem().toString();
    QuranAV.this.editor.putString("QAVLanguage", selectedLanguage);
    QuranAV.this.editor.apply();
    QuranAV.this.CheckLastLanguage(true);
   }

  }

  @Override
  public void onNothingSelected(AdapterView <?> parent) {}
 }
 /**
  * Same touch guard as SortSpinner, for the type spinner; the saved type then narrows the language
  * list in CheckLastLanguage before the refetch.
  */
 class AudioVideoSpinner implements AdapterView.OnItemSelectedListener, View.OnTouchListener {
  boolean userSelect = false;

  @Override
  public boolean onTouch(View v, MotionEvent event) {
   userSelect = true;
   return false;
  }

  @Override
  public void onItemSelected(AdapterView < ?> parent, View view, int position, long id) {
   if (userSelect) {
    userSelect = false;
    String selectedAudioVideo = "Audio";
    if (QuranAV.this.spinAudioVideo.getSelectedItem() != null)
     selectedAudioVideo = QuranAV.this.spinAudioVideo.getSelectedItem().toString();
    QuranAV.this.editor.putString("QAVType", selectedAudioVideo);
    QuranAV.this.editor.commit();
    QuranAV.this.CheckLastLanguage(true);
   }

  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {}
 }
}
