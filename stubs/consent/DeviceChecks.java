// Stand-in for UMP internals: emulator and hashed-device-id checks.
package consent;

import android.content.Context;

public final class DeviceChecks {
    public static boolean isEmulator() {
        return false;
    }

    public static String hashedDeviceId(Context context) {
        return "";
    }
}
