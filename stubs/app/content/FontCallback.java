// Stand-in for androidx.core internals: ResourcesCompat.FontCallback.
package app.content;

public class FontCallback {
}
