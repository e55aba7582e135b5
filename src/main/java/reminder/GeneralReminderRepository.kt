package reminder

import android.content.Context

/** Reminders the app keeps on this device. */
class GeneralReminderRepository(context: Context) {
    private val prefs = context.getSharedPreferences("quaderel_reminders", Context.MODE_PRIVATE)

    fun clearReminders() {
        prefs.edit().clear().commit()
    }
}
