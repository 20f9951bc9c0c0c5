// Stand-in for androidx.core internals: ContentInfoCompat.BuilderCompatImpl.
package viewcompat;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

/**
 * Ignores link and extras; build gives null.
 */
public class CompatContentBuilder implements ContentBuilder {
    public ClipData clip;
    public int source;

    @Override
    public void setLinkUri(Uri linkUri) {
    }

    @Override
    public void setExtras(Bundle extras) {
    }

    @Override
    public Object build() {
        return null;
    }
}
