/*
 * On any broadcast it receives, whatever the intent's action, enqueues one SyncWorker request that
 * needs a connected network and carries the geofence-refresh worker type. The request is enqueued
 * under a unique name, so repeated broadcasts keep only a single pending request.
 */
package com.evneto.mobile.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.evneto.mobile.core.Constants
import com.evneto.mobile.utils.logd
import com.evneto.mobile.workers.SyncWorker

class BootCompletedReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        scheduleWork(context, Constants.WORKER_REFRESH_GEOFENCES, "com.evneto.mobile_refreshGeofences")
    }

    /**
     * The tag doubles as the unique work name, and REPLACE cancels any pending or running request
     * of that name before this one is enqueued.
     */
    private fun scheduleWork(context: Context?, workerType: Int, workTag: String) {
        logd("starting worker")
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val worker = OneTimeWorkRequestBuilder<SyncWorker>()
            .addTag(workTag)
            .setInputData(
                Data.Builder()
                    .putInt("worker_request", workerType)
                    .build()
            )
            .setConstraints(constraints)
            .build()
        // With a null context nothing is enqueued, yet both log lines still run.
        context?.let {
        WorkManager.getInstance(it)
            .beginUniqueWork(
                workTag,
                ExistingWorkPolicy.REPLACE,
                worker
            ).enqueue()
        }

        logd("work start complete")
    }
}
