// Stand-in for the Google Mobile Ads SDK: its flag registry (a = load the flags, Ka = the background-init flag).
package com.google.android.gms.internal.ads;

import android.content.Context;

public class m7 {
    public static final Object Ka = new Object();

    public static void a(Context context) {
    }
}
