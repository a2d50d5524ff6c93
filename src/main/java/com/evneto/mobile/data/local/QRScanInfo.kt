/*
 * Room table row keyed by an integer id, storing a QR URL and type.
 */
package com.evneto.mobile.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class QRScanInfo(
    @PrimaryKey
    val qrScanInfoId: Int,

    val qrUrl: String?,
    val qrType: String?
)
