@file:JvmName("ViewExtensions")

package views

import android.content.res.Resources
import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

val Int.dp: Int @JvmName("dp") get() = dpToPx()

/** A button whose action is under way: it takes no more clicks. */
fun View.showLoading() {
    isEnabled = false
}
