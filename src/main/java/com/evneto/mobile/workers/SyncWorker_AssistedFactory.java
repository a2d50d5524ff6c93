/*
 * Lets Dagger create SyncWorker instances from a context and worker parameters given at runtime.
 */
package com.evneto.mobile.workers;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface SyncWorker_AssistedFactory extends WorkerAssistedFactory<SyncWorker> {
}
