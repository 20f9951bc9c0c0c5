// Stands in for the Play services app set ID client (its fallback source).
package app.core;

public class AppSetIdClient {
    public Object fallbackSource;
}
