// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: the Service the app extends. Messages are
// delivered by calling onMessageReceived on it as FCM would; a new token by calling onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
