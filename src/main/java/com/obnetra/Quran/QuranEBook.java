/*
 * Shows a paged, per-language e-book of Quran page images, with a chapter picker, bookmarks, a
 * full-screen view and a double-tap zoom overlay. onCreateView calls BidData, which sends a
 * request through AsyncCommonClass. The reply goes to BindList, which fills the language spinner
 * and the chapter rows, then calls ShowIntent. ShowIntent loads the page image URLs on a
 * background task and installs DuaPagerAdapter. The fields language, datalist, allData, filterList
 * and alertDialog are shared by every handler. The pager index is saved in SharedPreferences under
 * language+"EbookPageIndex" and read back by the buttons, onResume and each reload.
 */
package com.obnetra.Quran;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.Adapter.QuranAVList;
import com.Adapter.onClickInterface;
import com.Adapter.onClickInterfaceFav;
import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.obnetra.DatabaseHandler;
import com.obnetra.FirebaseAddAnalytics;
import com.obnetra.ibaadat.R;
import com.obnetra.utilities.AsyncCommonClass;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

public class  QuranEBook extends Fragment {
    /**
     * Preference file that holds each language's saved page index under language+"EbookPageIndex",
     * and the chosen language under "QAVLanguageEbook".
     */
    public static final String MY_PREFS_NAME = "ReadCount";
    AlertDialog alertDialog;
    View view;
    Context _context;
    AsyncCommonClass loadData;
    private final String mainResult = "";
    Spinner spinSort;
    Button chapterName;
    Button btnAddBookMark;
    Button btnFullScreen;
    RecyclerView listData;
    RecyclerView favList;
    QuranAVList mAdapter;
    /**
     * Rows currently shown in the search dialog. Null means the whole datalist is shown, and the
     * chapter click handler falls back to datalist. BindList sets it back to null whenever it
     * binds a fresh list.
     */
    ArrayList<HashMap<String, String>> filterList;
    List<String> langaugelsit;
    /**
     * One map per chapter row from the web reply, all values kept as strings. initialPageNo and
     * endPageNo give a 1-based page range that GetChapterByPage and the chapter click handler
     * parse.
     */
    ArrayList<HashMap<String, String>> datalist;
    String language;
    /**
     * Page image URLs in pager order, where the list index is the 0-based page. It stays null
     * until ShowIntent's task has finished at least once, so the bookmark and full-screen clicks
     * return early until then.
     */
    List<String> allData;
    AutoScrollViewPager pager;
    DatabaseHandler db;
    ImageView photoView;
    ImageView imgClose;
    RelativeLayout relFull;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    ArrayList<String> pager_data;
    private  onClickInterface onclickInterface;
    private onClickInterfaceFav _onclickInterfacefav;
    // Timestamps of the last two taps on a page, used to detect a double tap
    private long lastTouchTime = 0L;
    private long currentTouchTime = 0L;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Everything built below (database, preferences, dialogs, toasts) uses the hosting
        // activity as its context, so the fragment must already be attached.
        _context = getActivity();
        db = new DatabaseHandler(_context);
        pref = this._context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
        // Inflate the layout for this fragment
        view =inflater.inflate(R.layout.fragment_quran_e_book,container,false);
        spinSort = view.findViewById(R.id.spinLanguage);
        chapterName = view.findViewById(R.id.chapterName);
        btnAddBookMark = view.findViewById(R.id.btnAddBookMark);
        btnFullScreen = view.findViewById(R.id.btnFullScreen);
        photoView = view.findViewById(R.id.photo_view);
        imgClose = view.findViewById(R.id.imgClose);
        relFull = view.findViewById(R.id.relFull);


        // One listener object handles both touch and selection, so only a selection that follows a
        // touch reloads data. The setSelection call in BindList therefore does not trigger a
        // second load.
        SortSpinner spinnerListener = new SortSpinner();
        spinSort.setOnItemSelectedListener(spinnerListener);
        spinSort.setOnTouchListener(spinnerListener);
        // First load with no list view. The spinner has no adapter yet, so BidData uses the saved
        // language, and BindList only fills the spinner, datalist and the pages.
        BidData(null);


