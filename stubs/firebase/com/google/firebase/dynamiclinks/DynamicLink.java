// Stand-in for Firebase Dynamic Links' DynamicLink: builds the long link
// prefix/?link=..&apn=..&amv=..&st=..&sd=..&si=.. from the parts set.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {
    private DynamicLink() {
    }

    public static final class Builder {
        private Uri link;
        private String prefix = "";
        private AndroidParameters android;
        private SocialMetaTagParameters social;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters p) {
            android = p;
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters p) {
            social = p;
            return this;
        }

        private Uri longLink() {
            StringBuilder sb = new StringBuilder(prefix.endsWith("/") ? prefix : prefix + "/");
            sb.append("?link=").append(Uri.encode(String.valueOf(link)));
            if (android != null) {
                add(sb, "apn", android.packageName);
                if (android.minimumVersion > 0) add(sb, "amv", String.valueOf(android.minimumVersion));
            }
            if (social != null) {
                add(sb, "st", social.title);
                add(sb, "sd", social.description);
                add(sb, "si", social.imageUrl == null ? null : social.imageUrl.toString());
            }
            return Uri.parse(sb.toString());
        }

        private static void add(StringBuilder sb, String key, String value) {
            if (value != null) sb.append('&').append(key).append('=').append(Uri.encode(value));
        }

        /** No shortening service: the short link is the long link, the preview link adds d=1. */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            if (link == null) return Tasks.forException(new IllegalArgumentException("Link must be set"));
            final Uri longLink = longLink();
            // The task is already complete when returned, where Firebase completes it only after a
            // request to its server.
            return Tasks.forResult(new ShortDynamicLink() {
                public Uri getShortLink() {
                    return longLink;
                }

                public Uri getPreviewLink() {
                    return longLink.buildUpon().appendQueryParameter("d", "1").build();
                }
            });
        }
    }

    public static final class AndroidParameters {
        final String packageName;
        final int minimumVersion;

        AndroidParameters(String packageName, int minimumVersion) {
            this.packageName = packageName;
            this.minimumVersion = minimumVersion;
        }

        public static final class Builder {
            private final String packageName;
            private int minimumVersion;

            public Builder(String packageName) {
                this.packageName = packageName;
            }

            public Builder setMinimumVersion(int v) {
                minimumVersion = v;
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName, minimumVersion);
            }
        }
    }

    public static final class SocialMetaTagParameters {
        final String title, description;
        final Uri imageUrl;

        SocialMetaTagParameters(String title, String description, Uri imageUrl) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
        }

        public static final class Builder {
            private String title, description;
            private Uri imageUrl;

            public Builder setTitle(String t) {
                title = t;
                return this;
            }

            public Builder setDescription(String d) {
                description = d;
                return this;
            }

            public Builder setImageUrl(Uri u) {
                imageUrl = u;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(title, description, imageUrl);
            }
        }
    }
}
