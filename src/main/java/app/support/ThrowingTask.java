package app.support;

import catalog.ApiException;

/** Tarefa executada em segundo plano que pode lançar {@link ApiException}. */
public interface ThrowingTask {
    /**
     * Runs on an AsyncRunner pool thread. A thrown ApiException is meant for
     * ResultCallback.onError.
     */
    Object run() throws ApiException;
}
