// Stand-in for Firebase Auth's FirebaseUser: the account signed in on the device.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid, displayName, email;

    FirebaseUser(String uid, String displayName, String email) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    /** Sign-in takes no phone number, so there is none (as for a Google or e-mail account). */
    public String getPhoneNumber() {
        return null;
    }
}
