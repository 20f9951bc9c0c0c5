// Stands in for androidx.credentials.GetCredentialRequest (see CredentialManager).
package androidx.credentials;

import java.util.ArrayList;
import java.util.List;

public final class GetCredentialRequest {
    private final List<CredentialOption> options;

    private GetCredentialRequest(List<CredentialOption> options) {
        this.options = options;
    }

    public List<CredentialOption> getCredentialOptions() {
        return options;
    }

    public static final class Builder {
        private final List<CredentialOption> options = new ArrayList<>();

        public Builder addCredentialOption(CredentialOption option) {
            options.add(option);
            return this;
        }

        public GetCredentialRequest build() {
            return new GetCredentialRequest(new ArrayList<>(options));
        }
    }
}
