// Stands in for media3's AudioRendererEventListener.EventDispatcher.
package app.core;

public class HandlerDispatcher {
    public Object listener;
}
