package catalog;

public final class ApiException extends Exception {

    public final int errorCode;
    public final String errorType;

    /**
     * Carries the server's error type and numeric code alongside the message.
     */
    public ApiException(String errorType, int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
        this.errorType = errorType;
    }
}
