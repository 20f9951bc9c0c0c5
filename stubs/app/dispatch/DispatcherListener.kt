// Stands in for media3's VideoRendererEventListener.EventDispatcher.listener, read from Dispatcher by DispatchTask kinds 3 and 4.
package app.dispatch

import app.core.Dispatcher

val Dispatcher.listener: Any?
    get() = extra
