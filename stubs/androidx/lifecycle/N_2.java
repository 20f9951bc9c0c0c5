// Stand-in for lifecycle internals: ViewModelProvider (b = VIEW_MODEL_KEY).
package androidx.lifecycle;

public final class N_2 {
    public static final Object b = new Object();
}
