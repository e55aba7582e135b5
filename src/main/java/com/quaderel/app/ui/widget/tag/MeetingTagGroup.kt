/*
 * Turns tags into Material chips added to the group, one per tag in list order. setTags only
 * appends, so callers clear the group first to replace the set.
 */
package com.quaderel.app.ui.widget.tag

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.quaderel.domain.common.ITag

/** A person's tags as chips. */
class MeetingTagGroup(context: Context, attrs: AttributeSet?) : ChipGroup(context, attrs) {

    fun setTags(tags: List<ITag>, listener: ((ITag) -> Unit)?, checkable: Boolean) {
        for (tag in tags) addView(Chip(context).apply {
            text = tag.name
            isCheckable = checkable
            // With a null listener the chips get no click handler; otherwise each click passes
            // that chip's own tag.
            listener?.let { setOnClickListener { _ -> it(tag) } }
        })
    }

    fun clearTags() = removeAllViews()
}
