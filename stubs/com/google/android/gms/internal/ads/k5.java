// Stands in for Play services' base binder proxy (L obtains a parcel, N transacts it).
package com.google.android.gms.internal.ads;

import android.os.Parcel;

public class k5 {
    public Parcel L() {
        return Parcel.obtain();
    }

    public void N(Parcel data, int code) {
    }
}
