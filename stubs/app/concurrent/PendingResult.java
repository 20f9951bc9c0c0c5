// Stand-in for ads SDK internals: the future a loader step returns.
package app.concurrent;

public class PendingResult {
}
