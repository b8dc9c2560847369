// Stand-in for the WebKit SDK's AmazonWebStorage.
package com.amazon.android.webkit;

public abstract class AmazonWebStorage {
    /**
     * Storage use of one origin.
     */
    public static class Origin {
        private final String mOrigin;
        private final long mUsage;
        private final long mQuota;

        public Origin(String origin, long usage, long quota) {
            mOrigin = origin;
            mUsage = usage;
            mQuota = quota;
        }

        public long getUsage() {
            return mUsage;
        }
    }
}
