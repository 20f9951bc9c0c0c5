// Stands in for media3's VideoSize.
package mediamodel;

public class VideoSize {
}
