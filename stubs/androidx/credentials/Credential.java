// Stands in for androidx.credentials.Credential (see CredentialManager): a type and its data.
package androidx.credentials;

import android.os.Bundle;

public class Credential {
    private final String type;
    private final Bundle data;

    public Credential(String type, Bundle data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Bundle getData() {
        return data;
    }
}
