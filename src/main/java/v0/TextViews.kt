package v0

import android.widget.TextView
import views.hide
import views.show

fun TextView.clear() {
    text = ""
}

/** Shows the text, or hides the view when there is none. */
fun TextView.setTextOrGone(value: String?) = if (value.isNullOrBlank()) hide() else { text = value; show() }
