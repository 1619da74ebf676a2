/*
 * Decides from Firebase Remote Config values whether the installed build is older than a required
 * version, and if so passes a store link and a message to a listener. Callers chain with(context),
 * onUpdateNeeded(listener) and then check(). check() only reads values already active in the
 * Remote Config instance and fetches nothing itself.
 */
package com.obnetra.utilities;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obnetra.ibaadat.R;

/**
 * Asks for an update when Remote Config marks one as required and names a version code newer
 * than the installed one. Keys: force_update_required ("true"), force_update_version_code,
 * force_update_store_url (default R.string.APP_LINK), force_update_desc.
 */
public class ForceUpdateChecker {
    public static final String KEY_UPDATE_REQUIRED = "force_update_required";
    public static final String KEY_VERSION_CODE = "force_update_version_code";
    public static final String KEY_STORE_URL = "force_update_store_url";
    public static final String KEY_DESC = "force_update_desc";

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl, String updateDesc);
    }

    private final Context context;
    private OnUpdateNeededListener listener;

    private ForceUpdateChecker(Context context) {
        this.context = context;
    }

    public static ForceUpdateChecker with(Context context) {
        return new ForceUpdateChecker(context);
    }

    public ForceUpdateChecker onUpdateNeeded(OnUpdateNeededListener listener) {
        this.listener = listener;
        return this;
    }

    public void check() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // Nothing happens without a listener, or unless the flag is exactly the lowercase string
        // "true"; "TRUE" or "1" count as off.
        if (listener == null || !config.getString(KEY_UPDATE_REQUIRED).equals("true")) {
            return;
        }
        // A missing or non-numeric version code, or a failed package lookup, throws and ends the
        // check silently, so such a config never prompts. Example: a required code of "42" prompts
        // when the installed versionCode is 41, but not when it is 42 or 43.
        try {
            long required = Long.parseLong(config.getString(KEY_VERSION_CODE).trim());
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (required <= info.versionCode) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        // An empty URL or description from Remote Config falls back to the app's own string
        // resource.
        String url = config.getString(KEY_STORE_URL);
        if (url.length() == 0) {
            url = context.getString(R.string.APP_LINK);
        }
        String desc = config.getString(KEY_DESC);
        if (desc.length() == 0) {
            desc = context.getString(R.string.update_required_desc);
        }
        listener.onUpdateNeeded(url, desc);
    }
}
