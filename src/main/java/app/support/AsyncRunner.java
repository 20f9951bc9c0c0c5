package app.support;

import app.dispatch.DispatchTask;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Executa tarefas assíncronas em um pool fixo de 4 threads. */
public abstract class AsyncRunner {
    /** Pool com 4 threads reutilizáveis. */
    public static final ExecutorService executor = Executors.newFixedThreadPool(4);

    /** Handler da thread principal. */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Up to 4 tasks run at once, so callbacks may arrive in any order.
     */
    public static void runAsync(ThrowingTask task, ResultCallback callback) {
        DispatchTask dispatch = new DispatchTask(task, 28, callback);
        executor.execute(dispatch);
    }
}
