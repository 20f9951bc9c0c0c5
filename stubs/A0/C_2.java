// Stand-in for media3 internals: MediaSource.MediaPeriodId.
package A0;

public class C_2 {
}
