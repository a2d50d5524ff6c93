// Stand-in for the AWS Mobile Client (Cognito user pool, CUSTOM_AUTH): the members the app calls, talking HTTP to the
// stub server's pool (stubserver.Pool) at the PoolId URL. Callbacks run on a background thread; the session (pool URL,
// e-mail, challenge session, tokens) is kept in SharedPreferences of the context given to initialize.
package com.amazonaws.mobile.client;

import android.content.Context;
import android.content.SharedPreferences;
import com.amazonaws.mobile.client.results.SignInResult;
import com.amazonaws.mobile.client.results.SignInState;
import com.amazonaws.mobile.client.results.SignUpResult;
import com.amazonaws.mobile.client.results.Tokens;
import com.amazonaws.mobile.config.AWSConfiguration;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONObject;

public final class AWSMobileClient {
    private static final AWSMobileClient INSTANCE = new AWSMobileClient();
    private static final String PREFS = "com.amazonaws.mobile.client.session";

    private final ExecutorService background = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "AWSMobileClient");
        t.setDaemon(true);
        return t;
    });
    private volatile SharedPreferences prefs;

    public static AWSMobileClient getInstance() {
        return INSTANCE;
    }

    /** Keeps the pool URL of config (a new pool drops the old session) and reports the user state. */
    public void initialize(Context context, AWSConfiguration config, Callback<UserStateDetails> callback) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        JSONObject pool = config.optJsonObject("CognitoUserPool");
        String poolUrl = pool == null ? "" : pool.optString("PoolId", "");
        if (poolUrl.isEmpty()) {
            run(callback, () -> {
                throw new IllegalArgumentException("CognitoUserPool.Default.PoolId missing in AWSConfiguration");
            });
            return;
        }
        if (!poolUrl.equals(prefs.getString("poolUrl", poolUrl))) {
            prefs.edit().clear().commit();
        }
        prefs.edit().putString("poolUrl", poolUrl).commit();
        run(callback, this::state);
    }

    /** Initializes with the configuration kept from an earlier initialize. */
    public void initialize(Context context, Callback<UserStateDetails> callback) {
        // No configuration is read from the app's resources here, unlike the AWS client, which
        // loads awsconfiguration.json for this overload. Without an earlier initialize that had a
        // configuration, the callback gets an IllegalStateException.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        run(callback, () -> {
            poolUrl();
            return state();
        });
    }

    public void currentUserState(Callback<UserStateDetails> callback) {
        run(callback, this::state);
    }

    /** Starts a CUSTOM_AUTH sign-in: the pool mails a code, or answers userNotFound for a new e-mail. */
    public void signIn(String username, String password, Map<String, String> validationData,
                       Callback<SignInResult> callback) {
        // validationData is never sent, unlike the AWS client, which passes it on to the pool's
        // triggers.
        run(callback, () -> {
            JSONObject answer = post("signin", new JSONObject().put("email", username));
            if (answer.optBoolean("userNotFound")) {
                return new SignInResult(SignInState.UNKNOWN, Collections.singletonMap("userNotFound", "true"));
            }
            prefs().edit().putString("email", username).putString("session", answer.getString("session")).commit();
            return new SignInResult(SignInState.CUSTOM_CHALLENGE, new HashMap<>());
        });
    }

    public void signUp(String username, String password, Map<String, String> userAttributes,
                       Map<String, String> validationData, Callback<SignUpResult> callback) {
        // The password is not sent, and nothing from the pool comes back in the result, unlike the
        // AWS client, which registers the password and reports the confirmation state.
        run(callback, () -> {
            JSONObject attributes = new JSONObject();
            for (Map.Entry<String, String> a : userAttributes.entrySet()) attributes.put(a.getKey(), a.getValue());
            post("signup", new JSONObject().put("email", username).put("attributes", attributes));
            return new SignUpResult();
        });
    }

    /** Answers the challenge with signInChallengeResponse["ANSWER"]; DONE stores the access token. */
    public void confirmSignIn(Map<String, String> signInChallengeResponse, Map<String, String> clientMetadata,
                              Callback<SignInResult> callback) {
        run(callback, () -> {
            SharedPreferences p = prefs();
            // clientMetadata is not sent, unlike the AWS client, which passes it to the pool's
            // triggers.
            JSONObject answer = post("answer", new JSONObject()
                    .put("email", p.getString("email", ""))
                    .put("session", p.getString("session", ""))
                    .put("answer", signInChallengeResponse.get("ANSWER")));
            if (!"DONE".equals(answer.getString("challenge"))) {
                return new SignInResult(SignInState.CUSTOM_CHALLENGE, new HashMap<>());
            }
            JSONObject t = answer.getJSONObject("tokens");
            p.edit().remove("session")
                    .putString("accessToken", t.getString("accessToken"))
                    .commit();
            return new SignInResult(SignInState.DONE, new HashMap<>());
        });
    }

    /** Forgets the e-mail, challenge session and tokens; the pool configuration stays. */
    public void signOut() {
        SharedPreferences p = prefs;
        if (p != null) {
            p.edit().remove("email").remove("session").remove("accessToken")
                    .commit();
        }
    }

    public Tokens getTokens() throws Exception {
        SharedPreferences p = prefs();
        // The stored access token is returned as is, with no expiry check or refresh, unlike the
        // AWS client, which refreshes expired tokens.
        String access = p.getString("accessToken", null);
        if (access == null) throw new Exception("No cached session: the user is signed out.");
        return new Tokens(access);
    }

    public void getTokens(Callback<Tokens> callback) {
        run(callback, this::getTokens);
    }

    private UserStateDetails state() {
        boolean signedIn = prefs().getString("accessToken", null) != null;
        return new UserStateDetails(signedIn ? UserState.SIGNED_IN : UserState.SIGNED_OUT);
    }

    private SharedPreferences prefs() {
        SharedPreferences p = prefs;
        if (p == null) throw new IllegalStateException("AWSMobileClient is not initialized");
        return p;
    }

    private String poolUrl() {
        String url = prefs().getString("poolUrl", null);
        if (url == null) throw new IllegalStateException("AWSMobileClient has no configuration: initialize with one");
        return url;
    }

    /** POSTs JSON to the pool; an error answer becomes an Exception with the pool's message. */
    private JSONObject post(String call, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(poolUrl() + "/" + call).openConnection();
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) text.write(buffer, 0, n);
        } finally {
            c.disconnect();
        }
        JSONObject answer = new JSONObject(text.toString("UTF-8"));
        if (code >= 400) {
            throw new Exception(answer.optString("message") + " (Error Code: " + answer.optString("type")
                    + "; Status Code: " + code + ")");
        }
        return answer;
    }

    private <R> void run(Callback<R> callback, Callable<R> work) {
        background.execute(() -> {
            R result;
            try {
                result = work.call();
            } catch (Exception e) {
                callback.onError(e);
                return;
            }
            callback.onResult(result);
        });
    }
}
