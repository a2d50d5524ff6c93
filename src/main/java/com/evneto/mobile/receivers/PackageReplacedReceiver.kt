/*
 * Queues two one-time SyncWorker jobs when the app package is replaced, one carrying the
 * metadata-send request code and one the geofence-refresh code. Each job is enqueued as unique
 * work named by its tag, so a repeated broadcast replaces the earlier job instead of adding
 * another.
 */
package com.evneto.mobile.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.evneto.mobile.core.Constants
import com.evneto.mobile.utils.logd
import com.evneto.mobile.workers.SyncWorker
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BroadcastReceiver::class)
class PackageReplacedReceiver : Hilt_PackageReplacedReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // The Hilt-generated base class performs injection inside onReceive, so this call has to
        // come first.
        super.onReceive(context, intent)
        logd("Package has been upgraded to version 2.7.2(104)")

        scheduleWork(
            context,
            Constants.WORKER_SEND_METADATA,
            "com.evneto.mobile_syncWorkFromPackageUpgrade"
        )
        scheduleWork(
            context,
            Constants.WORKER_REFRESH_GEOFENCES,
            "com.evneto.mobile_refreshGeofences"
        )
    }

    private fun scheduleWork(context: Context?, workerType: Int, workTag: String) {
        logd("starting worker")
        val syncDataBuilt = OneTimeWorkRequest.Builder(SyncWorker::class.java)
            .addTag(workTag)
            .setInputData(
                Data.Builder()
                    .putInt("worker_request", workerType)
                    .build()
            )
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()

        // With a null context the request is built but never enqueued, and no error is raised.
        if (context != null) {
            // REPLACE cancels any pending or running work under the same name before this request
            // takes its place.
            WorkManager.getInstance(context)
                .beginUniqueWork(
                    workTag,
                    ExistingWorkPolicy.REPLACE,
                    syncDataBuilt
                )
                .enqueue()
        }
        logd("work start complete")
    }
}
