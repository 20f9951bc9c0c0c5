// Stand-in for media3 internals: WebvttCueInfo.
package webvtt;

public class CueEntry {
}
