package app.support;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Executor de thread única compartilhado pelo aplicativo. */
public abstract class BackgroundExecutor {
    /**
     * There is one thread, so submitted tasks run one at a time in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
