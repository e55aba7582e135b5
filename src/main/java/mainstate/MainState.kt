/*
 * Two sealed hierarchies of messages from the main view model to its activity. Three FeatureFlags
 * subtypes sit at top level beside the nested ones, yet a when over FeatureFlags must still cover
 * them.
 */
package mainstate

import com.quaderel.domain.event.model.EventDomainModel
import com.quaderel.domain.user.UserDomainModel
import com.quaderel.domain.user.body.GetEventUserDomainBody

/** What MainViewModel tells MainActivity to show. */
sealed class MainInteraction

object FriendAdded : MainInteraction()
object DashboardShown : MainInteraction()
object OnboardingShown : MainInteraction()
object OnboardingDone : MainInteraction()
/**
 * Data classes compare by value, so two BannerShown for the same event are equal.
 */
data class BannerShown(val eventId: Int) : MainInteraction()
data class CurrentUser(val user: UserDomainModel) : MainInteraction()

/** What MainViewModel tells MainActivity about events, access codes and user links. */
sealed class FeatureFlags {
    object None : FeatureFlags()
    object Unknown : FeatureFlags()
    data class Body(val body: GetEventUserDomainBody) : FeatureFlags()
    /**
     * destination and deepLink are nullable, so a handler must also cover the case where neither
     * is given.
     */
    data class EventNotFoundFlag(val event: EventDomainModel, val destination: androidx.navigation.NavDirections?, val deepLink: String?) : FeatureFlags()
    data class PrepareEventFlag(val eventId: Int) : FeatureFlags()
}

object NoCurrentEvent : FeatureFlags()
data class AccessCodeValid(val eventId: Int) : FeatureFlags()
data class AccessCodeInvalid(val eventId: Int) : FeatureFlags()
