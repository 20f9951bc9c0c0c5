// Stands in for Play services' ApiException (its status code).
package gmsapi;

public class StatusException extends Exception {
    public final Status status = new Status();

    public static class Status {
        public int statusCode;
    }
}
