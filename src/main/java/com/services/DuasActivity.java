/*
 * Lists the titles of the entries in a string-array resource and shows the tapped one in a dialog
 * with a share action. Each entry is split on "|" twice: in onCreate for the title, and again on
 * tap for all its parts. List positions therefore match array indexes directly.
 */
package com.services;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.obnetra.BaseActivity;
import com.obnetra.ibaadat.R;

/**
 * Daily duas, held in the app like the 99 names (array "duas": title|Arabic|meaning). A tap opens
 * the dua, which can be shared as text.
 */
public class DuasActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duas);
        TopBarBackClick("dua");
        String[] duas = getResources().getStringArray(R.array.duas);
        String[] titles = new String[duas.length];
        for (int i = 0; i < duas.length; i++) {
            // Only the part before the first "|" becomes the title; an entry without "|" shows
            // whole.
            titles[i] = duas[i].split("\\|")[0];
        }
        ListView duaList = findViewById(R.id.duaList);
        duaList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        duaList.setOnItemClickListener((parent, view, position, id) -> ShowDua(duas[position].split("\\|")));
    }

    void ShowDua(String[] dua) {
        // ShowDua needs at least three parts (title, Arabic, meaning); the body joins the last two
        // with a blank line.
        String text = dua[1] + "\n\n" + dua[2];
        new AlertDialog.Builder(this)
                .setTitle(dua[0])
                .setMessage(text)
                .setPositiveButton(R.string.dua_share, (dialog, which) -> {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    // The shared text is the title, then the Arabic and the meaning, and ends with
                    // the app link string.
                    share.putExtra(Intent.EXTRA_TEXT, dua[0] + "\n\n" + text + "\n\n" + getString(R.string.APP_LINK));
                    startActivity(Intent.createChooser(share, dua[0]));
                })
                .setNegativeButton(R.string.dua_close, null)
                .show();
    }
}
