// Stand-in for ads SDK internals: the parcel helper.
package com.google.android.gms.internal.ads;

import android.os.Parcel;

public final class m5 {
    public static void b(Parcel parcel) {
    }
}
