package callbacks

import com.quaderel.domain.component.model.ComponentDomainModel

/** A component picked in the side menu, with the deep link that led to it, if any. */
fun interface ComponentSelectedCallback {
    fun invoke(component: ComponentDomainModel, deepLink: String?)
}

fun interface ActionCallback {
    fun invoke()
}