        pager = view.findViewById(R.id.duapager);
        pager.setOnTouchListener((v, event) -> {
            PointF DownPT = new PointF();
            PointF curPT = new PointF();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
                    if (DownPT.x == curPT.x) {
                        float downY = DownPT.y;
                        float curY = curPT.y;
                    }
                    break;
            }
            return false;
        });
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {

                // Saving on every page change is what Last Read, the bookmark button, full-screen
                // and later reloads all read back for this language.
                editor.putInt(language+"EbookPageIndex", index);
                editor.apply();
                chapterName.setText(GetChapterByPage(index));

                // A bookmark is keyed by the page index as a string, its URL and the language, so
                // the same index can be bookmarked separately per language.
                if (db.CheckFavQuran(String.valueOf(index), allData.get(index), language)) {
                    btnAddBookMark.setText("Remove Bookmark");
                } else {
                    btnAddBookMark.setText("Add Bookmark");
                }

            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        Button btnStart = view.findViewById(R.id.btnStart);
        // Index 0 is the first page.
        btnStart.setOnClickListener(v -> pager.setCurrentItem(0));

        Button btnLastRead = view.findViewById(R.id.btnLastRead);
        btnLastRead.setOnClickListener(v -> {

            // Reads the index stored by onPageSelected for the current language, or 0 when none
            // was saved.
            int _index = pref.getInt(language+"EbookPageIndex", 0);
            pager.setCurrentItem(_index);

        });

        Button btnBookMark = view.findViewById(R.id.btnBookMark);
        btnBookMark.setOnClickListener(v -> OpenEbookFav());

        chapterName.setOnClickListener(v -> OpenEbookSearch());

        btnAddBookMark.setOnClickListener(v -> {

            if (allData == null) {
                return;
            }
            // Acts on the saved index rather than the pager's own position, so this relies on
            // onPageSelected having stored the page now shown.
            int _index = pref.getInt(language+"EbookPageIndex", 0);

            // The remove before the add clears any row left for this page and language, so the
            // page is then stored once.
            if (!db.CheckFavQuran(String.valueOf(_index), allData.get(_index), language)) {
                db.RemoveFavQuran(String.valueOf(_index), language);
                db.AddQuranFavItem(String.valueOf(_index), allData.get(_index), language);
                btnAddBookMark.setText("Remove Bookmark");


                Bundle bundle = new Bundle();
                bundle.putString("ITEM_NAME", "EQuranBookmark");
                // The event name joins the country prefix, the language and a fixed suffix. The
                // cast needs the host activity to be a QuranMaster.
                FirebaseAddAnalytics.AddEventLog(_context, bundle, ((QuranMaster) getActivity()).GetCountryPrefix() + "_" + language + "EQuranBookmark");

                // Pages are shown to the user counting from 1, so index 0 appears as "Page no 1".
                Toast.makeText(_context, "Page no " + (_index + 1) + " added in Bookmark", Toast.LENGTH_SHORT).show();
            } else {
                db.RemoveFavQuran(String.valueOf(_index), language);
                btnAddBookMark.setText("Add Bookmark");
                Toast.makeText(_context, "Page no " + (_index + 1) + " removed from Bookmark", Toast.LENGTH_SHORT).show();
            }

        });

        btnFullScreen.setOnClickListener(v -> {
            if (allData == null) {
                return;
            }
            int index = pref.getInt(language+"EbookPageIndex", 0);
            Intent in = new Intent(_context, QuranFullScreen.class);
            in.putExtra("url",allData.get(index));
            in.putExtra("chaptername",GetChapterByPage(index));
            in.putExtra("position",index);
            in.putExtra("language",language);


            Bundle bundle = new Bundle();
            bundle.putString("ITEM_NAME", "EQuranFullScreen");
            FirebaseAddAnalytics.AddEventLog(_context, bundle, ((QuranMaster) getActivity()).GetCountryPrefix() + "_" + language + "EQuranFullScreen");

            // The whole chapter list goes along as a Serializable extra (an ArrayList of HashMaps)
            // together with the page URL, chapter name, index and language.
            in.putExtra("ChapterData",datalist);
            startActivity(in);

        });


        // The first two chapters always open page 0. Later rows open initialPageNo - 1,
        // because initialPageNo counts from 1 and pager indexes count from 0. For example,
        // initialPageNo 50 opens index 49. The row is taken from the list shown (search results).
        onclickInterface = position -> {
            HashMap<String, String> row = (filterList != null ? filterList : datalist).get(position);
            int index = 0;
            // filterList holds the same map objects as datalist, so indexOf finds the row's place
            // in the full list even when a search shows only a few rows.
            if(datalist.indexOf(row)>1) {
                index = Integer.parseInt(row.get("initialPageNo")) - 1;
            }
            pager.setCurrentItem(index);
            if (alertDialog != null && alertDialog.isShowing()) {
                // dismiss closes the dialog window. Each later open builds a new dialog and replaces
                // alertDialog.
                alertDialog.dismiss();
            }

        };

        // The favourite adapter passes the stored page index, which goes straight to the pager
        // without any offset.
        _onclickInterfacefav = position -> {
            pager.setCurrentItem(position);
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }

        };


        return view;
    }
    @Override
    public void onResume() {
        // Runs only once pages have loaded. It moves back to the saved page, reloads the saved
        // language into the field and refreshes the bookmark label.
        if(allData!=null) {
            int index = pref.getInt(language+"EbookPageIndex", 0);
            pager.setCurrentItem(index);
            String savelag=  pref.getString("QAVLanguageEbook", "Arabic");
            language = savelag;


            if (db.CheckFavQuran(String.valueOf(index), allData.get(index), savelag)) {
                btnAddBookMark.setText("Remove Bookmark");
            } else {
                btnAddBookMark.setText("Add Bookmark");
            }
        }
        super.onResume();
    }

    private void OpenEbookFav() {
        // Only bookmarks for the current language are listed. An empty result shows a toast
        // instead of opening a dialog.
        ArrayList<HashMap<String, String>> listData = db.GetFavQuran(language);
        if (listData.size() > 0) {

            LayoutInflater li = LayoutInflater.from(_context);
            View promptsView = li.inflate(R.layout.ebookfav, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_context);
            alertDialogBuilder.setView(promptsView);
            alertDialogBuilder.setCancelable(true);
            // alertDialog is shared with the search dialog, and both click handlers dismiss
            // whichever dialog was created last.
            alertDialog = alertDialogBuilder.create();
            alertDialog.show();

            // favList must be taken from this dialog's view before BidDataFavorite binds it.
            favList = promptsView.findViewById(R.id.listData);
            BidDataFavorite(listData);

        } else {
            Toast.makeText(_context, "No bookmark found", Toast.LENGTH_LONG).show();
        }
    }

    private void BidDataFavorite(ArrayList<HashMap<String, String>> favdata) {
        // Bookmarks are laid out two per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(_context, 2);
        favList.setLayoutManager(mLayoutManager);
        QuranFavList mAdapter = new QuranFavList(_context, favdata, _onclickInterfacefav);
        favList.setAdapter(mAdapter);
        favList.setItemAnimator(new DefaultItemAnimator());
    }


    /**
     * Builds the page URL list for one language. Arabic joins four string resources, each split on
     * spaces, in a fixed order. Hindi and Urdu read an asset text file with one entry per
     * CRLF-separated line. For any other language pages stays null, so allData keeps its previous
     * list.
     */
    private void ShowIntent(String language) {
        // Load the page image URLs for the selected language in the background.
        new AsyncTask<String, Void, String>() {
            String result;
            List<String> pages;

            @Override
            protected String doInBackground(String... arg0) {
                InputStream is;

                // language here is the method parameter, which hides the field of the same name.
                if (language.equals("Arabic")) {

                    String spage1 = _context.getResources().getString(R.string.surahbook1);
                    String spage2 = _context.getResources().getString(R.string.surahbook2);
                    String spage3 = _context.getResources().getString(R.string.surahbook3);
                    String spage4 = _context.getResources().getString(R.string.surahbook4);
                    String[] myarray1 = spage1.split(" ");
                    String[] myarrayurl = spage2.split(" ");
                    String[] myarraycontent = spage3.split(" ");
                    String[] myarraybook = spage4.split(" ");
                    pages = new ArrayList<String>();
                    Collections.addAll(pages, myarray1);
                    Collections.addAll(pages, myarrayurl);
                    Collections.addAll(pages, myarraycontent);
                    Collections.addAll(pages, myarraybook);



                } else if (language.equals("Hindi")) {

                    // If the asset cannot be opened or read, the exception is swallowed and pages
                    // stays null.
                    try {
                        is = _context.getAssets().open("hindi_book.txt");
                        int size = is.available();
                        byte[] buffer = new byte[size];
                        is.read(buffer);
                        is.close();
                        String[] myarraybook = new String(buffer).split("\r\n");
                        pages = new ArrayList<String>();
                        Collections.addAll(pages, myarraybook);

                    } catch (IOException ex) {
                    }


                } else if (language.equals("Urdu")) {

                    try {

                        is = _context.getAssets().open("urdu_book.txt");
                        int size = is.available();
                        byte[] buffer = new byte[size];
                        is.read(buffer);
                        is.close();
                        String[] myarraybook = new String(buffer).split("\r\n");
                        pages = new ArrayList<String>();
                        Collections.addAll(pages, myarraybook);

                    } catch (IOException ex) {
                    }


                }

                // result is never assigned, so null is returned; onPostExecute reads the pages
                // field instead.
                return result;
            }

            @Override
            protected void onPreExecute() {
                pager_data = new ArrayList<>();

            }

            @Override
            protected void onPostExecute(String result) {
                // Keeps the earlier list when this load produced nothing.
                if (pages != null) {
                    allData = pages;
                }
                try {

                    // Each load installs a new adapter, and the saved index for the language is
                    // applied after it.
                    pager.setAdapter(new DuaPagerAdapter(_context, allData));
                    int index;
                    // Only these three languages restore a saved index. The branches are identical
                    // apart from the language key.
                    if (language.equals("Arabic")) {


                        index = pref.getInt(language+"EbookPageIndex", 0);
                        pager.setCurrentItem(index);


                    } else if (language.equals("Hindi")) {

                        index = pref.getInt(language+"EbookPageIndex", 0);
                        pager.setCurrentItem(index);


                    } else if (language.equals("Urdu")) {

                        index = pref.getInt(language+"EbookPageIndex", 0);
                        pager.setCurrentItem(index);


                    }

                    // Reads the page actually shown, since setCurrentItem clamps an index past the
                    // end of the list. Any exception here, such as allData still being null, is
                    // caught and the labels are left as they were.
                    int shown = pager.getCurrentItem();
                    chapterName.setText(GetChapterByPage(shown));

                    if (db.CheckFavQuran(String.valueOf(shown), allData.get(shown),language)) {
                        btnAddBookMark.setText("Remove Bookmark");
                    } else {
                        btnAddBookMark.setText("Add Bookmark");
                    }

                } catch (Exception ex) {

                }
            }
        }.execute(null, null, null);
    }

    /**
     * Pager adapter that builds one page view per URL. Each page has the image loaded through
     * Glide with a placeholder, an "n/total" counter, a heart toggle stored in the same bookmark
     * table as the button, arrows hidden at the ends, and a double-tap that opens the zoom
     * overlay.
     */
    class DuaPagerAdapter extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;
        List<String> _array;
        /**
         * Overwritten by every instantiateItem call. The view returned for a position is the
         * page's key object.
         */
        View itemView;

        public DuaPagerAdapter(Context context, List<String> array) {
            mContext = context;
            _array = array;
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {

            return _array.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page layout's root must be a RelativeLayout, because this method and destroyItem
            // both cast the key object to one.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            itemView = mLayoutInflater.inflate(R.layout.quranebooklayout, container, false);

            TextView tex_view_index = itemView.findViewById(R.id.view_pager_index);
            ImageView imgPlayer = itemView.findViewById(R.id.imageView);


            ImageView imgFav = itemView.findViewById(R.id.imgFav);
            ImageView imgRight = itemView.findViewById(R.id.imgRight);
            ImageView imgLeft = itemView.findViewById(R.id.imgLeft);

            Glide.with(mContext).load(_array.get(position)).placeholder(R.drawable.watermark).into(imgPlayer);

            container.addView(itemView);


            // The heart state is read only when the page view is built.
            if (db.CheckFavQuran(String.valueOf(position), _array.get(position), language)) {
                imgFav.setImageResource(R.drawable.fav_green);
            } else {
                imgFav.setImageResource(R.drawable.ic_favorite_border_black_24dp);
            }

            imgFav.setOnClickListener(v -> {

                // Same remove-then-add toggle as the bookmark button, keyed by this page's
                // position.
                if (!db.CheckFavQuran(String.valueOf(position), _array.get(position), language)) {
                    db.RemoveFavQuran(String.valueOf(position), language);
                    db.AddQuranFavItem(String.valueOf(position), _array.get(position), language);
                    imgFav.setImageResource(R.drawable.fav_green);
                } else {
                    db.RemoveFavQuran(String.valueOf(position), language);
                    imgFav.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                }

            });


            // For example, position 0 in a list of 10 shows "1/10".
            tex_view_index.setText((position + 1) + "/" + _array.size());
            imgLeft.setVisibility(View.VISIBLE);
            imgRight.setVisibility(View.VISIBLE);
            // A list of one page hides both arrows.
            if (position == 0) {
                imgLeft.setVisibility(View.GONE);
            }
            if ((position + 1) == _array.size()) {
                imgRight.setVisibility(View.GONE);
            }



            imgPlayer.setOnClickListener(v -> {
                try {
                    // Two clicks under 700 ms apart open the overlay. For example, clicks at 1000
                    // and 1500 ms give 500 and open it. The first click after creation compares
                    // against 0 and does not. The timestamps are fragment fields, so they are
                    // shared by all pages.
                    lastTouchTime=currentTouchTime;
                    currentTouchTime = System.currentTimeMillis();
                    if ((currentTouchTime-lastTouchTime)<700){

                        // The overlay views belong to the fragment layout, so they are shared by
                        // every page.
                        photoView.setVisibility(View.VISIBLE);
                        imgClose.setVisibility(View.VISIBLE);
                        relFull.setVisibility(View.VISIBLE);

                        Glide.with(mContext).load(_array.get(position)).into(photoView);
                        // A new attacher is made on each open, starting at scale 10. A tap on the
                        // zoomed image hides the overlay again.
                        PhotoViewAttacher pAttacher = new PhotoViewAttacher(photoView);
                        pAttacher.setZoomable(true);
                        pAttacher.setAllowParentInterceptOnEdge(true);
                        pAttacher.setScale(10);
                        pAttacher.setOnViewTapListener((view, x, y) -> {

                            photoView.setVisibility(View.GONE);
                            imgClose.setVisibility(View.GONE);
                            relFull.setVisibility(View.GONE);

                        });
                        pAttacher.update();
                    }

                } catch (Exception ex) {
                }

            });



            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }
    }
    /**
     * Opens the chapter search dialog. It requests the chapter list again so BindList can fill the
     * dialog's list, and typed text filters rows by exact page number.
     */
    public void OpenEbookSearch() {



        LayoutInflater li = LayoutInflater.from(_context);
        View promptsView = li.inflate(R.layout.searchebook, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_context);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(true);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        listData = promptsView.findViewById(R.id.listData);
        final TextInputEditText inputSearch = promptsView.findViewById(R.id.searchEditText);

        // This also re-reads the spinner language, saves it and sends the request again. The list
        // appears only when the reply arrives.
        BidData(listData);

        //Adding Listener
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                SearchFilter(cs);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

    }
    /**
     * Chooses the language from the spinner, using "Arabic" when nothing is selected and the saved
     * preference while the spinner has no adapter, as on first load. It then saves the language,
     * logs an event and starts the web request. The reply is passed to BindList with rview, which
     * is null when no list should be bound.
     */
    public void BidData(RecyclerView rview) {
        String selectedorder;
        //Select Spinner
        if (spinSort.getSelectedItem() == null) {
            selectedorder = "Arabic";
        } else {
            selectedorder = spinSort.getSelectedItem().toString();
        }

        if (spinSort.getAdapter() == null) {
            String savelag=  pref.getString("QAVLanguageEbook", "Arabic");
            selectedorder=savelag;
        }

        language = selectedorder;
        editor.putString("QAVLanguageEbook", selectedorder);
        editor.apply();

        Bundle bundle = new Bundle();
        bundle.putString("ITEM_NAME", "EQuranOpen");
        FirebaseAddAnalytics.AddEventLog(_context, bundle, ((QuranMaster) getActivity()).GetCountryPrefix() + "_" + selectedorder + "_" + "EQuranOpen");

        // Request body built as a JSON string, in which the language is the only field that
        // varies.
        String params = "{\"appDevId\":\"23\",\"language\":\"" + language + "\",\"mode\":\"Text\",\"type\":\"Surah\"}";

        loadData = new AsyncCommonClass(params, "wsDev_GetIbaadatQuranData");
        loadData.execute();
        // The lambda reads the language field when the reply arrives and passes it to BindList.
        loadData.setListener((Result) -> BindList(Result, rview, language));

    }

    /**
     * Parses the reply. "Language" entries fill the spinner and "Data" entries become chapter
     * rows, after which the pages for the language are loaded.
     */
    void BindList(String result, RecyclerView rvAV, String language) {

        try {
            JSONObject jsonobj = new JSONObject(result);
            // The reply needs both a "Language" and a "Data" array. A missing array throws before
            // either list is replaced. A missing field inside an item throws partway through,
            // leaving datalist partly filled. Any exception here shows a short message.
            JSONArray jsonarray0 = jsonobj.getJSONArray("Language");
            JSONArray jsonarray = jsonobj.getJSONArray("Data");

            langaugelsit = new ArrayList<>();
            datalist = new ArrayList<>();

            for (int i = 0; i < jsonarray0.length(); i++) {
                JSONObject c = jsonarray0.getJSONObject(i);
                String val = c.getString("quranLanguage");
                langaugelsit.add(val);
            }

            for (int i = 0; i < jsonarray.length(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                JSONObject c = jsonarray.getJSONObject(i);
                map.put("quranId", c.getString("quranId"));
                map.put("quranLanguage", c.getString("quranLanguage"));
                map.put("quranType", c.getString("quranType"));
                map.put("quranMode", c.getString("quranMode"));
                map.put("pageNo", c.getString("pageNo"));
                map.put("contentName", c.getString("contentName"));
                map.put("contentDescription", c.getString("contentDescription"));
                map.put("contentImage", c.getString("contentImage"));
                map.put("contentURL", c.getString("contentURL"));
                map.put("initialPageNo", c.getString("initialPageNo"));
                map.put("endPageNo", c.getString("endPageNo"));
                datalist.add(map);
            }

            if (!langaugelsit.isEmpty()) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(_context,
                        R.layout.customspineritemebook, langaugelsit);
                adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item_quran);
                spinSort.setAdapter(adapter);
                // This programmatic selection does not reload data, because SortSpinner only
                // reacts after a touch.
                int pos = langaugelsit.indexOf(language);
                spinSort.setSelection(pos);
            }

            if (rvAV != null) {

                if (!datalist.isEmpty()) {
                    rvAV.setLayoutManager(new LinearLayoutManager(_context));
                    mAdapter = new QuranAVList(_context, datalist, onclickInterface);
                    // Back to null so chapter clicks read the full datalist.
                    filterList = null;
                    rvAV.setAdapter(mAdapter);
                    rvAV.setItemAnimator(new DefaultItemAnimator());
                }


            }
            // Runs after every successfully parsed reply, so each language change also reloads the
            // pages.
            ShowIntent(language);
        } catch (Exception ex) {
            Toast.makeText(_context, "Unable to load data", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Filters the search list by exact string match on pageNo. For example, "5" matches rows whose
     * pageNo is "5" but not "50". Empty text shows every row again. listData must be the search
     * dialog's list view set in OpenEbookSearch.
     */
    void SearchFilter(CharSequence cs) {
        if (datalist == null) {
            return;
        }
        String charval = cs.toString();
        // When user changed the Text
        if (charval.length() != 0) {
            filterList = new ArrayList<HashMap<String, String>>();
            for (int k = 0; k < datalist.size(); k++) {
                if (datalist.get(k).get("pageNo").equals(charval)) {
                    HashMap<String, String> adddata = datalist.get(k);
                    filterList.add(adddata);
                }
            }

        } else {
            filterList = datalist;

        }

        mAdapter = new QuranAVList(_context, filterList, onclickInterface);
        listData.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }
    class SortSpinner implements AdapterView.OnItemSelectedListener, View.OnTouchListener {

        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false lets the spinner still handle the touch and open its dropdown.
            userSelect = true;
            return false;
        }


        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
            if (userSelect) {
                // Cleared so that a later selection not preceded by a touch is ignored.
                userSelect = false;
                BidData(null);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    }
    /**
     * Turns the 0-based index into a 1-based page and returns the name of the first chapter whose
     * range covers it. For example, index 49 becomes page 50, which matches a row with range 50 to
     * 76. A page covered by no row gets the fixed fallback text. datalist must already be set.
     */
    String GetChapterByPage(int pageno) {
        int page = pageno + 1;
        for (int i = 0; i < datalist.size(); i++) {
            int fromPage = Integer.parseInt(datalist.get(i).get("initialPageNo"));
            int toPage = Integer.parseInt(datalist.get(i).get("endPageNo"));
            if (page >= fromPage && page <= toPage) {
                return datalist.get(i).get("contentName");
            }
        }
        return "144 Surah";
    }
    /**
     * Grid adapter for the bookmark dialog. Each cell shows the page image and its number, and a
     * click passes the stored index to onClickInterfaceFav.
     */
    public class QuranFavList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final ArrayList<HashMap<String, String>> data;
        String categoryId;
        onClickInterfaceFav onClickInterfacefav;

        public QuranFavList(Context context, ArrayList<HashMap<String, String>> list, onClickInterfaceFav getonClickInterfacefav) {
            data = list;
            onClickInterfacefav = getonClickInterfacefav;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // Create a new view
            switch (viewType) {
                default:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ebookfavlay, parent, false);
                    ViewHolder viewHolder = new ViewHolder(view);
                    return viewHolder;
            }


        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                switch (getItemViewType(position)) {

                    default:
                        final ViewHolder genericViewHolder = (ViewHolder) holder;
                        // pageNo is treated as a 0-based index and shown plus one, so "4" appears
                        // as "PageNo: 5".
                        genericViewHolder.pageNo.setText("PageNo: " + (Integer.parseInt(data.get(position).get("pageNo")) + 1));
                        // The image URL is trimmed before loading. Any exception while binding is
                        // caught, leaving the cell as inflated.
                        Glide.with(_context).load(data.get(position).get("contentImage").trim()).placeholder(R.drawable.watermark).into(genericViewHolder.imgQuran);
                        holder.itemView.setOnClickListener(v -> onClickInterfacefav.setClick(Integer.parseInt(data.get(position).get("pageNo"))));

                        break;

                }
            } catch (Exception ex) {

            }


        }

        @Override
        public int getItemViewType(int position) {
            HashMap<String, String> item = data.get(position);
            // Every item uses the same single view type, handled by the default branches above.
            return 1;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView imgQuran;

            TextView pageNo;

            public int position;

            public ViewHolder(View view) {
                super(view);

                pageNo = view.findViewById(R.id.pageNo);
                imgQuran = view.findViewById(R.id.imgQuran);

            }
        }
    }
}
