// Stand-in for the Google Mobile Ads SDK: two of its flags (p = the value; both off, so initialization runs on
// the calling thread).
package com.google.android.gms.internal.ads;

public class M7 {
    public static final Flag a = new Flag();
    public static final Flag b = new Flag();

    public static final class Flag {
        public Object p() {
            return Boolean.FALSE;
        }
    }
}
