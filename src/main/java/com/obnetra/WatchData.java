package com.obnetra;

import android.os.Bundle;

import com.obnetra.ibaadat.R;

/**
 * The Watch (Ibaadat TV) landing content as a screen of its own: hosts FragmentWatch.
 */
public class WatchData extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_data);
        TopBarBackClick("ibaadattv");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.watchContainer, new FragmentWatch()).commit();
        }
    }
}
