/*
 * A listener called with an event id and the access code entered.
 */
package accesscode

interface AccessCodeCallback {
    fun onAccessCodeSubmitted(eventId: Int, accessCode: String)
}
