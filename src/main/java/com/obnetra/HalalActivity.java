package com.obnetra;

/** Nearest halal food: the maps search the other "halal" routes use, "halal+restaurants". */
public class HalalActivity extends MapsActivity {

    @Override
    String Query() {
        return "halal+restaurants";
    }
}
