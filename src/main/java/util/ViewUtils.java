package util;

/** The app's UI helpers (app.ui.UiUtils) under the name these callers use. */
public class ViewUtils extends app.ui.UiUtils {
}
