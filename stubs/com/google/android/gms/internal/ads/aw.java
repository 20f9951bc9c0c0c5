// Stand-in for ads SDK internals: a stream-to-future loader step.
package com.google.android.gms.internal.ads;

import app.concurrent.PendingResult;

import java.io.IOException;

public interface aw {
    PendingResult k(Object input) throws IOException;
}
