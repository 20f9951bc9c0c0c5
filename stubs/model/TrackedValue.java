// Stand-in for library internals: the value a Tracker holds.
package model;

public class TrackedValue {
}
