/*
 * Carries the consent answers to submit, exposed to Java as a field.
 */
package consentsubmit

import consent.ConsentItem

class SubmitConsentsArgument(@JvmField val consents: List<ConsentItem>)
