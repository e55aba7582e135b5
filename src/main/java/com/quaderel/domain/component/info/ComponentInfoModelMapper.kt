/*
 * Turns a component's string settings map into typed settings objects.
 */
package com.quaderel.domain.component.info

import com.quaderel.domain.component.model.ComponentDomainModel

/** Reads a component's settings by its type. */
object ComponentInfoModelMapper {
    class BannerComponentInfo(val displayEveryXTimes: Int)
    class AgendaComponentInfo(val isDefault: Boolean)

    /**
     * Only the exact string "false" makes the agenda non-default; a missing key counts as default.
     */
    fun getAgendaComponentInfo(component: ComponentDomainModel) = AgendaComponentInfo(component.info["is_default"] != "false")

    /**
     * A missing or non-numeric value gives 1, which shows the banner on every launch.
     */
    fun getBannerComponentInfo(component: ComponentDomainModel) =
        BannerComponentInfo(component.info["display_every_x_times"]?.toIntOrNull() ?: 1)
}
