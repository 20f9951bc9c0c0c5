// Stands in for androidx.credentials.exceptions.GetCredentialCancellationException: the user closed the sign-in.
package androidx.credentials.exceptions;

public final class GetCredentialCancellationException extends GetCredentialException {
    public GetCredentialCancellationException(String message) {
        super(message);
    }
}
