// Stand-in for Google Play services' Tasks (not served here): a task that completes on a background thread, and
// Tasks.await, which blocks for it and, like the real one, refuses the main thread.
package com.google.android.gms.tasks

import android.os.Looper
import java.util.concurrent.CompletableFuture

class Task<T>(private val future: CompletableFuture<T>) {
    val isSuccessful get() = future.isDone && !future.isCompletedExceptionally
    val result: T? get() = if (isSuccessful) future.get() else null
    val exception: Exception? get() = if (future.isCompletedExceptionally) runCatching { future.get() }.exceptionOrNull() as? Exception else null

    internal fun await() = runCatching { future.join() }
}

object Tasks {
    @JvmStatic
    fun <T> await(task: Task<T>): T? {
        check(Looper.myLooper() != Looper.getMainLooper()) { "Must not be called on the main application thread" }
        task.await()
        return task.result
    }

    fun <T> call(work: () -> T) = Task(CompletableFuture.supplyAsync(work))
}
