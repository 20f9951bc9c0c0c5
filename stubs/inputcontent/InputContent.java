// Stand-in for androidx.core internals: InputContentInfoCompat's platform implementation.
package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

public class InputContent {
    public void requestPermission() {
    }

    public Object unwrap() {
        return null;
    }

    /**
     * Null here; androidx.core gives the content's description.
     */
    public ClipDescription getDescription() {
        return null;
    }

    public Uri contentUri() {
        return null;
    }

    public Uri linkUri() {
        return null;
    }
}
