package com.obnetra;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.obnetra.ibaadat.R;

/**
 * Shown once, on the first launch of a user without a subscription: what a subscription brings.
 * Continue (or Back) goes on to the home screen MidMain; "See plans" opens Subscription over it.
 */
public class SubscriptionInfoLaunch extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_info_launch);

        Button btnContinue = findViewById(R.id.btnInfoContinue);
        Button btnPlans = findViewById(R.id.btnInfoPlans);
        btnContinue.setOnClickListener(v -> openHome(false));
        btnPlans.setOnClickListener(v -> openHome(true));
    }

    @Override
    public void onBackPressed() {
        openHome(false);
    }

    void openHome(boolean showPlans) {
        Intent home = new Intent(this, MidMain.class);
        home.putExtra("From", getIntent().getStringExtra("From"));
        if (showPlans)
            startActivities(new Intent[]{home, new Intent(this, Subscription.class)});
        else
            startActivity(home);
        finish();
    }
}
