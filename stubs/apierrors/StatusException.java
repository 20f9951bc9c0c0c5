// Stand-in for play-services-base: ApiException.
package apierrors;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
    public StatusException(Status status) {
    }
}
