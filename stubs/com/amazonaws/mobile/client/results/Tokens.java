// Stand-in for the AWS Mobile Client's Tokens: the access token of a signed-in user.
package com.amazonaws.mobile.client.results;

public class Tokens {
    private final Token accessToken;

    public Tokens(String accessToken) {
        this.accessToken = new Token(accessToken);
    }

    public Token getAccessToken() {
        return accessToken;
    }
}
