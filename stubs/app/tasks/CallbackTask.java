// Stand-in for androidx.core internals: the font-retrieved callback task.
package app.tasks;

public class CallbackTask implements Runnable {
    public CallbackTask(Object callback, int kind, Object value) {
    }

    @Override
    public void run() {
    }
}
