/*
 * Plain value holders for a registration request (credentials, names, an optional event id and
 * consents) and for resending a confirmation email.
 */
package register

import consent.ConsentItem

class ConsentList(@JvmField val items: List<ConsentItem>)

class RegisterArgument(
    @JvmField val email: String,
    @JvmField val password: String,
    @JvmField val firstName: String,
    @JvmField val lastName: String,
    @JvmField val eventId: Int?,
    @JvmField val consents: ConsentList,
)

class ResendConfirmationArgument(val email: String)
