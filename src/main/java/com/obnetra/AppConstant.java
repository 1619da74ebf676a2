package com.obnetra;

import java.util.ArrayList;
import java.util.HashMap;

public class AppConstant {

    // Banner list of the Utility/Watch tab, read again by the favourites screen.
    public static ArrayList<HashMap<String, String>> bannerArray;
}
