package app.support;

import catalog.ApiException;

/**
 * Callback de resultado genérico (sucesso ou erro) das chamadas assíncronas.
 *
 * <p>{@code onResult} entrega o valor de sucesso.
 * {@code onError} recebe a {@link ApiException}.</p>
 */
public interface ResultCallback {
    void onResult(Object result);

    /**
     * Receives the ApiException thrown by a ThrowingTask.
     */
    void onError(ApiException error);
}
