/*
 * Binder callback stub for adapter initialization, registered under the interface name passed to
 * l5. v3 routes incoming transactions to c or w3. Both lock the shared object v, report adapter w
 * with the time since x to A.d, update A.l, A.o and hr, push hr.l() to A.p, and finish z with TRUE
 * or FALSE.
 */
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.SystemClock;

public final class ll extends l5 implements y9 {
    public final Object v;
    public final String w;
    public final long x;
    public final hr y;
    public final qd z;
    public final ml A;

    public ll(long l, qd qd2, ml ml2, hr hr2, Object object, String string) {
        super("com.google.android.gms.ads.internal.initialization.IAdapterInitializationCallback");
        this.v = object;
        this.w = string;
        this.x = l;
        this.y = hr2;
        this.z = qd2;
        this.A = ml2;
    }

    // Transaction 2 reports success, 3 reports a failure with a message
    @Override
    public final boolean v3(int n, Parcel parcel, Parcel parcel2) {
        switch (n) {
            case 2:
                this.c();
                break;
            case 3:
                String string = parcel.readString();
                m5.b(parcel);
                this.w3(string);
                break;
            default:
                // Unknown codes return false without writing a reply.
                return false;
        }
        // The reply gets the no-exception header only after the handled call returns.
        parcel2.writeNoException();
        return true;
    }

    public final void c() {
        Object object = this.v;
        synchronized (object) {
            // Elapsed time in ms since x, cast to int, e.g. x = 5000 and now 7250 give 2250;
            // success passes an empty message and true.
            this.A.d(this.w, (int)(SystemClock.elapsedRealtime() - this.x), "", true);
            this.A.l.c(this.w);
            this.A.o.H(this.w);
            ml ml2 = this.A;
            lr lr2 = ml2.p;
            hr hr2 = this.y;
            hr2.i(true);
            lr2.b(hr2.l());
            this.z.b(Boolean.TRUE);
            return;
        }
    }

    public final void w3(String string) {
        Object object = this.v;
        synchronized (object) {
            // Same report as c, but with the received message and false.
            this.A.d(this.w, (int)(SystemClock.elapsedRealtime() - this.x), string, false);
            this.A.l.a(this.w, "error");
            this.A.o.j(this.w, "error");
            ml ml2 = this.A;
            lr lr2 = ml2.p;
            hr hr2 = this.y;
            hr2.C(string);
            hr2.i(false);
            lr2.b(hr2.l());
            this.z.b(Boolean.FALSE);
            return;
        }
    }
}
