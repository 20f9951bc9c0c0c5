// Stand-in for UMP internals: the consent error (message, code).
package consent;

public class ConsentError extends RuntimeException {
    public final int code;

    public ConsentError(String message, int code) {
        super(message);
        this.code = code;
    }
}
