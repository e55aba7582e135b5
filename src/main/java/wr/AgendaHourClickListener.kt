package wr

import com.quaderel.domain.common.ITag

/** What a tag chip does when clicked. */
typealias AgendaHourClickListener = (ITag) -> Unit
