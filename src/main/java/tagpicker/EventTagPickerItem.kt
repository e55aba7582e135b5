package tagpicker

import com.quaderel.domain.user.ProfileTagDomainModel

/** A tag as the event's tag picker lists it. */
class EventTagPickerItem(val tag: ProfileTagDomainModel)
