// Stand-in for play-services-base internals: BasePendingResult (z = forceFailureUnlessReady).
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

public class BasePendingResult {
    public void z(Status status) {
    }
}
