// Stands in for Play services' TaskCompletionSource.
package tasks;

public class CompletionSource {
}
