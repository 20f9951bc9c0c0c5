// Stands in for the Google ID provider's GetGoogleIdOption (see androidx.credentials.CredentialManager).
package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

public final class GetGoogleIdOption extends CredentialOption {
    private final String serverClientId;

    private GetGoogleIdOption(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    public String getServerClientId() {
        return serverClientId;
    }

    public static final class Builder {
        private String serverClientId;

        public Builder setServerClientId(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder setFilterByAuthorizedAccounts(boolean filter) {
            return this;
        }

        public GetGoogleIdOption build() {
            return new GetGoogleIdOption(serverClientId);
        }
    }
}
