/*
 * Schedules and runs a one-off background job that downloads an event with its components and
 * saves it in the local store. The job's unique name carries the event id, and REPLACE makes a new
 * request for the same event supersede the pending one, while jobs for other events run
 * independently.
 */
package scheduling

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.quaderel.app.QuaderelApp
import eventmodel.LoadEventRequest
import work.WorkRepository

class WorkRepositoryImpl(val context: Context) : WorkRepository {
    override fun scheduleLoadComponentsWork(eventId: Int) {
        WorkManager.getInstance(context).enqueueUniqueWork(
            "load_components_worker_tag_$eventId", ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequestBuilder<LoadComponentsWorker>().setInputData(workDataOf("event_id" to eventId)).build()
        )
    }
}

/** Loads the event with its components from the server into the device's store. */
class LoadComponentsWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    /**
     * Any exception from loading or saving leads to a retry rather than a failure; a missing event
     * id is read as -1.
     */
    override fun doWork(): Result = runCatching {
        val app = applicationContext as QuaderelApp
        app.restRepository.loadEventWithComponents(inputData.getInt("event_id", -1)).blockingGet().also(app.localStore::saveEvent)
    }.fold({ Result.success() }, { Result.retry() })
}
