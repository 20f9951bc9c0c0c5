/*
 * Checked exception that stores an error type string and a numeric error code as public final
 * fields and passes the message to Exception.
 */
package catalog;

public final class ApiException extends Exception {

    public final int errorCode;
    public final String errorType;
    // The same values under the names some callers read.
    public final String code;
    public final int statusCode;

    public ApiException(String errorType, int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
        this.errorType = errorType;
        this.code = errorType;
        this.statusCode = errorCode;
    }
}
