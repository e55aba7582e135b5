/*
 * Pairs an event id with a display count for the banner decision.
 */
package bannermodel

data class ShouldShowBannerRequest(val eventId: Int, val displayEveryXTimes: Int)
