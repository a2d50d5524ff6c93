// Stand-in for the AWS Mobile Client's SignUpResult: the pool accepted the e-mail (the app reads nothing from it).
package com.amazonaws.mobile.client.results;

public class SignUpResult {
}
