/*
 * Carries the email address for a password reminder, as a field Java can read.
 */
package password

class RemindPasswordArgument(@JvmField val email: String)
