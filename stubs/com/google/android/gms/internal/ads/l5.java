// Stand-in for ads SDK internals: the AIDL stub base (Binder with a descriptor).
package com.google.android.gms.internal.ads;

import android.os.Binder;
import android.os.Parcel;

public abstract class l5 extends Binder {
    public l5(String descriptor) {
    }

    public boolean v3(int code, Parcel data, Parcel reply) {
        return false;
    }
}
