// Stand-in for androidx.core internals: ContentInfoCompat.BuilderCompat31Impl.
package contentcompat;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

import viewcompat.ContentBuilder;

public class PlatformContentBuilder implements ContentBuilder {
    public PlatformContentBuilder(ClipData clip, int source) {
    }

    @Override
    public void setLinkUri(Uri linkUri) {
    }

    @Override
    public void setExtras(Bundle extras) {
    }

    /**
     * Returns null; androidx.core returns the built ContentInfoCompat.
     */
    @Override
    public Object build() {
        return null;
    }
}
