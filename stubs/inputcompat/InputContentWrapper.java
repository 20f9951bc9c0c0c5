// Stand-in for androidx.core internals: InputContentInfoCompat.
package inputcompat;

public class InputContentWrapper {
    public Object impl;
}
