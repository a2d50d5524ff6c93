// Stand-in for Play services location's GeofencingRequest: the geofences to add.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeofencingRequest {
    public static final int INITIAL_TRIGGER_DWELL = 4;

    private final List<Geofence> geofences;

    GeofencingRequest(List<Geofence> geofences) {
        this.geofences = Collections.unmodifiableList(new ArrayList<>(geofences));
    }

    public List<Geofence> getGeofences() {
        return geofences;
    }

    public static final class Builder {
        private final List<Geofence> geofences = new ArrayList<>();

        /**
         * The initial trigger is ignored in this stub, while the real request stores it and
         * reports it through getInitialTrigger.
         */
        public Builder setInitialTrigger(int initialTrigger) {
            return this;
        }

        public Builder addGeofence(Geofence geofence) {
            geofences.add(geofence);
            return this;
        }

        public GeofencingRequest build() {
            if (geofences.isEmpty()) throw new IllegalArgumentException("No geofence has been added to this request.");
            return new GeofencingRequest(geofences);
        }
    }
}
