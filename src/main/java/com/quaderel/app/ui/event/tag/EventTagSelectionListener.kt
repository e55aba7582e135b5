/*
 * Adapts a picker item's selection toggle into a callback that receives that item's tag together
 * with the new selected state.
 */
package com.quaderel.app.ui.event.tag

import com.quaderel.domain.user.ProfileTagDomainModel
import tagpicker.EventTagPickerItem

internal class EventTagSelectionListener(
    private val onTagSelected: (ProfileTagDomainModel, Boolean) -> Unit,
    private val item: EventTagPickerItem
) : (Boolean) -> Unit {
    override fun invoke(isSelected: Boolean) {
        onTagSelected(item.tag, isSelected)
    }
}
