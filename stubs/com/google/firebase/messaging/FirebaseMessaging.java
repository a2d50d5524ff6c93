// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: getToken() gives this device's push token, made once and
// kept in SharedPreferences. The context comes from FirebaseInitProvider (declared in the app's manifest, as the
// real library does), else from the running application.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.security.SecureRandom;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
    private static volatile Context context;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    static void attach(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public Task<String> getToken() {
        Context c = context != null ? context : currentApplication();
        if (c == null) {
            return Tasks.forException(new IllegalStateException(
                    "FirebaseMessaging has no context: declare com.google.firebase.messaging.FirebaseInitProvider"));
        }
        synchronized (this) {
            SharedPreferences prefs = c.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
            String token = prefs.getString("token", null);
            if (token == null) {
                token = random(22) + ":APA91b" + random(134);
                prefs.edit().putString("token", token).commit();
            }
            return Tasks.forResult(token);
        }
    }

    private static String random(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) s.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        return s.toString();
    }

    /** Robolectric creates manifest providers only when first queried, so fall back to the running application. */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
