package feedback;

/** The app's toast (app.ui.UiUtils.show) under the name these callers use. */
public class Toasts extends app.ui.UiUtils {
}
