// Stand-in for androidx.core internals: FontRequestWorker.TypefaceResult.
package app.fonts;

import android.graphics.Typeface;

public class FontResult {
    public int status;
    public Typeface typeface;
}
