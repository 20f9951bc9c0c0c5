// Stand-in for lifecycle internals: ViewModel (a = clear).
package androidx.lifecycle;

public class M_2 {
    public void a() {
    }
}
