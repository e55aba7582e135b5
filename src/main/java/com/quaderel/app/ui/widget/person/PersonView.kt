package com.quaderel.app.ui.widget.person

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.quaderel.app.R
import com.quaderel.app.ui.widget.tag.MeetingTagGroup
import com.quaderel.domain.common.ITag
import com.quaderel.domain.user.UserDomainModel
import views.hide
import views.show

/** A person's name, position and company, with a ticket's badge and the person's tags. */
class PersonView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_person, this, true)
    }

    fun bindUser(user: UserDomainModel, showCompany: Boolean, showTags: Boolean) {
        findViewById<TextView>(R.id.person_layout_name).text = listOfNotNull(user.firstName, user.lastName).joinToString(" ")
        findViewById<TextView>(R.id.person_layout_position).text =
            listOfNotNull(user.position, user.company?.takeIf { showCompany }).joinToString(", ")
        if (showTags) user.tags?.let { showTags(it.size, it) } ?: hideTags()
    }

    fun setCheckInEventTicketBadge(badge: String?) {
        findViewById<TextView>(R.id.person_layout_badge).apply { text = badge; if (badge.isNullOrBlank()) hide() else show() }
    }

    fun showTags(count: Int, tags: List<ITag>) {
        findViewById<MeetingTagGroup>(R.id.person_layout_chip_group).apply {
            clearTags()
            setTags(tags.take(count), null, false)
            show()
        }
    }

    fun hideTags() = findViewById<MeetingTagGroup>(R.id.person_layout_chip_group).run { clearTags(); hide() }
}
