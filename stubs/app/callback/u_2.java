// Stand-in for media3 internals: MediaCodecAudioRenderer (Y0 = its event dispatcher).
package app.callback;

public class u_2 {
    public Y1.s_2 Y0;
}
