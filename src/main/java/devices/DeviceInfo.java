package devices;

import android.content.Context;
import android.provider.Settings;

/** Facts about the device the app runs on. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** A device of an automated test lab (Firebase Test Lab sets "firebase.test.lab"): it gets no ads. */
    public static boolean isTestDevice(Context context) {
        return "true".equals(Settings.System.getString(context.getContentResolver(), "firebase.test.lab"));
    }
}
