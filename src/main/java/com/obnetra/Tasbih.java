/*
 * Counts tasbeeh beads on tap and tracks progress through repeated rounds of a chosen target,
 * persisting both values across restarts. Every change goes through Save(), which writes them to
 * prefs and redraws all three labels.
 */
package com.obnetra;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnetra.ibaadat.R;

/**
 * Tasbeeh counter: each tap on the bead counts one, a toast marks every completed round of the
 * target (33, 99 or 100); count and target are kept in prefs "Tasbih". The bead has the colour of
 * the skin picked in the tasbeeh picker ("tasbeeh").
 */
public class Tasbih extends BaseActivity {
    static final int[] TARGETS = {33, 99, 100};
    // Colours of the tasbeeh picker's beads (layout picker_tasbeeh), by "tasbeeh" value.
    static final String[] SKINS = {"tasbeeh", "#8D6E63", "glass", "#81D4FA", "glitter", "#FFD54F",
            "wood", "#6D4C41", "marble", "#E0E0E0", "iron", "#607D8B"};
    SharedPreferences counter;
    int count, target;
    TextView txtTasbihCount, txtTasbihRound;
    Button btnTasbihTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasbih);
        TopBarBackClick("tasbih");
        counter = getSharedPreferences("Tasbih", MODE_PRIVATE);
        count = counter.getInt("count", 0);
        target = counter.getInt("target", TARGETS[0]);
        txtTasbihCount = findViewById(R.id.txtTasbihCount);
        txtTasbihRound = findViewById(R.id.txtTasbihRound);
        btnTasbihTarget = findViewById(R.id.btnTasbihTarget);

        ImageView bead = findViewById(R.id.imgTasbihBead);
        String skin = customprefs.getString("tasbeeh", "tasbeeh");
        // SKINS holds name and colour pairs, so the loop steps by two and reads the colour after a
        // matching name; an unknown skin leaves the bead unfiltered.
        for (int i = 0; i < SKINS.length; i += 2) {
            if (SKINS[i].equals(skin))
                bead.setColorFilter(Color.parseColor(SKINS[i + 1]));
        }
        bead.setOnClickListener(v -> {
            count++;
            // Fires at each multiple of the target, e.g. with target 33 at counts 33, 66 and 99.
            if (count % target == 0)
                Toast.makeText(this, getString(R.string.tasbih_target_done, target), Toast.LENGTH_SHORT).show();
            Save();
        });
        btnTasbihTarget.setOnClickListener(v -> {
            // Cycles 33, 99, 100 and back to 33; a stored target not in TARGETS leaves next at 0
            // and picks 33. The count is kept.
            int next = 0;
            for (int i = 0; i < TARGETS.length; i++) {
                if (TARGETS[i] == target)
                    next = (i + 1) % TARGETS.length;
            }
            target = TARGETS[next];
            Save();
        });
        findViewById(R.id.btnTasbihReset).setOnClickListener(v -> {
            count = 0;
            Save();
        });
        // Fills the labels from the loaded values before any tap.
        Save();
    }

    void Save() {
        counter.edit().putInt("count", count).putInt("target", target).apply();
        txtTasbihCount.setText(String.valueOf(count));
        // E.g. count 70 with target 33 shows 4 of 33 after 2 completed rounds.
        txtTasbihRound.setText(getString(R.string.tasbih_round, count % target, target, count / target));
        btnTasbihTarget.setText(getString(R.string.tasbih_target, target));
    }
}
