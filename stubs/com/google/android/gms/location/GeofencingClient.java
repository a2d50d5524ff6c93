// Stand-in for Play services location's GeofencingClient: keeps the geofences it is given process-wide (with the
// PendingIntent that reports them) and drops removed ones. deliverTransition plays the device entering, leaving or
// dwelling in a registered geofence: it sends that geofence's PendingIntent with GeofencingEvent's extras.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofencingClient {
    private static final int MAX_GEOFENCES = 100;
    private static final Map<String, Geofence> GEOFENCES = new LinkedHashMap<>();
    private static final Map<String, PendingIntent> INTENTS = new LinkedHashMap<>();

    GeofencingClient() {
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        synchronized (GEOFENCES) {
            if (GEOFENCES.size() + request.getGeofences().size() > MAX_GEOFENCES) {
                return Tasks.forException(new IllegalStateException(
                        GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES + ": too many geofences"));
            }
            for (Geofence g : request.getGeofences()) {
                GEOFENCES.put(g.getRequestId(), g);
                INTENTS.put(g.getRequestId(), pendingIntent);
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        synchronized (GEOFENCES) {
            for (Iterator<Map.Entry<String, PendingIntent>> i = INTENTS.entrySet().iterator(); i.hasNext(); ) {
                Map.Entry<String, PendingIntent> e = i.next();
                if (e.getValue().equals(pendingIntent)) {
                    GEOFENCES.remove(e.getKey());
                    i.remove();
                }
            }
        }
        return Tasks.forResult(null);
    }

    /** The geofences registered now, in the order they were added. */
    public static List<Geofence> registeredGeofences() {
        synchronized (GEOFENCES) {
            return new ArrayList<>(GEOFENCES.values());
        }
    }

    /** Drops every registered geofence (a fresh device). */
    public static void clearGeofences() {
        synchronized (GEOFENCES) {
            GEOFENCES.clear();
            INTENTS.clear();
        }
    }

    /**
     * Reports transition (Geofence.GEOFENCE_TRANSITION_*) of the registered geofence requestId by sending its
     * PendingIntent; false when no such geofence is registered or it does not report that transition.
     */
    public static boolean deliverTransition(Context context, String requestId, int transition) {
        PendingIntent pendingIntent;
        synchronized (GEOFENCES) {
            Geofence g = GEOFENCES.get(requestId);
            if (g == null || (g.getTransitionTypes() & transition) == 0) return false;
            pendingIntent = INTENTS.get(requestId);
        }
        Intent fillIn = new Intent()
                .putExtra(GeofencingEvent.EXTRA_TRANSITION, transition)
                .putExtra(GeofencingEvent.EXTRA_GEOFENCE_IDS, new String[] {requestId});
        try {
            pendingIntent.send(context, 0, fillIn);
            return true;
        } catch (PendingIntent.CanceledException e) {
            return false;
        }
    }
}
