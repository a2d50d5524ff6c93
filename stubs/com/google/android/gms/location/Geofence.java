// Stand-in for Play services location's Geofence: a circular region with an id and the transitions it reports.
package com.google.android.gms.location;

public class Geofence {
    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;
    public static final int GEOFENCE_TRANSITION_DWELL = 4;
    public static final long NEVER_EXPIRE = -1L;

    private final String requestId;
    private final double latitude;
    private final int transitionTypes;

    Geofence(String requestId, double latitude, int transitionTypes) {
        this.requestId = requestId;
        this.latitude = latitude;
        this.transitionTypes = transitionTypes;
    }

    public String getRequestId() {
        return requestId;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getTransitionTypes() {
        return transitionTypes;
    }

    public static final class Builder {
        private String requestId;
        private double latitude;
        private float radius = -1;
        private int transitionTypes;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        /**
         * Only the latitude and the radius are kept; the longitude is dropped here, whereas the
         * real builder keeps the whole circular region.
         */
        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.radius = radius;
            return this;
        }

        /**
         * The expiration duration is ignored, as are the loitering delay and the responsiveness
         * below, whereas the real builder records each of them.
         */
        public Builder setExpirationDuration(long durationMillis) {
            return this;
        }

        public Builder setLoiteringDelay(int delayMillis) {
            return this;
        }

        public Builder setNotificationResponsiveness(int responsivenessMillis) {
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        /** Throws IllegalArgumentException without a request id, a region or transition types. */
        public Geofence build() {
            if (requestId == null) throw new IllegalArgumentException("Request ID not set.");
            if (radius <= 0) throw new IllegalArgumentException("Geofence region not set.");
            if (transitionTypes == 0) throw new IllegalArgumentException("Transitions types not set.");
            return new Geofence(requestId, latitude, transitionTypes);
        }
    }
}
