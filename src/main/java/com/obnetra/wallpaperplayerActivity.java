/*
 * Shows a swipeable set of wallpaper images for a category or subcategory, and lets the user set
 * the current page as the device wallpaper or share it. onCreate reads the caller's extras, then
 * fills the parallel ids and images lists. It does this at once from a passed DataList, or later
 * from the backend reply. Both paths end in ShowPages, which installs the adapter and picks the
 * starting page. The pager adapter, the share button and SetWallpaper all index the same two lists
 * by the pager's current item.
 */
package com.obnetra;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.obnetra.ibaadat.R;
import com.obnetra.utilities.AsyncCommonClass;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pages through the wallpapers of a (sub)category, opening on the tapped one (SongId; else an
 * int SongPosition). Rows come from the DataList extra when sent, otherwise from the song-list
 * service. The image is the row's song path (picture path when empty). The page shown can be set as
 * the wallpaper or shared.
 */
public class wallpaperplayerActivity extends BaseActivity {
    /**
     * Parallel lists: ids.get(i) is the song id for images.get(i). Only add() appends, and it
     * appends to both together, so their indexes stay aligned.
     */
    final ArrayList<String> ids = new ArrayList<>();
    final ArrayList<String> images = new ArrayList<>();
    ViewPager pager;
    String songId;
    int songPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_player);
        TopBarBackClick("wallpaper");
        pager = findViewById(R.id.wallpaperPager);
        Intent intent = getIntent();
        songId = intent.getStringExtra("SongId");
        // SongPosition is read as a plain Object, so an extra of any other type, or none, falls
        // back to 0 instead of failing the cast.
        Object position = intent.getExtras() == null ? null : intent.getExtras().get("SongPosition");
        songPosition = position instanceof Integer ? (Integer) position : 0;
        TextView header = findViewById(R.id.txtHeader);
        // The header shows the first non-empty name passed in, ending with the default title.
        // Example: subCategoryName null and CategoryName "Ramadan" give "Ramadan".
        header.setText(firstText(intent.getStringExtra("subCategoryName"), intent.getStringExtra("CategoryName"),
                intent.getStringExtra("categoryName"), intent.getStringExtra("SongName"), getString(R.string.wallpapers_title)));
        // The category id defaults to "0" and the subcategory id to ""; both feed the share link
        // and the choice of backend method below.
        String categoryId = firstText(intent.getStringExtra("Category_ID"), intent.getStringExtra("categoryId"), "0");
        String subCategoryId = firstText(intent.getStringExtra("subCategoryId"), "");
        findViewById(R.id.imgSetWallpaper).setOnClickListener(v -> SetWallpaper());
        findViewById(R.id.shareAll).setOnClickListener(v -> {
            // The share button does nothing until at least one image exists, since it indexes both
            // lists with the pager position.
            if (!images.isEmpty()) {
                int i = pager.getCurrentItem();
                CustomShare("all", "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=wallpaper&p2=" + categoryId + "&p3=" + subCategoryId
                        + "&p4=" + ids.get(i), header.getText().toString(), header.getText().toString(), getString(R.string.wallpaper_share_text), images.get(i), null);
            }
        });

        // A DataList sent by the caller avoids the network. A row counts as a wallpaper when
        // either Category_Mode or Display_Type says so, both id spellings are accepted, and the
        // pages are shown at once.
        ArrayList<HashMap<String, String>> dataList = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("DataList");
        if (dataList != null) {
            for (HashMap<String, String> row : dataList) {
                if (isWallpaper(row.get("Category_Mode")) || isWallpaper(row.get("Display_Type"))) {
                    add(firstText(row.get("Song_ID"), row.get("Song_Id"), ""), row.get("Song_Path"), row.get("Picture_Path"));
                }
            }
            ShowPages();
            return;
        }
        String userId = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).getString("UserId", "");
        // The subcategory query is used only for a non-empty id other than "0". Then subCategoryId
        // goes into the JSON and the subcategory method is called; otherwise the category method
        // is called.
        boolean bySub = subCategoryId.length() > 0 && !subCategoryId.equals("0");
        String json = "{\"appDevId\":\"" + getString(R.string.app_id) + "\",\"userId\":\"" + userId + "\","
                + (bySub ? "\"subCategoryId\":\"" + subCategoryId + "\"," : "")
                + "\"categoryId\":\"" + categoryId + "\",\"language\":\"All\",\"dataType\":\"Default\",\"count\":\"All\"}";
        AsyncCommonClass loadData = new AsyncCommonClass(json, bySub ? "wsAppSubCategoryWiseSongListOptimized" : "wsAppCategoryWiseSongListOptimized");
        loadData.execute();
        // The reply reaches this listener on the main thread after onCreate returns, so attaching
        // it after execute() still works.
        loadData.setListener(result -> {
            try {
                // An empty or malformed reply ("" on failure) throws here. The catch keeps any
                // rows already added, and ShowPages still runs, showing the empty toast if nothing
                // was added.
                JSONArray rows = new JSONObject(result).getJSONArray("Result");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    if (isWallpaper(row.optString("displayType"))) {
                        add(row.optString("songId"), row.optString("songPath"), row.optString("picturePath"));
                    }
                }
            } catch (Exception e) {
            }
            ShowPages();
        });
    }

    /**
     * "Wallpaper" or "Image", in any letter case, marks a row as a wallpaper; null does not.
     */
    private static boolean isWallpaper(String type) {
        return type != null && (type.equalsIgnoreCase("Wallpaper") || type.equalsIgnoreCase("Image"));
    }

    /**
     * Returns the first argument that is neither null nor empty. When none qualifies it returns
     * the last argument as it stands, so callers put their default last. Example: firstText(null,
     * "", "0") gives "0".
     */
    private static String firstText(String... values) {
        for (String v : values) {
            if (v != null && v.length() > 0) {
                return v;
            }
        }
        return values[values.length - 1];
    }

    /**
     * The song path wins over the picture path, each trimmed first. A row with neither is dropped
     * from both lists. Example: path "  " and picture "p.jpg" give "p.jpg".
     */
    private void add(String id, String path, String picture) {
        String image = firstText(path == null ? null : path.trim(), picture == null ? null : picture.trim(), "");
        if (image.length() > 0) {
            ids.add(id);
            images.add(image);
        }
    }

    void ShowPages() {
        // An empty result only raises a toast; the adapter is still installed, with zero pages.
        if (images.isEmpty()) {
            Toast.makeText(this, R.string.wallpapers_empty, Toast.LENGTH_SHORT).show();
        }
        pager.setAdapter(new WallpaperPagerAdapter());
        // The start page is the index of SongId in ids when it is found; otherwise SongPosition if
        // it is below the image count, else 0. Example: with 5 images, an unknown SongId and
        // SongPosition 7, the pager opens on page 0.
        int start = songId == null ? -1 : ids.indexOf(songId);
        if (start < 0) {
            start = songPosition < images.size() ? songPosition : 0;
        }
        pager.setCurrentItem(start);
    }

    /** Sets the image of the page shown as the wallpaper (read on a background thread). */
    void SetWallpaper() {
        if (images.isEmpty()) {
            return;
        }
        // The URL is taken on the main thread before the work moves off it, so a swipe during the
        // download does not change which image is set.
        String url = images.get(pager.getCurrentItem());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            boolean set;
            // The image is streamed straight from its URL into WallpaperManager; any exception
            // while opening or setting it leaves set false.
            try (InputStream in = new URL(url).openStream()) {
                WallpaperManager.getInstance(this).setStream(in);
                set = true;
            } catch (Exception e) {
                set = false;
            }
            int message = set ? R.string.wallpaper_set : R.string.wallpaper_failed;
            // Toasts are shown from the UI thread, so the result is posted back with
            // runOnUiThread.
            runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
        });
    }

    /**
     * Each page is a freshly inflated view that also serves as its own key. That is why
     * isViewFromObject compares by identity and destroyItem removes that same view.
     */
    class WallpaperPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.duawallpaperlyout, container, false);
            ((TextView) page.findViewById(R.id.view_pager_index)).setText((position + 1) + "/" + images.size());
            ImageView image = page.findViewById(R.id.imageView);
            Glide.with(wallpaperplayerActivity.this).load(images.get(position)).placeholder(R.drawable.watermark).into(image);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
