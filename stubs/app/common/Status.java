// Stand-in for work-runtime internals: Operation.State, as Dispatcher.dispatchEvent takes it.
// (The app's own Status.show(activity, message) toast helper is not part of this stand-in.)
package app.common;

public class Status {
}
