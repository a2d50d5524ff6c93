// Stand-in for the AWS Mobile Client's SignInResult: the sign-in state and its parameters
// (e.g. "userNotFound" = "true" when the e-mail is not yet a pool user).
package com.amazonaws.mobile.client.results;

import java.util.Map;

public class SignInResult {
    private final SignInState signInState;
    private final Map<String, String> parameters;

    public SignInResult(SignInState signInState, Map<String, String> parameters) {
        this.signInState = signInState;
        this.parameters = parameters;
    }

    public SignInState getSignInState() {
        return signInState;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }
}
