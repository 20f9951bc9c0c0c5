// Stands in for WorkManager's ListenableWorker.Result.Retry.
package workresults;

public class RetryResult {
}
