// Stand-in for the Google Mobile Ads SDK: the adapter-status holder its initialization passes on.
package com.google.android.gms.internal.ads;

public class na {
}
