package com.obnetra;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.obnetra.ibaadat.R;

/**
 * Nearest mosque: hands the search "geo:0,0?q=mosque" to a maps app, as the other "mosque"
 * routes do, and closes; a toast says so when no app can take it.
 */
public class MapsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Query())));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, R.string.maps_no_app, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    /** What the maps app searches for near the user. */
    String Query() {
        return "mosque";
    }
}
