// Stand-in for the AWS Mobile Client's SignInState: where a CUSTOM_AUTH sign-in stands.
package com.amazonaws.mobile.client.results;

public enum SignInState {
    CUSTOM_CHALLENGE,
    DONE,
    UNKNOWN
}
