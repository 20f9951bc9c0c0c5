// Stand-in for library internals: the observer a DispatchHolder hands results to.
package observers;

public class ResultObserver {
}
