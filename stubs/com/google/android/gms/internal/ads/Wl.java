// Stand-in for ads SDK internals: the default buffer held by I1.
package com.google.android.gms.internal.ads;

public class Wl {
}
