package app.util;

/** The app's UI helpers (app.ui.UiUtils) under the name these callers use. */
public class DeviceUtils extends app.ui.UiUtils {
}
