// Stands in for Google Play services' availability check (GoogleApiAvailability.isGooglePlayServicesAvailable)
// under the name the app calls: a service of the device, not rebuilt. It answers `status`: 0 (SUCCESS, the
// default) = services present, so Login offers Google and guest; a test sets another ConnectionResult code
// (1 = SERVICE_MISSING) to get the pairing-code login.
package app.playservices;

import android.content.Context;

public final class PlayServicesChecker {
    public static final PlayServicesChecker instance = new PlayServicesChecker();

    public volatile int status = 0;

    public int checkAvailability(Context context, int minVersionCode) {
        return status;
    }
}
