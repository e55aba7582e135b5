package v0

import android.widget.TextView
import views.hide
import views.show

/** Ends the view's placeholder look (its background); the text it shows stays. */
fun TextView.clear() {
    background = null
}

/** Shows the text, or hides the view when there is none. */
fun TextView.setTextOrGone(value: String?) = if (value.isNullOrBlank()) hide() else { text = value; show() }
