// Stand-in for media3 internals: AudioRendererEventListener.EventDispatcher (w = handler).
package Y1;

public class s_2 {
    public Object w;
}
