// Stands in for appcompat's AlertController under its shrunk name (the view the app reads):
// positiveButton is the dialog's positive button, set by DialogHolder when the dialog shows.
package dialogs;

import android.widget.Button;

public class DialogViews {
    public Button positiveButton;
}
