/*
 * Argument holders for the sign-in and magic-link calls, with fields Java can read.
 */
package login

class EmailLoginArgument(@JvmField val email: String, @JvmField val password: String, @JvmField val flag: Boolean)
class FacebookLoginArgument(@JvmField val token: String, @JvmField val flag: Boolean)
class LinkedInLoginArgument(@JvmField val token: String, @JvmField val flag: Boolean)
class MagicLinkLoginArgument(@JvmField val token: String)
/**
 * eventId may be null.
 */
class SendMagicLinkArgument(@JvmField val email: String, @JvmField val eventId: Int?)
