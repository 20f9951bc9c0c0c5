// Stands in for a Play services identity service proxy.
package identity;

import com.google.android.gms.internal.ads.k5;

public class PrimaryService extends k5 {
}
