// Stand-in for the AWS Mobile Client's Callback: one result or one error, delivered on a background thread.
package com.amazonaws.mobile.client;

public interface Callback<R> {
    void onResult(R result);

    void onError(Exception e);
}
