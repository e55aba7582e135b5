/*
 * The components whose content is to be loaded, as one list.
 */
package componentrequest

import com.quaderel.domain.component.model.ComponentDomainModel

data class LoadComponentsRequest(val components: List<ComponentDomainModel>)
