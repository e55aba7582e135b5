/*
 * Inflates a vertical person layout into itself and fills its name, position, badge and tag chips
 * from a user model; reset and showPlaceholder clear those same views. A button expands and
 * collapses the tag group. onLayout keeps collapsedHeight at the bottom of the second chip row,
 * and the click handler compares the group's current height with expandedHeight to pick an
 * animation. Views are looked up by id on each call, which relies on init having inflated the
 * layout first.
 */
package com.quaderel.app.ui.widget.person

import android.content.Context
import android.util.AttributeSet
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import android.widget.LinearLayout
import android.widget.TextView
import com.quaderel.app.R
import com.quaderel.app.ui.widget.tag.MeetingTagGroup
import com.quaderel.domain.common.ITag
import com.quaderel.domain.user.UserDomainModel
import views.dp
import views.hide
import ze.TagsCollapseAnimation
import ze.TagsExpandAnimation
import ze.ViewLayoutListener
import views.show

/** A person's name, position and company, with a ticket's badge and the person's tags. */
class PersonView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /** The tags' height collapsed (two rows of 48 dp, as laid out), and all of them, measured once they are laid out. */
    @JvmField var collapsedHeight = 2 * 48.dp
    @JvmField var expandedHeight = 0

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Two rows end where a third begins; with fewer rows, where the last one ends.
        val tags = findViewById<ViewGroup>(R.id.person_layout_chip_group)
        // For example, chip tops 0, 0, 48, 48, 96 give distinct rows [0, 48, 96], so
        // collapsedHeight becomes 96. With only tops 0 and 48, the largest bottom is used instead;
        // with no chips, the value stays as it was.
        val chips = (0 until tags.childCount).map(tags::getChildAt)
        (chips.map { it.top }.distinct().sorted().getOrNull(2) ?: chips.maxOfOrNull { it.bottom })?.let { collapsedHeight = it }
    }

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_person, this, true)
        findViewById<View>(R.id.person_layout_tags_expand_button).setOnClickListener { button ->
            val tags = findViewById<View>(R.id.person_layout_chip_group)
            // While expandedHeight is still 0, expand is false, so a click runs the collapse
            // animation; once it is set, a group shorter than it expands.
            val expand = tags.height < expandedHeight
            tags.startAnimation(if (expand) TagsExpandAnimation(this).apply { duration = 200 } else TagsCollapseAnimation(this, tags.height).apply { duration = 200 })
            // The button turns to 180 degrees while expanding and back to 0 when collapsing.
            button.rotation = if (expand) 180f else 0f
        }
    }

    fun bindUser(user: UserDomainModel, showCompany: Boolean, showTags: Boolean) {
        // Null name parts are dropped, so a user with only firstName "Ann" shows "Ann" with no
        // trailing space.
        findViewById<TextView>(R.id.person_layout_name).text = listOfNotNull(user.firstName, user.lastName).joinToString(" ")
        findViewById<TextView>(R.id.person_layout_position).text =
            listOfNotNull(user.position, user.company?.takeIf { showCompany }).joinToString(", ")
        // The elvis fires only when user.tags is null, because showTags returns Unit. When
        // showTags is false, the tag views are left untouched.
        if (showTags) user.tags?.let { showTags(it.size, it) } ?: hideTags()
    }

    fun setCheckInEventTicketBadge(badge: String?) {
        // The text is set either way; a null, empty or blank badge hides the view.
        findViewById<TextView>(R.id.person_layout_badge).apply { text = badge; if (badge.isNullOrBlank()) hide() else show() }
    }

    fun showTags(count: Int, tags: List<ITag>) {
        findViewById<MeetingTagGroup>(R.id.person_layout_chip_group).apply {
            // Clearing first keeps repeated binds from stacking chips, since setTags only appends.
            clearTags()
            // take(count) shows at most count tags; a count above the list size shows all of them,
            // and a negative count throws.
            setTags(tags.take(count), null, false)
            show()
            viewTreeObserver.addOnGlobalLayoutListener(ViewLayoutListener(this, 0, this@PersonView))
        }
    }

    fun findView(id: Int): View = findViewById(id)

    /** Back to an empty person, before binding another. */
    fun reset() {
        findViewById<TextView>(R.id.person_layout_name).text = ""
        findViewById<TextView>(R.id.person_layout_position).text = ""
        setCheckInEventTicketBadge(null)
        // Hides both the chip group and the expand button, so an empty person shows no tag
        // controls.
        hideTags()
    }

    /** Nobody signed in. */
    fun showPlaceholder() {
        // Resetting first keeps a previous user's badge and tags from staying under the sign-in
        // text.
        reset()
        findViewById<TextView>(R.id.person_layout_name).setText(R.string.sign_in)
    }

    /**
     * The resource id is resolved to one color and applied through the ColorStateList overload;
     * the position setter below works the same way.
     */
    fun setNameTextColor(colorRes: Int) = setNameTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)))
    fun setNameTextColor(color: ColorStateList) = findViewById<TextView>(R.id.person_layout_name).setTextColor(color)
    fun setPositionTextColor(colorRes: Int) = setPositionTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)))
    fun setPositionTextColor(color: ColorStateList) = findViewById<TextView>(R.id.person_layout_position).setTextColor(color)

    fun setOnViewClickListener(listener: View.OnClickListener?) = setOnClickListener(listener)

    fun hideTags() {
        findViewById<MeetingTagGroup>(R.id.person_layout_chip_group).run { clearTags(); hide() }
        findViewById<View>(R.id.person_layout_tags_expand_button).hide()
    }
}
