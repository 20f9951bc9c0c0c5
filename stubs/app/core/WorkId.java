// Stands in for WorkManager's WorkGenerationalId.
package app.core;

public class WorkId {
}
