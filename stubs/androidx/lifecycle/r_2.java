// Stand-in for lifecycle internals: LifecycleOwner.
package androidx.lifecycle;

public interface r_2 {
}
