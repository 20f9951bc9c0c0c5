// Stand-in for media3 internals: ListenerSet (queueEvent / flushEvents).
package com.google.android.gms.internal.ads;

public class gk {
    public void c(int eventFlag, Object event) {
    }

    public void b() {
    }
}
