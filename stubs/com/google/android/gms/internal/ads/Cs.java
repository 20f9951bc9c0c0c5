// Stand-in for ads SDK internals: the immediate-future factory.
package com.google.android.gms.internal.ads;

import app.concurrent.PendingResult;

public final class Cs {
    public static PendingResult j0(Object value) {
        return new PendingResult();
    }
}
