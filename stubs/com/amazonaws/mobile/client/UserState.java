// Stand-in for the AWS Mobile Client's UserState: the two states the sign-in client stand-in reports.
package com.amazonaws.mobile.client;

public enum UserState {
    SIGNED_IN,
    SIGNED_OUT
}
