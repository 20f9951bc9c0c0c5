// Stands in for media3's MediaSource.MediaPeriodId.
package app.dispatch;

public class MediaPeriodId {
}
