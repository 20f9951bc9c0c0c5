package app.support;

import android.os.Handler;

/** The main-thread handler (AppState.mainHandler) under the name these callers use. */
public final class MainThread {
    public static final Handler handler = AppState.mainHandler;

    private MainThread() {
    }
}
