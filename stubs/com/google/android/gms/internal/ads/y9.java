// Stand-in for ads SDK internals: IAdapterInitializationCallback.
package com.google.android.gms.internal.ads;

public interface y9 {
}
