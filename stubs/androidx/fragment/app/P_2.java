// Stand-in for fragment internals: SpecialEffectsController.Operation.
package androidx.fragment.app;

public class P_2 {
}
