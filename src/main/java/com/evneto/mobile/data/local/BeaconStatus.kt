/*
 * Proximity bands for a beacon: immediate, near or far.
 */
package com.evneto.mobile.data.local

enum class BeaconStatus {
    IMMEDIATE, NEAR, FAR
}
