// Stand-in for media3 internals: the audio-sink error event posted to the listener's handler.
package app.callback;

public class e_2 implements Runnable {
    public e_2(Y1.s_2 dispatcher, Exception error, int kind) {
    }

    @Override
    public void run() {
    }
}
