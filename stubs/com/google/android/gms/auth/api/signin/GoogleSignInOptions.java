package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Api;

/** Stand-in for Play services' GoogleSignInOptions: what a sign-in asks for (here, whether the email). */
public final class GoogleSignInOptions implements Api.ApiOptions.Optional {
    /**
     * Only the email flag is kept; the real options also hold scopes and ID-token requests.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);
    private final boolean requestEmail;

    private GoogleSignInOptions(boolean requestEmail) { this.requestEmail = requestEmail; }

    public static final class Builder {
        private boolean email;

        public Builder(GoogleSignInOptions options) { email = options.requestEmail; }
        public Builder requestEmail() { email = true; return this; }
        public GoogleSignInOptions build() { return new GoogleSignInOptions(email); }
    }
}
