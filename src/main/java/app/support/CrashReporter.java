/*
 * Saves a text report of an uncaught exception in private preferences, then passes the exception
 * on to the handler that was installed before this one.
 */
package app.support;

import diagnostics.StackTraceFormatter;

import android.content.Context;

/** Handler de exceções não capturadas que guarda o relatório da falha. */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    public final Context context;

    public final Thread.UncaughtExceptionHandler previousHandler;

    public CrashReporter(Context context, Thread.UncaughtExceptionHandler previousHandler) {
        this.context = context;
        this.previousHandler = previousHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        Context context = this.context;
        try {
            // commit() writes synchronously, so the report is stored before control passes on;
            // apply() would write later, possibly after the process has ended. A RuntimeException
            // while saving is swallowed so the chaining below still runs.
            context.getSharedPreferences("relatorio_falhas", Context.MODE_PRIVATE)
                    .edit()
                    .putString("falha", StackTraceFormatter.format(thread, throwable))
                    .commit();
        } catch (RuntimeException ignored) {
        }
        Thread.UncaughtExceptionHandler previousHandler = this.previousHandler;
        // With no earlier handler, nothing follows the save.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
