package work

interface WorkRepository {
    /** Refreshes the event's components in the background, once per event at a time. */
    fun scheduleLoadComponentsWork(eventId: Int)
}
