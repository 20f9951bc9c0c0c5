// Stand-in for ads SDK internals: the adapter initialisation manager and its trackers.
package com.google.android.gms.internal.ads;

public class ml {
    public final Tracker l = new Tracker();
    public final Tracker o = new Tracker();
    public final lr p = new lr();

    public void d(String adapter, int latencyMillis, String description, boolean ready) {
    }

    public static class Tracker {
        public void c(String adapter) {
        }

        public void a(String adapter, String state) {
        }

        public void H(String adapter) {
        }

        public void j(String adapter, String state) {
        }
    }
}
