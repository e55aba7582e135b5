package com.quaderel.data.storage.eventbadges

import android.content.Context
import com.google.gson.Gson
import eventbadge.EventBadgeConfig
import eventbadgerequest.EventBadgeConfigRequest
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The local store of the events' badge configurations (a preferences file), observable per event. */
class EventBadgesRepository(context: Context) {
    private val prefs = context.getSharedPreferences("event_badges", Context.MODE_PRIVATE)
    private val changes = PublishSubject.create<Int>()

    fun save(config: EventBadgeConfig) {
        prefs.edit().putString(config.eventId.toString(), Gson().toJson(config)).commit()
        changes.onNext(config.eventId)
    }

    private fun load(eventId: Int): EventBadgeConfig? =
        prefs.getString(eventId.toString(), null)?.let { Gson().fromJson(it, EventBadgeConfig::class.java) }

    /** The stored configuration now (if any) and after every save. */
    fun observeEventBadgeConfig(request: EventBadgeConfigRequest): Observable<EventBadgeConfig> =
        changes.filter { it == request.eventId }.startWith(request.eventId)
            .flatMap { id -> load(id)?.let { Observable.just(it) } ?: Observable.empty() }
}
