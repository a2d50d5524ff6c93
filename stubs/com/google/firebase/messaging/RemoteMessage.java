// Stand-in for Firebase Cloud Messaging's RemoteMessage: a push message's sender, data map and notification body.
// Tests build one with new RemoteMessage.Builder(to).setData(map).build(), or from an FCM-style Bundle.
package com.google.firebase.messaging;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle bundle;

    /** An FCM delivery bundle: data keys, plus "from" and "gcm.notification.body" when present. */
    public RemoteMessage(Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    /** The data payload: every string entry that is not FCM's own ("from", "google.*", "gcm.*", ...). */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            boolean own = key.equals("from") || key.equals("message_type") || key.equals("collapse_key")
                    || key.startsWith("google.") || key.startsWith("gcm.");
            if (!own && value instanceof String) data.put(key, (String) value);
        }
        return data;
    }

    /** The notification part, or null for a data message. */
    public Notification getNotification() {
        String body = bundle.getString("gcm.notification.body");
        return body == null ? null : new Notification(body);
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }

    public static class Builder {
        private final Bundle bundle = new Bundle();

        public Builder(String to) {
            bundle.putString("google.to", to);
        }

        public Builder setData(Map<String, String> data) {
            for (Map.Entry<String, String> e : data.entrySet()) bundle.putString(e.getKey(), e.getValue());
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(bundle);
        }
    }
}
