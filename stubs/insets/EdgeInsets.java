// Stand-in for androidx.core internals: Insets.
package insets;

public class EdgeInsets {
}
