// Stands in for a Play services identity callback binder stub.
package identity;

import android.os.Binder;

import tasks.CompletionSource;

public class IdentityCallback extends Binder {
    public IdentityCallback(CompletionSource source, int kind) {
    }
}
