/*
 * Persists app data as JSON strings in one private preferences file under prefixed keys:
 * event-<id> and banners-<id> per event, current_user, and count-<name> per badge. Every write
 * commits synchronously. Badge counts are also pushed through one BehaviorSubject per name,
 * created lazily from the stored value, so an observer gets the latest count on subscribing and
 * after each later setCount.
 */
package storage

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quaderel.domain.banner.BannerDomainModel
import com.quaderel.domain.common.Optional
import com.quaderel.domain.component.model.ComponentDomainModel
import com.quaderel.domain.user.UserDomainModel
import eventmodel.EventWithComponents
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

/**
 * The app's local data (a preferences file of JSON values): the events joined on this device with their
 * components and banners, the signed-in user, and the counts behind the bottom-tab badges.
 */
class LocalStore(context: Context) {
    private val prefs = context.getSharedPreferences("quaderel_local", Context.MODE_PRIVATE)
    private val gson = Gson()
    private val counts = HashMap<String, BehaviorSubject<Int>>()

    fun saveEvent(event: EventWithComponents) {
        prefs.edit().putString("event-${event.event.id}", gson.toJson(event)).commit()
    }

    fun getEvent(eventId: Int): EventWithComponents? =
        prefs.getString("event-$eventId", null)?.let { gson.fromJson(it, EventWithComponents::class.java) }

    /**
     * Parses the id after the prefix, so a key event-7 gives 7; banner keys do not match, and the
     * ids come back in ascending order.
     */
    fun eventIds(): List<Int> = prefs.all.keys.filter { it.startsWith("event-") }.map { it.removePrefix("event-").toInt() }.sorted()

    fun deleteEvents(eventIds: List<Int>) {
        // Each event's banners are removed together with it, in one commit.
        prefs.edit().apply { eventIds.forEach { remove("event-$it"); remove("banners-$it") } }.commit()
    }

    fun getBannerComponent(eventId: Int): Single<Optional<ComponentDomainModel>> = Single.fromCallable {
        // Empty when the event is not stored or has no component of that type; only the first
        // match is returned.
        Optional(getEvent(eventId)?.components?.firstOrNull { it.componentType == "BannerComponent" })
    }

    fun saveBanners(eventId: Int, banners: List<BannerDomainModel>) {
        prefs.edit().putString("banners-$eventId", gson.toJson(banners)).commit()
    }

    fun getBanners(eventId: Int): List<BannerDomainModel> = prefs.getString("banners-$eventId", null)
        ?.let { gson.fromJson<List<BannerDomainModel>>(it, object : TypeToken<List<BannerDomainModel>>() {}.type) } ?: emptyList()

    var currentUser: UserDomainModel?
        get() = prefs.getString("current_user", null)?.let { gson.fromJson(it, UserDomainModel::class.java) }
        set(user) {
            // A null user makes the getter return null afterwards.
            prefs.edit().putString("current_user", user?.let { gson.toJson(it) }).commit()
        }

    fun setCount(name: String, count: Int) {
        // The value is stored before it is emitted, so a subject created later for the same name
        // starts from it.
        prefs.edit().putInt("count-$name", count).commit()
        count(name).onNext(count)
    }

    private fun count(name: String) = synchronized(counts) {
        counts.getOrPut(name) { BehaviorSubject.createDefault(prefs.getInt("count-$name", 0)) }
    }

    fun observePendingFriendInvitationsCount(): Observable<Int> = count(FRIEND_INVITATIONS)
    fun observeUnreadInboxThreadsCount(): Observable<Int> = count(UNREAD_THREADS)
    fun observeUnreadNotificationsCount(): Observable<Int> = count(UNREAD_NOTIFICATIONS)

    companion object {
        const val FRIEND_INVITATIONS = "friend_invitations"
        const val UNREAD_THREADS = "unread_threads"
        const val UNREAD_NOTIFICATIONS = "unread_notifications"
    }
}
