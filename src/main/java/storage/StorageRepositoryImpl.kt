/*
 * Implements the device settings and the printer preferences over one private preferences file.
 * Event, user and access-code values are plain keys, with one access-code key per event id;
 * saveCurrentEventInfo writes the current event id together with its colours (as JSON), logo URL
 * and timezone in a single commit. Printer visibility flags are tri-state: null means no device
 * override was saved, and resetPrinterSettings removes those keys.
 */
package storage

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.quaderel.domain.event.model.EventColorsDomainModel
import com.quaderel.domain.event.model.EventDomainModel
import printerpreferences.PrinterSharedPreferencesRepository
import repository.StorageRepository

/** [StorageRepository] and the printer settings in the app's preferences. */
class StorageRepositoryImpl(context: Context) : StorageRepository, PrinterSharedPreferencesRepository {
    val preferences: SharedPreferences = context.getSharedPreferences("quaderel_preferences", Context.MODE_PRIVATE)
    val prefs get() = preferences

    /**
     * Stored ids below zero count as unset: with nothing stored the default -1 gives null, while
     * an id of 0 is kept.
     */
    override fun getCurrentEventId(): Int? = preferences.getInt(CURRENT_EVENT, -1).takeIf { it >= 0 }
    override fun isCurrentEventSet() = getCurrentEventId() != null
    override fun setCurrentEventId(eventId: Int?) {
        // Null removes the key rather than writing a marker value, which getCurrentEventId then
        // reads as null.
        preferences.edit().apply { if (eventId == null) remove(CURRENT_EVENT) else putInt(CURRENT_EVENT, eventId) }.commit()
    }

    /** The side menu belongs to event mode: it opens while an event is current. */
    fun isSideMenuEnabled() = isCurrentEventSet()

    override fun getCurrentUserId(): String? = preferences.getString(CURRENT_USER, null)
    override fun setCurrentUserId(userId: String?) {
        preferences.edit().putString(CURRENT_USER, userId).commit()
    }

    override fun setAccessCode(eventId: Int, accessCode: String) {
        preferences.edit().putString("_preferences_ac-$eventId", accessCode).commit()
    }

    override fun getAccessCode(eventId: Int): String? = preferences.getString("_preferences_ac-$eventId", null)

    /** Keeps what the app shows of the current event: its colours, logo and timezone. */
    fun saveCurrentEventInfo(event: EventDomainModel) {
        // A missing logo is stored as an empty string, while missing colours or timezone leave
        // those values null.
        preferences.edit()
            .putInt(CURRENT_EVENT, event.id)
            .putString(COLORS, event.colors?.let { Gson().toJson(it) })
            .putString("_preferences_current_event_logo_url", event.logo?.url ?: "")
            .putString(TIMEZONE, event.timezone)
            .commit()
    }

    override fun getEventColors(): EventColorsDomainModel? =
        preferences.getString(COLORS, null)?.let { Gson().fromJson(it, EventColorsDomainModel::class.java) }

    override fun getEventTimezone(): String? = preferences.getString(TIMEZONE, null)

    override fun isUserFirstNameVisible(): Boolean? = visible("__printer_user_first_name_visible_key")
    override fun isUserLastNameVisible(): Boolean? = visible("__printer_user_last_name_visible_key")
    override fun isUserCompanyVisible(): Boolean? = visible("__printer_user_company_visible_key")
    override fun isUserPositionVisible(): Boolean? = visible("__printer_user_position_visible_key")

    /**
     * The true default is never reached because the key is checked first; a missing key yields
     * null.
     */
    private fun visible(key: String): Boolean? = if (preferences.contains(key)) preferences.getBoolean(key, true) else null

    /** Drops the device's printer settings, so the event's badge configuration applies again. */
    override fun resetPrinterSettings() {
        // Matches every key containing printer, such as __printer_user_first_name_visible_key or
        // _printer_bluetooth_channel_key, plus the automatic-printing key; all other settings
        // stay.
        preferences.edit().apply { preferences.all.keys.filter { it.contains("printer") || it == AUTOMATIC }.forEach(::remove) }.commit()
    }

    private companion object {
        const val CURRENT_EVENT = "_preferences_current_event_id"
        const val CURRENT_USER = "_preferences_current_user_id"
        const val COLORS = "_preferences_current_event_colors"
        const val TIMEZONE = "_preferences_current_event_timezone"
        const val AUTOMATIC = "_automatic_printing_key"
    }
}
