// Stand-in for lifecycle internals: MutableLiveData (h = postValue, k = NOT_SET).
package androidx.lifecycle;

public class y_2<T> {
    public static final Object k = new Object();

    public void h(T value) {
    }
}
