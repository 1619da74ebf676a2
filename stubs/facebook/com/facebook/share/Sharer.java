// Stand-in for the Facebook SDK 8.x share.Sharer.
package com.facebook.share;

public interface Sharer {
    final class Result {
        private Result() {
        }
    }
}
