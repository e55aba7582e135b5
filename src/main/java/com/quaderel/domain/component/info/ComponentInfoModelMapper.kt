package com.quaderel.domain.component.info

import com.quaderel.domain.component.model.ComponentDomainModel

/** Reads a component's settings by its type. */
object ComponentInfoModelMapper {
    class BannerComponentInfo(val displayEveryXTimes: Int)

    fun getBannerComponentInfo(component: ComponentDomainModel) =
        BannerComponentInfo(component.info["display_every_x_times"]?.toIntOrNull() ?: 1)
}
