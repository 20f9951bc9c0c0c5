// Stands in for Guava's ListenableFuture.
package concurrency;

public class ListenableResult {
}
