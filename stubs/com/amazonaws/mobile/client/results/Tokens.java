// Stand-in for the AWS Mobile Client's Tokens: the access, id and refresh tokens of a signed-in user.
package com.amazonaws.mobile.client.results;

public class Tokens {
    private final Token accessToken;
    private final Token idToken;
    private final Token refreshToken;

    public Tokens(String accessToken, String idToken, String refreshToken) {
        this.accessToken = new Token(accessToken);
        this.idToken = new Token(idToken);
        this.refreshToken = new Token(refreshToken);
    }

    public Token getAccessToken() {
        return accessToken;
    }
}
