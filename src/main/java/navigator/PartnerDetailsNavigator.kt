/*
 * Actions the partner details screen may request: opening three profile URLs or a person's
 * details.
 */
package navigator

import com.quaderel.domain.common.IPerson

interface PartnerDetailsNavigator {
    fun openTwitterProfile(twitterProfileUrl: String)
    fun openLinkedInProfile(linkedInProfileUrl: String)
    fun openFacebookProfile(facebookProfileUrl: String)
    fun openPersonDetails(person: IPerson)
}
