// Stand-in for the Cognito user pool (CUSTOM_AUTH with a mailed code) that the sign-in client stand-in
// (com.amazonaws.mobile.client) talks to under /pool. Protocol, all JSON:
//   POST signin {email}            -> {userNotFound:true} | {challenge:"CUSTOM_CHALLENGE", session}; mails a 6-digit code
//   POST signup {email,attributes} -> {userConfirmed, userSub} | 400 {type, message} ("... email does not exist")
//   POST answer {email,session,answer} -> {challenge:"DONE", tokens:{accessToken}}
//        | {challenge:"CUSTOM_CHALLENGE", session} (wrong code, tries left) | 400 {type, message}
//   GET  mail/{email}              -> {email, code} of the last mail
package stubserver;

import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class Pool {
    static final long SESSION_SECONDS = 180;
    static final int MAX_ANSWERS = 3;

    private static class Session {
        String email;
        String code;
        long created;
        int answers;
    }

    private final SecureRandom random = new SecureRandom();
    private final Set<String> users = new HashSet<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> mails = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    /** Forgets users, sessions and mails; issued tokens stay valid. */
    void reset(Set<String> poolUsers) {
        users.clear();
        users.addAll(poolUsers);
        sessions.clear();
        mails.clear();
    }

    String emailForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    String lastCode(String email) {
        return mails.get(email.toLowerCase());
    }

    /** Answers one pool call: status code and body. staff says whether the company lists an e-mail. */
    Object[] handle(String method, String path, JsonObject body, Set<String> staff) {
        String email = body != null && body.has("email") ? body.get("email").getAsString().toLowerCase() : null;
        if (method.equals("GET") && path.startsWith("mail/")) {
            String to = path.substring(5).toLowerCase();
            String code = mails.get(to);
            if (code == null) return error(404, "NotFound", "No mail for " + to);
            JsonObject o = new JsonObject();
            o.addProperty("email", to);
            o.addProperty("code", code);
            return new Object[] {200, o};
        }
        if (!method.equals("POST") || email == null) return error(404, "NotFound", "Unknown pool call");
        JsonObject o = new JsonObject();
        switch (path) {
            case "signin":
                // An unknown e-mail gives a 200 with userNotFound here, whereas Cognito's
                // InitiateAuth fails with UserNotFoundException unless user existence errors are
                // hidden.
                if (!users.contains(email)) {
                    o.addProperty("userNotFound", true);
                    return new Object[] {200, o};
                }
                Session s = new Session();
                s.email = email;
                // The code is printed and kept for GET mail/{email} instead of being mailed. Each
                // new sign-in replaces the last code for that address.
                s.code = String.format("%06d", random.nextInt(1_000_000));
                s.created = System.currentTimeMillis();
                String id = UUID.randomUUID().toString();
                sessions.put(id, s);
                mails.put(email, s.code);
                System.out.println("MAIL to " + email + ": your code is " + s.code);
                o.addProperty("challenge", "CUSTOM_CHALLENGE");
                o.addProperty("session", id);
                return new Object[] {200, o};
            case "signup":
                if (!staff.contains(email)) {
                    return error(400, "UserLambdaValidationException", "PreSignUp failed with error email does not exist.");
                }
                if (users.contains(email)) {
                    return error(400, "UsernameExistsException", "An account with the given email already exists.");
                }
                users.add(email);
                o.addProperty("userConfirmed", true);
                o.addProperty("userSub", UUID.nameUUIDFromBytes(email.getBytes()).toString());
                return new Object[] {200, o};
            case "answer":
                String sessionId = body.has("session") ? body.get("session").getAsString() : "";
                Session session = sessions.get(sessionId);
                if (session == null || !session.email.equals(email)
                        || System.currentTimeMillis() - session.created > SESSION_SECONDS * 1000) {
                    sessions.remove(sessionId);
                    return error(400, "NotAuthorizedException", "Invalid session for the user, session is expired.");
                }
                String answer = body.has("answer") ? body.get("answer").getAsString() : "";
                if (!answer.equals(session.code)) {
                    session.answers++;
                    if (session.answers >= MAX_ANSWERS) {
                        sessions.remove(sessionId);
                        return error(400, "NotAuthorizedException", "Incorrect username or password.");
                    }
                    o.addProperty("challenge", "CUSTOM_CHALLENGE");
                    o.addProperty("session", sessionId);
                    return new Object[] {200, o};
                }
                sessions.remove(sessionId);
                JsonObject t = new JsonObject();
                // The access token is an opaque "ac-" UUID that only emailForToken resolves, not a
                // signed JWT as Cognito issues.
                String token = "ac-" + UUID.randomUUID();
                t.addProperty("accessToken", token);
                tokens.put(token, email);
                o.addProperty("challenge", "DONE");
                o.add("tokens", t);
                return new Object[] {200, o};
            default:
                return error(404, "NotFound", "Unknown pool call " + path);
        }
    }

    static Object[] error(int code, String type, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("message", message);
        return new Object[] {code, o};
    }
}
