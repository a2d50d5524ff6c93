// Stand-in for the AWS Mobile Client's Token: one token string the pool issued.
package com.amazonaws.mobile.client.results;

public class Token {
    private final String tokenString;

    public Token(String tokenString) {
        this.tokenString = tokenString;
    }

    public String getTokenString() {
        return tokenString;
    }
}
